package com.draviria.financeModule.views;

import com.draviria.core.AdiDAOTask;
import com.draviria.core.helpers.ui.HebrewTable;
import com.draviria.dao.accounting.InvoicesDAOService;
import com.draviria.drivingcenter.helpers.ui.HebrewCellRenderer;
import com.draviria.drivingcenter.helpers.ui.MoneyTableCellRenderer;
import com.draviria.models.accounting.IncomeStatus;
import com.draviria.models.accounting.Invoices;
import com.draviria.view.presenter.InvoicePresenter;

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
 * Invoices register: the tax invoices of a date range. Opens, reprints or cancels the selected one
 * through the invoice card; cancelling prints the credit invoice.
 */
public class InvoicesView extends JPanel {

    private final InvoicesDAOService dao;
    private final Provider<InvoicePresenter> card;
    private final List<Invoices> invoices = ObservableCollections.observableList(new ArrayList<Invoices>());
    private JXDatePicker fromPicker;
    private JXDatePicker toPicker;
    private HebrewTable invoicesTable;
    private BindingGroup bindingGroup;

    @Inject
    public InvoicesView(InvoicesDAOService dao, Provider<InvoicePresenter> card) {
        this.dao = dao;
        this.card = card;
        initComponents();
        applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        refresh().execute();
    }

    public List<Invoices> getInvoices() {
        return invoices;
    }

    private void initComponents() {
        bindingGroup = new BindingGroup();
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_MONTH, 1);
        fromPicker = new JXDatePicker(cal.getTime());
        fromPicker.setName("fromPicker");
        toPicker = new JXDatePicker(new Date());
        toPicker.setName("toPicker");
        invoicesTable = new HebrewTable();
        invoicesTable.setName("invoicesTable");
        invoicesTable.setEditable(false);

        JTableBinding tb = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ, this, ELProperty.create("${invoices}"), invoicesTable);
        tb.addColumnBinding(ELProperty.create("${uniqueUserSequence}")).setColumnName("מספר").setColumnClass(Integer.class);
        tb.addColumnBinding(ELProperty.create("${incomeId.incomeDate}")).setColumnName("תאריך").setColumnClass(Date.class);
        tb.addColumnBinding(ELProperty.create("${incomeId.clientId.studentName}")).setColumnName("לקוח").setColumnClass(String.class);
        tb.addColumnBinding(ELProperty.create("${incomeId.totalSum}")).setColumnName("סכום").setColumnClass(Float.class);
        tb.addColumnBinding(ELProperty.create("${incomeId.status}")).setColumnName("סטטוס").setColumnClass(IncomeStatus.class);
        tb.addColumnBinding(ELProperty.create("${totalSumLeft}")).setColumnName("יתרה לתשלום").setColumnClass(Float.class);
        tb.addColumnBinding(ELProperty.create("${invoiceNotes}")).setColumnName("הערות").setColumnClass(String.class);
        bindingGroup.addBinding(tb);
        bindingGroup.bind();
        invoicesTable.setDefaultRenderer(Date.class, new HebrewCellRenderer());
        invoicesTable.setDefaultRenderer(IncomeStatus.class, new HebrewCellRenderer());
        invoicesTable.setDefaultRenderer(Float.class, new MoneyTableCellRenderer());
        invoicesTable.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                if (evt.getClickCount() >= 2) {
                    openInvoice();
                }
            }
        });

        ActionMap actionMap = Application.getInstance().getContext().getActionMap(InvoicesView.class, this);
        JPanel toolbar = new JPanel(new FlowLayout(FlowLayout.LEADING));
        toolbar.add(new JLabel("מתאריך"));
        toolbar.add(fromPicker);
        toolbar.add(new JLabel("עד תאריך"));
        toolbar.add(toPicker);
        String[][] buttons = {{"refresh", "הצג"}, {"openInvoice", "פתח חשבונית"}, {"reprintInvoice", "הדפס שוב"}, {"cancelInvoice", "בטל חשבונית"}};
        for (String[] b : buttons) {
            JButton button = new JButton(actionMap.get(b[0]));
            button.setText(b[1]);
            button.setName(b[0]);
            toolbar.add(button);
        }
        setName("InvoicesView");
        setLayout(new BorderLayout());
        add(toolbar, BorderLayout.NORTH);
        add(new JScrollPane(invoicesTable), BorderLayout.CENTER);
    }

    private Invoices selected() {
        int row = invoicesTable.getSelectedRow();
        return row < 0 ? null : invoices.get(invoicesTable.convertRowIndexToModel(row));
    }

    @Action
    public Task refresh() {
        final Date from = fromPicker.getDate(), to = toPicker.getDate();
        return new AdiDAOTask<List<Invoices>>() {
            @Override
            protected List<Invoices> doInBackground() throws Exception {
                return dao.get(from, to);
            }

            @Override
            protected void succeeded(List<Invoices> result) {
                invoices.clear();
                invoices.addAll(result);
            }
        };
    }

    @Action
    public void openInvoice() {
        Invoices r = selected();
        if (r != null) {
            InvoicePresenter p = card.get();
            p.present(r);
            if (p.isConfirmed()) {
                refresh().execute();
            }
        }
    }

    @Action
    public void reprintInvoice() {
        Invoices r = selected();
        if (r != null) {
            card.get().printInvoice(r);
        }
    }

    @Action
    public void cancelInvoice() {
        final Invoices r = selected();
        if (r == null || JOptionPane.showConfirmDialog(this, "לבטל את החשבונית? תופק חשבונית זיכוי.", "ביטול חשבונית", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
            return;
        }
        new AdiDAOTask<Invoices>() {
            @Override
            protected Invoices doInBackground() throws Exception {
                return dao.cancel(r);
            }

            @Override
            protected void succeeded(Invoices credit) {
                if (credit != null) {
                    card.get().printInvoice(credit);
                }
                refresh().execute();
            }
        }.execute();
    }
}
