/*
 * Lists income rows between two picked dates, opens the document that produced a row, and adds or
 * deletes manual income. refresh fills an observable list that the read-only table is bound to,
 * and each action that changes data reruns it. openDocument picks a DAO by the row's document type
 * in a background task. It then picks a presenter by the runtime class of what came back. Toolbar
 * buttons reach the @Action methods through the application's action map, and a double click on
 * the table also opens the selected row's document.
 */
package com.draviria.financeModule.views;

import com.draviria.core.AdiDAOTask;
import com.draviria.core.helpers.ui.HebrewTable;
import com.draviria.dao.accounting.FinanceWorkUnit;
import com.draviria.dao.accounting.IncomeDAOService;
import com.draviria.dao.accounting.InvoiceReceiptsDAOService;
import com.draviria.dao.accounting.InvoicesDAOService;
import com.draviria.dao.accounting.ReceiptsDAOService;
import com.draviria.drivingcenter.helpers.ui.HebrewCellRenderer;
import com.draviria.drivingcenter.helpers.ui.MoneyTableCellRenderer;
import com.draviria.models.accounting.Income;
import com.draviria.models.accounting.IncomeStatus;
import com.draviria.models.accounting.InvoiceReceipts;
import com.draviria.models.accounting.Invoices;
import com.draviria.models.accounting.Receipts;
import com.draviria.models.accounting.ReferenceDocumentTypes;
import com.draviria.view.presenter.IncomeInputPresenter;
import com.draviria.view.presenter.InvoicePresenter;
import com.draviria.view.presenter.InvoiceReceiptPresenter;
import com.draviria.view.presenter.ReceiptPresenter;

import java.awt.BorderLayout;
import java.awt.ComponentOrientation;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.swing.ActionMap;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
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
 * Income ledger: the income rows of a date range. Adds manual income through the income card,
 * opens the document behind a row in its card, and deletes a manual income row.
 */
public class IncomeView extends JPanel {

    private final IncomeDAOService dao;
    private final InvoicesDAOService invoicesDao;
    private final ReceiptsDAOService receiptsDao;
    private final InvoiceReceiptsDAOService invoiceReceiptsDao;
    private final Provider<IncomeInputPresenter> incomeCard;
    private final Provider<InvoicePresenter> invoiceCard;
    private final Provider<ReceiptPresenter> receiptCard;
    private final Provider<InvoiceReceiptPresenter> invoiceReceiptCard;
    /**
     * Bound as ${income} through getIncome. Being observable lets the clear and addAll in refresh
     * update the table.
     */
    private final List<Income> income = ObservableCollections.observableList(new ArrayList<Income>());
    private JXDatePicker fromPicker;
    private JXDatePicker toPicker;
    private HebrewTable incomeTable;
    private BindingGroup bindingGroup;

    @Inject
    public IncomeView(FinanceWorkUnit finance, Provider<IncomeInputPresenter> incomeCard, Provider<InvoicePresenter> invoiceCard,
            Provider<ReceiptPresenter> receiptCard, Provider<InvoiceReceiptPresenter> invoiceReceiptCard) {
        // All four DAOs are pulled from the finance work unit once, here.
        this.dao = finance.getIncomeDAO();
        this.invoicesDao = finance.getInvoicesDAO();
        this.receiptsDao = finance.getReceiptsDAO();
        this.invoiceReceiptsDao = finance.getInvoiceReceiptsDAO();
        this.incomeCard = incomeCard;
        this.invoiceCard = invoiceCard;
        this.receiptCard = receiptCard;
        this.invoiceReceiptCard = invoiceReceiptCard;
        initComponents();
        applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        // refresh only builds the task; it is executed here to load the first range, month start
        // to today.
        refresh().execute();
    }

    /**
     * Read by name by the table binding's ${income} path, so renaming it breaks the binding.
     */
    public List<Income> getIncome() {
        return income;
    }

    private void initComponents() {
        bindingGroup = new BindingGroup();
        Calendar cal = Calendar.getInstance();
        // The from-date defaults to the first day of the current month, at the current time of
        // day.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        fromPicker = new JXDatePicker(cal.getTime());
        fromPicker.setName("fromPicker");
        toPicker = new JXDatePicker(new Date());
        toPicker.setName("toPicker");
        incomeTable = new HebrewTable();
        incomeTable.setName("incomeTable");
        incomeTable.setEditable(false);

        // With the READ strategy and a non-editable table, the list is only shown and never
        // written from the table.
        JTableBinding tb = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ, this, ELProperty.create("${income}"), incomeTable);
        tb.addColumnBinding(ELProperty.create("${referenceDocumentId}")).setColumnName("מסמך").setColumnClass(String.class);
        tb.addColumnBinding(ELProperty.create("${referenceDocumentType}")).setColumnName("סוג").setColumnClass(ReferenceDocumentTypes.class);
        tb.addColumnBinding(ELProperty.create("${incomeDate}")).setColumnName("תאריך").setColumnClass(Date.class);
        // Client and category names come through each row's nested entities.
        tb.addColumnBinding(ELProperty.create("${clientId.studentName}")).setColumnName("לקוח").setColumnClass(String.class);
        tb.addColumnBinding(ELProperty.create("${movementCategoryId.movementCategoryDescription}")).setColumnName("קטגוריה").setColumnClass(String.class);
        tb.addColumnBinding(ELProperty.create("${totalSum}")).setColumnName("סכום").setColumnClass(Float.class);
        tb.addColumnBinding(ELProperty.create("${status}")).setColumnName("סטטוס").setColumnClass(IncomeStatus.class);
        tb.addColumnBinding(ELProperty.create("${description}")).setColumnName("תיאור").setColumnClass(String.class);
        bindingGroup.addBinding(tb);
        bindingGroup.bind();
        incomeTable.setDefaultRenderer(Date.class, new HebrewCellRenderer());
        incomeTable.setDefaultRenderer(IncomeStatus.class, new HebrewCellRenderer());
        incomeTable.setDefaultRenderer(Float.class, new MoneyTableCellRenderer());
        incomeTable.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                // Two or more clicks open the selected row's document. openDocument returns at
                // once when nothing is selected.
                if (evt.getClickCount() >= 2) {
                    openDocument();
                }
            }
        });

        ActionMap actionMap = Application.getInstance().getContext().getActionMap(IncomeView.class, this);
        JPanel toolbar = new JPanel(new FlowLayout(FlowLayout.LEADING));
        toolbar.add(new JLabel("מתאריך"));
        toolbar.add(fromPicker);
        toolbar.add(new JLabel("עד תאריך"));
        toolbar.add(toPicker);
        // Each key must equal an @Action method name for actionMap to find it; the second entry is
        // only the button text.
        String[][] buttons = {{"refresh", "הצג"}, {"newIncome", "הכנסה ידנית"}, {"openDocument", "פתח מסמך"}, {"deleteIncome", "מחק הכנסה ידנית"}};
        for (String[] b : buttons) {
            JButton button = new JButton(actionMap.get(b[0]));
            button.setText(b[1]);
            button.setName(b[0]);
            toolbar.add(button);
        }
        setName("IncomeView");
        setLayout(new BorderLayout());
        add(toolbar, BorderLayout.NORTH);
        add(new JScrollPane(incomeTable), BorderLayout.CENTER);
    }

    /**
     * Maps the selected view row to the model index, because sorting may reorder the view; returns
     * null when nothing is selected.
     */
    private Income selected() {
        int row = incomeTable.getSelectedRow();
        return row < 0 ? null : income.get(incomeTable.convertRowIndexToModel(row));
    }

    @Action
    public Task refresh() {
        // The dates are read when the task is built, so the range is the one shown when the action
        // fires.
        final Date from = fromPicker.getDate(), to = toPicker.getDate();
        // Returned unstarted: the framework runs it for the button, and other callers call execute
        // themselves.
        return new AdiDAOTask<List<Income>>() {
            @Override
            protected List<Income> doInBackground() throws Exception {
                return dao.get(from, to);
            }

            @Override
            protected void succeeded(List<Income> result) {
                income.clear();
                income.addAll(result);
            }
        };
    }

    @Action
    public void newIncome() {
        // With a modal income card, present returns after it closes. The refresh then runs after
        // any save, and also after a cancel.
        incomeCard.get().present(new ArrayList<Income>());
        refresh().execute();
    }

    /**
     * Loads the document behind the selected row by its income and shows it in its card, as the
     * student finance view does. Manual income has no document.
     */
    @Action
    public void openDocument() {
        final Income i = selected();
        // A row with no document type has nothing to open, and the background task is not started.
        if (i == null || i.getReferenceDocumentType() == null) {
            return;
        }
        new AdiDAOTask<Object>() {
            @Override
            protected Object doInBackground() throws Exception {
                // Credit invoices are fetched as invoices and credit invoice-receipts as receipts.
                // The manual types match no case, fall to default and give null.
                switch (i.getReferenceDocumentType()) {
                    case INVOICE:
                    case CREDIT_INVOICE:
                        return invoicesDao.getByIncome(i);
                    case RECEIPT:
                    case CREDIT_INVOICE_RECEIPT:
                        return receiptsDao.getByIncome(i);
                    case INVOICE_RECEIPT:
                        return invoiceReceiptsDao.getByIncome(i);
                    default:
                        return null;
                }
            }

            @Override
            protected void succeeded(Object doc) {
                // The card is chosen by the runtime class of the result. A null result, as for
                // manual rows, matches no branch, so nothing opens.
                if (doc instanceof Invoices) {
                    invoiceCard.get().present((Invoices) doc);
                } else if (doc instanceof Receipts) {
                    receiptCard.get().present((Receipts) doc);
                } else if (doc instanceof InvoiceReceipts) {
                    invoiceReceiptCard.get().present((InvoiceReceipts) doc);
                }
            }
        }.execute();
    }

    @Action
    public void deleteIncome() {
        final Income i = selected();
        if (i == null) {
            return;
        }
        // A null type counts as manual and may be deleted; every document type other than the two
        // manual ones is refused.
        ReferenceDocumentTypes type = i.getReferenceDocumentType();
        if (type != null && type != ReferenceDocumentTypes.MANUAL_INVOICE && type != ReferenceDocumentTypes.MANUAL_RECEIPT) {
            JOptionPane.showMessageDialog(this, "ניתן למחוק רק הכנסה ידנית. מסמך מבטלים ממסך המסמכים שלו.");
            return;
        }
        // The confirm dialog comes only after the type check passes.
        if (JOptionPane.showConfirmDialog(this, "למחוק את ההכנסה הידנית?", "מחיקת הכנסה", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
            return;
        }
        new AdiDAOTask<Object>() {
            @Override
            protected Object doInBackground() throws Exception {
                // Deletes by the captured row's id alone; the row is not read again first.
                dao.delete(i.getIncomeId());
                return null;
            }

            @Override
            protected void succeeded(Object result) {
                // Reloads so the table reflects the delete.
                refresh().execute();
            }
        }.execute();
    }
}
