/*
 * Collects manual income rows for one chosen client in a modal table and saves each one. present
 * adds the given rows through addRow, which fills a missing date, document type and status. It
 * also loads students and categories in the background for the client and category combos. Nothing
 * is derived while editing. ok checks the client and every row. It then sets the VAT percent, the
 * net and tax shares, and the client on each row. Finally it creates them one by one in a save
 * task.
 */
package com.draviria.financeModule.views;

import com.draviria.core.AdiDAOTask;
import com.draviria.core.DrivingCenterApp;
import com.draviria.dao.accounting.FinanceWorkUnit;
import com.draviria.dao.accounting.IncomeDAOService;
import com.draviria.dao.accounting.MovementCategoriesDAOService;
import com.draviria.dao.drivingcenter.DrivingSchoolWorkUnit;
import com.draviria.models.accounting.Income;
import com.draviria.models.accounting.IncomeStatus;
import com.draviria.models.accounting.Invoices;
import com.draviria.models.accounting.MovementCategories;
import com.draviria.models.accounting.ReferenceDocumentTypes;
import com.draviria.models.drivingcenter.CenterConfig;
import com.draviria.models.drivingcenter.Students;
import com.draviria.view.presenter.IncomeInputPresenter;

import java.awt.BorderLayout;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;
import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingx.table.DatePickerCellEditor;

/**
 * Modal input of a client's manual income rows (documents written by hand): date, document type
 * and number, category, description and sum. VAT is split out of manual invoices whose category
 * includes VAT, with the centre's tax. The passed list is copied, never changed.
 */
public class IncomeInputDialog extends JDialog implements IncomeInputPresenter {

    private final IncomeDAOService incomeDao;
    private final MovementCategoriesDAOService categoriesDao;
    private final DrivingSchoolWorkUnit schoolDAO;
    private final CenterConfig config;
    /**
     * Observable, so adds and removes show in the bound table. It holds the caller's Income
     * objects themselves, which addRow and ok change in place.
     */
    private final List<Income> rows = ObservableCollections.observableList(new ArrayList<Income>());

    @Inject
    public IncomeInputDialog(FinanceWorkUnit financeDAO, DrivingSchoolWorkUnit schoolDAO, CenterConfig config) {
        super(DrivingCenterApp.getApplication().getMainFrame(), "הכנסה ידנית", true);
        // The two finance DAOs are taken from the work unit once, here.
        this.incomeDao = financeDAO.getIncomeDAO();
        this.categoriesDao = financeDAO.getMovementCategoriesDAO();
        this.schoolDAO = schoolDAO;
        this.config = config;
        initComponents();
        applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
    }

    @Override
    public void present(List<Income> model) {
        rows.clear();
        for (Income income : model) {
            // Going through addRow gives passed rows without a date, type or status the same
            // defaults as new rows.
            addRow(income);
        }
        // The preselected client comes from the first passed row; an empty list hands null to
        // DocumentCard.clients.
        final Students client = model.isEmpty() ? null : model.get(0).getClientId();
        new AdiDAOTask<Object[]>() {
            @Override
            protected Object[] doInBackground() throws Exception {
                return new Object[] { schoolDAO.getStudentsDAO().get(), categoriesDao.get() };
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void succeeded(Object[] result) {
                clientCombo.setModel(DocumentCard.clients((List<Students>) result[0], client));
                categoryCombo.setModel(new DefaultComboBoxModel<>(((List<MovementCategories>) result[1]).toArray(new MovementCategories[0])));
            }
        }.execute();
        setLocationRelativeTo(getOwner());
        setVisible(true);
    }

    @SuppressWarnings("rawtypes")
    private void initComponents() {
        // Two-column grid holding the client field above the table.
        JPanel form = new JPanel(new GridLayout(0, 2, 6, 6));
        form.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        clientCombo = DocumentCard.field(form, "לקוח", new JComboBox<Students>(), "clientCombo");

        incomeTable = new JTable();
        JTableBinding binding = DocumentCard.binding(incomeTable, "incomeTable", rows);
        DocumentCard.column(binding, "incomeDate", "תאריך", Date.class, true);
        DocumentCard.column(binding, "referenceDocumentType", "סוג מסמך", ReferenceDocumentTypes.class, true);
        DocumentCard.column(binding, "referenceDocumentId", "מס' מסמך", String.class, true);
        DocumentCard.column(binding, "movementCategoryId", "קטגוריה", MovementCategories.class, true);
        DocumentCard.column(binding, "description", "תיאור", String.class, true);
        DocumentCard.column(binding, "totalSum", "סכום כולל מע\"מ", Float.class, true);
        binding.bind();
        categoryCombo = new JComboBox<>();
        incomeTable.setDefaultEditor(MovementCategories.class, new DefaultCellEditor(categoryCombo));
        // Only the two manual document types can be picked here, the same two that IncomeView lets
        // the user delete.
        incomeTable.setDefaultEditor(ReferenceDocumentTypes.class, new DefaultCellEditor(new JComboBox<>(
                new ReferenceDocumentTypes[] { ReferenceDocumentTypes.MANUAL_INVOICE, ReferenceDocumentTypes.MANUAL_RECEIPT })));
        incomeTable.setDefaultEditor(Date.class, new DatePickerCellEditor(new SimpleDateFormat("dd/MM/yyyy")));
        JScrollPane scroll = new JScrollPane(incomeTable);
        scroll.setPreferredSize(new Dimension(700, 160));

        JButton addButton = new JButton("הוסף שורה");
        // New rows get the same defaults as passed ones.
        addButton.addActionListener(e -> addRow(new Income()));
        JButton removeButton = new JButton("הסר שורה");
        removeButton.addActionListener(e -> DocumentCard.removeSelected(incomeTable, rows));
        okButton = new JButton("שמור");
        okButton.addActionListener(e -> ok());
        getContentPane().add(form, BorderLayout.NORTH);
        getContentPane().add(scroll, BorderLayout.CENTER);
        getContentPane().add(DocumentCard.buttonRow(addButton, removeButton, okButton, DocumentCard.cancelButton(this)), BorderLayout.SOUTH);
        pack();
    }

    /**
     * Adds a row, dated today, as an open manual receipt unless it says otherwise.
     */
    private void addRow(Income income) {
        // Each default applies only when the field is null; values the caller set are kept.
        if (income.getIncomeDate() == null) {
            income.setIncomeDate(new Date());
        }
        if (income.getReferenceDocumentType() == null) {
            income.setReferenceDocumentType(ReferenceDocumentTypes.MANUAL_RECEIPT);
        }
        if (income.getStatus() == null) {
            income.setStatus(IncomeStatus.OPEN);
        }
        rows.add(income);
    }

    private void ok() {
        // Commits a cell that is still being edited, so a typed sum or category is in the row
        // before the checks.
        if (incomeTable.isEditing()) {
            incomeTable.getCellEditor().stopCellEditing();
        }
        // The one client chosen here is written to every row below, replacing any client the rows
        // carried.
        final Students client = (Students) clientCombo.getSelectedItem();
        if (client == null) {
            JOptionPane.showMessageDialog(this, "יש לבחור לקוח");
            return;
        }
        if (rows.isEmpty()) {
            JOptionPane.showMessageDialog(this, "אין הכנסות לשמירה");
            return;
        }
        // A missing centre tax counts as 0%, so VAT rows then get a zero tax share.
        float tax = config.getTax() == null ? 0 : config.getTax();
        // Checks and computation share one loop. If a later row fails, earlier rows keep their new
        // values but nothing is saved, and the next ok recomputes them.
        for (Income income : rows) {
            if (income.getMovementCategoryId() == null) {
                JOptionPane.showMessageDialog(this, "יש לבחור קטגוריה בכל שורה");
                return;
            }
            // Only zero is refused; negative sums pass.
            if (income.getTotalSum() == 0) {
                JOptionPane.showMessageDialog(this, "סכום ההכנסה אפס");
                return;
            }
            // VAT is split only for a manual invoice in a VAT category. A manual receipt keeps the
            // whole sum as sumAfterTax, with zero tax and zero percent.
            boolean vat = income.getReferenceDocumentType() == ReferenceDocumentTypes.MANUAL_INVOICE && income.getMovementCategoryId().getIncludeVat();
            income.setVatPercent(vat ? tax : 0);
            // Here sumAfterTax holds the share before tax. With tax 17 and a total of 117,
            // 117/1.17 = 100 goes to sumAfterTax and 117 - 100 = 17 goes to taxSum, with
            // vatPercent 17.
            income.setSumAfterTax(vat ? Invoices.Round(income.getTotalSum() / (1 + tax / 100), 2) : income.getTotalSum());
            income.setTaxSum(Invoices.Round(income.getTotalSum() - income.getSumAfterTax(), 2));
            income.setClientId(client);
        }
        // Fixed copy for the background loop, apart from the bound list.
        final List<Income> toSave = new ArrayList<>(rows);
        new DocumentCard.SaveTask<Void>(okButton) {
            @Override
            protected Void doInBackground() throws Exception {
                for (Income income : toSave) {
                    // One create call per row, in table order; the dialog closes only from
                    // succeeded.
                    incomeDao.create(income);
                }
                return null;
            }

            @Override
            protected void succeeded(Void result) {
                dispose();
            }
        }.execute();
    }

    private JComboBox<Students> clientCombo;
    private JTable incomeTable;
    private JComboBox<MovementCategories> categoryCombo;
    private JButton okButton;
}
