/*
 * Shows a student's name for an Integer student ID by searching, in order, the list passed to
 * setList. Values that are not Integers get the default rendering.
 */
package com.draviria.drivingcenter.helpers.ui;

import com.draviria.models.drivingcenter.Students;

import java.util.List;

import javax.swing.table.DefaultTableCellRenderer;

public class StudentTableCellRenderer extends DefaultTableCellRenderer {

    /**
     * Students used for rendering the student name instead of the ID
     */
    private List<Students> list;

    public static final String PROP_LIST = "list";

    public List<Students> getList() {
        return list;
    }

    public void setList(List<Students> list) {
        this.list = list;
    }

    @Override
    protected void setValue(Object o) {
        if (!(o instanceof Integer)) {
            super.setValue(o);
            return;
        }
        Integer id = (Integer) o;
        if (list != null) {
            for (Students s : list) {
                if (s.getId().equals(id)) {
                    setText(s.getStudentName());
                    return;
                }
            }
        }
        // Reached when the list is null or holds no student with this ID, so the cell is left
        // blank.
        setText("");
    }

}
