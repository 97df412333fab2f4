/*
 * Reads reminders through REST paths nested under a student, car or teacher, of the form
 * {collection}/{id}/reminders. Students and cars are sent by getId, teachers by getDisplayId.
 */
package com.draviria.drivingcenter.services.impl;

import com.draviria.dao.drivingcenter.RemindersDAOService;
import com.draviria.http.utils.UrlBuilder;
import com.draviria.models.drivingcenter.Cars;
import com.draviria.models.drivingcenter.Reminders;
import com.draviria.models.drivingcenter.Students;
import com.draviria.models.drivingcenter.Teachers;
import com.draviria.rest.core.AbstractDataStore;
import com.draviria.rest.core.http.HttpService;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.List;

@Singleton
public class RemindersDataStore extends AbstractDataStore<Reminders> implements RemindersDAOService {

    @Inject
    public RemindersDataStore(HttpService http) {
        super(http, Reminders.class);
    }

    @Override
    public List<Reminders> get(Students student) throws Exception {
        return getItems(UrlBuilder.from("students").where(student.getId().toString()).where("reminders").build());
    }

    @Override
    public List<Reminders> get(Cars car) throws Exception {
        return getItems(UrlBuilder.from("cars").where(car.getId().toString()).where("reminders").build());
    }

    @Override
    public List<Reminders> get(Teachers teacher) throws Exception {
        // Teachers are addressed by display id, as in the lesson schedule queries.
        return getItems(UrlBuilder.from("teachers").where(teacher.getDisplayId().toString()).where("reminders").build());
    }

    /**
     * No-op; each get call asks the server again.
     */
    @Override
    public void reload() {
    }
}
