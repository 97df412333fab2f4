/*
 * Extends generic CRUD for invoice receipts with PDF rendering, cancellation, date-range listings
 * of all or open receipts, and lookup from an Income record.
 */
package com.draviria.dao.accounting;

import com.draviria.framework.dal.CRUDService;
import com.draviria.framework.dal.validation.EntityValidationException;
import com.draviria.framework.printing.PrintableView;
import com.draviria.models.accounting.Income;
import com.draviria.models.accounting.InvoiceReceipts;

import java.util.Date;
import java.util.List;

public interface InvoiceReceiptsDAOService extends CRUDService<InvoiceReceipts> {

    public PrintableView createPdf(InvoiceReceipts component) throws EntityValidationException, Exception;

    public List<InvoiceReceipts> get(Date from, Date to) throws Exception;

    /**
     * cancel returns an InvoiceReceipts object and, like createPdf, declares
     * EntityValidationException besides Exception.
     */
    public InvoiceReceipts cancel(InvoiceReceipts receipt) throws EntityValidationException, Exception;

    public List<InvoiceReceipts> getOpen(Date from, Date to) throws Exception;
    
    public InvoiceReceipts getByIncome(Income income) throws Exception;
    
}
