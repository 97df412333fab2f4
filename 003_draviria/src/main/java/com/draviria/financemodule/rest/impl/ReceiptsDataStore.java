/*
 * Sends receipts to the REST service through the inherited data-store calls. Before creating a
 * receipt or its PDF, it rejects receipts with more than one invoice and fills a missing customer
 * name and address from the client of the income document. It then builds a URL carrying the
 * client id, the total and, when present, the invoice's sequence number. Cancelling, range
 * listings and lookup by income each build their own path under rootPath.
 */
package com.draviria.financemodule.rest.impl;

import com.draviria.dao.accounting.ReceiptsDAOService;
import com.draviria.framework.dal.validation.EntityValidationException;
import com.draviria.framework.printing.PdfPrintableViewFactory;
import com.draviria.framework.printing.PrintableView;
import com.draviria.http.ServerException;
import com.draviria.http.utils.UrlBuilder;
import com.draviria.models.accounting.Income;
import com.draviria.models.accounting.Invoices;
import com.draviria.models.accounting.Receipts;
import com.draviria.rest.core.AbstractDataStore;
import com.draviria.rest.core.http.HttpService;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.io.IOException;
import java.util.Date;
import java.util.List;

@Singleton
public class ReceiptsDataStore extends AbstractDataStore<Receipts> implements ReceiptsDAOService  {

    /**
     * Wraps the server's PDF result into a PrintableView; only createPdf uses it.
     */
    private final PdfPrintableViewFactory factory;

    @Inject
    public ReceiptsDataStore(HttpService httpService, PdfPrintableViewFactory factory) {
        super(httpService,Receipts.class);
        this.factory = factory;
    }

    @Override
    public PrintableView createPdf(Receipts item) throws EntityValidationException, ServerException, IOException {

        // A null invoice collection skips this check. Two or more invoices reject the receipt
        // before any request is made, so a receipt can cover at most one invoice.
        if(item.getInvoicesCollection()!= null)
        {
            if(item.getInvoicesCollection().size()>1)
            {
                throw new EntityValidationException("בגרסה זו ניתן להפיק קבלה רק עבור חשבונית בודדת.");
            }
        }

        // Name and address are both copied from the client only when the name is missing, so an
        // address already set is replaced in that case. A null income document or client throws
        // NullPointerException here.
        if(item.getCustomerName() == null)
        {
            item.setCustomerName(item.getDocumentIncomeId().getClientId().getStudentName());
            item.setCustomerAddress(item.getDocumentIncomeId().getClientId().getAddress());
        }

        // The total becomes text by string concatenation; for example, a total of 150.5 is sent as
        // "150.5".
        UrlBuilder uri = UrlBuilder.from(rootPath).where("clientId",item.getDocumentIncomeId().getClientId().getId().toString()).
                where("totalSum", item.getDocumentIncomeId().getTotalSum()+"");
        // An empty collection adds no invoiceId. With exactly one invoice, that invoice's unique
        // user sequence is sent.
        if(item.getInvoicesCollection()!= null && item.getInvoicesCollection().size()>0)
            uri=uri.where("invoiceId",item.getInvoicesCollection().get(0).getUniqueUserSequence().toString());

        // The inherited createPdf gets the built URL and the item, and its result is wrapped by
        // the factory.
        return factory.createPdfView(super.createPdf(uri.build(),item));

    }

    @Deprecated
    @Override
    public void create(Receipts item) throws EntityValidationException, ServerException, IOException {

        if(item.getInvoicesCollection() != null)
        {
            if(item.getInvoicesCollection().size()>1)
            {
                throw new EntityValidationException("בגרסה זו ניתן להפיק קבלה רק עבור חשבונית בודדת.");
            }
        }

        if(item.getCustomerName() == null)
        {
            item.setCustomerName(item.getDocumentIncomeId().getClientId().getStudentName());
            item.setCustomerAddress(item.getDocumentIncomeId().getClientId().getAddress());
        }

        UrlBuilder uri = UrlBuilder.from(rootPath).where("clientId",item.getDocumentIncomeId().getClientId().getId().toString()).
                where("totalSum", item.getDocumentIncomeId().getTotalSum()+"");
        if(item.getInvoicesCollection()!= null && item.getInvoicesCollection().size()>0)
            uri=uri.where("invoiceId",item.getInvoicesCollection().get(0).getUniqueUserSequence().toString());

        super.create(uri.build(), item);
    }

    @Override
    public List<Receipts> get(Date from, Date to) throws Exception {
        return getInRange(from,to);
    }

    @Override
    public Receipts cancel(Receipts ir) throws EntityValidationException, Exception {
        // The receipt's unique user sequence and cancelnoprint are added, with the document id
        // sent as uniqueId. The inherited deleteEntity supplies the returned receipt.
        return super.deleteEntity(UrlBuilder.from(rootPath).where(ir.getUniqueUserSequence().toString()).
                where("cancelnoprint").where("uniqueId",ir.getDocumentId().toString()).build(),ir);
    }

    @Override
    public List<Receipts> getOpen(Date from, Date to) throws Exception {
        // Same range query as get(from, to), but under the open sub-path.
        return super.getInRange("open",from,to);
    }

    public Receipts getByIncome(Income income) throws Exception {
        // The income id is appended after byIncomeId, and a single receipt is read back.
        return get(UrlBuilder.from(rootPath).where("byIncomeId").where(income.getIncomeId().toString()).build());
    }
}
