/*
 * Stores car mileage records through REST paths nested under a car (cars/{id}/kilometers), read
 * either for one month or for a date range. Writing is done in batches: both createList and
 * editList send the whole list as an array to rootPath. The plain get and getAsync are not
 * supported, so readings are always fetched per car.
 */
package com.draviria.drivingcenter.services.impl;

import com.draviria.dao.drivingcenter.KilometersDAOService;
import com.draviria.framework.dal.validation.EntityValidationException;
import com.draviria.framework.mvvm.task.Callback;
import com.draviria.http.ServerException;
import com.draviria.http.utils.UrlBuilder;
import com.draviria.models.drivingcenter.Cars;
import com.draviria.models.drivingcenter.Kilometers;
import com.draviria.rest.core.AbstractDataStore;
import com.draviria.rest.core.http.HttpService;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.io.IOException;
import java.util.Date;
import java.util.List;

@Singleton
public class KilometersDataStore extends AbstractDataStore<Kilometers> implements KilometersDAOService {

    @Inject
    public KilometersDataStore(HttpService http) {
        super(http, Kilometers.class);
    }

    @Override
    public void createList(List<Kilometers> list) throws EntityValidationException, Exception {
        // Copies the list to a typed array because the inherited createList takes an array; an
        // empty list still sends a request with no items.
        Kilometers[] arr = list.toArray(new Kilometers[list.size()]);
        createList(rootPath, arr);
    }

    @Override
    public void editList(List<Kilometers> list) throws EntityValidationException, Exception {
        // Editing sends the same batch request as creating; there is no separate edit call.
        createList(list);
    }

    @Override
    public List<Kilometers> get(Date month, Cars car) throws Exception {
        // Builds cars/{carId}/kilometers/month with a month parameter; the path starts at "cars",
        // not rootPath.
        return getItems(UrlBuilder.from("cars").where(car.getId().toString())
                .where("kilometers").where("month").where("month", month).build());
    }

    @Override
    public List<Kilometers> get(Date from, Date to, Cars car) throws Exception {
        // Same car path without the month segment, narrowed by UrlBuilder's from/to range.
        return getItems(UrlBuilder.from("cars").where(car.getId().toString()).where("kilometers").where(from, to).build());
    }

    @Override
    public List<Kilometers> get() throws IOException, ServerException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public List<Kilometers> getAsync(Callback<List<Kilometers>> callback) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

}
