/*
 * Modal picker of a client's unpaid invoices for another component to read back through
 * ClientInvoicesPresenter. present clears the previous choice and rows, starts a background load
 * of the unpaid invoices and then shows the dialog, which blocks the caller until it is disposed.
 * While it is open the load finishes and fills the bound table. The choose button stores at most
 * one invoice in selectedInvoices, which the caller reads from getSelectedInvoices after present
 * returns; cancel leaves it empty.
 */
package com.draviria.financeModule.views;

import com.draviria.core.AdiDAOTask;
import com.draviria.core.DrivingCenterApp;
import com.draviria.dao.accounting.FinanceWorkUnit;
import com.draviria.dao.accounting.InvoicesDAOService;
import com.draviria.models.accounting.Invoices;
import com.draviria.models.drivingcenter.Students;
import com.draviria.view.presenter.ClientInvoicesPresenter;

import java.awt.BorderLayout;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

/**
 * Modal list of a client's unpaid invoices; the one chosen is what a new receipt pays.
 */
public class ClientInvoicesDialog extends JDialog implements ClientInvoicesPresenter {

    private final InvoicesDAOService invoicesDao;
    /**
     * Observable so rows appended by the load task show up in the bound table while the dialog is
     * already open.
     */
    private final List<Invoices> invoices = ObservableCollections.observableList(new ArrayList<Invoices>());
    /**
     * Holds at most one invoice: the table allows a single selection and the choose button adds
     * only that row.
     */
    private final List<Invoices> selectedInvoices = new ArrayList<>();

    @Inject
    public ClientInvoicesDialog(FinanceWorkUnit financeDAO) {
        super(DrivingCenterApp.getApplication().getMainFrame(), "חשבוניות פתוחות", true);
        this.invoicesDao = financeDAO.getInvoicesDAO();
        initComponents();
        applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
    }

    @Override
    public void present(final Students student) {
        setTitle("חשבוניות פתוחות - " + student.getStudentName());
        // Both lists are reused across calls, so they are emptied first to keep results of an
        // earlier client out.
        selectedInvoices.clear();
        invoices.clear();
        new AdiDAOTask<List<Invoices>>() {
            @Override
            protected List<Invoices> doInBackground() throws Exception {
                return invoicesDao.getUnpaid(student);
            }

            @Override
            protected void succeeded(List<Invoices> result) {
                invoices.addAll(result);
            }
        }.execute();
        setLocationRelativeTo(getOwner());
        // The dialog is modal, so this call returns only after dispose, at which point
        // selectedInvoices holds the choice.
        setVisible(true);
    }

    @Override
    public List<Invoices> getSelectedInvoices() {
        // Returns the live list, not a copy; the next present call empties it.
        return selectedInvoices;
    }

    @SuppressWarnings("rawtypes")
    private void initComponents() {
        invoicesTable = new JTable();
        invoicesTable.setName("invoicesTable");
        invoicesTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Bound straight to the list rather than through a property, with READ strategy, so the
        // table never writes back.
        JTableBinding binding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ, invoices, invoicesTable);
        DocumentCard.column(binding, "uniqueUserSequence", "מס' חשבונית", Integer.class, false);
        DocumentCard.column(binding, "incomeId.incomeDate", "תאריך", Date.class, false);
        DocumentCard.column(binding, "incomeId.totalSum", "סכום", Float.class, false);
        DocumentCard.column(binding, "totalSumLeft", "יתרה לתשלום", Float.class, false);
        binding.bind();
        JScrollPane scroll = new JScrollPane(invoicesTable);
        scroll.setPreferredSize(new Dimension(480, 200));
        JButton okButton = new JButton("בחר");
        okButton.addActionListener(e -> {
            if (invoicesTable.getSelectedRow() >= 0) {
                // The view row is converted to a model index before indexing the list, so sorting
                // the table would still pick the right invoice.
                selectedInvoices.add(invoices.get(invoicesTable.convertRowIndexToModel(invoicesTable.getSelectedRow())));
            }
            // Closes even with no row selected, which leaves the selection empty, the same as
            // cancel.
            dispose();
        });
        JButton cancelButton = new JButton("ביטול");
        cancelButton.addActionListener(e -> dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEADING));
        buttons.add(okButton);
        buttons.add(cancelButton);
        getContentPane().add(scroll, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
    }

    private JTable invoicesTable;
}
