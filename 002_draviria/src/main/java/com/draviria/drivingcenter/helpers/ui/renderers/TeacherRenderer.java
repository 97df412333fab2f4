/*
 * Renders a teacher ID as the teacher's name, keyed by getId in the AbstractListRenderer lookup
 * map.
 */
package com.draviria.drivingcenter.helpers.ui.renderers;

import com.draviria.models.drivingcenter.Teachers;

public class TeacherRenderer extends AbstractListRenderer<Teachers> {

    @Override
    protected Integer getKey(Teachers item) {
        return item.getId();
    }

    @Override
    protected String getValue(Teachers item) {
        return item.getTeacherName();
    }

}
