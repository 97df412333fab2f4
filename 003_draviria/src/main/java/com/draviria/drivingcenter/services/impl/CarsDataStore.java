/*
 * REST-backed car store that adds two things to the inherited CRUD calls: listing inactive cars
 * through a notActive path segment, and restoring a car by editing it back to active.
 */
package com.draviria.drivingcenter.services.impl;

import com.draviria.dao.drivingcenter.CarsDAOService;
import com.draviria.http.ServerException;
import com.draviria.http.utils.UrlBuilder;
import com.draviria.models.drivingcenter.Cars;
import com.draviria.rest.core.AbstractDataStore;
import com.draviria.rest.core.http.HttpService;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.io.IOException;
import java.util.List;

@Singleton
public class CarsDataStore extends AbstractDataStore<Cars> implements CarsDAOService {
    @Inject
    public CarsDataStore(HttpService service){
        super(service, Cars.class);
    }

    @Override
    public List<Cars> getInactive() throws IOException, ServerException {
        return getItems(UrlBuilder.from(rootPath).where("notActive").build());
    }
    
    /**
     * Mutates the caller's object before sending; if edit throws, the instance stays marked active
     * locally.
     */
    @Override
    public void undelete(Cars car) throws Exception{
        car.setActive(true);
        edit(car);
    }
}
