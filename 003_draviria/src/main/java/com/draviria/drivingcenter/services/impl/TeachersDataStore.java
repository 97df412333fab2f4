/*
 * Reads teacher data over HTTP by appending path segments to the inherited rootPath. It adds an
 * inactive-teacher list and a per-teacher start balance to the inherited calls.
 */
package com.draviria.drivingcenter.services.impl;

import com.draviria.dao.drivingcenter.TeachersDAOService;
import com.draviria.http.ServerException;
import com.draviria.http.utils.UrlBuilder;
import com.draviria.models.drivingcenter.TeacherBalance;
import com.draviria.models.drivingcenter.Teachers;
import com.draviria.rest.core.AbstractDataStore;
import com.draviria.rest.core.http.HttpService;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.io.IOException;
import java.util.Date;
import java.util.List;

@Singleton
public class TeachersDataStore extends AbstractDataStore<Teachers> implements TeachersDAOService {
    @Inject
    public TeachersDataStore(HttpService service) {
        super(service, Teachers.class);
    }

    @Override
    public List<Teachers> getInactive() throws IOException, ServerException {
        return getItems(UrlBuilder.from(rootPath).where("notActive").build());
    }

    @Override
    public TeacherBalance getTeacherStartBalance(Teachers teacher, Date toDate) throws Exception {
        // The date becomes its own URL segment after startbalance. The reply is read as a
        // TeacherBalance rather than as a Teachers item.
        return get(UrlBuilder.from(rootPath).where(teacher.getId().toString()).where("startbalance").where(toDate).build(), TeacherBalance.class);
    }


}
