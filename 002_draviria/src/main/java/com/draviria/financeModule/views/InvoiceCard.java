/*
 * Supplies the tax-invoice parts of the shared document card. present works out whether the
 * invoice is a credit invoice and keeps that in a field. compute, newLineAmount and store all read
 * that field, so present must run before them. Saving goes through the invoices DAO and reprinting
 * through the report service. The due-date picker and discount field are created in initComponents
 * before the right-to-left orientation is applied, so they are mirrored along with the rest of the
 * card.
 */
package com.draviria.financeModule.views;

import com.draviria.dao.accounting.FinanceWorkUnit;
import com.draviria.dao.accounting.InvoicesDAOService;
import com.draviria.dao.drivingcenter.DrivingSchoolWorkUnit;
import com.draviria.dao.reports.ReportService;
import com.draviria.framework.printing.PrintableView;
import com.draviria.models.accounting.Expenses;
import com.draviria.models.accounting.Income;
import com.draviria.models.accounting.Invoices;
import com.draviria.models.accounting.ReferenceDocumentTypes;
import com.draviria.models.drivingcenter.CenterConfig;
import com.draviria.models.drivingcenter.Students;
import com.draviria.view.presenter.InvoicePresenter;

import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.swing.JPanel;

import org.jdesktop.swingx.JXDatePicker;

/**
 * Modal tax invoice card: client, item lines, discount, due date and notes. The sums and VAT are
 * computed with the centre's tax; OK saves through createPdf and prints the returned PDF. A stored
 * invoice is shown read-only and OK reprints it. The private note "חשבונית זיכוי" makes it a
 * credit invoice (negative amounts).
 */
public class InvoiceCard extends DocumentCard<Invoices> implements InvoicePresenter {

    /**
     * Compared by exact equality with the private notes, and also shown as the card title when the
     * invoice is a credit one.
     */
    private static final String CREDIT_NOTE = "חשבונית זיכוי";
    private final InvoicesDAOService invoicesDao;
    /**
     * Stays false until present runs, so a card used without present treats its document as a
     * regular invoice.
     */
    private boolean credit;

    @Inject
    public InvoiceCard(FinanceWorkUnit financeDAO, DrivingSchoolWorkUnit schoolDAO, ReportService reportService, CenterConfig config) {
        super("חשבונית מס", "סכום החשבונית אפס", schoolDAO, reportService, config);
        this.invoicesDao = financeDAO.getInvoicesDAO();
        initComponents();
        applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
    }

    @Override
    public void present(Invoices model) {
        // Either marker is enough: a private note equal to CREDIT_NOTE, or an income already typed
        // CREDIT_INVOICE. getIncomeId() must not be null here.
        credit = CREDIT_NOTE.equals(model.getInvoicePrivateNotes())
                || model.getIncomeId().getReferenceDocumentType() == ReferenceDocumentTypes.CREDIT_INVOICE;
        discountField.setText(String.valueOf(model.getDiscountPercent()));
        dueDatePicker.setDate(model.getInvoicePaymentDueDate());
        // Invoices have no payment rows, so an empty list fills the payments slot.
        open(model, credit ? CREDIT_NOTE : "חשבונית מס", model.getUniqueUserSequence(), model.getExpensesCollection(), List.of(),
                model.getInvoiceNotes());
    }

    @Override
    public void printInvoice(Invoices invoices) {
        printStored(invoices);
    }

    private void initComponents() {
        JPanel form = form(6);
        dueDatePicker = field(form, "לתשלום עד", new JXDatePicker(), "dueDatePicker");
        dueDatePicker.setFormats("dd/MM/yyyy");
        // Listed among the editable controls, together with the discount field added next.
        editable.add(dueDatePicker);
        addDiscountField(form);
        layOut(form, linesPanel(null, new Dimension(640, 160)));
    }

    @Override
    boolean stored() {
        // Only an invoice that has been given a number counts as stored; a new one still has a
        // null number.
        return document.getInvoiceNumber() != null;
    }

    @Override
    Income income() {
        return document.getIncomeId();
    }

    @Override
    float newLineAmount() {
        // A new line starts at -1 on a credit invoice and at 1 otherwise, so its sign already
        // matches the document.
        return credit ? -1f : 1f;
    }

    /**
     * Makes credit amounts negative and recomputes the invoice with the centre's VAT.
     */
    @Override
    void compute() {
        prepareLines(document.getIncomeId());
        // Only positive amounts are negated. For example, 100 becomes -100 while -50 stays -50, so
        // running compute again never flips a line back to positive.
        for (Expenses line : lines) {
            if (credit && line.getExpenseAmount() > 0) {
                line.setExpenseAmount(-line.getExpenseAmount());
            }
        }
        // A null discount leaves the percent already on the document unchanged.
        Float discount = discount();
        if (discount != null) {
            document.setDiscountPercent(discount); // a wrong discount is refused on OK
        }
        // calculateInvoice works on a fresh list copied from the current lines, not on the card's
        // own list.
        document.setExpensesCollection(new ArrayList<>(lines));
        document.calculateInvoice();
    }

    @Override
    String totals() {
        return vatTotals(document.getIncomeId());
    }

    @Override
    void store(Students client) {
        document.setInvoiceNotes(notesArea.getText());
        document.setInvoicePaymentDueDate(dueDatePicker.getDate());
        // Typing the income as CREDIT_INVOICE lets present recognise the reopened document as
        // credit even if its notes no longer match.
        if (credit) {
            document.getIncomeId().setReferenceDocumentType(ReferenceDocumentTypes.CREDIT_INVOICE);
        }
    }

    @Override
    PrintableView createPdf() throws Exception {
        return invoicesDao.createPdf(document);
    }

    @Override
    PrintableView report(Invoices doc) throws Exception {
        // The report is looked up by the invoice number as text, so this works only for a stored
        // invoice.
        return reportService.getFullInvoiceReport(doc.getInvoiceNumber().toString(), true);
    }

    private JXDatePicker dueDatePicker;
}
