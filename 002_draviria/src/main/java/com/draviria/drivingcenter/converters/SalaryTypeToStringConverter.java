/*
 * Converts SalaryType constants to the Hebrew labels shown in bound UI fields and back, for use as
 * a Beans Binding converter. Both methods use the same three labels, so a label produced forward
 * converts back to the same constant, and unmatched input gives null.
 */
package com.draviria.drivingcenter.converters;

import com.draviria.models.drivingcenter.SalaryType;

import org.jdesktop.beansbinding.Converter;

public class SalaryTypeToStringConverter extends Converter {

    @Override
    public Object convertForward(Object source) {
        SalaryType st = (SalaryType) source;
        switch (st) {
            case FIXED:
                return "גלובלי";
            case HOURLY:
                return "שעתי";
            case PERCENT:
                return "אחוז";
        }
        return null;
    }

    @Override
    public Object convertReverse(Object source) {
        String st = source.toString();
        if (st.equalsIgnoreCase("גלובלי")) {
            return SalaryType.FIXED;
        }
        if (st.equalsIgnoreCase("שעתי")) {
            return SalaryType.HOURLY;
        }
        if (st.equalsIgnoreCase("אחוז")) {
            return SalaryType.PERCENT;
        }
        return null;
    }
}
