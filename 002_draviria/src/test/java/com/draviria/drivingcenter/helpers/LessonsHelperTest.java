/*
 * Checks LessonsHelper.calculateLessonPrice against one car, one student and one centre
 * configuration. It covers the Long.MIN_VALUE result when a lesson lacks a student, item or car,
 * pricing by lesson units, how a contract's remaining lessons cut the price, and where test and
 * registration fee prices come from. JUnit creates a new instance for each test method by default,
 * so the prices one test changes on car, student and config do not carry over to the other.
 */
package com.draviria.drivingcenter.helpers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.draviria.models.drivingcenter.BusinessItems;
import com.draviria.models.drivingcenter.Cars;
import com.draviria.models.drivingcenter.CenterConfig;
import com.draviria.models.drivingcenter.Contracts;
import com.draviria.models.drivingcenter.Lessons;
import com.draviria.models.drivingcenter.Students;

import org.junit.jupiter.api.Test;

class LessonsHelperTest {

    private final CenterConfig config = new CenterConfig();
    private final Cars car = new Cars();
    private final Students student = new Students();

    /**
     * Car price 150 for each 45-minute unit; centre test price 600 and registration fee 250.
     */
    LessonsHelperTest() {
        car.setPrice(150L);
        car.setLessonUnit(45);
        config.setDefPriceTest(600L);
        config.setDefPriceRegistrationFee(250L);
    }

    /** A lesson of the student with the seeded item of that id (1 lesson, 2 test, 19 registration fee). */
    private Lessons lesson(int itemId, int minutes) {
        BusinessItems item = new BusinessItems(itemId, "item " + itemId, itemId == 1);
        item.setIsSpecialLessonType(itemId == 2);
        // An item price of 300 is the value the registration fee falls back to once the centre's
        // fee is null.
        item.setItemPrice(300f);
        Lessons l = new Lessons();
        l.setStudentId(student);
        l.setLessonTypeId(item);
        l.setCarId(car);
        l.setLessonLength(minutes);
        return l;
    }

    private static Contracts contract(int lessons, float done) {
        Contracts c = new Contracts(1);
        c.setLessons(lessons);
        c.setLessonsDone(done);
        c.setExternalTests(0);
        c.setExternalTestsDone(0);
        return c;
    }

    @Test
    void lessonPriceFollowsCarUnitsStudentPriceAndContract() {
        assertEquals(Long.MIN_VALUE, LessonsHelper.calculateLessonPrice(new Lessons(), config), "no student or item");
        Lessons noCar = lesson(1, 45);
        noCar.setCarId(null);
        assertEquals(Long.MIN_VALUE, LessonsHelper.calculateLessonPrice(noCar, config), "a lesson needs a car");

        // No contract: car price per lesson unit, paid in full.
        Lessons l = lesson(1, 90);
        // 90 minutes are 2 units of 45 at 150 each, so 300; the lesson also keeps that price and
        // is not marked as contracted.
        assertEquals(300, LessonsHelper.calculateLessonPrice(l, config));
        assertEquals(300, l.getPrice());
        assertFalse(l.getContracted());
        student.setLessonPrice(200);
        // 200 per unit times 2 units gives 400.
        assertEquals(400, LessonsHelper.calculateLessonPrice(l, config), "the student's price overrides the car's");
        // Reset to 0 so the contract cases below are priced at the car's 150.
        student.setLessonPrice(0);

        // Within the contract: free; half a unit left: half the price; nothing left: full price.
        l = lesson(1, 45);
        student.setContractId(contract(10, 5f));
        assertEquals(0, LessonsHelper.calculateLessonPrice(l, config));
        assertTrue(l.getContracted());
        student.setContractId(contract(10, 9.5f));
        // 9.5 of 10 lessons done leaves half a unit, so half of 150 gives 75, and the lesson still
        // counts as contracted.
        assertEquals(75, LessonsHelper.calculateLessonPrice(l, config));
        assertTrue(l.getContracted());
        student.setContractId(contract(10, 10f));
        assertEquals(150, LessonsHelper.calculateLessonPrice(l, config));
        assertFalse(l.getContracted());
    }

    @Test
    void testAndRegistrationFeePricesComeFromCarOrConfigBeforeTheItem() {
        // The test price ignores the item's 300; the centre's price applies while the car has none
        // of its own.
        assertEquals(600, LessonsHelper.calculateLessonPrice(lesson(2, 45), config), "centre's test price");
        car.setTestPrice(500L);
        assertEquals(500, LessonsHelper.calculateLessonPrice(lesson(2, 45), config), "the car's own test price");

        assertEquals(250, LessonsHelper.calculateLessonPrice(lesson(19, 0), config), "centre's registration fee");
        config.setDefPriceRegistrationFee(null);
        assertEquals(300, LessonsHelper.calculateLessonPrice(lesson(19, 0), config), "else the item's price");
    }
}
