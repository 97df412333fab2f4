/*
 * REST-backed license type store that relies only on the inherited CRUD calls, set up with the
 * HTTP service and the LicenseTypes entity class.
 */
package com.draviria.drivingcenter.services.impl;

import com.draviria.dao.drivingcenter.LicenseTypesDAOService;
import com.draviria.models.drivingcenter.LicenseTypes;
import com.draviria.rest.core.AbstractDataStore;
import com.draviria.rest.core.http.HttpService;
import com.google.inject.Inject;
import com.google.inject.Singleton;

@Singleton
public class LicenseTypesDataStore extends AbstractDataStore<LicenseTypes> implements LicenseTypesDAOService {

    @Inject
    public LicenseTypesDataStore(HttpService http) {
        super(http, LicenseTypes.class);
    }
}
