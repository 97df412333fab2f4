/*
 * Binding converter between a time value and its "HH:mm" text.
 */
package com.draviria.core.helpers.ui;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.jdesktop.beansbinding.Converter;

public class TimeConverter extends Converter {

    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    public TimeConverter() {
    }

    @Override
    public Object convertForward(Object value) {

        try {
            // Format accepts a Date or a Number of milliseconds; anything else, null included,
            // yields an empty string.
            return timeFormat.format(value);
        } catch (IllegalArgumentException ex) {
            return "";
        }
    }

    @Override
    public Object convertReverse(Object value) {
        try {
            // "09:30" parses to 09:30 on 1 January 1970 in local time; unparsable text gives null.
            return timeFormat.parse(value.toString());
        } catch (ParseException ex) {
            return null;
        }
    }
}
