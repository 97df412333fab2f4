/*
 * Queries tests by month, date range, lesson or student, building each URL from rootPath with
 * UrlBuilder and reading results through the inherited getItems calls. The no-argument get and
 * getAsync stand for the current month: they pass the present moment to their month versions.
 * getFreeTest is the only method that works in memory, searching the free list for a matching
 * time.
 */
package com.draviria.drivingcenter.services.impl;

import com.draviria.dao.drivingcenter.TestsDAOService;
import com.draviria.framework.mvvm.task.Callback;
import com.draviria.http.ServerException;
import com.draviria.http.utils.UrlBuilder;
import com.draviria.models.drivingcenter.Students;
import com.draviria.models.drivingcenter.Tests;
import com.draviria.rest.core.AbstractDataStore;
import com.draviria.rest.core.http.HttpService;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@Singleton
public class TestsDataStore extends AbstractDataStore<Tests> implements TestsDAOService {
    @Inject
    public TestsDataStore(HttpService http) {
        super(http, Tests.class);
    }

    @Override
    public Tests getByLesson(Integer lessonId) throws ServerException, IOException {
        return super.get(UrlBuilder.from(rootPath).where("lessonId").where(lessonId.toString()).build());
    }

    @Override
    public List<Tests> get() throws ServerException {
        // Narrows the checked Exception of get(Date) to a ServerException with status 500, so the
        // inherited signature holds. Only the message of the original exception is kept.
        try {
            return get(Calendar.getInstance().getTime());
        } catch (Exception ex) {
            throw new ServerException(500, ex.getMessage());
        }
    }

    @Override
    public List<Tests> getAsync(Callback<List<Tests>> callback) {
        // Delegates to the month version with the current time, like get().
        return getAsync(Calendar.getInstance().getTime(), callback);
    }

    @Override
    public List<Tests> get(Date month) throws Exception {
        return getItems(UrlBuilder.from(rootPath).where("date", month).build());
    }

    @Override
    public List<Tests> getAsync(Date month, Callback<List<Tests>> callback) {
        return getItemsAsync(UrlBuilder.from(rootPath).where("date", month).build(), callback);
    }

    @Override
    public List<Tests> getFree(Date month) throws Exception {
        return getItems(UrlBuilder.from(rootPath).where("free").where("date", month).build());
    }

    @Override
    public List<Tests> getCanceled(Date month) throws Exception {
        return getItems(UrlBuilder.from(rootPath).where("canceled").where("date", month).build());
    }

    @Override
    public Tests getFreeTest(Date date, Date time) throws Exception {
        List<Tests> free = getFree(date);
        Tests result = null;
        // Returns the first free test whose time equals the given time under Date.equals, which
        // compares exact milliseconds. A time off by one second matches nothing and gives null,
        // and an empty free list also gives null.
        for (Tests l : free) {
            if (l.getTestTime().equals(time)) {
                result = l;
                break;
            }
        }
        return result;
    }

    @Override
    public List<Tests> get(Date from, Date to) throws Exception {
        return getItems(UrlBuilder.from(rootPath).where(from, to).build());
    }

    @Override
    public List<Tests> getCanceled(Date from, Date to) throws Exception {
        return getItems(UrlBuilder.from(rootPath).where("canceled").where(from, to).build());
    }

    @Override
    public List<Tests> get(Students student) throws Exception {
        // Built from the literal students path, not rootPath, giving students/<id>/tests.
        return getItems(UrlBuilder.from("students").where(student.getId().toString()).where("tests").build());
    }
}
