// Stand-in for the program's REST server, written from the client's calls; not the real server.
package com.draviria.stubs.server.areas;

import static com.draviria.stubs.server.Router.V1;

import com.draviria.models.drivingcenter.Tests;
import com.draviria.stubs.server.ApiError;
import com.draviria.stubs.server.Area;
import com.draviria.stubs.server.Crud;
import com.draviria.stubs.server.Dates;
import com.draviria.stubs.server.Router;
import com.draviria.stubs.server.Store;
import java.time.LocalDate;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

/** Driving tests (TestsDataStore) and a student's tests. */
public final class TestsArea implements Area {

    static final Comparator<Tests> ORDER = Comparator
            .comparing((Tests t) -> Dates.at(t.getTestDate(), t.getTestTime()), Comparator.nullsLast(Comparator.naturalOrder()))
            .thenComparing(Tests::getTestId, Comparator.nullsLast(Comparator.naturalOrder()));

    @Override
    public void register(Router r, Store s) {
        Crud.of(Tests.class, V1 + "tests").without(Crud.Route.LIST)
                .check((t, old, q) -> {
                    if (t.getTestDate() == null) {
                        throw ApiError.bad("חובה להזין תאריך מבחן");
                    }
                })
                .register(r);
        // The month of ?date= (default now): all, free slots, canceled.
        r.get(V1 + "tests", q -> month(q.store, q.qDate("date"), t -> !canceled(t)));
        r.get(V1 + "tests/free", q -> month(q.store, q.qDate("date"), t -> !canceled(t) && t.getStudentId() == null
                && t.getExternalStudentId() == null && t.getExternalStudentName() == null));
        r.get(V1 + "tests/canceled", q -> month(q.store, q.qDate("date"), TestsArea::canceled));
        // A range.
        r.get(V1 + "tests/{from}/{to}", q -> range(q.store, q.dateVar("from"), q.dateVar("to"), t -> !canceled(t)));
        r.get(V1 + "tests/canceled/{from}/{to}", q -> range(q.store, q.dateVar("from"), q.dateVar("to"), TestsArea::canceled));
        // The test row of a special-type lesson, or null.
        r.get(V1 + "tests/lessonId/{lessonId}", q -> {
            Integer id = LessonsArea.testOf(q.store).get(q.intVar("lessonId"));
            return id == null ? null : q.store.find(Tests.class, id);
        });
        r.get(V1 + "students/{studentId}/tests", q -> {
            Integer id = q.intVar("studentId");
            List<Tests> out = q.store.where(Tests.class, t -> t.getStudentId() != null && Objects.equals(t.getStudentId().getId(), id));
            out.sort(ORDER);
            return out;
        });
    }

    static boolean canceled(Tests t) {
        return Boolean.TRUE.equals(t.getTestCanceled());
    }

    private static List<Tests> month(Store s, LocalDate date, Predicate<Tests> p) {
        LocalDate d = date == null ? Dates.today() : date;
        return range(s, d.withDayOfMonth(1), d.withDayOfMonth(d.lengthOfMonth()), p);
    }

    static List<Tests> range(Store s, LocalDate from, LocalDate to, Predicate<Tests> p) {
        List<Tests> out = s.where(Tests.class, t -> Dates.in(t.getTestDate(), from, to) && p.test(t));
        out.sort(ORDER);
        return out;
    }
}
