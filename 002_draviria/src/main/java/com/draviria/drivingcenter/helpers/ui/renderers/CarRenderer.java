/*
 * Renders a car ID as its car name, keyed by getId in the AbstractListRenderer lookup map.
 */
package com.draviria.drivingcenter.helpers.ui.renderers;

import com.draviria.models.drivingcenter.Cars;

public class CarRenderer extends AbstractListRenderer<Cars> {

    @Override
    protected Integer getKey(Cars item) {
        return item.getId();
    }

    @Override
    protected String getValue(Cars item) {
        return item.getCarName();
    }

}
