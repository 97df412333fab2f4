/*
 * Builds the cash movements of a date range in a background task. Each payment of a receipt or
 * invoice-receipt becomes one incoming row, and each deposit becomes one outgoing row. The rows
 * are sorted and given a running balance, and succeeded replaces the contents of the observable
 * movements list so the read-only table binding redraws. The cash-on-hand figure ignores the
 * range: it is all payments minus all deposits. Refresh runs once at construction and again from
 * the toolbar; print sends the range's payments report to the printer.
 */
package com.draviria.financeModule.views;

import com.draviria.core.AdiDAOTask;
import com.draviria.core.helpers.ui.HebrewTable;
import com.draviria.dao.accounting.InvoiceReceiptsDAOService;
import com.draviria.dao.accounting.ReceiptsDAOService;
import com.draviria.dao.accounting.v2.IDepositsDAOService;
import com.draviria.dao.accounting.v2.IPaymentsDAOService;
import com.draviria.dao.reports.ReportService;
import com.draviria.drivingcenter.helpers.ui.HebrewCellRenderer;
import com.draviria.drivingcenter.helpers.ui.MoneyTableCellRenderer;
import com.draviria.models.accounting.InvoiceReceipts;
import com.draviria.models.accounting.Movement;
import com.draviria.models.accounting.MovementData;
import com.draviria.models.accounting.Payments;
import com.draviria.models.accounting.Receipts;
import com.draviria.models.accounting.dto.DepositDTO;

import java.awt.BorderLayout;
import java.awt.ComponentOrientation;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;
import javax.swing.ActionMap;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.jdesktop.application.Action;
import org.jdesktop.application.Application;
import org.jdesktop.application.Task;
import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;
import org.jdesktop.swingx.JXDatePicker;

/**
 * Cash book: the money received in a date range (the payments of receipts and invoice-receipts)
 * and the deposits that took it out, in date order with a running total, the period's totals and
 * the cash still on hand.
 */
public class KupaView extends JPanel {

    private final ReceiptsDAOService receiptsDao;
    private final InvoiceReceiptsDAOService invoiceReceiptsDao;
    private final IDepositsDAOService depositsDao;
    private final IPaymentsDAOService paymentsDao;
    private final ReportService reportService;
    /**
     * An observable list, read through getMovements by the ${movements} binding, so additions and
     * removals show in the table without rebinding.
     */
    private final List<Movement> movements = ObservableCollections.observableList(new ArrayList<Movement>());
    private JXDatePicker fromPicker;
    private JXDatePicker toPicker;
    private HebrewTable movementsTable;
    private JLabel totalInLabel;
    private JLabel totalOutLabel;
    private JLabel totalLabel;
    private JLabel cashLabel;
    private BindingGroup bindingGroup;

    @Inject
    public KupaView(ReceiptsDAOService receiptsDao, InvoiceReceiptsDAOService invoiceReceiptsDao, IDepositsDAOService depositsDao,
            IPaymentsDAOService paymentsDao, ReportService reportService) {
        this.receiptsDao = receiptsDao;
        this.invoiceReceiptsDao = invoiceReceiptsDao;
        this.depositsDao = depositsDao;
        this.paymentsDao = paymentsDao;
        this.reportService = reportService;
        initComponents();
        applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        // Loads the default range (from day 1 of the current month to today) as soon as the view
        // is built.
        refresh().execute();
    }

    public List<Movement> getMovements() {
        return movements;
    }

    private void initComponents() {
        bindingGroup = new BindingGroup();
        Calendar cal = Calendar.getInstance();
        // Only the day of the month is changed, so the from date keeps the current time of day.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        fromPicker = new JXDatePicker(cal.getTime());
        fromPicker.setName("fromPicker");
        toPicker = new JXDatePicker(new Date());
        toPicker.setName("toPicker");
        movementsTable = new HebrewTable();
        movementsTable.setName("movementsTable");
        movementsTable.setEditable(false);
        movementsTable.setSortable(false);
        totalInLabel = new JLabel();
        totalInLabel.setName("totalInLabel");
        totalOutLabel = new JLabel();
        totalOutLabel.setName("totalOutLabel");
        totalLabel = new JLabel();
        totalLabel.setName("totalLabel");
        cashLabel = new JLabel();
        cashLabel.setName("cashLabel");

        // A READ binding: the table only mirrors the list and never writes back.
        JTableBinding tb = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ, this, ELProperty.create("${movements}"), movementsTable);
        tb.addColumnBinding(ELProperty.create("${date}")).setColumnName("תאריך").setColumnClass(Date.class);
        tb.addColumnBinding(ELProperty.create("${documentID}")).setColumnName("מסמך").setColumnClass(String.class);
        tb.addColumnBinding(ELProperty.create("${description}")).setColumnName("תיאור").setColumnClass(String.class);
        tb.addColumnBinding(ELProperty.create("${notes}")).setColumnName("אמצעי תשלום").setColumnClass(String.class);
        tb.addColumnBinding(ELProperty.create("${income}")).setColumnName("תקבול").setColumnClass(Float.class);
        tb.addColumnBinding(ELProperty.create("${expense}")).setColumnName("הפקדה").setColumnClass(Float.class);
        tb.addColumnBinding(ELProperty.create("${runningTotal}")).setColumnName("יתרה").setColumnClass(Float.class);
        bindingGroup.addBinding(tb);
        bindingGroup.bind();
        // Renderers are chosen by the column classes declared above, so each Date or Float column
        // gets the matching renderer.
        movementsTable.setDefaultRenderer(Date.class, new HebrewCellRenderer());
        movementsTable.setDefaultRenderer(Float.class, new MoneyTableCellRenderer());

        // The action keys "refresh" and "print" resolve to the @Action methods of this class, and
        // the button labels come from the second entry of each pair.
        ActionMap actionMap = Application.getInstance().getContext().getActionMap(KupaView.class, this);
        JPanel toolbar = new JPanel(new FlowLayout(FlowLayout.LEADING));
        toolbar.add(new JLabel("מתאריך"));
        toolbar.add(fromPicker);
        toolbar.add(new JLabel("עד תאריך"));
        toolbar.add(toPicker);
        String[][] buttons = {{"refresh", "הצג"}, {"print", "הדפס דוח קופה"}};
        for (String[] b : buttons) {
            JButton button = new JButton(actionMap.get(b[0]));
            button.setText(b[1]);
            button.setName(b[0]);
            toolbar.add(button);
        }
        JPanel totals = new JPanel(new GridLayout(1, 4));
        totals.add(totalInLabel);
        totals.add(totalOutLabel);
        totals.add(totalLabel);
        totals.add(cashLabel);
        setName("KupaView");
        setLayout(new BorderLayout());
        add(toolbar, BorderLayout.NORTH);
        add(new JScrollPane(movementsTable), BorderLayout.CENTER);
        add(totals, BorderLayout.SOUTH);
    }

    @Action
    public Task refresh() {
        // The dates are read on the event thread before the task starts, so changing the pickers
        // during a load does not affect it.
        final Date from = fromPicker.getDate(), to = toPicker.getDate();
        return new AdiDAOTask<MovementData>() {
            // Computed in the background and read only in succeeded.
            private BigDecimal cash;

            @Override
            protected MovementData doInBackground() throws Exception {
                List<Movement> list = new ArrayList<Movement>();
                for (Receipts r : receiptsDao.get(from, to)) {
                    for (Payments p : r.getPaymentsCollection()) {
                        // One row per payment, dated by the receipt's income date, so a receipt
                        // paid by cash plus a cheque gives two rows.
                        list.add(new Movement(r.getDocumentIncomeId().getIncomeDate(), r, (double) p.getPaymentSum(), p.getPaymentMethodId()));
                    }
                }
                for (InvoiceReceipts ir : invoiceReceiptsDao.get(from, to)) {
                    for (Payments p : ir.getPaymentsCollection()) {
                        // Invoice-receipt rows are dated by the income of the item lines, not by
                        // the income of the payments.
                        list.add(new Movement(ir.getInvoiceReceiptIncomeId().getIncomeDate(), ir, (double) p.getPaymentSum(), p.getPaymentMethodId()));
                    }
                }
                for (DepositDTO d : depositsDao.get(from, to)) {
                    list.add(new Movement(d));
                }
                // A deposit is dated at midnight: within its day it follows the receipts, so the
                // running balance never shows money deposited before it came in.
                Collections.sort(list, Comparator.comparing(KupaView::day).thenComparing(m -> m.getExpense() != null)
                        .thenComparing(m -> m.getDate() == null ? 0L : m.getDate().getTime()));
                // The totals are summed in float and left unrounded; only each row's running total
                // is rounded.
                float in = 0, out = 0;
                for (Movement m : list) {
                    in += m.getIncome() == null ? 0 : m.getIncome();
                    out += m.getExpense() == null ? 0 : m.getExpense();
                    // For example, a receipt of 300 followed by a deposit of 200 gives running
                    // totals of 300 and then 100.
                    m.setRunningTotal(Movement.Round(in - out, Movement.DEFAULT_ROUND));
                }
                // A BigDecimal over all payments and deposits ever made, not just those in the
                // from and to range.
                cash = paymentsDao.getPaymentsSum().subtract(depositsDao.getDepositsSum());
                return new MovementData(list, in, out, in - out);
            }

            @Override
            protected void succeeded(MovementData data) {
                // For example, 1234.5 is shown as "1,234.5" and 1000 as "1,000".
                DecimalFormat money = new DecimalFormat("#,##0.##");
                // The contents of the same bound list are replaced rather than the list itself, so
                // the table binding keeps tracking it.
                movements.clear();
                movements.addAll(data.getMovements());
                totalInLabel.setText("סה\"כ תקבולים: " + money.format(data.getTotalIn()));
                totalOutLabel.setText("סה\"כ הפקדות: " + money.format(data.getTotalOut()));
                totalLabel.setText("יתרה לתקופה: " + money.format(data.getTotal()));
                cashLabel.setText("יתרת קופה: " + money.format(cash));
            }
        };
    }

    @Action
    public Task print() {
        final Date from = fromPicker.getDate(), to = toPicker.getDate();
        return new AdiDAOTask<Object>() {
            @Override
            protected Object doInBackground() throws Exception {
                // Builds and prints the payments report for the captured range off the event
                // thread. The task returns nothing.
                reportService.getPaymentsReport(from, to).Print();
                return null;
            }
        };
    }

    private static LocalDate day(Movement m) {
        // The day is taken in the system time zone. An undated movement maps to LocalDate.MIN, so
        // it sorts first.
        return m.getDate() == null ? LocalDate.MIN : m.getDate().toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
    }
}
