/*
 * Lists receipts for a date range through the shared document-list base class, supplying only what
 * is specific to receipts: one extra notes column, loading and cancelling through the receipts
 * DAO, and opening or printing a receipt with a card taken from the provider.
 */
package com.draviria.financeModule.views;

import com.draviria.dao.accounting.ReceiptsDAOService;
import com.draviria.models.accounting.Receipts;
import com.draviria.view.presenter.ReceiptPresenter;

import java.util.Date;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Provider;

import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.swingbinding.JTableBinding;

/**
 * Receipts register: the receipts of a date range. Opens, reprints or cancels the selected one
 * through the receipt card.
 */
public class ReceiptsView extends DocumentsListView<Receipts, ReceiptsDAOService, ReceiptPresenter> {

    @Inject
    public ReceiptsView(ReceiptsDAOService dao, Provider<ReceiptPresenter> card) {
        // The base constructor receives the DAO and the card provider together with this
        // register's fixed names and texts.
        super(dao, card, "receiptsTable", "documentIncomeId", "פתח קבלה", "בטל קבלה", "לבטל את הקבלה? תופק קבלה מזכה.", "ביטול קבלה");
    }

    @Override
    protected void addColumns(JTableBinding tb) {
        tb.addColumnBinding(ELProperty.create("${documentNotes}")).setColumnName("הערות").setColumnClass(String.class);
    }

    @Override
    protected List<Receipts> load(Date from, Date to) throws Exception {
        return dao.get(from, to);
    }

    @Override
    protected Receipts cancelInStore(Receipts receipt) throws Exception {
        return dao.cancel(receipt);
    }

    @Override
    protected boolean present(Receipts receipt) {
        ReceiptPresenter p = card.get();
        p.present(receipt);
        // The confirmation is read only after present returns, so it reflects what the card
        // recorded during that showing.
        return p.isConfirmed();
    }

    @Override
    protected void printDocument(Receipts receipt) {
        card.get().printReceipt(receipt);
    }
}
