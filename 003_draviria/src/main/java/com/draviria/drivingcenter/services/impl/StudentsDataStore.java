/*
 * Reads and updates students over HTTP. Each method builds a URL on the inherited rootPath with
 * UrlBuilder and passes it to the inherited getItems, get, edit or create. The teacher, car and
 * external-teacher lookups load the full list through get() and filter it in memory; the inactive
 * external-teacher lookup does the same with the notActive list. Pickup places for all students
 * are fetched once and kept for the life of the singleton.
 */
package com.draviria.drivingcenter.services.impl;

import com.draviria.dao.drivingcenter.StudentsDAOService;
import com.draviria.http.utils.UrlBuilder;
import com.draviria.models.accounting.StudentFinanceInfo;
import com.draviria.models.drivingcenter.Cars;
import com.draviria.models.drivingcenter.StudentPickupPlaces;
import com.draviria.models.drivingcenter.Students;
import com.draviria.models.drivingcenter.Teachers;
import com.draviria.rest.core.AbstractDataStore;
import com.draviria.rest.core.http.HttpService;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

@Singleton
public class StudentsDataStore extends AbstractDataStore<Students> implements StudentsDAOService {

    /**
     * Set by the first getStudentPickupPlaces() call and never reset in this class.
     */
    private List<StudentPickupPlaces> cachePickup;

    @Inject
    public StudentsDataStore(HttpService http) {
        super(http, Students.class);
    }

    @Override
    public List<Students> getClosed() throws Exception {
        return getItems(UrlBuilder.from(rootPath).where("closed").build());
    }

    @Override
    public List<Students> getInactive() throws Exception {
        return getItems(UrlBuilder.from(rootPath).where("notActive").build());
    }


    /**
     * Matches on display id rather than id. Every listed student needs a teacher set, since
     * getTeacherId() is dereferenced for each one. When nothing matches, the result is an empty
     * list.
     */
    @Override
    public List<Students> get(Teachers t) throws Exception {
        List<Students> res = new LinkedList<Students>();
        for (Students s : get()) {
            if (s.getTeacherId().getDisplayId().equals(t.getDisplayId()))
                res.add(s);
        }
        return res;
    }

    /**
     * Each listed student needs a car with a non-null id, since that id is dereferenced before
     * equals is called.
     */
    @Override
    public List<Students> get(Cars c) throws Exception {
        List<Students> res = new LinkedList<Students>();
        for (Students s : get()) {
            if (s.getCarId().getId().equals(c.getId()))
                res.add(s);
        }
        return res;
    }

    @Override
    public List<Students> getExternalTeachers() throws Exception {
        List<Students> res = new LinkedList<Students>();
        for (Students s : get()) {
            if (s.getExternalTeacher())
                res.add(s);
        }
        return res;
    }

    @Override
    public List<Students> getInactiveExternalTeachers() throws Exception {
        List<Students> res = new LinkedList<Students>();
        // The plain list holds only active students; inactive ones come from the notActive list.
        for (Students s : getInactive()) {
            // Both flags must hold, so an entry that the notActive list returns as active is
            // skipped.
            if (s.getExternalTeacher() && !s.getActive())
                res.add(s);
        }
        return res;
    }

    @Override
    public StudentFinanceInfo getFinanceInfo(Students stud) throws Exception {
        return get(UrlBuilder.from(rootPath).where(stud.getId().toString()).where("finance").build(), StudentFinanceInfo.class);
    }

    @Override
    public void closeStudentCard(Students stud) throws Exception {
        // Sends an edit given only the URL, so the only student data it carries is the id.
        edit(UrlBuilder.from(rootPath).where(stud.getId().toString()).build());
    }

    @Override
    public List<StudentFinanceInfo> getFinanceInfo(boolean filterZero) throws Exception {
        return getItems(UrlBuilder.from(rootPath).where("owingreport").where("filter", filterZero).build(), StudentFinanceInfo.class);
    }

    @Override
    public List<StudentFinanceInfo> getFinanceInfo(Teachers teacher) throws Exception {
        return getItems(UrlBuilder.from(rootPath).where("owingreport").where(teacher.getId().toString()).build(), StudentFinanceInfo.class);
    }

    @Override
    public void changeLessonPrice(Students s, Date fromDate, Date toDate, Long newLessonPrice) throws Exception {
        // newLessonPrice must be non-null, since toString() is called on it.
        edit(UrlBuilder.from(rootPath)
                .where(s.getId().toString())
                .where("lessons")
                .where("changeprice")
                .where("from", fromDate)
                .where("to", toDate)
                .where("newprice", newLessonPrice.toString()).build());

    }

    @Override
    @Deprecated
    public synchronized List<StudentPickupPlaces> getStudentPickupPlaces() throws Exception {
        // Because the method is synchronized, concurrent first calls share one request. The cached
        // list itself is returned, so a caller that changes it changes it for every later caller.
        if (cachePickup == null) {
            cachePickup = super.getItems(UrlBuilder.from(rootPath).where("pickupplaces").build(), StudentPickupPlaces.class);
        }
        return cachePickup;
    }

    @Override
    public StudentPickupPlaces getStudentPickupPlaces(Students s) throws Exception {
        return super.get(UrlBuilder.from(rootPath).where("pickupplaces").where(s.getId().toString()).build(), StudentPickupPlaces.class);
    }

    @Override
    public void createAndRegister(Students student, Float registrationFee) throws Exception {
        UrlBuilder builder = UrlBuilder.from(rootPath);
        // A null fee leaves the bare rootPath. A fee of 150.0f adds a registrationFee parameter
        // holding "150.0".
        if (registrationFee != null) {
            builder = builder.where("registrationFee", registrationFee.toString());
        }
        super.create(builder.build(), student);
    }

    @Override
    public void editAndRegister(Students student, Float registrationFee) throws Exception {
        UrlBuilder builder = UrlBuilder.from(rootPath);
        // Same optional fee rule as createAndRegister, with the student sent as an edit.
        if (registrationFee != null) {
            builder = builder.where("registrationFee", registrationFee.toString());
        }
        super.edit(builder.build(), student);
    }
}
