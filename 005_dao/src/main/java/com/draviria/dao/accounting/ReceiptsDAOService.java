/*
 * Extends generic CRUD for receipts with PDF rendering, cancellation, date-range listings of all
 * or open receipts, and lookup from an Income record.
 */
package com.draviria.dao.accounting;

import com.draviria.framework.dal.CRUDService;
import com.draviria.framework.dal.validation.EntityValidationException;
import com.draviria.framework.printing.PrintableView;
import com.draviria.models.accounting.Income;
import com.draviria.models.accounting.Receipts;

import java.util.Date;
import java.util.List;

public interface ReceiptsDAOService extends CRUDService<Receipts> {

    public PrintableView createPdf(Receipts component) throws EntityValidationException, Exception;

    public List<Receipts> get(Date from, Date to) throws Exception;

    /**
     * cancel hands back a Receipts object, and it and createPdf are the only methods here
     * declaring EntityValidationException.
     */
    public Receipts cancel(Receipts receipt) throws EntityValidationException, Exception;

    public List<Receipts> getOpen(Date from, Date to) throws Exception;
    
    public Receipts getByIncome(Income income) throws Exception;
}
