/*
 * Gives how many months each kind of exam or certificate stays valid. Four kinds give 24 months
 * for exams dated before a fixed cutoff and 36 months from it on, and the other three give a fixed
 * period whatever date is passed.
 */
package com.draviria.drivingcenter.helpers;

import java.util.Date;

public class ExamValidityHelper {

    public final static int YEAR = 12;
    /**
     * Deprecated constructor: the year counts from 1900, the month from zero, and the local time
     * zone applies.
     */
    private static final Date NEW_ROLE_DATE = new Date(114, 1, 5);

    public static int getEyeExamValidityMonths(Date examDate) {
        return (examDate.before(NEW_ROLE_DATE)) ? 2 * YEAR : 3 * YEAR;
    }

    public static int getMedicalCertificateValidityMonths(Date examDate) {
        return (examDate.before(NEW_ROLE_DATE)) ? 2 * YEAR : 3 * YEAR;
    }

    public static int getMedicalExamValidityMonths(Date examDate) {
        return (examDate.before(NEW_ROLE_DATE)) ? 2 * YEAR : 3 * YEAR;
    }

    public static int getTheoryExamValidityMonths(Date examDate) {
        return (examDate.before(NEW_ROLE_DATE)) ? 2 * YEAR : 3 * YEAR;
    }

    public static int getHonestyCertificateValidityMonths(Date examDate) {
        return 2 * YEAR;
    }

    public static int getMedicalCenterValidityMonths(Date examDate) {
        return 3 * YEAR;
    }

    public static int getTypingDateValidityMonths(Date examDate) {
        return YEAR / 2;
    }
}
