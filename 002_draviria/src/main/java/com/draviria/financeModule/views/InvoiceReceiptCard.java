/*
 * Supplies the invoice-receipt parts of the shared document card, which tracks two incomes.
 * invoiceReceiptIncomeId carries the charged item lines and the VAT. documentIncomeId carries the
 * payments received. compute clears the paid sums, hands both tables to calculateInvoiceReceipt,
 * and patches the paid total when nothing is charged. totals and newPaymentSum then read both
 * incomes to show the amount paid and to suggest the amount still due.
 */
package com.draviria.financeModule.views;

import com.draviria.dao.accounting.FinanceWorkUnit;
import com.draviria.dao.accounting.InvoiceReceiptsDAOService;
import com.draviria.dao.drivingcenter.DrivingSchoolWorkUnit;
import com.draviria.dao.reports.ReportService;
import com.draviria.framework.printing.PrintableView;
import com.draviria.models.accounting.Income;
import com.draviria.models.accounting.InvoiceReceipts;
import com.draviria.models.drivingcenter.CenterConfig;
import com.draviria.models.drivingcenter.Students;
import com.draviria.view.presenter.InvoiceReceiptPresenter;

import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.ArrayList;

import javax.inject.Inject;
import javax.swing.JPanel;

/**
 * Modal invoice-receipt card: the item lines charged to a client and the payments received for
 * them in one document. The sums and VAT are computed with the centre's tax; OK saves through
 * createPdf and prints the returned PDF. A stored document is shown read-only and OK reprints it.
 */
public class InvoiceReceiptCard extends DocumentCard<InvoiceReceipts> implements InvoiceReceiptPresenter {

    private final InvoiceReceiptsDAOService invoiceReceiptsDao;

    @Inject
    public InvoiceReceiptCard(FinanceWorkUnit financeDAO, DrivingSchoolWorkUnit schoolDAO, ReportService reportService, CenterConfig config) {
        super("חשבונית מס קבלה", "סכום המסמך אפס", schoolDAO, reportService, config);
        this.invoiceReceiptsDao = financeDAO.getInvoiceReceiptsDAO();
        initComponents();
        applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
    }

    @Override
    public void present(InvoiceReceipts model) {
        discountField.setText(String.valueOf(model.getDiscountPercent()));
        // Both item lines and payment rows are passed, since this document holds both.
        open(model, "חשבונית מס קבלה", model.getUniqueUserSequence(), model.getExpensesCollection(), model.getPaymentsCollection(),
                model.getDocumentNotes());
    }

    @Override
    public void printInvoiceReceipt(InvoiceReceipts receipts) {
        printStored(receipts);
    }

    private void initComponents() {
        JPanel form = form(4);
        addDiscountField(form);
        // Two rows with 6-pixel gaps stack the items table above the payments table at equal
        // height.
        JPanel tables = new JPanel(new GridLayout(2, 1, 6, 6));
        tables.add(linesPanel("פריטים", new Dimension(700, 120)));
        tables.add(paymentsPanel("תשלומים", new Dimension(700, 120)));
        layOut(form, tables);
    }

    @Override
    boolean stored() {
        // A document counts as stored once it has a document id.
        return document.getDocumentId() != null;
    }

    @Override
    Income income() {
        return document.getInvoiceReceiptIncomeId();
    }

    /** The part of the total not yet paid. */
    @Override
    float newPaymentSum() {
        // For example, a total of 500 with 300 paid suggests 200. If 600 was paid, the result is 0
        // instead of -100.
        return Math.max(0, document.getInvoiceReceiptIncomeId().getTotalSum() - document.getDocumentIncomeId().getTotalSum());
    }

    @Override
    void compute() {
        prepareLines(document.getInvoiceReceiptIncomeId());
        Float discount = discount();
        if (discount != null) {
            document.setDiscountPercent(discount); // a wrong discount is refused on OK
        }
        // Both paid sums are zeroed so that every recomputation starts from zero, not from the
        // previous pass.
        document.getDocumentIncomeId().setSumAfterTax(0);
        document.getDocumentIncomeId().setTotalSum(0);
        document.setExpensesCollection(new ArrayList<>(lines));
        document.setPaymentsCollection(new ArrayList<>(payments));
        document.calculateInvoiceReceipt();
        // the model skips the payments when no line has a sum
        if (document.getInvoiceReceiptIncomeId().getTotalSum() == 0) {
            // With nothing charged, the paid total is forced to 0, so totals shows 0 paid and
            // newPaymentSum gives 0.
            document.getDocumentIncomeId().setTotalSum(0);
        }
    }

    @Override
    String totals() {
        // For example, a paid total of 250.5 is appended as "250.50" after the VAT summary.
        return vatTotals(document.getInvoiceReceiptIncomeId()) + String.format("    שולם: %.2f", document.getDocumentIncomeId().getTotalSum());
    }

    @Override
    void store(Students client) {
        // The chosen client is set here on the payments income.
        document.getDocumentIncomeId().setClientId(client);
        document.setDocumentNotes(notesArea.getText());
    }

    @Override
    PrintableView createPdf() throws Exception {
        return invoiceReceiptsDao.createPdf(document);
    }

    @Override
    PrintableView report(InvoiceReceipts doc) throws Exception {
        // The full report is fetched by the document id as text, so the document must be stored.
        return reportService.getFullInvoiceReceiptReport(doc.getDocumentId().toString(), true);
    }
}
