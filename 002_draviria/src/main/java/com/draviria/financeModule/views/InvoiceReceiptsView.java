/*
 * Supplies the invoice-receipt specifics to the generic register: the table name, the income
 * property, the button and confirmation texts, a notes column, and the DAO calls that load a range
 * and cancel a document. Opening and printing each take a new card from the provider.
 */
package com.draviria.financeModule.views;

import com.draviria.dao.accounting.InvoiceReceiptsDAOService;
import com.draviria.models.accounting.InvoiceReceipts;
import com.draviria.view.presenter.InvoiceReceiptPresenter;

import java.util.Date;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Provider;

import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.swingbinding.JTableBinding;

/**
 * Invoice-receipts register: the invoice-receipts of a date range. Opens, reprints or cancels the
 * selected one through the invoice-receipt card; cancelling prints the credit document.
 */
public class InvoiceReceiptsView extends DocumentsListView<InvoiceReceipts, InvoiceReceiptsDAOService, InvoiceReceiptPresenter> {

    @Inject
    public InvoiceReceiptsView(InvoiceReceiptsDAOService dao, Provider<InvoiceReceiptPresenter> card) {
        // "invoiceReceiptIncomeId" names the income property of each row that the base register
        // uses.
        super(dao, card, "invoiceReceiptsTable", "invoiceReceiptIncomeId", "פתח מסמך", "בטל מסמך", "לבטל את החשבונית-קבלה? יופק מסמך זיכוי.", "ביטול חשבונית-קבלה");
    }

    @Override
    protected void addColumns(JTableBinding tb) {
        // Adds a notes column to the columns the base register defines.
        tb.addColumnBinding(ELProperty.create("${documentNotes}")).setColumnName("הערות").setColumnClass(String.class);
    }

    @Override
    protected List<InvoiceReceipts> load(Date from, Date to) throws Exception {
        return dao.get(from, to);
    }

    @Override
    protected InvoiceReceipts cancelInStore(InvoiceReceipts document) throws Exception {
        return dao.cancel(document);
    }

    @Override
    protected boolean present(InvoiceReceipts document) {
        // Each open builds a new card. The return value is whether the user confirmed it.
        InvoiceReceiptPresenter p = card.get();
        p.present(document);
        return p.isConfirmed();
    }

    @Override
    protected void printDocument(InvoiceReceipts document) {
        // Printing also uses a new card, which reprints the stored document without opening it for
        // editing.
        card.get().printInvoiceReceipt(document);
    }
}
