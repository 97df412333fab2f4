/*
 * REST store for invoice-receipts that can also return printable PDFs. Both creation paths build
 * their URL through generateCreateUrl, which carries the client id, total and VAT of the linked
 * income. createPdf wraps the server result in a PrintableView through the injected factory.
 * Cancel is a delete on a "cancelnoprint" URL and returns the entity handed back.
 */
package com.draviria.financemodule.rest.impl;

import com.draviria.dao.accounting.InvoiceReceiptsDAOService;
import com.draviria.framework.dal.validation.EntityValidationException;
import com.draviria.framework.printing.PdfPrintableViewFactory;
import com.draviria.framework.printing.PrintableView;
import com.draviria.http.ServerException;
import com.draviria.http.utils.UrlBuilder;
import com.draviria.models.accounting.Income;
import com.draviria.models.accounting.InvoiceReceipts;
import com.draviria.rest.core.AbstractDataStore;
import com.draviria.rest.core.http.HttpService;
import com.google.inject.Inject;

import java.io.IOException;
import java.util.Date;
import java.util.List;

public class InvoiceReceiptsDataStore extends AbstractDataStore<InvoiceReceipts> implements InvoiceReceiptsDAOService {

    /**
     * Turns the result of the base createPdf into a PrintableView.
     */
    private final PdfPrintableViewFactory factory;

    @Inject
    public InvoiceReceiptsDataStore(
            final HttpService httpService, final PdfPrintableViewFactory factory) {
        super(httpService, InvoiceReceipts.class);
        this.factory = factory;
    }

    /**
     * Changes the caller's item: when the customer name is null, it copies the client's name and
     * address in before sending. The item's income and that income's client must both be set.
     */
    private String generateCreateUrl(InvoiceReceipts item) {
        if (item.getCustomerName() == null) {

            item.setCustomerName(item.getInvoiceReceiptIncomeId().getClientId().getStudentName());
            item.setCustomerAddress(item.getInvoiceReceiptIncomeId().getClientId().getAddress());
        }

        // Each value becomes text through string concatenation, so a client id of 12 with a total
        // and VAT from the income becomes clientId=12, totalSum=<total> and vat=<percent>.
        UrlBuilder builder = UrlBuilder.from(rootPath)
                .where("clientId", item.getInvoiceReceiptIncomeId().getClientId().getId().toString())
                .where("totalSum", "" + item.getInvoiceReceiptIncomeId().getTotalSum())
                .where("vat", "" + item.getInvoiceReceiptIncomeId().getVatPercent());
        return builder.build();
    }

    public PrintableView createPdf(InvoiceReceipts item) throws EntityValidationException, ServerException, IOException {
        // Sends the item to the same URL that create uses and hands the result to the factory.
        return factory.createPdfView(super.createPdf(generateCreateUrl(item), item));
    }

    @Deprecated
    @Override
    public void create(InvoiceReceipts item) throws EntityValidationException, ServerException, IOException {
        // Uses the same URL and defaults as createPdf but returns no printable view.
        super.create(generateCreateUrl(item), item);
    }

    @Override
    public List<InvoiceReceipts> get(Date from, Date to) throws Exception {
        return getInRange(from, to);
    }

    @Override
    public InvoiceReceipts cancel(InvoiceReceipts ir) throws EntityValidationException, Exception {

        // Keyed by the document id, with isUniqueId=true in the URL, and the deleteEntity result
        // is cast back to InvoiceReceipts.
        return (InvoiceReceipts) super.deleteEntity(
                UrlBuilder.from(rootPath).where(ir.getDocumentId().toString()).where("cancelnoprint").where("isUniqueId", true).build(),
                ir);
    }

    @Override
    public List<InvoiceReceipts> getOpen(Date from, Date to) throws Exception {
        return getInRange("open", from, to);
    }

    @Override
    public InvoiceReceipts getByIncome(Income income) throws Exception {
        // Looks up the single receipt linked to an income, using "byIncomeId" followed by the
        // income id.
        return get(UrlBuilder.from(rootPath).where("byIncomeId").where(income.getIncomeId().toString()).build());
    }
}
