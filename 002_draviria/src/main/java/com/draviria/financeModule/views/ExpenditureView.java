/*
 * Lists the expenditures between two picked dates and lets the user add or cancel them. The table
 * is bound read-only to an observable list that refresh fills from the v1 service. The toolbar
 * buttons run the @Action methods through the application's action map. Adding opens the
 * expenditure card and cancelling calls the v2 service. Both reload afterwards through refresh, so
 * the table shows the stored state.
 */
package com.draviria.financeModule.views;

import com.draviria.core.AdiDAOTask;
import com.draviria.core.helpers.ui.HebrewTable;
import com.draviria.dao.accounting.ExpenditureDAOService;
import com.draviria.dao.accounting.v2.IExpenditureDAOService;
import com.draviria.drivingcenter.helpers.ui.HebrewCellRenderer;
import com.draviria.drivingcenter.helpers.ui.MoneyTableCellRenderer;
import com.draviria.models.accounting.Expenditure;
import com.draviria.models.accounting.IncomeStatus;
import com.draviria.models.accounting.dto.ExpenditureDTO;
import com.draviria.view.presenter.ExpenditurePresenter;

import java.awt.BorderLayout;
import java.awt.ComponentOrientation;
import java.awt.FlowLayout;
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
 * Expenses ledger: the expenditures of a date range. Records new ones through the expenditure card
 * and cancels the selected one.
 */
public class ExpenditureView extends JPanel {

    private final ExpenditureDAOService dao;
    private final IExpenditureDAOService cancelDao;
    private final Provider<ExpenditurePresenter> card;
    /**
     * Bound through the EL path ${expenditures} and read via getExpenditures. Being observable
     * lets the clear and addAll in refresh update the table.
     */
    private final List<Expenditure> expenditures = ObservableCollections.observableList(new ArrayList<Expenditure>());
    private JXDatePicker fromPicker;
    private JXDatePicker toPicker;
    private HebrewTable expenditureTable;
    private BindingGroup bindingGroup;

    /**
     * The list comes from the v1 service, whose rows carry the supplier and category names; only
     * the v2 service can cancel, which it does by the expenditure id alone.
     */
    @Inject
    public ExpenditureView(ExpenditureDAOService dao, IExpenditureDAOService cancelDao, Provider<ExpenditurePresenter> card) {
        this.dao = dao;
        this.cancelDao = cancelDao;
        this.card = card;
        initComponents();
        applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        // refresh only builds the task, so it is executed here to load the default range of month
        // start to today.
        refresh().execute();
    }

    /**
     * The table binding reads this property from the view by name, so renaming it breaks
     * ${expenditures}.
     */
    public List<Expenditure> getExpenditures() {
        return expenditures;
    }

    private void initComponents() {
        bindingGroup = new BindingGroup();
        Calendar cal = Calendar.getInstance();
        // The from-date defaults to the first day of the current month and keeps the current time
        // of day.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        fromPicker = new JXDatePicker(cal.getTime());
        fromPicker.setName("fromPicker");
        toPicker = new JXDatePicker(new Date());
        toPicker.setName("toPicker");
        expenditureTable = new HebrewTable();
        expenditureTable.setName("expenditureTable");
        expenditureTable.setEditable(false);

        // With the READ strategy, the table shows the list but edits never flow back; the table is
        // also set non-editable.
        JTableBinding tb = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ, this, ELProperty.create("${expenditures}"), expenditureTable);
        tb.addColumnBinding(ELProperty.create("${expenditureId}")).setColumnName("מספר").setColumnClass(Integer.class);
        tb.addColumnBinding(ELProperty.create("${expenditureDate}")).setColumnName("תאריך").setColumnClass(Date.class);
        // Supplier and category columns read names through each row's nested entities.
        tb.addColumnBinding(ELProperty.create("${supplierId.supplierName}")).setColumnName("ספק").setColumnClass(String.class);
        tb.addColumnBinding(ELProperty.create("${movementCategoryId.movementCategoryDescription}")).setColumnName("קטגוריה").setColumnClass(String.class);
        tb.addColumnBinding(ELProperty.create("${referenceDocumentId}")).setColumnName("אסמכתא").setColumnClass(String.class);
        tb.addColumnBinding(ELProperty.create("${expenditureSumAfterTax}")).setColumnName("סכום").setColumnClass(Float.class);
        tb.addColumnBinding(ELProperty.create("${status}")).setColumnName("סטטוס").setColumnClass(IncomeStatus.class);
        tb.addColumnBinding(ELProperty.create("${expenditureDescription}")).setColumnName("תיאור").setColumnClass(String.class);
        bindingGroup.addBinding(tb);
        bindingGroup.bind();
        expenditureTable.setDefaultRenderer(Date.class, new HebrewCellRenderer());
        expenditureTable.setDefaultRenderer(IncomeStatus.class, new HebrewCellRenderer());
        expenditureTable.setDefaultRenderer(Float.class, new MoneyTableCellRenderer());

        // Action map built from this class's @Action methods. The keys in the array below must
        // match those method names, or actionMap.get finds nothing and the button gets no action.
        ActionMap actionMap = Application.getInstance().getContext().getActionMap(ExpenditureView.class, this);
        JPanel toolbar = new JPanel(new FlowLayout(FlowLayout.LEADING));
        toolbar.add(new JLabel("מתאריך"));
        toolbar.add(fromPicker);
        toolbar.add(new JLabel("עד תאריך"));
        toolbar.add(toPicker);
        String[][] buttons = {{"refresh", "הצג"}, {"newExpenditure", "הוצאה חדשה"}, {"cancelExpenditure", "בטל הוצאה"}};
        for (String[] b : buttons) {
            JButton button = new JButton(actionMap.get(b[0]));
            button.setText(b[1]);
            button.setName(b[0]);
            toolbar.add(button);
        }
        setName("ExpenditureView");
        setLayout(new BorderLayout());
        add(toolbar, BorderLayout.NORTH);
        add(new JScrollPane(expenditureTable), BorderLayout.CENTER);
    }

    @Action
    public Task refresh() {
        // The dates are read when the task is built, so the range is the one shown when the action
        // fires.
        final Date from = fromPicker.getDate(), to = toPicker.getDate();
        // Returned unstarted: the framework runs it when the button fires the action, and other
        // callers call execute themselves.
        return new AdiDAOTask<List<Expenditure>>() {
            @Override
            protected List<Expenditure> doInBackground() throws Exception {
                return dao.get(from, to);
            }

            @Override
            protected void succeeded(List<Expenditure> result) {
                // The list is replaced as a whole with the result, not merged.
                expenditures.clear();
                expenditures.addAll(result);
            }
        };
    }

    @Action
    public void newExpenditure() {
        // ExpenditureInputCard is modal, so present returns only after the card closes. The
        // refresh below therefore runs after any save, and also after a cancel.
        card.get().present(new ArrayList<Expenditure>());
        refresh().execute();
    }

    @Action
    public void cancelExpenditure() {
        int row = expenditureTable.getSelectedRow();
        // With no selection the confirm dialog is never shown. Without a yes, nothing happens.
        if (row < 0 || JOptionPane.showConfirmDialog(this, "לבטל את ההוצאה?", "ביטול הוצאה", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
            return;
        }
        final ExpenditureDTO dto = new ExpenditureDTO();
        // The view row is mapped to the model index in case the table is sorted or filtered. Only
        // the id goes to the service.
        dto.setExpenditureId(expenditures.get(expenditureTable.convertRowIndexToModel(row)).getExpenditureId());
        new AdiDAOTask<Object>() {
            @Override
            protected Object doInBackground() throws Exception {
                cancelDao.cancel(dto);
                return null;
            }

            @Override
            protected void succeeded(Object result) {
                // Reloads so the table shows the row's state after the cancel.
                refresh().execute();
            }
        }.execute();
    }
}
