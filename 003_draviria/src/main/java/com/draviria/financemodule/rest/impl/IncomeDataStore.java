/*
 * Singleton REST store for Income. Date queries go through the inherited getInRange, either plain
 * or with the "manual" qualifier, and per-student lists add a studentId query on the income root.
 */
package com.draviria.financemodule.rest.impl;

import com.draviria.dao.accounting.IncomeDAOService;
import com.draviria.http.ServerException;
import com.draviria.http.utils.UrlBuilder;
import com.draviria.models.accounting.Income;
import com.draviria.models.drivingcenter.Students;
import com.draviria.rest.core.AbstractDataStore;
import com.draviria.rest.core.http.HttpService;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.io.IOException;
import java.util.Date;
import java.util.List;

@Singleton
public class IncomeDataStore extends AbstractDataStore<Income> implements IncomeDAOService {

    @Inject
    public IncomeDataStore(final HttpService http) {
        super(http, Income.class);
    }

    
    @Override
    public List<Income> get(Date from, Date to) throws ServerException, IOException {
        return getInRange(from, to);
    }

    @Override
    public List<Income> get(Students s) throws ServerException, IOException {
        // The student id is sent as text, so a student without an id throws here.
        return getItems(UrlBuilder.from(rootPath).where("studentId", s.getId().toString()).build());
    }

    @Override
    public List<Income> getManualIncome(Date from, Date to) throws ServerException, IOException {
        // Same range query as get(from, to), with "manual" passed as the qualifier.
        return getInRange("manual", from, to);
    }
    
    
    
}
