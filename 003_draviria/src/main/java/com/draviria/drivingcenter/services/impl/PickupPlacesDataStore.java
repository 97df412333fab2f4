/*
 * REST-backed pickup place store that relies only on the inherited CRUD calls, set up with the
 * HTTP service and the PickupPlaces entity class.
 */
package com.draviria.drivingcenter.services.impl;

import com.draviria.dao.drivingcenter.PickupPlacesDAOService;
import com.draviria.models.drivingcenter.PickupPlaces;
import com.draviria.rest.core.AbstractDataStore;
import com.draviria.rest.core.http.HttpService;
import com.google.inject.Inject;
import com.google.inject.Singleton;

@Singleton
public class PickupPlacesDataStore extends AbstractDataStore<PickupPlaces> implements PickupPlacesDAOService{

    @Inject
    public PickupPlacesDataStore(HttpService http) {
        super(http, PickupPlaces.class);
    }
}
