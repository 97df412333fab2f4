/*
 * Keeps a lesson's derived fields in step while it is edited. initialUpdate fills in defaults for
 * a lesson that has no id yet. propertyChange sends edits of lesson type, student, car, contracted
 * flag and length to private update methods, and each of them ends in updatePrice. updatePrice
 * reloads the student's contract through initContract and computes the price via LessonsHelper.
 * The loaded contract is cached in currentContract, and events that arrive while the price is
 * being recalculated are ignored.
 */
package com.draviria.drivingcenter.services.impl;

import com.draviria.dao.drivingcenter.BusinessItemsDAOService;
import com.draviria.dao.drivingcenter.ContractsDAOService;
import com.draviria.drivingcenter.helpers.ContractsHelper;
import com.draviria.drivingcenter.helpers.LessonsHelper;
import com.draviria.drivingcenter.services.LessonChangeListener;
import com.draviria.models.drivingcenter.BusinessItems;
import com.draviria.models.drivingcenter.Cars;
import com.draviria.models.drivingcenter.CenterConfig;
import com.draviria.models.drivingcenter.Contracts;
import com.draviria.models.drivingcenter.Lessons;
import com.draviria.models.drivingcenter.Students;

import java.beans.PropertyChangeEvent;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.inject.Inject;

public class LessonChangeListenerImpl implements LessonChangeListener {

    /**
     * True only while updatePrice runs; propertyChange returns early then, so events fired during
     * price calculation do not re-enter the update methods.
     */
    private boolean isAdjusting = false;
    private final CenterConfig config;
    /**
     * Items offered for sale, whose first entry is the default type for a new lesson; null when
     * loading failed in the constructor.
     */
    private List<BusinessItems> forSaleTypes;
    private final ContractsDAOService contractsDAO;
    /**
     * Contract last loaded by initContract, reused as long as the student's contract id stays the
     * same.
     */
    private Contracts currentContract;
    /**
     * Car of an existing lesson as it was when initialUpdate ran.
     */
    private Cars initialCar;

    @Inject
    public LessonChangeListenerImpl(CenterConfig config, BusinessItemsDAOService buDAO, ContractsDAOService contracts) {
        this.config = config;
        this.contractsDAO = contracts;
        // A failed load leaves forSaleTypes null, which initialUpdate checks before picking a
        // default type.
        try {
            forSaleTypes = buDAO.getItemsForSale();
        } catch (Exception ex) {
            forSaleTypes = null;
        }
    }

    /**
     * For a lesson with no id, fills in date, type, student, time and car in that order, each step
     * seeing what the earlier ones set; an existing lesson only has its car recorded.
     */
    @Override
    public void initialUpdate(Lessons initialLesson) {
        boolean newLesson = (initialLesson.getLessonId() == null);
        // Primes the contract cache from the lesson's student, for new and existing lessons alike.
        initContract(initialLesson);
        if (newLesson) {
            if (initialLesson.getLessonDate() == null) {
                // A missing date defaults to the current moment.
                initialLesson.setLessonDate(Calendar.getInstance().getTime());
            }

            if (initialLesson.getLessonTypeId() != null) {
                updateLessonType(initialLesson.getLessonTypeId(), initialLesson);
            } else if (forSaleTypes != null && !forSaleTypes.isEmpty()) {
                // With no type given, the first item for sale becomes the type, but only if the
                // list loaded and is non-empty.
                initialLesson.setLessonTypeId(forSaleTypes.get(0));
            }

            if (initialLesson.getStudentId() != null) {
                updateStudent(initialLesson.getStudentId(), initialLesson);
            } else {
                initialLesson.setStudentId(null);
            }

            if (initialLesson.getLessonTime() == null && initialLesson.getCarId() != null) {
                // The car must have at least one work hour in the configured day, since the first
                // one is taken. It runs after updateStudent, which may have given the lesson the
                // student's car.
                List<Date> hoursList = initialLesson.getCarId().generateWorkHoursList(config.getDayStartTime(), config.getDayEndTime());
                initialLesson.setLessonTime(hoursList.get(0));
            }

            // updateCar may move the lesson time onto, or one lesson length before, the car's
            // first work hour, and it gives lesson types the car's length.
            if (initialLesson.getCarId() != null) {
                updateCar(initialLesson.getCarId(), initialLesson);
            }
        } else {
            initialCar = initialLesson.getCarId();
        }
    }

    /**
     * The isAdjusting flag brackets the contract assignment and price calculation so that events
     * those setters raise are dropped by propertyChange.
     */
    @Override
    public void updatePrice(Lessons currentLesson) {
        isAdjusting = true;
        initContract(currentLesson);
        if (currentLesson.getStudentId() != null && currentContract != null) {
            // Replaces the student's contract with the loaded one when one was loaded.
            currentLesson.getStudentId().setContractId(currentContract);
        }

        // The price depends on the lesson's fields and the centre config, so it is computed after
        // the student's contract has been set.
        LessonsHelper.calculateLessonPrice(currentLesson, config);

        isAdjusting = false;
    }

    /**
     * Marks the lesson contracted when the student has a contract that is not over its limit for
     * this lesson type. Unless the lesson is special, it also copies the student's teacher and
     * active car.
     */
    private void updateStudent(Students stud, Lessons currentLesson) {
        if (stud == null) {
            return;
        }
        initContract(currentLesson);
        // With no contract loaded, contracted is false whatever the lesson type.
        currentLesson.setContracted(currentContract != null && !ContractsHelper.isOverContractLimit(currentContract, currentLesson.getLessonTypeId()));

        // Special lessons keep their own teacher and car.
        if (!currentLesson.getSpecial()) {
            currentLesson.setTeacherId(stud.getTeacherId());
            // An inactive student car is not assigned, so the lesson keeps its current car.
            if (stud.getCarId() != null && stud.getCarId().getActive()) {
                currentLesson.setCarId(stud.getCarId());
            }
        }

        updatePrice(currentLesson);
    }

    private void updateLessonType(BusinessItems bu, Lessons currentLesson) {
        if (bu == null) {
            return;
        }

        // A type flagged as neither a lesson nor a special lesson clears the teacher and pickup
        // place and marks the lesson special, which later stops updateStudent from assigning a
        // teacher or car.
        boolean isNotALesson = (!bu.getIsSpecialLessonType() && !bu.getIsLessonType());
        // Item id 2 takes the configured lesson length rather than the car's.
        boolean isTest = bu.getItemId() == 2;

        if (isNotALesson) {
            currentLesson.setTeacherId(null);
            currentLesson.setPickupPlaceId(null);
            currentLesson.setSpecial(true);
        } else {
            currentLesson.setSpecial(false);
        }

        if (isTest) {
            currentLesson.setLessonLength(config.getLessonLength());
        } else if (bu.getIsLessonType()) {
            // Lesson types take the car's length only when a car that has a length is already set;
            // otherwise the length stays unchanged.
            if (currentLesson.getCarId() != null && currentLesson.getCarId().getLessonLength() != null) {
                currentLesson.setLessonLength(currentLesson.getCarId().getLessonLength());
            }
        }

        updatePrice(currentLesson);
    }

    /**
     * A null or inactive car is removed from the lesson, and the price is not recalculated in that
     * case.
     */
    private void updateCar(Cars car, Lessons currentLesson) {
        if (car == null || !car.getActive()) {
            currentLesson.setCarId(null);
        } else {
            List<Date> newList = car.generateWorkHoursList(config.getDayStartTime(), config.getDayEndTime());
            if (currentLesson.getLessonTime() != null) {
                //only the car's first work hour is checked against the current lesson time
                Iterator<Date> it = newList.iterator();
                if (it.hasNext()) {
                    Date chk = it.next();

                    // Lesson times after the car's first work hour are left unchanged.
                    if (chk.equals(currentLesson.getLessonTime()) || chk.after(currentLesson.getLessonTime())) {
                        //within half a lesson length: take the work hour itself,
                        //otherwise one lesson length before it
                        if (((chk.getTime() - currentLesson.getLessonTime().getTime()) / 1000 / 60) < (car.getLessonLength() / 2)) {
                            currentLesson.setLessonTime(chk);
                        } else {
                            // This shifts the Date object taken from the generated list in place
                            // before assigning it to the lesson.
                            chk.setTime(chk.getTime() - car.getLessonLength() * 1000 * 60);
                            currentLesson.setLessonTime(chk);
                        }
                    }
                }
            }

            // Only true lesson types take the car's length; tests and other items keep their own.
            if ((currentLesson.getLessonTypeId() != null) && currentLesson.getLessonTypeId().getIsLessonType()) {
                currentLesson.setLessonLength(car.getLessonLength());
            }

            updatePrice(currentLesson);
        }
    }

    /**
     * Clears the cache when there is no lesson, no student or no student contract. The DAO is
     * called only when the cached contract id differs from the student's, so repeated updates for
     * the same student fetch once. A failed fetch is logged and leaves the cache empty.
     */
    private void initContract(Lessons l) {
        if (l == null || l.getStudentId() == null || l.getStudentId().getContractId() == null) {
            currentContract = null;
        } else if (currentContract == null || !currentContract.getContractId().equals(l.getStudentId().getContractId().getContractId())) {
            try {
                currentContract = contractsDAO.get(l.getStudentId());
            } catch (Exception ex) {
                Logger.getLogger(LessonChangeListenerImpl.class.getName()).log(Level.SEVERE, null, ex);
                currentContract = null;
            }
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {

        Lessons currentLesson = (Lessons) evt.getSource();

        if (currentLesson == null || currentLesson.getComplete() || currentLesson.getCanceled() || isAdjusting) {//if null, complete, canceled or in adjusting mode
            return;
        }

        // A null new value passes this check, but below only lessonLength acts on a null value.
        if ((evt.getNewValue() != null) && (evt.getNewValue().equals(evt.getOldValue()))) {
            return;//if no value has been changed- return
        }

        // Property names must match these strings exactly; any other property is ignored.
        if (evt.getPropertyName().equals("lessonTypeId") && evt.getNewValue() != null) {
            updateLessonType((BusinessItems) evt.getNewValue(), currentLesson);

        } else if (evt.getPropertyName().equals("studentId") && evt.getNewValue() != null) {
            updateStudent((Students) evt.getNewValue(), currentLesson);

        } else if (evt.getPropertyName().equals("carId") && evt.getNewValue() != null) {
            updateCar((Cars) evt.getNewValue(), currentLesson);

        } else if (evt.getPropertyName().equals("contracted") && evt.getNewValue() != null) {
            updatePrice(currentLesson);

        } else if (evt.getPropertyName().equals("lessonLength")) {
            updatePrice(currentLesson);
        }
    }
}
