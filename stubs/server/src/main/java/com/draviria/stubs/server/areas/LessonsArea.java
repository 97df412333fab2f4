// Stand-in for the program's REST server, written from the client's calls; not the real server.
package com.draviria.stubs.server.areas;

import static com.draviria.stubs.server.Router.V1;

import com.draviria.models.drivingcenter.Lessons;
import com.draviria.models.drivingcenter.SalaryType;
import com.draviria.models.drivingcenter.Students;
import com.draviria.models.drivingcenter.Teachers;
import com.draviria.models.drivingcenter.Tests;
import com.draviria.stubs.server.ApiError;
import com.draviria.stubs.server.Area;
import com.draviria.stubs.server.Crud;
import com.draviria.stubs.server.Dates;
import com.draviria.stubs.server.Finance;
import com.draviria.stubs.server.Req;
import com.draviria.stubs.server.Router;
import com.draviria.stubs.server.Store;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;

/**
 * Lessons (LessonsDataStore) and the lesson lists under students, teachers and cars. A lesson row is also the charge: its price is billed once it is due,
 * unless it was canceled without charge. A lesson of a special type (a test) gets a Tests row.
 */
public final class LessonsArea implements Area {

    static final Comparator<Lessons> ORDER = Comparator
            .comparing((Lessons l) -> Dates.at(l.getLessonDate(), l.getLessonTime()),
                    Comparator.nullsLast(Comparator.naturalOrder()))
            .thenComparing(Lessons::getLessonId, Comparator.nullsLast(Comparator.naturalOrder()));

    @Override
    public void register(Router r, Store s) {
        Crud<Lessons> crud = Crud.of(Lessons.class, V1 + "lessons").without(Crud.Route.LIST, Crud.Route.DELETE)
                .check(LessonsArea::check)
                .after((l, q, created) -> saved(q.store, l, q))
                .register(r);

        // One day (default today).
        r.get(V1 + "lessons", q -> {
            LocalDate day = q.has("day") ? q.qDate("day") : Dates.today();
            return list(q.store, day, day, l -> !l.getCanceled());
        });
        // A range; visible=true keeps the lessons the schedule shows.
        r.get(V1 + "lessons/{from}/{to}", q -> list(q.store, q.dateVar("from"), q.dateVar("to"),
                l -> !l.getCanceled() && (!q.qBool("visible", false) || visible(l))));
        // A car's or a teacher's (by displayId) day.
        r.get(V1 + "lessons/dailyschedule", q -> {
            LocalDate day = q.has("day") ? q.qDate("day") : Dates.today();
            Integer car = q.qInt("carId");
            return list(q.store, day, day, l -> !l.getCanceled() && l.getCarId() != null
                    && Objects.equals(l.getCarId().getId(), car));
        });
        r.get(V1 + "lessons/teacherschedule", q -> {
            LocalDate day = q.has("day") ? q.qDate("day") : Dates.today();
            Integer t = q.qInt("teacherId");
            return list(q.store, day, day, l -> !l.getCanceled() && l.getTeacherId() != null
                    && Objects.equals(l.getTeacherId().getDisplayId(), t));
        });
        // Canceled lessons of a range.
        r.get(V1 + "lessons/canceled/{from}/{to}", q -> list(q.store, q.dateVar("from"), q.dateVar("to"),
                Lessons::getCanceled));
        // Complete a lesson.
        r.put(V1 + "lessons/{lessonId}/complete", q -> {
            Lessons l = q.store.require(Lessons.class, q.var("lessonId"), "השיעור לא נמצא");
            if (l.getCanceled()) {
                throw ApiError.bad("לא ניתן לסמן שיעור שבוטל כשיעור שהתקיים");
            }
            l.setComplete(true);
            return l;
        });
        // Cancel, with or without charge.
        r.delete(V1 + "lessons/{lessonId}", q -> {
            Lessons l = q.store.require(Lessons.class, q.var("lessonId"), "השיעור לא נמצא");
            l.setCanceled(true);
            if (q.qBool("withCharge", false)) {
                Finance.chargedCancels(q.store).add(l.getLessonId());
            } else {
                Finance.chargedCancels(q.store).remove(l.getLessonId());
            }
            saved(q.store, l, null);
            return null;
        });

        // Lessons of a student (all, canceled too), of a teacher (by id) and of a car.
        r.get(V1 + "students/{studentId}/lessons/{from}/{to}", q -> {
            Integer id = q.intVar("studentId");
            return list(q.store, q.dateVar("from"), q.dateVar("to"),
                    l -> l.getStudentId() != null && Objects.equals(l.getStudentId().getId(), id));
        });
        r.get(V1 + "teachers/{teacherId}/lessons/{from}/{to}", q -> {
            Integer id = q.intVar("teacherId");
            boolean vis = q.qBool("visible", false);
            return list(q.store, q.dateVar("from"), q.dateVar("to"), l -> !l.getCanceled()
                    && l.getTeacherId() != null && Objects.equals(l.getTeacherId().getId(), id) && (!vis || visible(l)));
        });
        r.get(V1 + "cars/{carId}/lessons/{from}/{to}", q -> {
            Integer id = q.intVar("carId");
            return list(q.store, q.dateVar("from"), q.dateVar("to"),
                    l -> !l.getCanceled() && l.getCarId() != null && Objects.equals(l.getCarId().getId(), id));
        });
    }

    /** Lessons dated from..to (inclusive) that pass the filter, by date and time. */
    public static List<Lessons> list(Store s, LocalDate from, LocalDate to, Predicate<Lessons> p) {
        List<Lessons> out = s.where(Lessons.class, l -> Dates.in(l.getLessonDate(), from, to) && p.test(l));
        out.sort(ORDER);
        return out;
    }

    /** Shown on the schedule: not canceled, of an item marked visible. */
    static boolean visible(Lessons l) {
        return !l.getCanceled() && l.getLessonTypeId() != null && l.getLessonTypeId().getIsVisible();
    }

    /** Whether the lesson takes a car and a time slot (lessons and tests). */
    static boolean takesSlot(Lessons l) {
        return l.getLessonTypeId() != null
                && (l.getLessonTypeId().getIsLessonType() || l.getLessonTypeId().getIsSpecialLessonType());
    }

    private static void check(Lessons l, Lessons stored, Req q) {
        if (stored == null) {
            l.setActive(true);
        }
        if (l.getLessonTypeId() == null) {
            throw ApiError.bad("חובה לבחור סוג שיעור");
        }
        if (l.getLessonDate() == null) {
            throw ApiError.bad("חובה להזין תאריך שיעור");
        }
        boolean external = Finance.isItem(l, Finance.INTERNAL_EXAM) && q.has("internalExamStudentName");
        if (l.getStudentId() == null && !external) {
            throw ApiError.bad("חובה לבחור תלמיד לשיעור");
        }
        if (l.getStudentId() != null && q.store.find(Students.class, l.getStudentId().getId()) == null) {
            throw ApiError.bad("התלמיד של השיעור לא נמצא");
        }
        if (!takesSlot(l) || l.getCanceled()) {
            return;
        }
        if (l.getCarId() == null) {
            throw ApiError.bad("חובה לבחור רכב לשיעור");
        }
        if (l.getLessonTime() == null) {
            throw ApiError.bad("חובה להזין שעת שיעור");
        }
        if (l.getLessonLength() <= 0) {
            throw ApiError.bad("אורך השיעור חייב להיות גדול מאפס");
        }
        LocalDateTime start = Dates.at(l.getLessonDate(), l.getLessonTime());
        LocalDateTime end = start.plusMinutes(l.getLessonLength());
        for (Lessons o : q.store.all(Lessons.class)) {
            if (o.getCanceled() || !takesSlot(o) || o.getLessonTime() == null || Objects.equals(o.getLessonId(), l.getLessonId())
                    || !Objects.equals(Dates.day(o.getLessonDate()), Dates.day(l.getLessonDate()))) {
                continue;
            }
            LocalDateTime os = Dates.at(o.getLessonDate(), o.getLessonTime());
            if (!(start.isBefore(os.plusMinutes(Math.max(1, o.getLessonLength()))) && os.isBefore(end))) {
                continue;
            }
            String at = " בשעה " + Dates.time(o.getLessonTime()).toString().substring(0, 5);
            if (o.getCarId() != null && Objects.equals(o.getCarId().getId(), l.getCarId().getId())) {
                throw ApiError.bad("הרכב " + l.getCarId().getCarName() + " תפוס" + at);
            }
            if (o.getTeacherId() != null && l.getTeacherId() != null
                    && Objects.equals(o.getTeacherId().getId(), l.getTeacherId().getId())) {
                throw ApiError.bad("המורה " + l.getTeacherId().getTeacherName() + " תפוס" + at);
            }
            if (o.getStudentId() != null && l.getStudentId() != null
                    && Objects.equals(o.getStudentId().getId(), l.getStudentId().getId())) {
                throw ApiError.bad("לתלמיד " + l.getStudentId().getStudentName() + " כבר יש שיעור" + at);
            }
        }
    }

    /** After a save or a cancel: teacher's share, the test row, the contract's counters. */
    static void saved(Store s, Lessons l, Req q) {
        l.setTeacherProfit(teacherProfit(l));
        syncTest(s, l, q);
        ContractsArea.refresh(s, l.getStudentId());
    }

    /**
     * The teacher's share of a lesson by salary type: FIXED pays the rate per lesson unit (per test
     * for tests), PERCENT a percentage of the price, HOURLY the rate per hour of length.
     */
    static BigDecimal teacherProfit(Lessons l) {
        Teachers t = l.getTeacherId();
        if (t == null || l.getLessonTypeId() == null) {
            return BigDecimal.ZERO;
        }
        float rate = Finance.isItem(l, Finance.TEST) ? t.getTestProfit()
                : Finance.isItem(l, Finance.INTERNAL_TEST) || Finance.isItem(l, Finance.INTERNAL_EXAM)
                        ? t.getInternalTestProfit() : t.getLessonProfit();
        SalaryType type = t.getSalaryType() == null ? SalaryType.FIXED : t.getSalaryType();
        double v = switch (type) {
            case PERCENT -> l.getPrice() * rate / 100.0;
            case HOURLY -> rate * l.getLessonLength() / 60.0;
            default -> rate * Finance.units(l);
        };
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP);
    }

    /** lessonId to testId of the Tests row a special-type lesson carries. */
    public static Map<Integer, Integer> testOf(Store s) {
        return s.attr("lessons.tests", HashMap::new);
    }

    private static void syncTest(Store s, Lessons l, Req q) {
        Map<Integer, Integer> map = testOf(s);
        Integer tid = map.get(l.getLessonId());
        Tests t = tid == null ? null : s.find(Tests.class, tid);
        if (l.getLessonTypeId() == null || !l.getLessonTypeId().getIsSpecialLessonType()) {
            if (t != null) {
                s.remove(Tests.class, tid);
            }
            map.remove(l.getLessonId());
            return;
        }
        if (t == null) {
            t = s.insert(new Tests());
            map.put(l.getLessonId(), t.getTestId());
        }
        t.setTestDate(l.getLessonDate());
        t.setTestTime(l.getLessonTime());
        t.setStudentId(l.getStudentId());
        t.setLessonTypeId(l.getLessonTypeId());
        t.setTestCanceled(l.getCanceled());
        if (q != null && q.has("internalExamStudentName")) {
            t.setExternalStudentName(q.q("internalExamStudentName"));
            String id = q.q("internalExamStudentId");
            t.setExternalStudentId(id == null || !id.matches("\\d+") ? null : Integer.valueOf(id));
        }
    }
}
