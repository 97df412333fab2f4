/*
 * Renders a business item ID as its item name, keyed by getItemId in the AbstractListRenderer
 * lookup map.
 */
package com.draviria.drivingcenter.helpers.ui.renderers;

import com.draviria.models.drivingcenter.BusinessItems;

public class BusinessItemRenderer extends AbstractListRenderer<BusinessItems> {

    @Override
    protected Integer getKey(BusinessItems item) {
        return item.getItemId();
    }

    @Override
    protected String getValue(BusinessItems item) {
        return item.getItemName();
    }

}
