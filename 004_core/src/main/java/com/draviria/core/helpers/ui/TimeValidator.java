/*
 * Validates a bound time value: it must be a Date, and when both bounds are set it must lie
 * between minValue and maxValue inclusive.
 */
package com.draviria.core.helpers.ui;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.jdesktop.beansbinding.Validator;

public class TimeValidator extends Validator{

    Date minValue;
    Date maxValue;
    SimpleDateFormat tf = new SimpleDateFormat("HH:mm");

    public TimeValidator() {
    }

    @Override
    public Result validate(Object value) {
         try {
            // Used only as a type test: anything a date format rejects, null included, fails with
            // the same message as the non-Date case at the end.
            tf.format(value);
        } catch (IllegalArgumentException ex) {
            return new Result(null, "זמן לא חוקי");
         }

        if (value instanceof Date) {
            Date d = (Date) value;
            // Bounds are full Date instants, not times of day; with either one unset every Date
            // passes.
            if (maxValue==null || minValue==null) {
                return null;
            }
            if (d.after(maxValue) || d.before(minValue)) {
                return new Result(null, "מחוץ לשעות עבודה");
            } else {
                return null;
            }
        }
        return new Result(null, "זמן לא חוקי");  
    }
}
