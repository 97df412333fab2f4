/*
 * REST-backed store for Sources entities that uses only the inherited CRUD calls.
 */
package com.draviria.drivingcenter.services.impl;

import com.draviria.dao.drivingcenter.SourcesDAOService;
import com.draviria.models.drivingcenter.Sources;
import com.draviria.rest.core.AbstractDataStore;
import com.draviria.rest.core.http.HttpService;
import com.google.inject.Inject;

public class SourcesDataStore extends AbstractDataStore<Sources> implements SourcesDAOService{

    @Inject
    public SourcesDataStore(HttpService http) {
        super(http, Sources.class);
    }
}
