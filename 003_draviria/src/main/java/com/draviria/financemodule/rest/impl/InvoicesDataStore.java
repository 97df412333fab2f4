/*
 * REST store for invoices, built like the invoice-receipt store. Here create and createPdf each
 * repeat the customer defaults and the clientId, totalSum and vat URL inline rather than sharing a
 * helper, so a change to one must be copied to the other. Unpaid lookups use "openinvoices" with
 * asInvoices=true, narrowed either by a date range or by a student id.
 */
package com.draviria.financemodule.rest.impl;

import com.draviria.dao.accounting.InvoicesDAOService;
import com.draviria.framework.dal.validation.EntityValidationException;
import com.draviria.framework.printing.PdfPrintableViewFactory;
import com.draviria.framework.printing.PrintableView;
import com.draviria.http.ServerException;
import com.draviria.http.utils.UrlBuilder;
import com.draviria.models.accounting.Income;
import com.draviria.models.accounting.Invoices;
import com.draviria.models.drivingcenter.Students;
import com.draviria.rest.core.AbstractDataStore;
import com.draviria.rest.core.http.HttpService;
import com.google.inject.Inject;

import java.io.IOException;
import java.util.Date;
import java.util.List;

public class InvoicesDataStore extends AbstractDataStore<Invoices> implements InvoicesDAOService {

    private final PdfPrintableViewFactory factory;

    @Inject
    public InvoicesDataStore(
            final HttpService httpService, final PdfPrintableViewFactory factory) {
        super(httpService, Invoices.class);
        this.factory = factory;
    }

    @Deprecated
    @Override
    public void create(Invoices item) throws EntityValidationException, ServerException, IOException {
        // Changes the caller's item by filling the customer name and address from the income's
        // client when the name is null.
        if (item.getCustomerName() == null)
        {
            item.setCustomerName(item.getIncomeId().getClientId().getStudentName());
            item.setCustomerAddress(item.getIncomeId().getClientId().getAddress());
        }
        
        // The URL takes the client id, total and VAT from the invoice's income.
        UrlBuilder uri = UrlBuilder.from(rootPath)
                .where("clientId", item.getIncomeId().getClientId().getId().toString())
                .where("totalSum", "" + item.getIncomeId().getTotalSum())
                .where("vat", "" + item.getIncomeId().getVatPercent());
        super.create(uri.build(), item);
    }

    @Override
    public PrintableView createPdf(Invoices item) throws EntityValidationException, ServerException, IOException {
         // Same defaults as create, so the PDF body carries the client's details when none were
         // given.
         if (item.getCustomerName() == null)
        {
            item.setCustomerName(item.getIncomeId().getClientId().getStudentName());
            item.setCustomerAddress(item.getIncomeId().getClientId().getAddress());
        }
        
        String uri = UrlBuilder.from(rootPath).where("clientId", item.getIncomeId().getClientId().getId().toString())
                .where("totalSum", "" + item.getIncomeId().getTotalSum())
                .where("vat", "" + item.getIncomeId().getVatPercent())
                .build();
        // The factory wraps whatever the base createPdf returns as a printable view.
        return factory.createPdfView(super.createPdf(uri, item));
    }

    @Override
    public List<Invoices> get(Date from, Date to) throws Exception {
        return getInRange(from, to);
    }

    @Override
    public List<Invoices> getOpen(Date from, Date to) throws Exception {
        return getInRange("open", from, to);
    }

    @Override
    public List<Invoices> getUnpaid(Date from, Date to) throws Exception {
        // Adds the date range after "openinvoices" and asks for invoice-shaped results with
        // asInvoices=true.
        return getItems(UrlBuilder.from(rootPath).where("openinvoices").where(from, to).where("asInvoices", true).build());
    }

    @Override
    public Invoices cancel(Invoices ir) throws EntityValidationException, Exception {
        // Keyed by the invoice number, where receipts use the document id, and sends
        // isUniqueId=true.
        return (Invoices) super.deleteEntity(
                UrlBuilder.from(rootPath).where(ir.getInvoiceNumber().toString()).where("cancelnoprint").where("isUniqueId", true).build(),
                ir);
    }

    @Override
    public Invoices getByIncome(Income income) throws Exception {
        // Fetches the single invoice for an income and casts the base get result to Invoices.
        return (Invoices) get(UrlBuilder.from(rootPath).where("byIncomeId").where(income.getIncomeId().toString()).build());
    }

    @Override
    public List<Invoices> getUnpaid(Students stud) throws Exception {
        // Puts the student id where the date range goes in the date-based getUnpaid.
        return getItems(UrlBuilder.from(rootPath).where("openinvoices").where(stud.getId().toString()).where("asInvoices", true).build());
    }
}
