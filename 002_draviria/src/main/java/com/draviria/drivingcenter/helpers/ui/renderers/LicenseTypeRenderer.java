/*
 * Renders a license type ID as its license type text, keyed by getLicenseTypeId in the
 * AbstractListRenderer lookup map.
 */
package com.draviria.drivingcenter.helpers.ui.renderers;

import com.draviria.models.drivingcenter.LicenseTypes;

public class LicenseTypeRenderer extends AbstractListRenderer<LicenseTypes> {

    @Override
    protected Integer getKey(LicenseTypes item) {
        return item.getLicenseTypeId();
    }

    @Override
    protected String getValue(LicenseTypes item) {
        return item.getLicenseType();
    }

}
