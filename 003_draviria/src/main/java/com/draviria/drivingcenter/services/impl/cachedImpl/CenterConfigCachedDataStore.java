/*
 * Holds one CenterConfig after the first getConfig call and drops it after create or edit, or when
 * invalidate or onLogin is called. Unlike the list caches, getConfig returns the cached object
 * itself rather than a copy, so every caller shares one instance.
 */
package com.draviria.drivingcenter.services.impl.cachedImpl;

import com.draviria.dao.LoginService;
import com.draviria.drivingcenter.services.impl.CenterConfigDataStore;
import com.draviria.framework.dal.validation.EntityValidationException;
import com.draviria.http.ServerException;
import com.draviria.models.drivingcenter.CenterConfig;
import com.draviria.rest.core.http.HttpService;

import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class CenterConfigCachedDataStore extends CenterConfigDataStore implements LoginService.LoginListener {

    /**
     * Null until loaded. A failed load leaves it null, so the next getConfig tries again.
     */
    private CenterConfig cachedData;

    @Inject
    public CenterConfigCachedDataStore(HttpService service) {
        super(service);
    }

    @Override
    public synchronized CenterConfig getConfig() throws Exception {
        if (cachedData == null) {
            cachedData = super.getConfig();
        }
        return cachedData;
    }

    @Override
    public void create(CenterConfig item) throws EntityValidationException, ServerException, IOException {
        // Cleared only once the superclass create returns; an exception keeps the old config.
        super.create(item);
        clearCache();
    }

    @Override
    public void edit(CenterConfig item) throws EntityValidationException, ServerException, IOException {
        super.edit(item);
        clearCache();
    }

    @Override
    public synchronized void onLogin(String username, String server) {
        clearCache();
    }

    private synchronized void clearCache() {
        cachedData = null;
    }

    @Override
    public void invalidate() {
        clearCache();
    }
}
