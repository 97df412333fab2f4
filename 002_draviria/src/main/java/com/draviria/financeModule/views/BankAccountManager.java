/*
 * Lists the DAO's bank accounts in one table and, for the selected account and the two date
 * pickers, builds a statement of movements in the other; both tables are bound through Beans
 * Binding to this dialog's accounts and movements lists. Each settled change of account selection
 * rebuilds the statement on a background task, after which the balance label shows the first and
 * last running totals. New and edit open a bank account card from a provider and then reload the
 * accounts list.
 */
package com.draviria.financeModule.views;

import com.draviria.core.AdiDAOTask;
import com.draviria.core.DrivingCenterApp;
import com.draviria.core.helpers.ui.HebrewTable;
import com.draviria.dao.accounting.v2.IBankAccountsDAOService;
import com.draviria.dao.accounting.v2.IDepositsDAOService;
import com.draviria.dao.accounting.v2.IExpenditureDAOService;
import com.draviria.drivingcenter.helpers.ui.HebrewCellRenderer;
import com.draviria.drivingcenter.helpers.ui.MoneyTableCellRenderer;
import com.draviria.models.accounting.Movement;
import com.draviria.models.accounting.dto.BankAccountDTO;
import com.draviria.models.accounting.dto.DepositDTO;
import com.draviria.models.accounting.dto.ExpenditureDTO;
import com.draviria.view.presenter.BankAccountPresenter;

import java.awt.BorderLayout;
import java.awt.ComponentOrientation;
import java.awt.FlowLayout;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.swing.ActionMap;
import javax.swing.JButton;
import javax.swing.JDialog;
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
 * Bank accounts window: the accounts, added or edited through the bank account card, and the
 * statement of the selected account for a date range (opening balance, deposits in, expenditures
 * out, running balance).
 */
public class BankAccountManager extends JDialog {

    private final IBankAccountsDAOService dao;
    private final IDepositsDAOService depositsDao;
    private final IExpenditureDAOService expenditureDao;
    private final Provider<BankAccountPresenter> card;
    /**
     * These lists are observable, so the bound table sees each add and clear; the fields are never
     * replaced, and the public getters let the expressions ${accounts} and ${movements} reach
     * them.
     */
    private final List<BankAccountDTO> accounts = ObservableCollections.observableList(new ArrayList<BankAccountDTO>());
    private final List<Movement> movements = ObservableCollections.observableList(new ArrayList<Movement>());
    private JXDatePicker fromPicker;
    private JXDatePicker toPicker;
    private HebrewTable accountsTable;
    private HebrewTable movementsTable;
    private JLabel balanceLabel;
    private BindingGroup bindingGroup;

    @Inject
    public BankAccountManager(IBankAccountsDAOService dao, IDepositsDAOService depositsDao, IExpenditureDAOService expenditureDao, Provider<BankAccountPresenter> card) {
        // The false argument makes the dialog non-modal, so the main window stays usable while it
        // is open.
        super(DrivingCenterApp.getApplication().getMainFrame(), "חשבונות בנק", false);
        this.dao = dao;
        this.depositsDao = depositsDao;
        this.expenditureDao = expenditureDao;
        this.card = card;
        initComponents();
        applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        setSize(900, 600);
        setLocationRelativeTo(getOwner());
        // The first load starts as soon as the window is built.
        refresh().execute();
    }

    public List<BankAccountDTO> getAccounts() {
        return accounts;
    }

    public List<Movement> getMovements() {
        return movements;
    }

    private void initComponents() {
        bindingGroup = new BindingGroup();
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setName("BankAccountManager");
        Calendar cal = Calendar.getInstance();
        // The range defaults to the first of the current month through now, and the time of day is
        // kept: opened on the 17th at 10:00, from is the 1st at 10:00.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        fromPicker = new JXDatePicker(cal.getTime());
        fromPicker.setName("fromPicker");
        toPicker = new JXDatePicker(new Date());
        toPicker.setName("toPicker");
        accountsTable = new HebrewTable();
        accountsTable.setName("accountsTable");
        accountsTable.setEditable(false);
        movementsTable = new HebrewTable();
        movementsTable.setName("movementsTable");
        movementsTable.setEditable(false);
        // Sorting is off because the rows must stay in the date order that showStatement uses to
        // compute the running balances.
        movementsTable.setSortable(false);
        balanceLabel = new JLabel();
        balanceLabel.setName("balanceLabel");

        // The binding's source is this dialog itself, and the table only reads from it.
        JTableBinding tb = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ, this, ELProperty.create("${accounts}"), accountsTable);
        tb.addColumnBinding(ELProperty.create("${bankName}")).setColumnName("שם הבנק").setColumnClass(String.class);
        tb.addColumnBinding(ELProperty.create("${bankNumber}")).setColumnName("מס' בנק").setColumnClass(Integer.class);
        tb.addColumnBinding(ELProperty.create("${branchNumber}")).setColumnName("סניף").setColumnClass(Integer.class);
        tb.addColumnBinding(ELProperty.create("${accountNumber}")).setColumnName("מס' חשבון").setColumnClass(Object.class);
        tb.addColumnBinding(ELProperty.create("${bankAccountNotes}")).setColumnName("הערות").setColumnClass(String.class);
        bindingGroup.addBinding(tb);
        tb = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ, this, ELProperty.create("${movements}"), movementsTable);
        tb.addColumnBinding(ELProperty.create("${date}")).setColumnName("תאריך").setColumnClass(Date.class);
        tb.addColumnBinding(ELProperty.create("${documentID}")).setColumnName("אסמכתא").setColumnClass(String.class);
        tb.addColumnBinding(ELProperty.create("${description}")).setColumnName("תיאור").setColumnClass(String.class);
        tb.addColumnBinding(ELProperty.create("${income}")).setColumnName("זכות").setColumnClass(Float.class);
        tb.addColumnBinding(ELProperty.create("${expense}")).setColumnName("חובה").setColumnClass(Float.class);
        tb.addColumnBinding(ELProperty.create("${runningTotal}")).setColumnName("יתרה").setColumnClass(Float.class);
        bindingGroup.addBinding(tb);
        bindingGroup.bind();
        movementsTable.setDefaultRenderer(Date.class, new HebrewCellRenderer());
        movementsTable.setDefaultRenderer(Float.class, new MoneyTableCellRenderer());
        accountsTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                // The listener acts only once the selection settles, so dragging across rows runs
                // one statement rather than one per row.
                if (!e.getValueIsAdjusting()) {
                    showStatement().execute();
                }
            }
        });

        ActionMap actionMap = Application.getInstance().getContext().getActionMap(BankAccountManager.class, this);
        JPanel toolbar = new JPanel(new FlowLayout(FlowLayout.LEADING));
        String[][] buttons = {{"newAccount", "חשבון חדש"}, {"editAccount", "ערוך חשבון"}, {"showStatement", "הצג תנועות"}};
        for (String[] b : buttons) {
            JButton button = new JButton(actionMap.get(b[0]));
            button.setText(b[1]);
            button.setName(b[0]);
            toolbar.add(button);
            // The date pickers go straight after the edit button, between it and the statement
            // button.
            if (b[0].equals("editAccount")) {
                toolbar.add(new JLabel("   תנועות מתאריך"));
                toolbar.add(fromPicker);
                toolbar.add(new JLabel("עד תאריך"));
                toolbar.add(toPicker);
            }
        }
        JPanel statement = new JPanel(new BorderLayout());
        statement.add(new JScrollPane(movementsTable), BorderLayout.CENTER);
        statement.add(balanceLabel, BorderLayout.SOUTH);
        JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(accountsTable), statement);
        split.setResizeWeight(0.4);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(toolbar, BorderLayout.NORTH);
        getContentPane().add(split, BorderLayout.CENTER);
    }

    private BankAccountDTO selected() {
        int row = accountsTable.getSelectedRow();
        // The view row is converted to a model row because accountsTable may be sorted; -1 means
        // no selection and gives null.
        return row < 0 ? null : accounts.get(accountsTable.convertRowIndexToModel(row));
    }

    public Task refresh() {
        return new AdiDAOTask<List<BankAccountDTO>>() {
            @Override
            protected List<BankAccountDTO> doInBackground() throws Exception {
                return dao.get();
            }

            @Override
            protected void succeeded(List<BankAccountDTO> result) {
                accounts.clear();
                accounts.addAll(result);
            }
        };
    }

    /**
     * Opening balance at the start date, then every deposit and expenditure of the account in date
     * order, each row carrying the balance after it.
     */
    @Action
    public Task showStatement() {
        // The account and dates are read on the event thread when the task is built, so the
        // background step uses these values even if the pickers change afterwards.
        final BankAccountDTO account = selected();
        final Date from = fromPicker.getDate(), to = toPicker.getDate();
        return new AdiDAOTask<List<Movement>>() {
            @Override
            protected List<Movement> doInBackground() throws Exception {
                List<Movement> list = new ArrayList<Movement>();
                // With no account the list is empty, and succeeded then blanks the label without
                // reading any row.
                if (account == null) {
                    return list;
                }
                for (DepositDTO d : depositsDao.get(account, from, to)) {
                    list.add(new Movement(d, BigDecimal.ZERO, true));
                }
                for (ExpenditureDTO e : expenditureDao.get(account, from, to)) {
                    list.add(new Movement(e, BigDecimal.ZERO));
                }
                // Sorts by date, with a null date counting as 0 so it comes first; the sort is
                // stable, so on equal dates the deposits, added first, stay ahead of the
                // expenditures.
                Collections.sort(list, new Comparator<Movement>() {
                    @Override
                    public int compare(Movement a, Movement b) {
                        return Long.compare(a.getDate() == null ? 0 : a.getDate().getTime(), b.getDate() == null ? 0 : b.getDate().getTime());
                    }
                });
                // The balance before the start date becomes the opening row; a null from the DAO
                // counts as 0.
                BigDecimal opening = dao.getBalanceToDate(account, from);
                Movement first = new Movement("יתרת פתיחה", opening == null ? 0d : opening.doubleValue());
                first.setDate(from);
                // The balance starts from the opening total, then each movement adds its income
                // and subtracts its expense, with null counting as 0. For example, an opening of
                // 1000, a deposit of 250 and then an expense of 100 give running totals of 1250
                // and 1150.
                float balance = first.getRunningTotal();
                for (Movement m : list) {
                    balance += (m.getIncome() == null ? 0 : m.getIncome()) - (m.getExpense() == null ? 0 : m.getExpense());
                    m.setRunningTotal(Movement.Round(balance, Movement.DEFAULT_ROUND));
                }
                // The opening row is inserted only after the sort and the totals, so it stays
                // first and is not counted twice.
                list.add(0, first);
                return list;
            }

            @Override
            protected void succeeded(List<Movement> result) {
                movements.clear();
                movements.addAll(result);
                DecimalFormat money = new DecimalFormat("#,##0.##");
                // With an account selected the list holds at least the opening row, so get(0) and
                // the last row both exist; with no movements, both totals equal the opening
                // balance.
                balanceLabel.setText(account == null ? "" : "יתרת פתיחה: " + money.format(result.get(0).getRunningTotal())
                        + "   יתרת סגירה: " + money.format(result.get(result.size() - 1).getRunningTotal()));
            }
        };
    }

    @Action
    public void newAccount() {
        card.get().present(new BankAccountDTO());
        // The list reloads once present returns, whether or not anything was saved.
        refresh().execute();
    }

    @Action
    public void editAccount() {
        BankAccountDTO account = selected();
        // Does nothing when no account row is selected.
        if (account != null) {
            card.get().present(account);
            refresh().execute();
        }
    }
}
