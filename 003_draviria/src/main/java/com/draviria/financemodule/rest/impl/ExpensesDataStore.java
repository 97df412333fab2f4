/*
 * Singleton REST store for Expenses that adds no members, so all its behaviour is inherited from
 * AbstractDataStore.
 */
package com.draviria.financemodule.rest.impl;

import com.draviria.dao.accounting.ExpensesDAOService;
import com.draviria.models.accounting.Expenses;
import com.draviria.rest.core.AbstractDataStore;
import com.draviria.rest.core.http.HttpService;
import com.google.inject.Inject;
import com.google.inject.Singleton;

@Singleton
public class ExpensesDataStore extends AbstractDataStore<Expenses> implements ExpensesDAOService {

    @Inject
    public ExpensesDataStore(final HttpService http) {
        super(http, Expenses.class);
    }

}
