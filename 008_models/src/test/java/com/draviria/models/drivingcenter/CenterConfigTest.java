/*
 * Checks that CenterConfig.getDefaultWorkHoursList is empty with no hours set. With hours set, it
 * lists one time every scheduleInterval minutes from dayStartTime, stopping before dayEndTime;
 * with a zero interval it is empty again.
 */
package com.draviria.models.drivingcenter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;

class CenterConfigTest {

    /**
     * All times fall on one fixed day in the default zone, so compared dates differ only by hour
     * and minute.
     */
    private static Date at(int hour, int minute) {
        return new GregorianCalendar(1970, 0, 1, hour, minute).getTime();
    }

    @Test
    void defaultWorkHoursStepFromStartUpToButExcludingEnd() {
        CenterConfig c = new CenterConfig();
        assertTrue(c.getDefaultWorkHoursList().isEmpty(), "unset hours give no rows");

        c.setDayStartTime(at(8, 0));
        c.setDayEndTime(at(10, 0));
        c.setScheduleInterval(45);
        // With 45 minutes from 8:00 the list is 8:00, 8:45 and 9:30; the next step, 10:15, passes
        // the 10:00 end.
        assertEquals(Arrays.asList(at(8, 0), at(8, 45), at(9, 30)), c.getDefaultWorkHoursList());

        c.setScheduleInterval(0);
        assertTrue(c.getDefaultWorkHoursList().isEmpty(), "a zero interval must not loop forever");
    }
}
