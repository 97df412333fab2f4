package com.draviria.financeModule.views;

import com.draviria.core.AdiDAOTask;
import com.draviria.core.helpers.ui.HebrewTable;
import com.draviria.dao.accounting.InvoiceReceiptsDAOService;
import com.draviria.drivingcenter.helpers.ui.HebrewCellRenderer;
import com.draviria.drivingcenter.helpers.ui.MoneyTableCellRenderer;
import com.draviria.models.accounting.IncomeStatus;
import com.draviria.models.accounting.InvoiceReceipts;
import com.draviria.view.presenter.InvoiceReceiptPresenter;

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
 * Invoice-receipts register: the invoice-receipts of a date range. Opens, reprints or cancels the
 * selected one through the invoice-receipt card; cancelling prints the credit document.
 */
public class InvoiceReceiptsView extends JPanel {

    private final InvoiceReceiptsDAOService dao;
    private final Provider<InvoiceReceiptPresenter> card;
    private final List<InvoiceReceipts> invoiceReceipts = ObservableCollections.observableList(new ArrayList<InvoiceReceipts>());
    private JXDatePicker fromPicker;
    private JXDatePicker toPicker;
    private HebrewTable invoiceReceiptsTable;
    private BindingGroup bindingGroup;

    @Inject
    public InvoiceReceiptsView(InvoiceReceiptsDAOService dao, Provider<InvoiceReceiptPresenter> card) {
        this.dao = dao;
        this.card = card;
        initComponents();
        applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        refresh().execute();
    }

    public List<InvoiceReceipts> getInvoiceReceipts() {
        return invoiceReceipts;
    }

    private void initComponents() {
        bindingGroup = new BindingGroup();
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_MONTH, 1);
        fromPicker = new JXDatePicker(cal.getTime());
        fromPicker.setName("fromPicker");
        toPicker = new JXDatePicker(new Date());
        toPicker.setName("toPicker");
        invoiceReceiptsTable = new HebrewTable();
        invoiceReceiptsTable.setName("invoiceReceiptsTable");
        invoiceReceiptsTable.setEditable(false);

        JTableBinding tb = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ, this, ELProperty.create("${invoiceReceipts}"), invoiceReceiptsTable);
        tb.addColumnBinding(ELProperty.create("${uniqueUserSequence}")).setColumnName("מספר").setColumnClass(Integer.class);
        tb.addColumnBinding(ELProperty.create("${invoiceReceiptIncomeId.incomeDate}")).setColumnName("תאריך").setColumnClass(Date.class);
        tb.addColumnBinding(ELProperty.create("${invoiceReceiptIncomeId.clientId.studentName}")).setColumnName("לקוח").setColumnClass(String.class);
        tb.addColumnBinding(ELProperty.create("${invoiceReceiptIncomeId.totalSum}")).setColumnName("סכום").setColumnClass(Float.class);
        tb.addColumnBinding(ELProperty.create("${invoiceReceiptIncomeId.status}")).setColumnName("סטטוס").setColumnClass(IncomeStatus.class);
        tb.addColumnBinding(ELProperty.create("${documentNotes}")).setColumnName("הערות").setColumnClass(String.class);
        bindingGroup.addBinding(tb);
        bindingGroup.bind();
        invoiceReceiptsTable.setDefaultRenderer(Date.class, new HebrewCellRenderer());
        invoiceReceiptsTable.setDefaultRenderer(IncomeStatus.class, new HebrewCellRenderer());
        invoiceReceiptsTable.setDefaultRenderer(Float.class, new MoneyTableCellRenderer());
        invoiceReceiptsTable.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                if (evt.getClickCount() >= 2) {
                    openInvoiceReceipt();
                }
            }
        });

        ActionMap actionMap = Application.getInstance().getContext().getActionMap(InvoiceReceiptsView.class, this);
        JPanel toolbar = new JPanel(new FlowLayout(FlowLayout.LEADING));
        toolbar.add(new JLabel("מתאריך"));
        toolbar.add(fromPicker);
        toolbar.add(new JLabel("עד תאריך"));
        toolbar.add(toPicker);
        String[][] buttons = {{"refresh", "הצג"}, {"openInvoiceReceipt", "פתח מסמך"}, {"reprintInvoiceReceipt", "הדפס שוב"}, {"cancelInvoiceReceipt", "בטל מסמך"}};
        for (String[] b : buttons) {
            JButton button = new JButton(actionMap.get(b[0]));
            button.setText(b[1]);
            button.setName(b[0]);
            toolbar.add(button);
        }
        setName("InvoiceReceiptsView");
        setLayout(new BorderLayout());
        add(toolbar, BorderLayout.NORTH);
        add(new JScrollPane(invoiceReceiptsTable), BorderLayout.CENTER);
    }

    private InvoiceReceipts selected() {
        int row = invoiceReceiptsTable.getSelectedRow();
        return row < 0 ? null : invoiceReceipts.get(invoiceReceiptsTable.convertRowIndexToModel(row));
    }

    @Action
    public Task refresh() {
        final Date from = fromPicker.getDate(), to = toPicker.getDate();
        return new AdiDAOTask<List<InvoiceReceipts>>() {
            @Override
            protected List<InvoiceReceipts> doInBackground() throws Exception {
                return dao.get(from, to);
            }

            @Override
            protected void succeeded(List<InvoiceReceipts> result) {
                invoiceReceipts.clear();
                invoiceReceipts.addAll(result);
            }
        };
    }

    @Action
    public void openInvoiceReceipt() {
        InvoiceReceipts r = selected();
        if (r != null) {
            InvoiceReceiptPresenter p = card.get();
            p.present(r);
            if (p.isConfirmed()) {
                refresh().execute();
            }
        }
    }

    @Action
    public void reprintInvoiceReceipt() {
        InvoiceReceipts r = selected();
        if (r != null) {
            card.get().printInvoiceReceipt(r);
        }
    }

    @Action
    public void cancelInvoiceReceipt() {
        final InvoiceReceipts r = selected();
        if (r == null || JOptionPane.showConfirmDialog(this, "לבטל את החשבונית-קבלה? יופק מסמך זיכוי.", "ביטול חשבונית-קבלה", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
            return;
        }
        new AdiDAOTask<InvoiceReceipts>() {
            @Override
            protected InvoiceReceipts doInBackground() throws Exception {
                return dao.cancel(r);
            }

            @Override
            protected void succeeded(InvoiceReceipts credit) {
                if (credit != null) {
                    card.get().printInvoiceReceipt(credit);
                }
                refresh().execute();
            }
        }.execute();
    }
}
