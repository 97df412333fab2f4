/*
 * REST-backed store for the center configuration, which the server returns as a list that is read
 * through its first element.
 */
package com.draviria.drivingcenter.services.impl;

import com.draviria.dao.drivingcenter.CenterConfigDAOService;
import com.draviria.models.drivingcenter.CenterConfig;
import com.draviria.rest.core.AbstractDataStore;
import com.draviria.rest.core.http.HttpService;
import com.google.inject.Inject;
import com.google.inject.Singleton;

@Singleton
public class CenterConfigDataStore extends AbstractDataStore<CenterConfig> implements CenterConfigDAOService {

    @Inject
    public CenterConfigDataStore(HttpService service){
        super(service, CenterConfig.class);
    }

    @Override
    public CenterConfig getConfig() throws Exception {
        // Throws IndexOutOfBoundsException if the server returns an empty list.
        return super.getItems(rootPath).get(0);
    }
    
    /**
     * Has no body, so invalidation changes nothing in this class.
     */
    @Override
    public void invalidate() {
        
    }
    
}
