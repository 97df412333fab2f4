// Stand-in for the program's REST server, written from the client's calls; not the real server.
package com.draviria.stubs.server.areas;

import static com.draviria.stubs.server.Router.V1;

import com.draviria.models.drivingcenter.Cars;
import com.draviria.models.drivingcenter.Reminders;
import com.draviria.models.drivingcenter.Students;
import com.draviria.models.drivingcenter.Teachers;
import com.draviria.stubs.server.ApiError;
import com.draviria.stubs.server.Area;
import com.draviria.stubs.server.Crud;
import com.draviria.stubs.server.Dates;
import com.draviria.stubs.server.Router;
import com.draviria.stubs.server.Store;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * Reminders and the reminders of a student, a car or a teacher by displayId. A stored reminder belongs to the owner whose id is its itemId; its
 * reminderGroup ("students", "cars", "teachers"), when set, says which kind of owner.
 * daysLeft is computed from the due date (or the event date). A car also gets its insurance
 * and licence renewal dates as reminders.
 */
public final class RemindersArea implements Area {

    @Override
    public void register(Router r, Store s) {
        Crud.of(Reminders.class, V1 + "reminders").without(Crud.Route.LIST)
                .check((x, old, q) -> {
                    if (x.getDueDate() == null && x.getEventDate() == null) {
                        throw ApiError.bad("חובה להזין תאריך לתזכורת");
                    }
                })
                .after((x, q, c) -> daysLeft(x))
                .register(r);
        // The days left count from the day the list is read.
        r.get(V1 + "reminders", q -> {
            List<Reminders> all = q.store.all(Reminders.class);
            all.forEach(RemindersArea::daysLeft);
            return all;
        });
        r.get(V1 + "students/{id}/reminders", q -> {
            Students st = q.store.require(Students.class, q.var("id"), "התלמיד לא נמצא");
            return of(q.store, "students", st.getId(), List.of());
        });
        r.get(V1 + "teachers/{displayId}/reminders", q -> {
            Teachers t = TeachersArea.byDisplayId(q.store, q.var("displayId"));
            if (t == null) {
                throw ApiError.notFound("המורה לא נמצא");
            }
            return of(q.store, "teachers", t.getDisplayId(), List.of());
        });
        r.get(V1 + "cars/{id}/reminders", q -> {
            Cars c = q.store.require(Cars.class, q.var("id"), "הרכב לא נמצא");
            List<Reminders> extra = new ArrayList<>();
            due(extra, c.getId(), c.getCarName(), "חידוש ביטוח", c.getInsuranceDate());
            due(extra, c.getId(), c.getCarName(), "חידוש רישיון רכב", c.getLicenseDate());
            return of(q.store, "cars", c.getId(), extra);
        });
    }

    private static List<Reminders> of(Store s, String group, Integer id, List<Reminders> extra) {
        List<Reminders> out = new ArrayList<>(extra);
        for (Reminders x : s.all(Reminders.class)) {
            if (Objects.equals(x.getItemId(), id) && (x.getReminderGroup() == null || x.getReminderGroup().equalsIgnoreCase(group))) {
                daysLeft(x);
                out.add(x);
            }
        }
        out.sort(Comparator.comparingInt(Reminders::getDaysLeft));
        return out;
    }

    private static void due(List<Reminders> out, Integer id, String name, String what, Date date) {
        if (date == null) {
            return;
        }
        Reminders x = new Reminders();
        x.setItemId(id);
        x.setItemName(name);
        x.setReminderGroup("cars");
        x.setReminderDescription(what);
        x.setDueDate(date);
        x.setActive(true);
        daysLeft(x);
        out.add(x);
    }

    static void daysLeft(Reminders x) {
        Date d = x.getDueDate() != null ? x.getDueDate() : x.getEventDate();
        if (d != null) {
            x.setDaysLeft((int) ChronoUnit.DAYS.between(Dates.today(), Dates.day(d)));
        }
    }
}
