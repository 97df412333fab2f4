/*
 * Shows a split screen: the top table lists the suppliers loaded from the DAO and the bottom table
 * lists payments to the selected supplier between two picked dates, with their total below. Both
 * tables are read-only bindings to observable lists held here, so each background task only has to
 * replace a list's contents when it finishes. Selecting a row or pressing the payments button
 * reloads the payments; adding or editing opens the supplier card and reloads the suppliers once
 * it returns.
 */
package com.draviria.financeModule.views;

import com.draviria.core.AdiDAOTask;
import com.draviria.core.helpers.ui.HebrewTable;
import com.draviria.dao.accounting.ExpenditureDAOService;
import com.draviria.dao.accounting.SuppliersDAOService;
import com.draviria.drivingcenter.helpers.ui.HebrewCellRenderer;
import com.draviria.drivingcenter.helpers.ui.MoneyTableCellRenderer;
import com.draviria.models.accounting.Expenditure;
import com.draviria.models.accounting.Suppliers;
import com.draviria.view.presenter.SupplierPresenter;

import java.awt.BorderLayout;
import java.awt.ComponentOrientation;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.swing.ActionMap;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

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
 * Suppliers: the active suppliers, added or edited through the supplier card, and the payments
 * made to the selected supplier in a date range.
 */
public class SuppliersView extends JPanel {

    private final SuppliersDAOService dao;
    private final ExpenditureDAOService expenditureDao;
    private final Provider<SupplierPresenter> card;
    /**
     * Observable so the READ table bindings see clear and addAll and redraw the rows; the lists
     * are refilled, never replaced as objects.
     */
    private final List<Suppliers> suppliers = ObservableCollections.observableList(new ArrayList<Suppliers>());
    private final List<Expenditure> expenditures = ObservableCollections.observableList(new ArrayList<Expenditure>());
    private JXDatePicker fromPicker;
    private JXDatePicker toPicker;
    private HebrewTable suppliersTable;
    private HebrewTable expenditureTable;
    private JLabel totalLabel;
    private BindingGroup bindingGroup;

    @Inject
    public SuppliersView(SuppliersDAOService dao, ExpenditureDAOService expenditureDao, Provider<SupplierPresenter> card) {
        this.dao = dao;
        this.expenditureDao = expenditureDao;
        this.card = card;
        initComponents();
        applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        // The suppliers load starts at construction; refresh only builds the task, so execute is
        // required.
        refresh().execute();
    }

    /**
     * Read by the ${suppliers} binding, which uses this panel as its source.
     */
    public List<Suppliers> getSuppliers() {
        return suppliers;
    }

    /**
     * Read by the ${expenditures} binding in the same way.
     */
    public List<Expenditure> getExpenditures() {
        return expenditures;
    }

    private void initComponents() {
        bindingGroup = new BindingGroup();
        Calendar cal = Calendar.getInstance();
        // The range starts on the 1st of the current month at the current time of day and ends
        // now, e.g. on the 17th at 10:00 it runs from the 1st at 10:00 to the 17th at 10:00.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        fromPicker = new JXDatePicker(cal.getTime());
        fromPicker.setName("fromPicker");
        toPicker = new JXDatePicker(new Date());
        toPicker.setName("toPicker");
        suppliersTable = new HebrewTable();
        suppliersTable.setName("suppliersTable");
        suppliersTable.setEditable(false);
        expenditureTable = new HebrewTable();
        expenditureTable.setName("expenditureTable");
        expenditureTable.setEditable(false);
        totalLabel = new JLabel();
        totalLabel.setName("totalLabel");

        JTableBinding tb = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ, this, ELProperty.create("${suppliers}"), suppliersTable);
        tb.addColumnBinding(ELProperty.create("${supplierName}")).setColumnName("שם ספק").setColumnClass(String.class);
        // Object class because the value may be a number or null.
        tb.addColumnBinding(ELProperty.create("${supplierVatNumber}")).setColumnName("ח.פ / ע.מ").setColumnClass(Object.class);
        tb.addColumnBinding(ELProperty.create("${supplierContactPersonName}")).setColumnName("איש קשר").setColumnClass(String.class);
        tb.addColumnBinding(ELProperty.create("${supplierContactPersonPhone1}")).setColumnName("טלפון").setColumnClass(String.class);
        tb.addColumnBinding(ELProperty.create("${supplierEmail}")).setColumnName("דוא\"ל").setColumnClass(String.class);
        // Walks from the supplier to its default category's description.
        tb.addColumnBinding(ELProperty.create("${defaultMovementCategoryId.movementCategoryDescription}")).setColumnName("קטגוריה").setColumnClass(String.class);
        bindingGroup.addBinding(tb);
        tb = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ, this, ELProperty.create("${expenditures}"), expenditureTable);
        tb.addColumnBinding(ELProperty.create("${expenditureDate}")).setColumnName("תאריך").setColumnClass(Date.class);
        tb.addColumnBinding(ELProperty.create("${referenceDocumentId}")).setColumnName("אסמכתא").setColumnClass(String.class);
        tb.addColumnBinding(ELProperty.create("${expenditureDescription}")).setColumnName("תיאור").setColumnClass(String.class);
        tb.addColumnBinding(ELProperty.create("${expenditureSumAfterTax}")).setColumnName("סכום").setColumnClass(Float.class);
        bindingGroup.addBinding(tb);
        bindingGroup.bind();
        // Renderers attach by column class, so they match the Date and Float classes set on the
        // bindings above.
        expenditureTable.setDefaultRenderer(Date.class, new HebrewCellRenderer());
        expenditureTable.setDefaultRenderer(Float.class, new MoneyTableCellRenderer());
        suppliersTable.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                if (evt.getClickCount() >= 2) {
                    editSupplier();
                }
            }
        });
        suppliersTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                // Adjusting events are skipped so a drag or click loads payments once, when the
                // selection settles.
                if (!e.getValueIsAdjusting()) {
                    showExpenditures().execute();
                }
            }
        });

        // Actions are looked up by the names of the @Action methods below, so each b[0] must match
        // a method name exactly.
        ActionMap actionMap = Application.getInstance().getContext().getActionMap(SuppliersView.class, this);
        JPanel toolbar = new JPanel(new FlowLayout(FlowLayout.LEADING));
        String[][] buttons = {{"newSupplier", "ספק חדש"}, {"editSupplier", "ערוך ספק"}, {"showExpenditures", "הצג תשלומים"}};
        for (String[] b : buttons) {
            JButton button = new JButton(actionMap.get(b[0]));
            button.setText(b[1]);
            button.setName(b[0]);
            toolbar.add(button);
            // The date pickers are placed right after the edit button, between it and the payments
            // button.
            if (b[0].equals("editSupplier")) {
                toolbar.add(new JLabel("   תשלומים לספק מתאריך"));
                toolbar.add(fromPicker);
                toolbar.add(new JLabel("עד תאריך"));
                toolbar.add(toPicker);
            }
        }
        JPanel expenditurePanel = new JPanel(new BorderLayout());
        expenditurePanel.add(new JScrollPane(expenditureTable), BorderLayout.CENTER);
        expenditurePanel.add(totalLabel, BorderLayout.SOUTH);
        JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(suppliersTable), expenditurePanel);
        // Extra height goes 60% to the suppliers table and 40% to the payments panel.
        split.setResizeWeight(0.6);
        setName("SuppliersView");
        setLayout(new BorderLayout());
        add(toolbar, BorderLayout.NORTH);
        add(split, BorderLayout.CENTER);
    }

    private Suppliers selected() {
        int row = suppliersTable.getSelectedRow();
        // The view row is converted to a model index so the right supplier is picked even if the
        // table is sorted; no selection (-1) gives null.
        return row < 0 ? null : suppliers.get(suppliersTable.convertRowIndexToModel(row));
    }

    /**
     * Returns an unstarted task; its succeeded refills the list on the event thread.
     */
    public Task refresh() {
        return new AdiDAOTask<List<Suppliers>>() {
            @Override
            protected List<Suppliers> doInBackground() throws Exception {
                return dao.get();
            }

            @Override
            protected void succeeded(List<Suppliers> result) {
                suppliers.clear();
                suppliers.addAll(result);
            }
        };
    }

    @Action
    public Task showExpenditures() {
        // The selection and dates are read here, on the calling thread, and captured for the
        // background step, which touches no Swing component.
        final Suppliers s = selected();
        final Date from = fromPicker.getDate(), to = toPicker.getDate();
        return new AdiDAOTask<List<Expenditure>>() {
            @Override
            protected List<Expenditure> doInBackground() throws Exception {
                // With no selection an empty list clears the payments table.
                return s == null ? new ArrayList<Expenditure>() : expenditureDao.get(s, from, to);
            }

            @Override
            protected void succeeded(List<Expenditure> result) {
                expenditures.clear();
                expenditures.addAll(result);
                // Sums after-tax amounts as float; e.g. 1000 and 234.5 give 1234.5, formatted as
                // "1,234.5", and 1000 alone as "1,000".
                float total = 0;
                for (Expenditure e : result) {
                    total += e.getExpenditureSumAfterTax();
                }
                // The total line is blank when no supplier was selected.
                totalLabel.setText(s == null ? "" : "סה\"כ שולם ל" + s.getSupplierName() + ": " + new DecimalFormat("#,##0.##").format(total));
            }
        };
    }

    @Action
    public void newSupplier() {
        card.get().present(new Suppliers());
        // Runs after present returns, which for a modal card such as SupplierCard is after it
        // closes; the list reloads even when the card was cancelled.
        refresh().execute();
    }

    @Action
    public void editSupplier() {
        // Without a selected row nothing opens; a double click on the table calls this too.
        Suppliers s = selected();
        if (s != null) {
            card.get().present(s);
            refresh().execute();
        }
    }
}
