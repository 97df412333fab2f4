/*
 * Wraps the teacher HTTP store with two cached lists, active and inactive. Each list is filled on
 * its first read under the object lock and returned as an ArrayList copy. Every write path
 * overridden here (create, both edit forms and delete) calls the superclass first and then clears
 * both lists through clearCache; onLogin clears them as well.
 */
package com.draviria.drivingcenter.services.impl.cachedImpl;

import com.draviria.dao.LoginService;
import com.draviria.drivingcenter.services.impl.TeachersDataStore;
import com.draviria.framework.dal.validation.EntityValidationException;
import com.draviria.http.ServerException;
import com.draviria.models.drivingcenter.Teachers;
import com.draviria.rest.core.http.HttpService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Caches active and inactive teachers per login and drops both after create, edit or delete.
 */
@Singleton
public class TeachersCachedDataStore extends TeachersDataStore implements LoginService.LoginListener {

    private List<Teachers> cachedInactive;
    private List<Teachers> cachedTeachers;

    @Inject
    public TeachersCachedDataStore(HttpService service, LoginService loginService) {
        super(service);
        loginService.addLoginListener(this);
    }

    @Override
    public synchronized List<Teachers> getInactive() throws IOException, ServerException {
        // The two lists load independently. A failed load leaves the field null, so the next call
        // retries.
        if (cachedInactive == null)
            cachedInactive = super.getInactive();

        return new ArrayList<>(cachedInactive);
    }

    @Override
    public synchronized List<Teachers> get() throws IOException, ServerException {
        if (cachedTeachers == null)
            cachedTeachers = super.get();

        return new ArrayList<>(cachedTeachers);
    }

    @Override
    public void create(Teachers item) throws EntityValidationException, ServerException, IOException {
        super.create(item);
        clearCache();
    }

    /**
     * Covers edits sent as a URL alone. Clearing here and in the two-argument form means an edit
     * through either path empties both lists.
     */
    @Override
    protected void edit(String url) throws EntityValidationException, ServerException, IOException {
        super.edit(url);
        clearCache();
    }

    /**
     * An edit of a teacher, a reactivation included, moves it between the cached lists.
     */
    @Override
    protected void edit(String url, Teachers item) throws EntityValidationException, ServerException, IOException {
        super.edit(url, item);
        clearCache();
    }

    /**
     * A delete makes the teacher inactive, so it moves between the cached lists.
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
     * Synchronized, so it cannot run while a getter holds the lock and is loading. The write
     * methods themselves are unsynchronized.
     */
    private synchronized void clearCache() {
        cachedInactive = null;
        cachedTeachers = null;
    }
}
