// Stand-in for the program's REST server, written from the client's calls; not the real server.
package com.draviria.stubs.server.areas;

import static com.draviria.stubs.server.Router.V1;

import com.draviria.models.drivingcenter.Cars;
import com.draviria.models.drivingcenter.CenterConfig;
import com.draviria.models.drivingcenter.Kilometers;
import com.draviria.stubs.server.ApiError;
import com.draviria.stubs.server.Area;
import com.draviria.stubs.server.Crud;
import com.draviria.stubs.server.Dates;
import com.draviria.stubs.server.Req;
import com.draviria.stubs.server.Router;
import com.draviria.stubs.server.Store;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

/** Cars (a delete makes the car inactive) and their kilometer readings. */
public final class CarsArea implements Area {

    @Override
    public void register(Router r, Store s) {
        Crud.of(Cars.class, V1 + "cars").list(Cars::getActive)
                .check((c, old, q) -> {
                    if (old == null) {
                        c.setActive(true);
                    }
                    if (c.getCarName() == null || c.getCarName().isBlank()) {
                        throw ApiError.bad("חובה להזין שם רכב");
                    }
                    if (c.getCategoryId() == null) {
                        throw ApiError.bad("חובה לבחור סוג רישיון לרכב");
                    }
                    CenterConfig cfg = q.store.config();
                    if (c.getLessonLength() == null) {
                        c.setLessonLength(cfg != null && cfg.getLessonLength() != null ? cfg.getLessonLength() : 40);
                    }
                    if (c.getLessonUnit() == null) {
                        c.setLessonUnit(c.getLessonLength());
                    }
                    if (c.getLessonLength() <= 0 || c.getLessonUnit() <= 0) {
                        throw ApiError.bad("אורך שיעור ויחידת שיעור חייבים להיות גדולים מאפס");
                    }
                })
                .after((c, q, created) -> {
                    if (c.getDisplayId() == null) {
                        c.setDisplayId(c.getId());
                    }
                })
                .softDelete(c -> c.setActive(false))
                .register(r);
        r.get(V1 + "cars/notActive", q -> q.store.where(Cars.class, c -> !c.getActive()));

        Crud<Kilometers> km = Crud.of(Kilometers.class, V1 + "kilometers")
                .without(Crud.Route.LIST, Crud.Route.CREATE)
                .check(CarsArea::checkReading)
                .register(r);
        // createList and editList both POST: rows with a known kid are updated, the rest added.
        r.post(V1 + "kilometers", q -> {
            List<Kilometers> rows = q.bodyList(Kilometers.class);
            for (Kilometers k : rows) {
                q.store.link(k);
                checkReading(k, null, q); // all rows are checked before any is saved
            }
            List<Kilometers> out = new ArrayList<>();
            for (Kilometers k : rows) {
                boolean known = k.getKId() != null && q.store.find(Kilometers.class, k.getKId()) != null;
                out.add(known ? km.edit(q, k) : km.create(q, k));
            }
            return out;
        });
        // The month of ?month=, or a range.
        r.get(V1 + "cars/{carId}/kilometers/month", q -> {
            LocalDate m = q.has("month") ? q.qDate("month") : Dates.today();
            return readings(q, m.withDayOfMonth(1), m.withDayOfMonth(m.lengthOfMonth()));
        });
        r.get(V1 + "cars/{carId}/kilometers/{from}/{to}", q -> readings(q, q.dateVar("from"), q.dateVar("to")));
    }

    private static void checkReading(Kilometers k, Kilometers old, Req q) {
        if (k.getKCarId() == null) {
            throw ApiError.bad("חובה לבחור רכב");
        }
        if (k.getKDate() == null) {
            throw ApiError.bad("חובה להזין תאריך");
        }
        if (k.getKStart() != null && k.getKEnd() != null && k.getKEnd() < k.getKStart()) {
            throw ApiError.bad("קילומטראז' הסיום קטן מקילומטראז' ההתחלה");
        }
    }

    private static List<Kilometers> readings(Req q, LocalDate from, LocalDate to) {
        Integer car = q.intVar("carId");
        List<Kilometers> out = q.store.where(Kilometers.class, k -> k.getKCarId() != null
                && Objects.equals(k.getKCarId().getId(), car) && Dates.in(k.getKDate(), from, to));
        out.sort(Comparator.comparing(Kilometers::getKDate).thenComparing(Kilometers::getKId));
        return out;
    }
}
