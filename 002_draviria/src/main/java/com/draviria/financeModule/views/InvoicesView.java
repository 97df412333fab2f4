/*
 * Supplies the tax-invoice specifics to the generic register: the table name, the income property,
 * the button and confirmation texts, the remaining-balance and notes columns, and the DAO calls
 * that load a range and cancel an invoice. Opening and printing each take a new invoice card from
 * the provider.
 */
package com.draviria.financeModule.views;

import com.draviria.dao.accounting.InvoicesDAOService;
import com.draviria.models.accounting.Invoices;
import com.draviria.view.presenter.InvoicePresenter;

import java.util.Date;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Provider;

import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.swingbinding.JTableBinding;

/**
 * Invoices register: the tax invoices of a date range. Opens, reprints or cancels the selected one
 * through the invoice card; cancelling prints the credit invoice.
 */
public class InvoicesView extends DocumentsListView<Invoices, InvoicesDAOService, InvoicePresenter> {

    @Inject
    public InvoicesView(InvoicesDAOService dao, Provider<InvoicePresenter> card) {
        // "incomeId" names the income property of each invoice row that the base register uses.
        super(dao, card, "invoicesTable", "incomeId", "פתח חשבונית", "בטל חשבונית", "לבטל את החשבונית? תופק חשבונית זיכוי.", "ביטול חשבונית");
    }

    @Override
    protected void addColumns(JTableBinding tb) {
        // Shows the unpaid part of each invoice, with Float values formatted by the register's
        // renderer.
        tb.addColumnBinding(ELProperty.create("${totalSumLeft}")).setColumnName("יתרה לתשלום").setColumnClass(Float.class);
        tb.addColumnBinding(ELProperty.create("${invoiceNotes}")).setColumnName("הערות").setColumnClass(String.class);
    }

    @Override
    protected List<Invoices> load(Date from, Date to) throws Exception {
        return dao.get(from, to);
    }

    @Override
    protected Invoices cancelInStore(Invoices invoice) throws Exception {
        return dao.cancel(invoice);
    }

    @Override
    protected boolean present(Invoices invoice) {
        // A new card for each open. The return value tells the register whether the user confirmed
        // it.
        InvoicePresenter p = card.get();
        p.present(invoice);
        return p.isConfirmed();
    }

    @Override
    protected void printDocument(Invoices invoice) {
        // Reprints through a new card without showing it as an editable document.
        card.get().printInvoice(invoice);
    }
}
