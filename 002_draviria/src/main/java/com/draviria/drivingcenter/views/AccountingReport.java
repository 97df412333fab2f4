/*
 * Builds a per-category table of income and expenditure for a date range chosen in two pickers,
 * with totals below it. refresh reads the dates on the event thread, then a background task loads
 * incomes and expenditures from the DAOs and merges them into one Movement row per category
 * description. On success it replaces the contents of the observable categories list, which a
 * read-only table binding shows. print hands the same range to the report service and prints in a
 * background task. A refresh runs once on construction for the default range, from the first of
 * the current month to today.
 */
package com.draviria.drivingcenter.views;

import com.draviria.core.AdiDAOTask;
import com.draviria.core.helpers.ui.HebrewTable;
import com.draviria.dao.accounting.ExpenditureDAOService;
import com.draviria.dao.accounting.IncomeDAOService;
import com.draviria.dao.reports.ReportService;
import com.draviria.drivingcenter.helpers.ui.MoneyTableCellRenderer;
import com.draviria.models.accounting.Expenditure;
import com.draviria.models.accounting.Income;
import com.draviria.models.accounting.IncomeStatus;
import com.draviria.models.accounting.Movement;
import com.draviria.models.accounting.MovementCategories;
import com.draviria.models.accounting.MovementData;

import java.awt.BorderLayout;
import java.awt.ComponentOrientation;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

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
 * Accounting report: income and expenditure of a period summed per movement category, with the
 * period's totals and profit, before VAT (the income's sumAfterTax is its sum before tax, as
 * Invoices.calculateInvoice writes it), as the printed report sums them. Receipts are left out of
 * the income (they pay for invoices already counted), and so is anything cancelled.
 */
public class AccountingReport extends JPanel {

    private final IncomeDAOService incomeDao;
    private final ExpenditureDAOService expenditureDao;
    private final ReportService reportService;
    /**
     * Final and observable: the table binding follows this one list, so updates go through clear
     * and addAll on it rather than through a new list.
     */
    private final List<Movement> categories = ObservableCollections.observableList(new ArrayList<Movement>());
    private JXDatePicker fromPicker;
    private JXDatePicker toPicker;
    private HebrewTable categoriesTable;
    private JLabel incomeLabel;
    private JLabel expenditureLabel;
    private JLabel profitLabel;
    private BindingGroup bindingGroup;

    @Inject
    public AccountingReport(IncomeDAOService incomeDao, ExpenditureDAOService expenditureDao, ReportService reportService) {
        this.incomeDao = incomeDao;
        this.expenditureDao = expenditureDao;
        this.reportService = reportService;
        initComponents();
        applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        // Runs after initComponents because refresh reads both pickers.
        refresh().execute();
    }

    public List<Movement> getCategories() {
        return categories;
    }

    private void initComponents() {
        bindingGroup = new BindingGroup();
        Calendar cal = Calendar.getInstance();
        // Only the day of the month changes, so the default start is the first day of the current
        // month.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        fromPicker = new JXDatePicker(cal.getTime());
        fromPicker.setName("fromPicker");
        toPicker = new JXDatePicker(new Date());
        toPicker.setName("toPicker");
        categoriesTable = new HebrewTable();
        categoriesTable.setName("categoriesTable");
        categoriesTable.setEditable(false);
        incomeLabel = new JLabel();
        incomeLabel.setName("incomeLabel");
        expenditureLabel = new JLabel();
        expenditureLabel.setName("expenditureLabel");
        profitLabel = new JLabel();
        profitLabel.setName("profitLabel");

        // READ strategy: the table only follows the list and never writes back, and
        // categoriesTable is also made non-editable.
        JTableBinding tb = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ, this, ELProperty.create("${categories}"), categoriesTable);
        tb.addColumnBinding(ELProperty.create("${description}")).setColumnName("קטגוריה").setColumnClass(String.class);
        tb.addColumnBinding(ELProperty.create("${amount}")).setColumnName("מספר תנועות").setColumnClass(Integer.class);
        tb.addColumnBinding(ELProperty.create("${income}")).setColumnName("הכנסות").setColumnClass(Float.class);
        tb.addColumnBinding(ELProperty.create("${expense}")).setColumnName("הוצאות").setColumnClass(Float.class);
        bindingGroup.addBinding(tb);
        bindingGroup.bind();
        // The two Float columns, income and expense, draw through the money renderer.
        categoriesTable.setDefaultRenderer(Float.class, new MoneyTableCellRenderer());

        // Actions come from the application framework's map by method name, so the keys must match
        // the @Action methods refresh and print. The Hebrew text then replaces the action's own
        // text on each button.
        ActionMap actionMap = Application.getInstance().getContext().getActionMap(AccountingReport.class, this);
        JPanel toolbar = new JPanel(new FlowLayout(FlowLayout.LEADING));
        JLabel title = new JLabel("דוח הכנסות והוצאות");
        title.setFont(title.getFont().deriveFont(18f));
        toolbar.add(title);
        toolbar.add(new JLabel("   מתאריך"));
        toolbar.add(fromPicker);
        toolbar.add(new JLabel("עד תאריך"));
        toolbar.add(toPicker);
        String[][] buttons = {{"refresh", "הצג"}, {"print", "הדפס"}};
        for (String[] b : buttons) {
            JButton button = new JButton(actionMap.get(b[0]));
            button.setText(b[1]);
            button.setName(b[0]);
            toolbar.add(button);
        }
        JPanel totals = new JPanel(new GridLayout(1, 3));
        totals.add(incomeLabel);
        totals.add(expenditureLabel);
        totals.add(profitLabel);
        setName("AccountingReport");
        setLayout(new BorderLayout());
        add(toolbar, BorderLayout.NORTH);
        add(new JScrollPane(categoriesTable), BorderLayout.CENTER);
        add(totals, BorderLayout.SOUTH);
    }

    /**
     * Finds or creates the row for a category and counts one movement on it. Rows are keyed by
     * description, so an income and an expenditure of the same category, or two categories with
     * the same description, share a row; a null category gets a row of its own. A new row starts
     * at amount 0 and this call raises it to 1, so two incomes and one expense in one category
     * give 3.
     */
    private static Movement row(Map<String, Movement> rows, MovementCategories category) {
        String name = category == null ? "ללא קטגוריה" : category.getMovementCategoryDescription();
        Movement m = rows.get(name);
        if (m == null) {
            m = new Movement(name, 0d);
            m.setRunningTotal(null);
            m.setAmount(0);
            rows.put(name, m);
        }
        m.setAmount(m.getAmount() + 1);
        return m;
    }

    /**
     * Receipt categories (ids up to RECITES), as the student finance view tells invoiced income
     * from money received.
     */
    private static boolean isReceipt(MovementCategories c) {
        // A null category or a null id is not a receipt, so such incomes are summed. An income
        // with a null category goes to the no-category row.
        return c != null && c.getMovementCategoryId() != null && c.getMovementCategoryId() <= MovementCategories.RECITES;
    }

    @Action
    public Task refresh() {
        // Both dates are captured here on the event thread, before the task starts, so the
        // background work never touches the pickers.
        final Date from = fromPicker.getDate(), to = toPicker.getDate();
        return new AdiDAOTask<MovementData>() {
            @Override
            protected MovementData doInBackground() throws Exception {
                // Insertion order keeps the rows in order of first appearance. Categories met
                // among incomes come first, then those seen only among expenditures.
                Map<String, Movement> rows = new LinkedHashMap<String, Movement>();
                float in = 0, out = 0;
                for (Income i : incomeDao.get(from, to)) {
                    if (i.getStatus() != IncomeStatus.CANCELED && !isReceipt(i.getMovementCategoryId())) {
                        Movement m = row(rows, i.getMovementCategoryId());
                        // The row's income starts null and counts as 0 on first use. The same
                        // amount also goes into the running total in.
                        m.setIncome((m.getIncome() == null ? 0 : m.getIncome()) + i.getSumAfterTax());
                        in += i.getSumAfterTax();
                    }
                }
                for (Expenditure e : expenditureDao.get(from, to)) {
                    // Only cancelled expenditures are dropped here; the receipt rule applies to
                    // incomes only.
                    if (e.getStatus() != IncomeStatus.CANCELED) {
                        Movement m = row(rows, e.getMovementCategoryId());
                        m.setExpense((m.getExpense() == null ? 0 : m.getExpense()) + e.getExpenditureSumTotal());
                        out += e.getExpenditureSumTotal();
                    }
                }
                // Profit is income minus expense: with 1000 in and 400 out it is 600, and a loss
                // comes out negative.
                return new MovementData(new ArrayList<Movement>(rows.values()), in, out, in - out);
            }

            @Override
            protected void succeeded(MovementData data) {
                // Grouping with up to two decimals: 1234.5 shows as 1,234.5 and 1000 as 1,000.
                DecimalFormat money = new DecimalFormat("#,##0.##");
                // Runs on the event thread after success. clear then addAll replaces every row,
                // and the bound table follows the list's change events.
                categories.clear();
                categories.addAll(data.getMovements());
                incomeLabel.setText("סה\"כ הכנסות: " + money.format(data.getTotalIn()));
                expenditureLabel.setText("סה\"כ הוצאות: " + money.format(data.getTotalOut()));
                profitLabel.setText("רווח: " + money.format(data.getTotal()));
            }
        };
    }

    @Action
    public Task print() {
        final Date from = fromPicker.getDate(), to = toPicker.getDate();
        return new AdiDAOTask<Object>() {
            @Override
            protected Object doInBackground() throws Exception {
                // The printed report is built by the report service from the same captured dates,
                // apart from the table on screen.
                reportService.getCategoryIncomeExpenditureReport(from, to).Print();
                return null;
            }
        };
    }
}
