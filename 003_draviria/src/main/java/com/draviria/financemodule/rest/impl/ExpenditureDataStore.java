/*
 * Singleton REST store for expenditures: date-range reads go through the inherited getInRange, and
 * supplier reads build a URL under the suppliers path.
 */
package com.draviria.financemodule.rest.impl;

import com.draviria.dao.accounting.ExpenditureDAOService;
import com.draviria.http.ServerException;
import com.draviria.http.utils.UrlBuilder;
import com.draviria.models.accounting.BankAccounts;
import com.draviria.models.accounting.Expenditure;
import com.draviria.models.accounting.Suppliers;
import com.draviria.rest.core.AbstractDataStore;
import com.draviria.rest.core.http.HttpService;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.io.IOException;
import java.util.Date;
import java.util.List;

@Singleton
public class ExpenditureDataStore extends AbstractDataStore<Expenditure> implements ExpenditureDAOService {

    @Inject
    public ExpenditureDataStore(final HttpService http) {
        super(http, Expenditure.class);
    }

    
    @Override
    public List<Expenditure> get(Date from, Date to) throws ServerException, IOException {
        return super.getInRange(from, to);
    }

    @Override
    public List<Expenditure> get(Suppliers s, Date from, Date to) throws ServerException, IOException {
        // Starts from "suppliers", not rootPath, and adds the supplier id, then "expenditures",
        // then the from–to range. s and its supplier id must be non-null, or toString throws.
        return super.<Expenditure>getItems(UrlBuilder.from("suppliers").where(s.getSupplierId().toString()).where("expenditures").where(from, to).build());
    }

    @Override
    public List<Expenditure> get(BankAccounts b, Date from, Date to) throws Exception {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
