// Stand-in for the program's REST server, written from the client's calls; not the real server.
package com.draviria.stubs.server.areas;

import static com.draviria.stubs.server.Router.V1;

import com.draviria.models.drivingcenter.CenterConfig;
import com.draviria.stubs.server.ApiError;
import com.draviria.stubs.server.Area;
import com.draviria.stubs.server.Crud;
import com.draviria.stubs.server.Router;
import com.draviria.stubs.server.Store;

/** The centre's settings (CenterConfigDataStore). GET centerconfig is a list of one. */
public final class CenterConfigArea implements Area {

    @Override
    public void register(Router r, Store s) {
        Crud.of(CenterConfig.class, V1 + "centerconfig")
                .check((c, old, q) -> {
                    if (c.getCenterName() == null || c.getCenterName().isBlank()) {
                        throw ApiError.bad("חובה להזין את שם המרכז");
                    }
                    if (c.getScheduleInterval() != null && c.getScheduleInterval() <= 0) {
                        throw ApiError.bad("מרווח היומן חייב להיות גדול מאפס");
                    }
                    if (c.getDayStartTime() != null && c.getDayEndTime() != null
                            && !c.getDayStartTime().before(c.getDayEndTime())) {
                        throw ApiError.bad("שעת תחילת היום חייבת להיות לפני שעת סיומו");
                    }
                })
                // Keep at least one configuration: the client reads element 0 of the list.
                .deleting(c -> {
                    if (s.all(CenterConfig.class).size() <= 1) {
                        throw ApiError.bad("לא ניתן למחוק את הגדרות המרכז היחידות");
                    }
                })
                .register(r);
    }
}
