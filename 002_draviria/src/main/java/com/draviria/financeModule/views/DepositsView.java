/*
 * Register of bank deposits in a date range, with toolbar actions to show, create, reprint and
 * cancel deposits. The table is bound read-only to the observable deposits list through its public
 * getter, and refresh reloads both the bank accounts, for the account column's renderer, and the
 * deposits of the picked range. A new deposit is made by handing a fresh DepositDTO to a presenter
 * obtained from the injected provider, and the list is reloaded after present returns. Reprint and
 * cancel act on the selected row only and do nothing when none is selected.
 */
package com.draviria.financeModule.views;

import com.draviria.core.AdiDAOTask;
import com.draviria.core.helpers.ui.HebrewTable;
import com.draviria.dao.accounting.v2.IBankAccountsDAOService;
import com.draviria.dao.accounting.v2.IDepositsDAOService;
import com.draviria.dao.reports.ReportService;
import com.draviria.drivingcenter.helpers.ui.HebrewCellRenderer;
import com.draviria.drivingcenter.helpers.ui.MoneyTableCellRenderer;
import com.draviria.drivingcenter.helpers.ui.renderers.BankAccountRenderer;
import com.draviria.models.accounting.dto.BankAccountDTO;
import com.draviria.models.accounting.dto.DepositDTO;
import com.draviria.view.presenter.DepositPresenter;

import java.awt.BorderLayout;
import java.awt.ComponentOrientation;
import java.awt.FlowLayout;
import java.math.BigDecimal;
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
 * Deposits register: the bank deposits of a date range. Makes a new deposit through the deposit
 * card, reprints the selected deposit slip or cancels the deposit.
 */
public class DepositsView extends JPanel {

    private final IDepositsDAOService dao;
    private final IBankAccountsDAOService accountsDao;
    private final ReportService reportService;
    /**
     * A provider rather than a presenter, so each new deposit asks the injector for its presenter
     * when needed.
     */
    private final Provider<DepositPresenter> card;
    /**
     * Observable so that refresh refills the bound table by clearing and adding, without
     * rebinding.
     */
    private final List<DepositDTO> deposits = ObservableCollections.observableList(new ArrayList<DepositDTO>());
    private JXDatePicker fromPicker;
    private JXDatePicker toPicker;
    private HebrewTable depositsTable;
    private BankAccountRenderer accountRenderer;
    private BindingGroup bindingGroup;

    @Inject
    public DepositsView(IDepositsDAOService dao, IBankAccountsDAOService accountsDao, ReportService reportService, Provider<DepositPresenter> card) {
        this.dao = dao;
        this.accountsDao = accountsDao;
        this.reportService = reportService;
        this.card = card;
        initComponents();
        applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        // First load uses the default range, from the 1st of the current month to now.
        refresh().execute();
    }

    /**
     * The table binding resolves ${deposits} through this getter, so it must stay public and keep
     * this name.
     */
    public List<DepositDTO> getDeposits() {
        return deposits;
    }

    private void initComponents() {
        bindingGroup = new BindingGroup();
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_MONTH, 1);
        fromPicker = new JXDatePicker(cal.getTime());
        fromPicker.setName("fromPicker");
        toPicker = new JXDatePicker(new Date());
        toPicker.setName("toPicker");
        depositsTable = new HebrewTable();
        depositsTable.setName("depositsTable");
        depositsTable.setEditable(false);

        JTableBinding tb = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ, this, ELProperty.create("${deposits}"), depositsTable);
        tb.addColumnBinding(ELProperty.create("${depositId}")).setColumnName("מספר").setColumnClass(Integer.class);
        tb.addColumnBinding(ELProperty.create("${depositDate}")).setColumnName("תאריך").setColumnClass(Date.class);
        tb.addColumnBinding(ELProperty.create("${depositBankAccountId}")).setColumnName("חשבון").setColumnClass(Integer.class);
        tb.addColumnBinding(ELProperty.create("${depositDescription}")).setColumnName("תיאור").setColumnClass(String.class);
        tb.addColumnBinding(ELProperty.create("${depositSum}")).setColumnName("סכום").setColumnClass(BigDecimal.class);
        bindingGroup.addBinding(tb);
        bindingGroup.bind();
        accountRenderer = new BankAccountRenderer();
        // Column 2 holds depositBankAccountId; the renderer gets its account list in refresh.
        depositsTable.getColumnModel().getColumn(2).setCellRenderer(accountRenderer);
        depositsTable.setDefaultRenderer(Date.class, new HebrewCellRenderer());
        depositsTable.setDefaultRenderer(BigDecimal.class, new MoneyTableCellRenderer());

        ActionMap actionMap = Application.getInstance().getContext().getActionMap(DepositsView.class, this);
        JPanel toolbar = new JPanel(new FlowLayout(FlowLayout.LEADING));
        toolbar.add(new JLabel("מתאריך"));
        toolbar.add(fromPicker);
        toolbar.add(new JLabel("עד תאריך"));
        toolbar.add(toPicker);
        // Each pair is an action name and its caption; the name must match an @Action method of
        // this class, or the action map returns no action for it.
        String[][] buttons = {{"refresh", "הצג"}, {"newDeposit", "הפקדה חדשה"}, {"reprintDeposit", "הדפס שוב"}, {"cancelDeposit", "בטל הפקדה"}};
        for (String[] b : buttons) {
            JButton button = new JButton(actionMap.get(b[0]));
            button.setText(b[1]);
            button.setName(b[0]);
            toolbar.add(button);
        }
        setName("DepositsView");
        setLayout(new BorderLayout());
        add(toolbar, BorderLayout.NORTH);
        add(new JScrollPane(depositsTable), BorderLayout.CENTER);
    }

    /**
     * Returns null when no row is selected; otherwise maps the view row to its list index before
     * reading.
     */
    private DepositDTO selected() {
        int row = depositsTable.getSelectedRow();
        return row < 0 ? null : deposits.get(depositsTable.convertRowIndexToModel(row));
    }

    @Action
    public Task refresh() {
        // Dates are captured when the task is built, so picker changes during a load do not affect
        // it.
        final Date from = fromPicker.getDate(), to = toPicker.getDate();
        return new AdiDAOTask<List<DepositDTO>>() {
            // Filled on the worker thread and read in succeeded on the event thread.
            private List<BankAccountDTO> accounts;

            @Override
            protected List<DepositDTO> doInBackground() throws Exception {
                accounts = accountsDao.get();
                return dao.get(from, to);
            }

            @Override
            protected void succeeded(List<DepositDTO> result) {
                // Renderer data is set before the rows are replaced so account names show on the
                // first repaint.
                accountRenderer.setData(accounts);
                deposits.clear();
                deposits.addAll(result);
            }
        };
    }

    @Action
    public void newDeposit() {
        DepositDTO d = new DepositDTO();
        d.setDepositDate(new Date());
        // When the presenter is the modal deposit card this blocks until it closes.
        card.get().present(d);
        // Runs whenever present returns, whether a deposit was saved or the card was cancelled.
        refresh().execute();
    }

    @Action
    public void reprintDeposit() {
        final DepositDTO d = selected();
        if (d == null) {
            return;
        }
        new AdiDAOTask<Object>() {
            @Override
            protected Object doInBackground() throws Exception {
                // The deposit id is passed as text, and the report prints on the worker thread; no
                // succeeded step follows.
                reportService.getFullDepositReport(d.getDepositId().toString()).Print();
                return null;
            }
        }.execute();
    }

    @Action
    public void cancelDeposit() {
        final DepositDTO d = selected();
        // The || short-circuits, so with no selection the confirmation is never shown; any answer
        // other than yes stops here.
        if (d == null || JOptionPane.showConfirmDialog(this, "לבטל את ההפקדה?", "ביטול הפקדה", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
            return;
        }
        new AdiDAOTask<Object>() {
            @Override
            protected Object doInBackground() throws Exception {
                dao.cancel(d);
                return null;
            }

            @Override
            protected void succeeded(Object result) {
                // Reloads only after the cancel succeeded, so a failed cancel leaves the list as
                // it was.
                refresh().execute();
            }
        }.execute();
    }
}
