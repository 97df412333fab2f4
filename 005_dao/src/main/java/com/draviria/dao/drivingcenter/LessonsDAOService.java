/*
 * Data-access contract for Lessons, the widest here. It declares queries by student, day, car,
 * teacher and date range, canceled-lesson queries for each of those keys, and create and edit
 * overloads that take hour strings. It also declares createDiscount and createRegistrationFee,
 * each taking a student, a Float amount and a String totalPrice.
 */
package com.draviria.dao.drivingcenter;

import com.draviria.framework.dal.CRUDService;
import com.draviria.framework.mvvm.task.Callback;
import com.draviria.models.drivingcenter.Cars;
import com.draviria.models.drivingcenter.Lessons;
import com.draviria.models.drivingcenter.Students;
import com.draviria.models.drivingcenter.Teachers;

import java.util.Date;
import java.util.List;

public interface LessonsDAOService extends CRUDService<Lessons>
{
    public List<Lessons> get(Students student) throws Exception;
    /**
     * Overloads the inherited delete with a forceDelete flag.
     */
    public void delete(Lessons item,boolean forceDelete) throws Exception;
    public void createDiscount(Students student,Float amount,String totalPrice) throws Exception;
    public void createRegistrationFee(Students student,Float amount,String totalPrice) throws Exception;
    public List<Lessons> get(Students student,Date from,Date to) throws Exception;
    public List<Lessons> get(Date day) throws Exception;
    /**
     * getAsync both returns a List and takes a Callback of the same type; the interface does not
     * fix which one carries the result.
     */
    public List<Lessons> getAsync(Date day,Callback<List<Lessons>> callback) throws Exception;
    public Lessons getTest(Date startsAt,Date endsAt,Students student) throws Exception;
    public List<Lessons> get(Cars car,Date day,Date weekDay) throws Exception;
    public List<Lessons> get(Teachers teacher,Date day,Date lastDayOfWeek,boolean internal) throws Exception;
    public List<Lessons> get(Date firstDayOfWeek,Date lastDayOfWeek,boolean internal) throws Exception;   
    public List<Lessons> getLessonsForDailySchedule(Cars car, Date day) throws Exception;
    public List<Lessons> getLessonsForDailySchedule(Teachers teacher, Date day) throws Exception;
    public List<Lessons> getCanceled(Date fromDate,Date toDate) throws Exception;
    public List<Lessons> getCanceled(Students student,Date fromDate,Date toDate) throws Exception;
    public List<Lessons> getCanceled(Cars car,Date fromDate,Date toDate) throws Exception;
    public List<Lessons> getCanceled(Teachers teacher,Date fromDate,Date toDate) throws Exception;
    public void completeLesson(Lessons item) throws Exception;
    /**
     * These create and edit overloads take the start and end hours as strings next to the entity.
     */
    public void create(Lessons item,String hoursStr,String hoursStrTo) throws Exception;
    public void edit(Lessons item,String hoursStr,String hoursStrTo) throws Exception;
}
