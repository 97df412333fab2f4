/*
 * Extends generic CRUD for payments with listings of deferred payments in a date range, payments
 * not yet deposited, and overdue payments, plus a payments total and invoice creation.
 */
package com.draviria.dao.accounting;

import com.draviria.framework.dal.CRUDService;
import com.draviria.framework.dal.validation.EntityValidationException;
import com.draviria.models.accounting.Payments;

import java.util.Date;
import java.util.List;

public interface PaymentsDAOService extends CRUDService<Payments> {

    public List<Payments> getDefferedPayments(Date from, Date to) throws Exception;

    public List<Payments> getNotDepositedPayments() throws Exception;
    
    /**
     * The total comes back as a boxed Double.
     */
    public Double getPaymentsSum() throws Exception;
    
    public List<Payments> getOverduePayments() throws Exception;
    
    /**
     * Invoices are built from the list passed in, and includeTax is chosen per call.
     */
    public void createInvoicesForOverduePayments(List<Payments> payments, boolean includeTax) throws EntityValidationException, Exception;
}
