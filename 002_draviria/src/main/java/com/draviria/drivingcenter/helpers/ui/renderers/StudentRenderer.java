/*
 * Renders a student ID as the student's name, keyed by getId in the AbstractListRenderer lookup
 * map.
 */
package com.draviria.drivingcenter.helpers.ui.renderers;

import com.draviria.models.drivingcenter.Students;

public class StudentRenderer extends AbstractListRenderer<Students> {

    @Override
    protected Integer getKey(Students item) {
        return item.getId();
    }

    @Override
    protected String getValue(Students item) {
        return item.getStudentName();
    }

}
