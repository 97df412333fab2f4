/*
 * Keeps the pickup place list after the first get, loading it from the superclass under the object
 * lock and returning an ArrayList copy on each call. The constructor registers the store with
 * LoginService, and onLogin sets the list back to null so the next get fetches again.
 */
package com.draviria.drivingcenter.services.impl.cachedImpl;

import com.draviria.dao.LoginService;
import com.draviria.drivingcenter.services.impl.PickupPlacesDataStore;
import com.draviria.http.ServerException;
import com.draviria.models.drivingcenter.PickupPlaces;
import com.draviria.rest.core.http.HttpService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class PickupPlacesCachedDataStore extends PickupPlacesDataStore implements LoginService.LoginListener {

    private List<PickupPlaces> cachedData;

    @Inject
    public PickupPlacesCachedDataStore(HttpService service, LoginService loginService) {
        super(service);
        loginService.addLoginListener(this);
    }

    @Override
    public synchronized List<PickupPlaces> get() throws IOException, ServerException {
        if (cachedData == null) {
            // Only the first call, or the first after a login, reaches the server.
            cachedData = super.get();
        }
        return new ArrayList<>(cachedData);
    }

    @Override
    public synchronized void onLogin(String username, String server) {
        cachedData = null;
    }
}
