// Stand-in for the program's REST server, written from the client's calls; not the real server.
package com.draviria.stubs.server.areas;

import static com.draviria.stubs.server.Router.V1;

import com.draviria.models.accounting.StudentFinanceInfo;
import com.draviria.models.drivingcenter.BusinessItems;
import com.draviria.models.drivingcenter.Lessons;
import com.draviria.models.drivingcenter.StudentPickupPlaces;
import com.draviria.models.drivingcenter.Students;
import com.draviria.models.drivingcenter.Tests;
import com.draviria.stubs.server.ApiError;
import com.draviria.stubs.server.Area;
import com.draviria.stubs.server.Crud;
import com.draviria.stubs.server.Dates;
import com.draviria.stubs.server.Finance;
import com.draviria.stubs.server.Req;
import com.draviria.stubs.server.Router;
import com.draviria.stubs.server.Store;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Students, v1. GET students is the active students that are not closed, external
 * teachers among them; a delete makes a student inactive; closing a card sets closed (and not
 * active). A registrationFee in the query adds the fee as a charge (a row of item 19).
 */
public final class StudentsArea implements Area {

    /** Create/edit rules shared with the v2 students calls. */
    public static final Crud<Students> CRUD = Crud.of(Students.class, V1 + "students")
            .list(st -> st.getActive() && !st.getClosed())
            .order(Comparator.comparing(Students::getId))
            .prepare(StudentsArea::defaults)
            .check((st, old, q) -> {
                if (old == null) {
                    st.setActive(true);
                    st.setClosed(false);
                }
                if (st.getStudentName() == null || st.getStudentName().isBlank()) {
                    throw ApiError.bad("חובה להזין שם תלמיד");
                }
                if (st.getLessonPrice() < 0) {
                    throw ApiError.bad("מחיר השיעור אינו יכול להיות שלילי");
                }
            })
            .after((st, q, created) -> {
                if (st.getDisplayId() == null) {
                    st.setDisplayId(st.getId());
                }
                Double fee = q.qNum("registrationFee");
                if (fee != null && fee > 0) {
                    registrationFee(q.store, st, Math.round(fee));
                }
            })
            .softDelete(st -> st.setActive(false));

    @Override
    public void register(Router r, Store s) {
        CRUD.register(r);
        r.get(V1 + "students/closed", q -> q.store.where(Students.class, Students::getClosed));
        r.get(V1 + "students/notActive", q -> q.store.where(Students.class, st -> !st.getActive() && !st.getClosed()));
        r.get(V1 + "students/{id}/finance", q -> Finance.info(q.store, find(q, "id")));
        // Close the card.
        r.put(V1 + "students/{id}", q -> close(find(q, "id")));
        // The owing list, of all students or of one teacher's (teacher id).
        r.get(V1 + "students/owingreport", q -> owing(q.store, st -> true, q.qBool("filter", false)));
        r.get(V1 + "students/owingreport/{teacherId}", q -> {
            Integer t = q.intVar("teacherId");
            return owing(q.store, st -> st.getTeacherId() != null && Objects.equals(st.getTeacherId().getId(), t), false);
        });
        // New price per lesson unit for the student's lessons in [from, to].
        r.put(V1 + "students/{id}/lessons/changeprice", q -> {
            Students st = find(q, "id");
            LocalDate from = q.qDate("from");
            LocalDate to = q.qDate("to");
            Double price = q.qNum("newprice");
            if (price == null || price < 0) {
                throw ApiError.bad("מחיר חדש לא תקין");
            }
            for (Lessons l : Finance.lessonsOf(q.store, st.getId())) {
                if (Finance.isLessonType(l) && !l.getCanceled() && !l.getContracted() && Dates.in(l.getLessonDate(), from, to)) {
                    l.setPrice(Math.round(Finance.units(l) * price));
                    l.setTeacherProfit(LessonsArea.teacherProfit(l));
                }
            }
            return null;
        });
        // The pickup places of each student's lessons.
        r.get(V1 + "students/pickupplaces", q -> {
            List<StudentPickupPlaces> out = new ArrayList<>();
            for (Students st : q.store.all(Students.class)) {
                StudentPickupPlaces p = pickupPlaces(q.store, st);
                if (!p.getPickupPlacesList().isEmpty()) {
                    out.add(p);
                }
            }
            return out;
        });
        r.get(V1 + "students/pickupplaces/{id}", q -> pickupPlaces(q.store, find(q, "id")));
    }

    static Students find(Req q, String var) {
        return find(q.store, q.var(var));
    }

    static Students find(Store s, Object id) {
        return s.require(Students.class, id, "התלמיד לא נמצא");
    }

    static Object close(Students st) {
        st.setClosed(true);
        st.setActive(false);
        return null;
    }

    /** Nulls the client unboxes become 0. */
    static void defaults(Students st) {
        if (st.getLessonPrice() == null) {
            st.setLessonPrice(0);
        }
        if (st.getStartLessons() == null) {
            st.setStartLessons(0f);
        }
        if (st.getStartBalance() == null) {
            st.setStartBalance(0);
        }
        if (st.getStartTests() == null) {
            st.setStartTests(0);
        }
        if (st.getStartInternalTests() == null) {
            st.setStartInternalTests(0);
        }
    }

    /** Charges the registration fee: sets the price of the student's fee row, or adds one (today, done). */
    static void registrationFee(Store s, Students st, long fee) {
        for (Lessons l : Finance.lessonsOf(s, st.getId())) {
            if (Finance.isItem(l, Finance.REGISTRATION_FEE) && !l.getCanceled()) {
                l.setPrice(fee);
                return;
            }
        }
        BusinessItems item = s.find(BusinessItems.class, Finance.REGISTRATION_FEE);
        if (item == null) {
            throw ApiError.bad("פריט דמי הרישום (19) אינו מוגדר");
        }
        Lessons l = new Lessons();
        l.setLessonDate(Dates.date(Dates.today()));
        l.setLessonTime(new Date());
        l.setLessonLength(1);
        l.setLessonTypeId(item);
        l.setStudentId(st);
        l.setPrice(fee);
        l.setActive(true);
        l.setComplete(true);
        l.setSpecial(true);
        l.setNotes(item.getItemName());
        l.setTeacherProfit(java.math.BigDecimal.ZERO);
        s.insert(l);
    }

    /** Finance info of the students (not external teachers) that pass the filter; filterZero drops zero balances. */
    public static List<StudentFinanceInfo> owing(Store s, Predicate<Students> p, boolean filterZero) {
        List<StudentFinanceInfo> out = new ArrayList<>();
        for (Students st : s.all(Students.class)) {
            if (st.getExternalTeacher() || !p.test(st)) {
                continue;
            }
            StudentFinanceInfo f = Finance.info(s, st);
            if (!filterZero || Math.abs(f.getTotalBalance()) >= 0.005) {
                out.add(f);
            }
        }
        return out;
    }

    static StudentPickupPlaces pickupPlaces(Store s, Students st) {
        Set<String> names = new LinkedHashSet<>();
        List<Lessons> lessons = Finance.lessonsOf(s, st.getId());
        lessons.sort(LessonsArea.ORDER);
        for (Lessons l : lessons) {
            if (l.getPickupPlaceId() != null && l.getPickupPlaceId().getPickupPlace() != null) {
                names.add(l.getPickupPlaceId().getPickupPlace());
            }
            if (l.getPickupPlace() != null && !l.getPickupPlace().isBlank()) {
                names.add(l.getPickupPlace().trim());
            }
        }
        return new StudentPickupPlaces(st.getId(), new ArrayList<>(names));
    }

    /**
     * Students ready for the driving test: active, not closed, not external, theory passed, with
     * lessons done, no passed test and no test booked from today on.
     */
    public static List<Students> readyForTest(Store s) {
        List<Students> out = new ArrayList<>();
        LocalDate today = Dates.today();
        for (Students st : s.all(Students.class)) {
            if (!st.getActive() || st.getClosed() || st.getExternalTeacher() || st.getTheoryExamDate() == null) {
                continue;
            }
            boolean passed = s.all(Tests.class).stream().anyMatch(t -> t.getStudentId() != null
                    && Objects.equals(t.getStudentId().getId(), st.getId()) && Boolean.TRUE.equals(t.getTestResult()));
            boolean booked = Finance.lessonsOf(s, st.getId()).stream().anyMatch(l -> Finance.isItem(l, Finance.TEST)
                    && !l.getCanceled() && Dates.in(l.getLessonDate(), today, null));
            if (!passed && !booked && Finance.info(s, st).getLessonsTotalCount() > 0) {
                out.add(st);
            }
        }
        return out;
    }
}
