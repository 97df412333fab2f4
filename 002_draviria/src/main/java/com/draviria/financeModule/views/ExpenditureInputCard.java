/*
 * Collects a batch of supplier expenditure rows in a modal table and saves each one. present
 * copies the rows into an observable list that is bound to the table. It then loads suppliers,
 * categories and bank accounts in the background to fill the combo boxes that serve as cell
 * editors. recalc runs after that load, after every table edit and before saving. It fills a
 * missing category from the supplier and a missing account with the first account, and derives the
 * VAT share. ok checks every row and creates them one by one in a save task, and the dialog closes
 * from that task's succeeded callback.
 */
package com.draviria.financeModule.views;

import com.draviria.core.AdiDAOTask;
import com.draviria.core.DrivingCenterApp;
import com.draviria.dao.accounting.FinanceWorkUnit;
import com.draviria.dao.accounting.v2.IBankAccountsDAOService;
import com.draviria.models.accounting.BankAccounts;
import com.draviria.models.accounting.Expenditure;
import com.draviria.models.accounting.Invoices;
import com.draviria.models.accounting.MovementCategories;
import com.draviria.models.accounting.Suppliers;
import com.draviria.models.accounting.dto.BankAccountDTO;
import com.draviria.models.drivingcenter.CenterConfig;
import com.draviria.view.presenter.ExpenditurePresenter;

import java.awt.BorderLayout;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingx.table.DatePickerCellEditor;

/**
 * Modal input of supplier expenditures: date, supplier, category, the bank account paid from,
 * reference, description and the sum paid. A supplier brings its default category; the VAT part
 * is split out with the centre's tax when the category includes VAT. The passed list is copied,
 * never changed.
 */
public class ExpenditureInputCard extends JDialog implements ExpenditurePresenter {

    /**
     * Gives the supplier, category and expenditure DAOs; the bank accounts come from the separate
     * v2 service below.
     */
    private final FinanceWorkUnit financeDAO;
    private final IBankAccountsDAOService bankAccountsDao;
    private final CenterConfig config;
    /**
     * Observable, so adding or removing rows here updates the bound table. It holds the caller's
     * own Expenditure objects, and recalc edits them in place.
     */
    private final List<Expenditure> rows = ObservableCollections.observableList(new ArrayList<Expenditure>());
    /**
     * Filled in present from the service result; recalc takes element 0 as the default account, so
     * the order is the order the service returned.
     */
    private final List<BankAccounts> accounts = new ArrayList<>();

    @Inject
    public ExpenditureInputCard(FinanceWorkUnit financeDAO, IBankAccountsDAOService bankAccountsDao, CenterConfig config) {
        // Modal and owned by the main frame, so setVisible in present blocks until the dialog is
        // disposed.
        super(DrivingCenterApp.getApplication().getMainFrame(), "הוצאות", true);
        this.financeDAO = financeDAO;
        this.bankAccountsDao = bankAccountsDao;
        this.config = config;
        initComponents();
        // Called after initComponents so the orientation reaches every component already added.
        applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
    }

    @Override
    public void present(List<Expenditure> model) {
        rows.clear();
        rows.addAll(model);
        // The lookups load while the dialog is already showing. Until they arrive, the combos are
        // empty and recalc has no account to assign.
        new AdiDAOTask<Object[]>() {
            @Override
            protected Object[] doInBackground() throws Exception {
                return new Object[] { financeDAO.getSuppliersDAO().get(), financeDAO.getMovementCategoriesDAO().get(), bankAccountsDao.get() };
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void succeeded(Object[] result) {
                supplierCombo.setModel(new DefaultComboBoxModel<>(((List<Suppliers>) result[0]).toArray(new Suppliers[0])));
                categoryCombo.setModel(new DefaultComboBoxModel<>(((List<MovementCategories>) result[1]).toArray(new MovementCategories[0])));
                accounts.clear();
                for (BankAccountDTO dto : (List<BankAccountDTO>) result[2]) {
                    // Each DTO becomes an entity holding only id, bank name and account number; a
                    // null number becomes 0.
                    BankAccounts account = new BankAccounts(dto.getBankAccountId());
                    account.setBankName(dto.getBankName());
                    account.setAccountNumber(dto.getAccountNumber() == null ? 0 : dto.getAccountNumber());
                    accounts.add(account);
                }
                accountCombo.setModel(new DefaultComboBoxModel<>(accounts.toArray(new BankAccounts[0])));
                // Rerun now that accounts exist, so rows passed in without an account, or without
                // a category, get their defaults.
                recalc();
            }
        }.execute();
        setLocationRelativeTo(getOwner());
        setVisible(true);
    }

    @SuppressWarnings("rawtypes")
    private void initComponents() {
        expenditureTable = new JTable();
        JTableBinding binding = DocumentCard.binding(expenditureTable, "expenditureTable", rows);
        DocumentCard.column(binding, "expenditureDate", "תאריך", Date.class, true);
        DocumentCard.column(binding, "supplierId", "ספק", Suppliers.class, true);
        DocumentCard.column(binding, "movementCategoryId", "קטגוריה", MovementCategories.class, true);
        DocumentCard.column(binding, "bankAccount", "שולם מחשבון", BankAccounts.class, true);
        DocumentCard.column(binding, "referenceDocumentId", "אסמכתא", String.class, true);
        DocumentCard.column(binding, "expenditureDescription", "תיאור", String.class, true);
        DocumentCard.column(binding, "expenditureSumAfterTax", "סכום כולל מע\"מ", Float.class, true);
        DocumentCard.column(binding, "expenditureTaxSum", "מע\"מ", Float.class, false);
        binding.bind();
        supplierCombo = new JComboBox<>();
        categoryCombo = new JComboBox<>();
        accountCombo = new JComboBox<>();
        // Editors are looked up by column class, so the class given to each column above decides
        // which combo edits it.
        expenditureTable.setDefaultEditor(Suppliers.class, new DefaultCellEditor(supplierCombo));
        expenditureTable.setDefaultEditor(MovementCategories.class, new DefaultCellEditor(categoryCombo));
        expenditureTable.setDefaultEditor(BankAccounts.class, new DefaultCellEditor(accountCombo));
        expenditureTable.setDefaultEditor(Date.class, new DatePickerCellEditor(new SimpleDateFormat("dd/MM/yyyy")));
        // Every table-model change reruns recalc, so the tax share follows edits to sum, category
        // or supplier.
        expenditureTable.getModel().addTableModelListener(e -> recalc());
        JScrollPane scroll = new JScrollPane(expenditureTable);
        scroll.setPreferredSize(new Dimension(800, 160));

        JButton addButton = new JButton("הוסף שורה");
        // A new row starts empty; recalc gives it the first account, and gives it a category once
        // a supplier with a default category is picked.
        addButton.addActionListener(e -> rows.add(new Expenditure()));
        JButton removeButton = new JButton("הסר שורה");
        removeButton.addActionListener(e -> DocumentCard.removeSelected(expenditureTable, rows));
        okButton = new JButton("שמור");
        okButton.addActionListener(e -> ok());
        getContentPane().add(scroll, BorderLayout.CENTER);
        getContentPane().add(DocumentCard.buttonRow(addButton, removeButton, okButton, DocumentCard.cancelButton(this)), BorderLayout.SOUTH);
        pack();
    }

    /**
     * Gives each row its supplier's default category and the first bank account when it has none,
     * and splits the VAT out of the sum paid.
     */
    private void recalc() {
        // A missing centre tax counts as 0%, which makes the VAT share zero even for VAT
        // categories.
        float tax = config.getTax() == null ? 0 : config.getTax();
        for (Expenditure e : rows) {
            // Fills only an empty category; a category the user picked is never replaced by the
            // supplier's default.
            if (e.getMovementCategoryId() == null && e.getSupplierId() != null && e.getSupplierId().getDefaultMovementCategoryId() != null) {
                e.setMovementCategoryId(e.getSupplierId().getDefaultMovementCategoryId());
            }
            if (e.getBankAccount() == null && !accounts.isEmpty()) {
                e.setBankAccount(accounts.get(0));
            }
            boolean vat = e.getMovementCategoryId() != null && e.getMovementCategoryId().getIncludeVat();
            float sum = e.getExpenditureSumAfterTax();
            // Example with tax 17 and 117 paid in a VAT category: 117 - 117/1.17 gives about 17
            // for the tax sum, and 100 is left for the total. A non-VAT category gives tax 0 and a
            // total of 117.
            e.setExpenditureTaxSum(vat ? Invoices.Round(sum - sum / (1 + tax / 100), 2) : 0);
            e.setExpenditureSumTotal(Invoices.Round(sum - e.getExpenditureTaxSum(), 2));
        }
    }

    private void ok() {
        // Commits a cell that is still being edited, so its value is in the row before the recalc
        // and the checks.
        if (expenditureTable.isEditing()) {
            expenditureTable.getCellEditor().stopCellEditing();
        }
        recalc();
        if (rows.isEmpty()) {
            JOptionPane.showMessageDialog(this, "אין הוצאות לשמירה");
            return;
        }
        for (Expenditure e : rows) {
            // One incomplete row stops the whole save and nothing is stored.
            if (e.getSupplierId() == null || e.getMovementCategoryId() == null || e.getBankAccount() == null) {
                JOptionPane.showMessageDialog(this, "יש לבחור ספק, קטגוריה וחשבון בכל שורה");
                return;
            }
            // Only zero is refused; a negative sum passes.
            if (e.getExpenditureSumAfterTax() == 0) {
                JOptionPane.showMessageDialog(this, "סכום ההוצאה אפס");
                return;
            }
        }
        // Fixed copy for the background loop, so it does not walk the live list that the table is
        // bound to.
        final List<Expenditure> toSave = new ArrayList<>(rows);
        new DocumentCard.SaveTask<Void>(okButton) {
            @Override
            protected Void doInBackground() throws Exception {
                // Each row gets its own create call, in table order.
                for (Expenditure e : toSave) {
                    financeDAO.getExpenditureDAO().create(e);
                }
                return null;
            }

            @Override
            protected void succeeded(Void result) {
                dispose();
            }
        }.execute();
    }

    private JTable expenditureTable;
    /**
     * These combos double as the table's cell editors; present replaces their models.
     */
    private JComboBox<Suppliers> supplierCombo;
    private JComboBox<MovementCategories> categoryCombo;
    private JComboBox<BankAccounts> accountCombo;
    private JButton okButton;
}
