// Stand-in for the program's REST server, written from the client's calls; not the real server.
package com.draviria.stubs.server.areas;

import static com.draviria.stubs.server.Router.V1;

import com.draviria.models.drivingcenter.Cars;
import com.draviria.models.drivingcenter.CenterConfig;
import com.draviria.models.drivingcenter.Contracts;
import com.draviria.models.drivingcenter.Lessons;
import com.draviria.models.drivingcenter.Students;
import com.draviria.stubs.server.ApiError;
import com.draviria.stubs.server.Area;
import com.draviria.stubs.server.Crud;
import com.draviria.stubs.server.Dates;
import com.draviria.stubs.server.Finance;
import com.draviria.stubs.server.Router;
import com.draviria.stubs.server.Store;
import java.time.LocalDate;
import java.util.List;
import java.util.Objects;

/**
 * Contracts (ContractsDataStore): a package of lessons and tests for a price. The student's
 * contracted lessons cost 0 each; the contract price is charged instead. The usage counters are
 * computed from the contracted lessons.
 */
public final class ContractsArea implements Area {

    @Override
    public void register(Router r, Store s) {
        Crud<Contracts> crud = Crud.of(Contracts.class, V1 + "contracts").without(Crud.Route.ONE, Crud.Route.CREATE, Crud.Route.DELETE)
                .prepare(ContractsArea::defaults)
                .after((c, q, created) -> students(q.store, c).forEach(st -> refresh(q.store, st)))
                .register(r);
        // The contract of student {studentId} with its counters, or null.
        r.get(V1 + "contracts/{studentId}", q -> {
            Students st = q.store.find(Students.class, q.var("studentId"));
            if (st == null || st.getContractId() == null) {
                return null;
            }
            refresh(q.store, st);
            return st.getContractId();
        });
        // A contract for a student, counting the lessons from ?date= on.
        r.post(V1 + "contracts", q -> {
            Students st = q.store.find(Students.class, q.q("studentId"));
            if (st == null) {
                throw ApiError.bad("התלמיד של החוזה לא נמצא");
            }
            if (st.getContractId() != null && q.store.find(Contracts.class, st.getContractId().getContractId()) != null) {
                throw ApiError.bad("לתלמיד " + st.getStudentName() + " כבר יש חוזה; יש לבטל אותו קודם");
            }
            Contracts c = q.body(Contracts.class);
            if (c == null) {
                throw ApiError.bad("לא נשלחו פרטי החוזה");
            }
            c.setContractId(null);
            defaults(c);
            if (c.getPrice() == null || c.getPrice() < 0) {
                throw ApiError.bad("חובה להזין מחיר חוזה");
            }
            if (c.getLessons() == 0 && c.getExternalTests() == 0 && c.getInternalTests() == 0) {
                throw ApiError.bad("חוזה חייב לכלול שיעורים או מבחנים");
            }
            crud.create(q, c);
            st.setContractId(c);
            apply(q.store, st, c, q.has("date") ? q.qDate("date") : Dates.today());
            return c;
        });
        // Cancel; the student's contracted lessons are priced again.
        r.delete(V1 + "contracts/{contractId}", q -> {
            Contracts c = q.store.require(Contracts.class, q.var("contractId"), "החוזה לא נמצא");
            for (Students st : students(q.store, c)) {
                st.setContractId(null);
                for (Lessons l : Finance.lessonsOf(q.store, st.getId())) {
                    if (l.getContracted()) {
                        l.setContracted(false);
                        l.setPrice(price(q.store, l));
                        l.setTeacherProfit(LessonsArea.teacherProfit(l));
                    }
                }
            }
            q.store.remove(Contracts.class, c.getContractId());
            return null;
        });
    }

    private static void defaults(Contracts c) {
        if (c.getLessons() == null) {
            c.setLessons(0);
        }
        if (c.getExternalTests() == null) {
            c.setExternalTests(0);
        }
        if (c.getInternalTests() == null) {
            c.setInternalTests(0);
        }
    }

    static List<Students> students(Store s, Contracts c) {
        return s.where(Students.class, st -> st.getContractId() != null
                && Objects.equals(st.getContractId().getContractId(), c.getContractId()));
    }

    /** Marks the student's lessons from {@code from} on as contracted (price 0) while the contract covers them. */
    private static void apply(Store s, Students st, Contracts c, LocalDate from) {
        float lessons = 0;
        int tests = 0;
        int internal = 0;
        List<Lessons> list = Finance.lessonsOf(s, st.getId());
        list.sort(LessonsArea.ORDER);
        for (Lessons l : list) {
            if (l.getCanceled() || l.getContracted() || !Dates.in(l.getLessonDate(), from, null)) {
                continue;
            }
            boolean take = false;
            if (Finance.isLessonType(l) && lessons + Finance.units(l) <= c.getLessons()) {
                lessons += Finance.units(l);
                take = true;
            } else if (Finance.isItem(l, Finance.TEST) && tests < c.getExternalTests()) {
                tests++;
                take = true;
            } else if (Finance.isItem(l, Finance.INTERNAL_TEST) && internal < c.getInternalTests()) {
                internal++;
                take = true;
            }
            if (take) {
                l.setContracted(true);
                l.setPrice(0);
                l.setTeacherProfit(LessonsArea.teacherProfit(l));
            }
        }
        refresh(s, st);
    }

    /** Recomputes the usage counters of the student's contract from the contracted lessons. */
    public static void refresh(Store s, Students st) {
        if (st == null || st.getContractId() == null) {
            return;
        }
        Contracts c = st.getContractId();
        defaults(c);
        float lessons = 0;
        int tests = 0;
        int internal = 0;
        for (Lessons l : Finance.lessonsOf(s, st.getId())) {
            if (!l.getContracted() || !Finance.charged(s, l)) {
                continue;
            }
            if (Finance.isLessonType(l)) {
                lessons += Finance.units(l);
            } else if (Finance.isItem(l, Finance.TEST)) {
                tests++;
            } else if (Finance.isItem(l, Finance.INTERNAL_TEST)) {
                internal++;
            }
        }
        c.setLessonsDone(Math.round(lessons * 100) / 100f);
        c.setExternalTestsDone(tests);
        c.setInternalTestsDone(internal);
    }

    /** The price a lesson has without a contract (as the client's lesson card prices it). */
    static long price(Store s, Lessons l) {
        Students st = l.getStudentId();
        Cars car = l.getCarId();
        CenterConfig cfg = s.config();
        float item = l.getLessonTypeId() == null ? 0 : l.getLessonTypeId().getItemPrice();
        if (Finance.isLessonType(l)) {
            long ppu = st != null && st.getLessonPrice() != null && st.getLessonPrice() > 0 ? st.getLessonPrice()
                    : car != null && car.getPrice() != null ? car.getPrice() : (long) item;
            return (long) (Finance.units(l) * ppu);
        }
        if (Finance.isItem(l, Finance.TEST)) {
            return car != null && car.getTestPrice() != null ? car.getTestPrice()
                    : cfg != null && cfg.getDefPriceTest() != null ? cfg.getDefPriceTest() : (long) item;
        }
        if (Finance.isItem(l, Finance.INTERNAL_TEST)) {
            return car != null && car.getInternalTestPrice() != null ? car.getInternalTestPrice()
                    : cfg != null && cfg.getDefPriceInternalTest() != null ? cfg.getDefPriceInternalTest() : (long) item;
        }
        return l.getPrice();
    }
}
