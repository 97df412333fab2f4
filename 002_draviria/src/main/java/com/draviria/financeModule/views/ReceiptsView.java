package com.draviria.financeModule.views;

import com.draviria.core.AdiDAOTask;
import com.draviria.core.helpers.ui.HebrewTable;
import com.draviria.dao.accounting.ReceiptsDAOService;
import com.draviria.drivingcenter.helpers.ui.HebrewCellRenderer;
import com.draviria.drivingcenter.helpers.ui.MoneyTableCellRenderer;
import com.draviria.models.accounting.IncomeStatus;
import com.draviria.models.accounting.Receipts;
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
 * Receipts register: the receipts of a date range. Opens, reprints or cancels the selected one
 * through the receipt card.
 */
public class ReceiptsView extends JPanel {

    private final ReceiptsDAOService dao;
    private final Provider<ReceiptPresenter> card;
    private final List<Receipts> receipts = ObservableCollections.observableList(new ArrayList<Receipts>());
    private JXDatePicker fromPicker;
    private JXDatePicker toPicker;
    private HebrewTable receiptsTable;
    private BindingGroup bindingGroup;

    @Inject
    public ReceiptsView(ReceiptsDAOService dao, Provider<ReceiptPresenter> card) {
        this.dao = dao;
        this.card = card;
        initComponents();
        applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        refresh().execute();
    }

    public List<Receipts> getReceipts() {
        return receipts;
    }

    private void initComponents() {
        bindingGroup = new BindingGroup();
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_MONTH, 1);
        fromPicker = new JXDatePicker(cal.getTime());
        fromPicker.setName("fromPicker");
        toPicker = new JXDatePicker(new Date());
        toPicker.setName("toPicker");
        receiptsTable = new HebrewTable();
        receiptsTable.setName("receiptsTable");
        receiptsTable.setEditable(false);

        JTableBinding tb = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ, this, ELProperty.create("${receipts}"), receiptsTable);
        tb.addColumnBinding(ELProperty.create("${uniqueUserSequence}")).setColumnName("מספר").setColumnClass(Integer.class);
        tb.addColumnBinding(ELProperty.create("${documentIncomeId.incomeDate}")).setColumnName("תאריך").setColumnClass(Date.class);
        tb.addColumnBinding(ELProperty.create("${documentIncomeId.clientId.studentName}")).setColumnName("לקוח").setColumnClass(String.class);
        tb.addColumnBinding(ELProperty.create("${documentIncomeId.totalSum}")).setColumnName("סכום").setColumnClass(Float.class);
        tb.addColumnBinding(ELProperty.create("${documentIncomeId.status}")).setColumnName("סטטוס").setColumnClass(IncomeStatus.class);
        tb.addColumnBinding(ELProperty.create("${documentNotes}")).setColumnName("הערות").setColumnClass(String.class);
        bindingGroup.addBinding(tb);
        bindingGroup.bind();
        receiptsTable.setDefaultRenderer(Date.class, new HebrewCellRenderer());
        receiptsTable.setDefaultRenderer(IncomeStatus.class, new HebrewCellRenderer());
        receiptsTable.setDefaultRenderer(Float.class, new MoneyTableCellRenderer());
        receiptsTable.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                if (evt.getClickCount() >= 2) {
                    openReceipt();
                }
            }
        });

        ActionMap actionMap = Application.getInstance().getContext().getActionMap(ReceiptsView.class, this);
        JPanel toolbar = new JPanel(new FlowLayout(FlowLayout.LEADING));
        toolbar.add(new JLabel("מתאריך"));
        toolbar.add(fromPicker);
        toolbar.add(new JLabel("עד תאריך"));
        toolbar.add(toPicker);
        String[][] buttons = {{"refresh", "הצג"}, {"openReceipt", "פתח קבלה"}, {"reprintReceipt", "הדפס שוב"}, {"cancelReceipt", "בטל קבלה"}};
        for (String[] b : buttons) {
            JButton button = new JButton(actionMap.get(b[0]));
            button.setText(b[1]);
            button.setName(b[0]);
            toolbar.add(button);
        }
        setName("ReceiptsView");
        setLayout(new BorderLayout());
        add(toolbar, BorderLayout.NORTH);
        add(new JScrollPane(receiptsTable), BorderLayout.CENTER);
    }

    private Receipts selected() {
        int row = receiptsTable.getSelectedRow();
        return row < 0 ? null : receipts.get(receiptsTable.convertRowIndexToModel(row));
    }

    @Action
    public Task refresh() {
        final Date from = fromPicker.getDate(), to = toPicker.getDate();
        return new AdiDAOTask<List<Receipts>>() {
            @Override
            protected List<Receipts> doInBackground() throws Exception {
                return dao.get(from, to);
            }

            @Override
            protected void succeeded(List<Receipts> result) {
                receipts.clear();
                receipts.addAll(result);
            }
        };
    }

    @Action
    public void openReceipt() {
        Receipts r = selected();
        if (r != null) {
            ReceiptPresenter p = card.get();
            p.present(r);
            if (p.isConfirmed()) {
                refresh().execute();
            }
        }
    }

    @Action
    public void reprintReceipt() {
        Receipts r = selected();
        if (r != null) {
            card.get().printReceipt(r);
        }
    }

    @Action
    public void cancelReceipt() {
        final Receipts r = selected();
        if (r == null || JOptionPane.showConfirmDialog(this, "לבטל את הקבלה? תופק קבלה מזכה.", "ביטול קבלה", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
            return;
        }
        new AdiDAOTask<Receipts>() {
            @Override
            protected Receipts doInBackground() throws Exception {
                return dao.cancel(r);
            }

            @Override
            protected void succeeded(Receipts credit) {
                if (credit != null) {
                    card.get().printReceipt(credit);
                }
                refresh().execute();
            }
        }.execute();
    }
}
