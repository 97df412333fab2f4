// Stand-in for the program's REST server, written from the client's calls; not the real server.
package com.draviria.stubs.server.areas;

import static com.draviria.stubs.server.Router.V1;

import com.draviria.models.accounting.Suppliers;
import com.draviria.models.drivingcenter.Lessons;
import com.draviria.models.drivingcenter.TeacherBalance;
import com.draviria.models.drivingcenter.Teachers;
import com.draviria.stubs.server.ApiError;
import com.draviria.stubs.server.Area;
import com.draviria.stubs.server.Crud;
import com.draviria.stubs.server.Dates;
import com.draviria.stubs.server.Finance;
import com.draviria.stubs.server.Router;
import com.draviria.stubs.server.Store;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.Comparator;
import java.util.Objects;

/**
 * Teachers. New teachers get an id and, when they have none, displayId = id. Some calls
 * key a teacher by id, others by displayId: GET teachers/{x} looks up the id first,
 * DELETE teachers/{x} the displayId first. A delete makes the teacher inactive.
 */
public final class TeachersArea implements Area {

    @Override
    public void register(Router r, Store s) {
        Crud.of(Teachers.class, V1 + "teachers").list(TeachersArea::active)
                .without(Crud.Route.ONE, Crud.Route.DELETE)
                .check((t, old, q) -> {
                    if (old == null && t.getActive() == null) {
                        t.setActive(true);
                    }
                    if (t.getTeacherName() == null || t.getTeacherName().isBlank()) {
                        throw ApiError.bad("חובה להזין שם מורה");
                    }
                    linkSupplier(q.store, t, old);
                })
                .after((t, q, created) -> {
                    if (t.getDisplayId() == null) {
                        t.setDisplayId(t.getId());
                    }
                })
                .register(r);
        r.get(V1 + "teachers/notActive", q -> q.store.where(Teachers.class, t -> !active(t)));
        // By id (TeacherFinanceViewModel), else by displayId (TeacherManager's delete); null if none.
        r.get(V1 + "teachers/{id}", q -> {
            Teachers t = q.store.find(Teachers.class, q.var("id"));
            return t != null ? t : byDisplayId(q.store, q.var("id"));
        });
        // Make inactive, by displayId, else by id.
        r.delete(V1 + "teachers/{displayId}", q -> {
            Teachers t = byDisplayId(q.store, q.var("displayId"));
            if (t == null) {
                t = q.store.require(Teachers.class, q.var("displayId"), "המורה לא נמצא");
            }
            t.setActive(false);
            return null;
        });
        // The balance before {toDate}: teacher's shares less what was paid.
        r.get(V1 + "teachers/{teacherId}/startbalance/{toDate}", q -> {
            Teachers t = q.store.require(Teachers.class, q.var("teacherId"), "המורה לא נמצא");
            LocalDate to = q.dateVar("toDate") == null ? Dates.today() : q.dateVar("toDate");
            BigDecimal sum = BigDecimal.ZERO;
            for (Lessons l : q.store.all(Lessons.class)) {
                if (!l.getCanceled() && l.getTeacherId() != null && Objects.equals(l.getTeacherId().getId(), t.getId())
                        && l.getLessonDate() != null && Dates.day(l.getLessonDate()).isBefore(to)) {
                    sum = sum.add(l.getTeacherProfit() != null ? l.getTeacherProfit() : BigDecimal.ZERO);
                }
            }
            if (t.getSupplierId() != null && t.getSupplierId().getSupplierId() != null) {
                sum = sum.subtract(BigDecimal.valueOf(Finance.paidToSupplier.sum(q.store, t.getSupplierId().getSupplierId(), to)));
            }
            return new TeacherBalance(t.getId(), sum.setScale(2, RoundingMode.HALF_UP), Dates.date(to));
        });
    }

    static boolean active(Teachers t) {
        return !Boolean.FALSE.equals(t.getActive());
    }

    public static Teachers byDisplayId(Store s, String displayId) {
        return s.all(Teachers.class).stream()
                .filter(t -> t.getDisplayId() != null && t.getDisplayId().toString().equals(displayId))
                .findFirst().orElse(null);
    }

    /**
     * SuppliersDataStore.create(Teachers) posts a supplier, then puts the teacher with that supplier
     * object still without an id: find the stored supplier whose VAT number is the teacher's id
     * (the latest), or store the sent one.
     */
    private static void linkSupplier(Store s, Teachers t, Teachers old) {
        Suppliers sup = t.getSupplierId();
        if (sup == null || sup.getSupplierId() != null) {
            return;
        }
        Integer key = t.getId() != null ? t.getId() : old == null ? null : old.getId();
        Suppliers found = s.where(Suppliers.class, x -> key != null && key.equals(x.getSupplierVatNumber())).stream()
                .max(Comparator.comparing(Suppliers::getSupplierId)).orElse(null);
        t.setSupplierId(found != null ? found : s.insert(sup));
    }
}
