/*
 * Supplies the receipt parts of the shared document card. A receipt has payment rows only and at
 * most one linked invoice, chosen through the client-invoices dialog. compute totals the payments
 * with calculateReceipt. Saving through createPdf stores and prints. saveReceipt is a separate
 * path that only stores the receipt and then marks the card confirmed.
 */
package com.draviria.financeModule.views;

import com.draviria.core.AdiDAOTask;
import com.draviria.dao.accounting.FinanceWorkUnit;
import com.draviria.dao.accounting.ReceiptsDAOService;
import com.draviria.dao.drivingcenter.DrivingSchoolWorkUnit;
import com.draviria.dao.reports.ReportService;
import com.draviria.framework.printing.PrintableView;
import com.draviria.models.accounting.Income;
import com.draviria.models.accounting.Invoices;
import com.draviria.models.accounting.Receipts;
import com.draviria.models.drivingcenter.Students;
import com.draviria.view.presenter.ClientInvoicesPresenter;
import com.draviria.view.presenter.ReceiptPresenter;
import com.google.inject.Provider;

import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Modal receipt card: the money a client paid (cash, cheque, card rows), optionally against one of
 * the client's open invoices. OK saves through createPdf and prints the returned PDF; a stored
 * receipt is shown read-only and OK reprints it.
 */
public class ReceiptCard extends DocumentCard<Receipts> implements ReceiptPresenter {

    private final ReceiptsDAOService receiptsDao;
    private final Provider<ClientInvoicesPresenter> invoicesDialog;

    @Inject
    public ReceiptCard(FinanceWorkUnit financeDAO, DrivingSchoolWorkUnit schoolDAO, ReportService reportService, Provider<ClientInvoicesPresenter> invoicesDialog) {
        // Passes no centre config, since a receipt here has no VAT lines to compute.
        super("קבלה", "סכום הקבלה אפס", schoolDAO, reportService, null);
        this.receiptsDao = financeDAO.getReceiptsDAO();
        this.invoicesDialog = invoicesDialog;
        initComponents();
        applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
    }

    @Override
    public void present(Receipts model) {
        // The linked invoice label is filled before the card opens, showing "-" when there is
        // none.
        showInvoice(model.getInvoicesCollection());
        // A receipt has no item lines, so an empty list fills that slot.
        open(model, "קבלה", model.getUniqueUserSequence(), List.of(), model.getPaymentsCollection(), model.getDocumentNotes());
    }

    @Override
    public void printReceipt(Receipts receipts) {
        printStored(receipts);
    }

    /**
     * Stores the receipt without printing it.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void saveReceipt(final Receipts receipts) {
        // The DAO call runs in the background. confirmed is set only after create succeeds, while
        // this method itself returns as soon as the task starts.
        new AdiDAOTask<Void>() {
            @Override
            protected Void doInBackground() throws Exception {
                receiptsDao.create(receipts);
                return null;
            }

            @Override
            protected void succeeded(Void result) {
                confirmed = true;
            }
        }.execute();
    }

    private void initComponents() {
        JPanel form = form(4);
        // Shows the sequence number of the linked invoice. It is set by showInvoice, not typed in.
        invoiceLabel = field(form, "עבור חשבונית", new JLabel(), "invoiceLabel");
        JButton invoiceButton = new JButton("בחר חשבונית פתוחה");
        invoiceButton.addActionListener(e -> chooseInvoice());
        form.add(new JLabel());
        form.add(invoiceButton);
        // The invoice button is listed as editable so it follows the card's editable state like
        // the input fields.
        editable.add(invoiceButton);
        layOut(form, paymentsPanel(null, new Dimension(700, 140)));
    }

    /**
     * Lets the user pick one of the client's unpaid invoices for this receipt; with no payment typed
     * yet, a payment of the invoice's open sum is added.
     */
    private void chooseInvoice() {
        // A client must be chosen first, because the dialog lists that client's invoices.
        Students client = (Students) clientCombo.getSelectedItem();
        if (client == null) {
            JOptionPane.showMessageDialog(this, "יש לבחור לקוח");
            return;
        }
        ClientInvoicesPresenter dialog = invoicesDialog.get();
        dialog.present(client);
        List<Invoices> selected = dialog.getSelectedInvoices();
        // Cancelling the dialog or choosing nothing leaves the current link and payments
        // unchanged.
        if (selected.isEmpty()) {
            return;
        }
        // Only the first chosen invoice is linked, even if the dialog returns several.
        document.setInvoicesCollection(new ArrayList<>(selected.subList(0, 1)));
        showInvoice(document.getInvoicesCollection());
        Invoices invoice = selected.get(0);
        if (payments.isEmpty()) {
            // For example, an invoice of 1000 with 400 left adds a payment of 400; when its left
            // sum is 0, the full 1000 is used instead.
            addPayment(invoice.getTotalSumLeft() != 0 ? invoice.getTotalSumLeft() : invoice.getIncomeId().getTotalSum());
        }
    }

    private void showInvoice(List<Invoices> invoices) {
        invoiceLabel.setText(invoices == null || invoices.isEmpty() ? "-" : String.valueOf(invoices.get(0).getUniqueUserSequence()));
    }

    @Override
    boolean stored() {
        return document.getDocumentId() != null;
    }

    @Override
    Income income() {
        return document.getDocumentIncomeId();
    }

    @Override
    void compute() {
        // The total is reset so calculateReceipt sums the current payment rows from zero.
        document.getDocumentIncomeId().setTotalSum(0);
        document.setPaymentsCollection(new ArrayList<>(payments));
        document.calculateReceipt();
    }

    @Override
    String totals() {
        // For example, payments of 150 and 49.5 show as "199.50".
        return String.format("סה\"כ התקבל: %.2f", document.getDocumentIncomeId().getTotalSum());
    }

    @Override
    void store(Students client) {
        document.setDocumentNotes(notesArea.getText());
    }

    @Override
    PrintableView createPdf() throws Exception {
        return receiptsDao.createPdf(document);
    }

    @Override
    PrintableView report(Receipts doc) throws Exception {
        // The full report is fetched by the receipt's document id as text, which exists only once
        // the receipt is stored.
        return reportService.getFullReceiptReport(doc.getDocumentId().toString(), true);
    }

    private JLabel invoiceLabel;
}
