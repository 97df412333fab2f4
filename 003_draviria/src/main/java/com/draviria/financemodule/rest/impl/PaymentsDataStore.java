/*
 * Singleton REST store for payments. It reads deferred payments by date range and overdue payments
 * from the "open" path, and it sends a list of payments in one request to have invoices created
 * for them.
 */
package com.draviria.financemodule.rest.impl;

import com.draviria.dao.accounting.PaymentsDAOService;
import com.draviria.framework.dal.validation.EntityValidationException;
import com.draviria.http.utils.UrlBuilder;
import com.draviria.models.accounting.Payments;
import com.draviria.rest.core.AbstractDataStore;
import com.draviria.rest.core.http.HttpService;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.Date;
import java.util.List;

@Singleton
public class PaymentsDataStore extends AbstractDataStore<Payments> implements PaymentsDAOService {

    @Inject
    public PaymentsDataStore(final HttpService http) {
        super(http, Payments.class);
    }

    
    @Override
    public List<Payments> getDefferedPayments(Date from, Date to) throws Exception {
        // The qualifier text "deffered" goes into the URL as written, so changing its spelling
        // changes the request.
        return super.getInRange("deffered", from, to);
    }

    @Override
    public List<Payments> getNotDepositedPayments() throws Exception {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Double getPaymentsSum() throws Exception {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public List<Payments> getOverduePayments() throws Exception {
        // Overdue payments come from the "open" path with no date range.
        return getItems(UrlBuilder.from(rootPath).where("open").build());
    }

    @Override
    public void createInvoicesForOverduePayments(List<Payments> paymentList, boolean includeTax) throws EntityValidationException, Exception {
        // includeTax is sent in the URL as the tax flag, and the list is copied to an array so
        // createList gets the whole batch in a single call. An empty list sends an empty array.
        String url = UrlBuilder.from(rootPath).where("createInvoices").where("tax", includeTax).build();
        Payments[] array = paymentList.toArray(new Payments[paymentList.size()]);
        createList(url, array);
    }
}
