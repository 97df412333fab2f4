/*
 * Caches the active and inactive car lists on top of the HTTP store, loading each on first read
 * under the object lock and handing out ArrayList copies. Writes go to the superclass first and
 * then clear both lists. A login clears them too, through the listener registered in the
 * constructor.
 */
package com.draviria.drivingcenter.services.impl.cachedImpl;

import com.draviria.dao.LoginService;
import com.draviria.drivingcenter.services.impl.CarsDataStore;
import com.draviria.framework.dal.validation.EntityValidationException;
import com.draviria.http.ServerException;
import com.draviria.models.drivingcenter.Cars;
import com.draviria.rest.core.http.HttpService;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Caches both car lists per login and drops them after every create, edit, delete or undelete.
 */
@Singleton
public class CarsCachedDataStore extends CarsDataStore implements LoginService.LoginListener {

    private List<Cars> cachedData;
    private List<Cars> cachedInactive;

    @Inject
    public CarsCachedDataStore(HttpService service, LoginService loginService) {
        super(service);
        loginService.addLoginListener(this);
    }

    @Override
    public synchronized List<Cars> getInactive() throws IOException, ServerException {
        // Kept apart from cachedData, so loading one list does not load the other.
        if (cachedInactive == null) {
            cachedInactive = super.getInactive();
        }
        return new ArrayList<>(cachedInactive);
    }

    @Override
    public synchronized List<Cars> get() throws IOException, ServerException {
        if (cachedData == null) {
            cachedData = super.get();
        }
        return new ArrayList<>(cachedData);
    }

    @Override
    public void undelete(Cars car) throws Exception {
        // The cache is cleared only after the superclass call returns. If that call throws, both
        // lists are kept as they were.
        super.undelete(car);
        clearCache();
    }

    @Override
    public void edit(Cars car) throws EntityValidationException, ServerException, IOException {
        super.edit(car);
        clearCache();
    }

    @Override
    public void create(Cars car) throws EntityValidationException, ServerException, IOException {
        super.create(car);
        clearCache();
    }

    /**
     * A delete makes the car inactive, so it moves between the cached lists.
     */
    @Override
    protected void delete(String url) throws ServerException, IOException {
        super.delete(url);
        clearCache();
    }

    @Override
    public synchronized void onLogin(String username, String server) {
        clearCache();
    }

    /**
     * Synchronized, so a clear cannot run while a getter holds the lock during its load. The write
     * methods are unsynchronized and take the lock only here.
     */
    private synchronized void clearCache() {
        cachedData = null;
        cachedInactive = null;
    }
}
