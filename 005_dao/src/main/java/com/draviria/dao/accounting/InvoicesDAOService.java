/*
 * Extends generic CRUD for invoices with PDF rendering, cancellation, lookup from an Income
 * record, and date-range listings of all, open or unpaid invoices.
 */
package com.draviria.dao.accounting;

import com.draviria.framework.dal.CRUDService;
import com.draviria.framework.dal.validation.EntityValidationException;
import com.draviria.framework.printing.PrintableView;
import com.draviria.models.accounting.Income;
import com.draviria.models.accounting.Invoices;
import com.draviria.models.drivingcenter.Students;

import java.util.Date;
import java.util.List;

public interface InvoicesDAOService extends CRUDService<Invoices> {

    /**
     * createPdf and cancel are the only methods here declaring EntityValidationException.
     */
    public PrintableView createPdf(Invoices component) throws EntityValidationException, Exception;

    public List<Invoices> get(Date from, Date to) throws Exception;

    public List<Invoices> getOpen(Date from, Date to) throws Exception;

    public List<Invoices> getUnpaid(Date from, Date to) throws Exception;

    /**
     * Unpaid invoices can also be listed per student, without any date range.
     */
    public List<Invoices> getUnpaid(Students student) throws Exception;

    public Invoices cancel(Invoices component) throws EntityValidationException, Exception;

    public Invoices getByIncome(Income income) throws Exception;
}
