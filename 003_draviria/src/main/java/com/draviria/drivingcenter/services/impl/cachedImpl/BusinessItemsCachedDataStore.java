/*
 * Keeps four lists of business items for the current login: the full list, the items for sale, the
 * lesson types and the external-teacher lesson types. Each getter loads its own list from the
 * superclass on first use while holding the object lock. It then hands out a fresh ArrayList copy,
 * so callers can change the result without touching the cache. Registering with LoginService in
 * the constructor lets onLogin drop all four lists, so the next call after a login fetches again.
 */
package com.draviria.drivingcenter.services.impl.cachedImpl;

import com.draviria.dao.LoginService;
import com.draviria.drivingcenter.services.impl.BusinessItemsDataStore;
import com.draviria.http.ServerException;
import com.draviria.models.drivingcenter.BusinessItems;
import com.draviria.rest.core.http.HttpService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class BusinessItemsCachedDataStore extends BusinessItemsDataStore implements LoginService.LoginListener {

    private List<BusinessItems> cachedItemsForSale;
    private List<BusinessItems> cachedLessonTypes;
    private List<BusinessItems> cachedExternalTeacherLessonTypes;
    private List<BusinessItems> cachedData;

    @Inject
    public BusinessItemsCachedDataStore(HttpService service, LoginService loginService) {
        super(service);
        loginService.addLoginListener(this);
    }

    @Override
    public synchronized List<BusinessItems> getItemsForSale() throws Exception {
        // If the superclass call throws, the field stays null and the next call tries again.
        if (cachedItemsForSale == null) {
            cachedItemsForSale = super.getItemsForSale();
        }
        return new ArrayList<>(cachedItemsForSale);
    }

    @Override
    public synchronized List<BusinessItems> get() throws IOException, ServerException {
        if (cachedData == null) {
            cachedData = super.get();
        }
        return new ArrayList<>(cachedData);
    }

    @Override
    public synchronized List<BusinessItems> getLessonTypes() throws Exception {
        if (cachedLessonTypes == null) {
            cachedLessonTypes = super.getLessonTypes();
        }
        return new ArrayList<>(cachedLessonTypes);
    }

    @Override
    public synchronized List<BusinessItems> getExternalTeacherLessonTypes() throws Exception {
        if (cachedExternalTeacherLessonTypes == null) {
            cachedExternalTeacherLessonTypes = super.getExternalTeacherLessonTypes();
        }
        return new ArrayList<>(cachedExternalTeacherLessonTypes);
    }

    /**
     * Clears all four lists together. A list that was never loaded stays null and is fetched on
     * its next call.
     */
    @Override
    public synchronized void onLogin(String username, String server) {
        cachedLessonTypes = null;
        cachedItemsForSale = null;
        cachedExternalTeacherLessonTypes = null;
        cachedData = null;
    }
}
