/*
 * Checks that a TimeValidator built without bounds accepts any Date by returning a null result. A
 * String or an Integer is rejected with one fixed description and no error code.
 */
package com.draviria.core.helpers.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Date;

import org.jdesktop.beansbinding.Validator;
import org.junit.jupiter.api.Test;

class TimeValidatorTest {

    @Test
    void acceptsAnyTimeAndRefusesOtherValues() {
        // As ConfigCard binds it: no working-hours bounds.
        TimeValidator v = new TimeValidator();
        assertNull(v.validate(new Date()));
        for (Object bad : new Object[] {"08:00", 800}) {
            Validator.Result r = v.validate(bad);
            // The third argument labels a failed assertion with the value that caused it.
            assertEquals("זמן לא חוקי", r.getDescription(), String.valueOf(bad));
            assertNull(r.getErrorCode());
        }
    }
}
