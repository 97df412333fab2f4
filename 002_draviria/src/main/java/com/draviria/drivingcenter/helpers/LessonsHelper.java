/*
 * Builds follow-on lessons and prices lessons against the student's prepaid contract.
 * duplicateLesson makes a fresh, incomplete copy placed right after the source lesson.
 * calculateLessonPrice prices the lesson from car, student, center configuration or item price,
 * then charges only the part the contract's remainder does not cover, writing the contracted flag
 * and price back into the lesson as well as returning the price.
 */
package com.draviria.drivingcenter.helpers;

import com.draviria.models.drivingcenter.CenterConfig;
import com.draviria.models.drivingcenter.Contracts;
import com.draviria.models.drivingcenter.Lessons;

import java.util.Calendar;

/**
 * Utility class for configuring various common lesson operations.
 */
public class LessonsHelper {

    /**
     * Duplicate a lesson.
     *
     * @param lesson the lesson to duplicate
     * @return the new lesson, duplicated
     */
    public static Lessons duplicateLesson(Lessons lesson) {
        if (lesson == null) {
            return null;
        }
        // The copy is active and not complete whatever the source was, and it gets no lesson id of
        // its own.
        Lessons l = new Lessons();
        l.setActive(true);
        l.setComplete(false);
        l.setCarId(lesson.getCarId());
        l.setLessonDate(lesson.getLessonDate());
        l.setLessonTypeId(lesson.getLessonTypeId());
        l.setPickupPlaceId(lesson.getPickupPlaceId());
        l.setPrice(lesson.getPrice());
        l.setStudentId(lesson.getStudentId());
        l.setTeacherId(lesson.getTeacherId());
        l.setSpecial(lesson.getSpecial());
        l.setContracted(lesson.getContracted());
        l.setLessonLength(lesson.getLessonLength());
        // The copy starts when the source ends: a lesson at 10:00 lasting 40 minutes gives a copy
        // at 10:40.
        Calendar lessonTime = Calendar.getInstance();
        lessonTime.setTime(lesson.getLessonTime());
        lessonTime.add(Calendar.MINUTE, lesson.getLessonLength());
        l.setLessonTime(lessonTime.getTime());
        return l;

    }

    public static long calculateLessonPrice(Lessons lesson, CenterConfig config) {
        if (lesson == null
                || lesson.getStudentId() == null
                || lesson.getLessonTypeId() == null
                || config == null) {
            // Long.MIN_VALUE marks that no price could be worked out; the lesson is left unchanged
            // in that case.
            return Long.MIN_VALUE;
        }
        // Lessons and special lessons are priced through their car, so they cannot be priced
        // without one.
        if ((lesson.getLessonTypeId().getIsLessonType() || lesson.getLessonTypeId().getIsSpecialLessonType())
                && lesson.getCarId() == null) {
            return Long.MIN_VALUE;
        }
        Contracts c = lesson.getStudentId().getContractId();
        float totalContract, totalUsed, curAmount, diff;
        long price = 0, ppu;
        // A saved lesson already tied to a contract has its own amount taken off the used total
        // below, so it is not counted twice against the contract.
        boolean updateAmount = (lesson.getLessonId() != null
                && (c != null || lesson.getContracted()));

        final int type;
        if (lesson.getLessonTypeId().getIsLessonType()) {
            type = 1;
        } else {
            type = lesson.getLessonTypeId().getItemId();
        }

        switch (type) {
            case 1:  //The lesson is an actual lesson
                totalUsed = (c != null)
                        ? c.getLessonsDone().floatValue() : 0;
                if (c == null) {
                    totalContract = 0;
                    totalUsed = 0;
                } else if (c.getLessons() == 0) {
                    if (c.getExternalTestsDone() < c.getExternalTests()) {
                        totalContract = Long.MAX_VALUE;
                    } else {
                        totalContract = c.getLessons();
                    }
                } else {
                    totalContract = c.getLessons();
                }
                // Units used, in float division: a 60-minute lesson on a car with a 40-minute unit
                // uses 1.5 units, and at 100 per unit costs 150.
                curAmount = (float) lesson.getLessonLength() / lesson.getCarId().getLessonUnit().intValue();
                ppu = (lesson.getStudentId().getLessonPrice() > 0) ? lesson.getStudentId().getLessonPrice() : lesson.getCarId().getPrice();
                price = (long) (curAmount * ppu);
                if (updateAmount) {
                    // A saved 1-unit lesson in a 10-lesson contract with 10 done leaves 9 used, so
                    // 1 unit remains and the lesson comes out free.
                    totalUsed -= curAmount;
                }
                break;
            case 2:  //The lesson is an external test
                totalUsed = (c != null)
                        ? c.getExternalTestsDone() : 0;
                totalContract = (c != null)
                        ? c.getExternalTests() : 0;
                curAmount = 1;
                // Tests count as one unit each, priced by the car if it has a price and otherwise
                // by the center default.
                price = (lesson.getCarId().getTestPrice() != null)
                        ? lesson.getCarId().getTestPrice() : config.getDefPriceTest();
                if (updateAmount) {
                    totalUsed--;
                }
                break;
            case 3:  //The lesson is an internal test
                totalUsed = (c != null)
                        ? c.getInternalTestsDone() : 0;
                totalContract = (c != null)
                        ? c.getInternalTests() : 0;

                curAmount = 1;
                price = (lesson.getCarId().getInternalTestPrice() != null)
                        ? lesson.getCarId().getInternalTestPrice() : config.getDefPriceInternalTest();
                if (updateAmount) {
                    totalUsed--;
                }
                break;
            case 6: //The lesson is an internal exam
                // Items with both totals at zero never draw on the contract, so they get the full
                // price below.
                totalContract = totalUsed = 0;
                curAmount = 1;
                ppu = (lesson.getCarId().getInternalExamPrice() != null)
                        ? lesson.getCarId().getInternalExamPrice() : (long) lesson.getLessonTypeId().getItemPrice();
                price = (long) (curAmount * ppu);
                break;
            case 19:  //The lesson is a registration fee
                totalContract = totalUsed = 0;
                curAmount = 1;
                if (config.getDefPriceRegistrationFee() != null) {
                    price = config.getDefPriceRegistrationFee();
                } else {
                    price = (long) lesson.getLessonTypeId().getItemPrice();
                }
                break;
            case 5: //The lesson is car rent
                totalContract = totalUsed = 0;
                // Car rent works without a car as a single unit; its unit price falls back from
                // student price to car rent price to item price.
                curAmount = (lesson.getCarId() == null) ? 1 : (float) lesson.getLessonLength() / lesson.getCarId().getLessonUnit().intValue();
                ppu = (lesson.getStudentId().getLessonPrice() > 0) ? lesson.getStudentId().getLessonPrice() : ((lesson.getCarId() != null && lesson.getCarId().getRentPrice() != null)
                        ? lesson.getCarId().getRentPrice() : (long) lesson.getLessonTypeId().getItemPrice());
                price = (long) (curAmount * ppu);
                break;
            default: //All other lesson types
                totalContract = totalUsed = 0;
                curAmount = 1;
                price = (long) lesson.getLessonTypeId().getItemPrice();
                break;
        }
        // diff is how far this lesson overruns what is left in the contract; zero or less means it
        // fits entirely.
        diff = -(totalContract - totalUsed - curAmount);
        if ((totalContract - totalUsed) <= 0) {
            //Nothing left in the contract, the lesson is paid in full
            lesson.setContracted(false);
            lesson.setPrice(price);
            return price;
        }
        if (diff <= 0) {
            //The lesson is contracted
            lesson.setContracted(true);
            lesson.setPrice(0L);
            return 0;
        }
        //Calculate the price of the lesson from the contract
        lesson.setContracted(true);
        // Only the overrun is charged, pro rata: contract 10, used 9.5, a 1.5-unit lesson at 150
        // gives diff 1.0, so the price is 1.0 / 1.5 × 150 = 100.
        price = (long) ((diff / curAmount) * price);

        lesson.setPrice(price);
        return price;
    }
}
