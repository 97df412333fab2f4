/*
 * Lesson store that builds a REST path for each query: by day, by date range, by car, teacher or
 * student, for daily schedules and for canceled lessons. Cars and students are sent by getId,
 * while teachers are sent by getId in the lessons path but by getDisplayId in the schedule path
 * and in the canceled filter. Canceled lessons for one student, car or teacher are fetched for the
 * whole range and filtered on the client. The no-argument get and getAsync mean "today".
 */
package com.draviria.drivingcenter.services.impl;

import com.draviria.dao.drivingcenter.LessonsDAOService;
import com.draviria.framework.mvvm.task.Callback;
import com.draviria.http.ServerException;
import com.draviria.http.utils.UrlBuilder;
import com.draviria.models.drivingcenter.Cars;
import com.draviria.models.drivingcenter.Lessons;
import com.draviria.models.drivingcenter.Students;
import com.draviria.models.drivingcenter.Teachers;
import com.draviria.rest.core.AbstractDataStore;
import com.draviria.rest.core.http.HttpService;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

@Singleton
public class LessonsDataStore extends AbstractDataStore<Lessons> implements LessonsDAOService {

    @Inject
    public LessonsDataStore(HttpService http) {
        super(http, Lessons.class);
    }

    @Override
    public List<Lessons> get(Students stud) throws Exception {
        // Only the year is changed, so month, day and time stay at now: called on 5 March, the
        // range is 5 March 1900 to 5 March 3000.
        Calendar start = Calendar.getInstance();
        start.set(Calendar.YEAR, 1900);
        Calendar end = Calendar.getInstance();
        end.set(Calendar.YEAR, 3000);
        return get(stud, start.getTime(), end.getTime());
    }

    @Override
    public List<Lessons> get() throws IOException, ServerException {
        try {
            // Checked exceptions from get(Date) are wrapped as ServerException 500 because this
            // signature allows only IOException and ServerException; the original stack trace is
            // not kept, only the message.
            return get(Calendar.getInstance().getTime());
        } catch (Exception ex) {
            throw new ServerException(500, ex.getMessage());
        }
    }

    @Override
    public List<Lessons> getAsync(Callback<List<Lessons>> callback) {
        // Async version of "today": the result comes through the callback from getItemsAsync.
        return getAsync(Calendar.getInstance().getTime(), callback);
    }

    @Override
    public List<Lessons> get(Date date) throws Exception {
        return getItems(UrlBuilder.from(rootPath).where("day", date).build());
    }

    @Override
    public List<Lessons> getAsync(Date date, Callback<List<Lessons>> callback) {
        return getItemsAsync(UrlBuilder.from(rootPath).where("day", date).build(), callback);
    }

    @Override
    public Lessons getTest(Date date, Date time, Students student) throws Exception {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public List<Lessons> get(Cars car, Date from, Date to) throws Exception {
        return getItems(UrlBuilder.from("cars").where(car.getId().toString()).where("lessons").where(from, to).build());
    }

    @Override
    public List<Lessons> get(Teachers t, Date from, Date to, boolean filterVisible) throws Exception {
        // Teacher path uses getId, unlike the teacher schedule and canceled filter below, which
        // use getDisplayId.
        UrlBuilder ub = UrlBuilder.from("teachers").where(t.getId().toString()).where("lessons").where(from, to);
        // When false, no visible parameter is sent at all, rather than visible=false.
        if (filterVisible) {
            ub = ub.where("visible", true);
        }
        return getItems(ub.build());
    }

    @Override
    public List<Lessons> get(Date startDate, Date endDate, boolean filterVisible) throws Exception {
        UrlBuilder ub = UrlBuilder.from(rootPath).where(startDate, endDate);
        if (filterVisible) {
            ub = ub.where("visible", true);
        }
        return getItems(ub.build());
    }

    @Override
    public List<Lessons> getLessonsForDailySchedule(Cars car, Date day) throws Exception {
        // Daily schedule for one car and day: a dailyschedule segment with day and carId
        // parameters.
        return getItems(UrlBuilder.from(rootPath).where("dailyschedule").where("day", day).where("carId", car.getId().toString()).build());
    }

    @Override
    public List<Lessons> getLessonsForDailySchedule(Teachers teacher, Date day) throws Exception {
        // The teacher schedule sends the teacher's display id as teacherId.
        return getItems(UrlBuilder.from(rootPath).where("teacherschedule").where("day", day).where("teacherId", teacher.getDisplayId().toString()).build());
    }

    @Override
    public List<Lessons> getCanceled(Date from, Date to) throws Exception {
        // Fetches canceled lessons of all students, cars and teachers in the range; the filtered
        // overloads below build on this list.
        return getItems(UrlBuilder.from(rootPath).where("canceled").where(from, to).build());
    }

    @Override
    public List<Lessons> get(Students stud, Date from, Date to) throws Exception {
        return getItems(UrlBuilder.from("students").where(stud.getId().toString()).where("lessons").where(from, to).build());
    }

    @Override
    public List<Lessons> getCanceled(Students studnet, Date from, Date to) throws Exception {
        // Compares ids with equals on each canceled lesson in the range, so cost follows all
        // cancellations, not just this student's.
        List<Lessons> results = new LinkedList<>();
        for (Lessons l : getCanceled(from, to)) {
            if (l.getStudentId().getId().equals(studnet.getId())) {
                results.add(l);
            }
        }

        return results;
    }

    @Override
    public List<Lessons> getCanceled(Cars car, Date from, Date to) throws Exception {
        List<Lessons> results = new LinkedList<>();
        for (Lessons l : getCanceled(from, to)) {
            // Same client-side filter as above, matched on the lesson's car id.
            if (l.getCarId().getId().equals(car.getId())) {
                results.add(l);
            }
        }

        return results;
    }

    @Override
    public List<Lessons> getCanceled(Teachers teacher, Date from, Date to) throws Exception {
        List<Lessons> results = new LinkedList<>();
        for (Lessons l : getCanceled(from, to)) {
            // Teachers are matched by display id, not by getId.
            if (l.getTeacherId().getDisplayId().equals(teacher.getDisplayId())) {
                results.add(l);
            }
        }

        return results;
    }

    @Override
    public void completeLesson(Lessons lessonToComplete) throws Exception {
        // Sends an edit to rootPath/{lessonId}/complete without the lesson body; the server marks
        // the lesson complete.
        super.edit(UrlBuilder.from(rootPath).where(lessonToComplete.getLessonId().toString()).where("complete").build());
    }

    @Override
    public void createDiscount(Students student, Float sum, String notes) throws Exception {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void createRegistrationFee(Students student, Float sum, String notes) throws Exception {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void delete(Lessons lesson, boolean withCharge) throws Exception {
        // The withCharge flag goes to the server as a URL parameter next to the lesson id.
        super.delete(UrlBuilder.from(rootPath).where("" + lesson.getLessonId()).where("withCharge", withCharge).build());
    }

    @Override
    public void create(Lessons lesson, String internalExamStudentName, String internalExamStudentId) throws Exception {
        // The internal-exam student's id and name travel as URL parameters; the lesson is the
        // request body.
        super.create(UrlBuilder.from(rootPath).where("internalExamStudentId", internalExamStudentId).where("internalExamStudentName", internalExamStudentName).build(), lesson);
    }

    @Override
    public void edit(Lessons lesson, String internalExamStudentName, String internalExamStudentId) throws Exception {
        super.edit(UrlBuilder.from(rootPath).where("internalExamStudentId", internalExamStudentId).where("internalExamStudentName", internalExamStudentName).build(), lesson);
    }

}
