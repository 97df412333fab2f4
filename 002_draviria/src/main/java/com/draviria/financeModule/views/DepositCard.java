/*
 * Modal dialog that builds one bank deposit from payments not yet deposited and saves it. present
 * fills the form from the given deposit, loads the bank accounts, undeposited payments, students
 * and payment methods on a worker thread, and then blocks the caller until the dialog closes. The
 * user selects payments in a multi-select table; a selection listener keeps the running sum label
 * current. OK validates, copies the form and one row per selected payment into the same DepositDTO
 * passed to present, and hands it to saveDeposit, which creates the slip in the background, prints
 * it and closes the dialog.
 */
package com.draviria.financeModule.views;

import com.draviria.core.AdiDAOTask;
import com.draviria.core.DrivingCenterApp;
import com.draviria.dao.accounting.v2.IBankAccountsDAOService;
import com.draviria.dao.accounting.v2.IDepositsDAOService;
import com.draviria.dao.accounting.v2.IPaymentsDAOService;
import com.draviria.dao.drivingcenter.DrivingSchoolWorkUnit;
import com.draviria.drivingcenter.helpers.ui.renderers.PaymentMethodRenderer;
import com.draviria.drivingcenter.helpers.ui.renderers.StudentRenderer;
import com.draviria.framework.printing.PrintableView;
import com.draviria.models.accounting.dto.BankAccountDTO;
import com.draviria.models.accounting.dto.DepositDTO;
import com.draviria.models.accounting.dto.DepositRowDTO;
import com.draviria.models.accounting.dto.PaymentDTO;
import com.draviria.models.drivingcenter.PaymentMethods;
import com.draviria.models.drivingcenter.Students;
import com.draviria.view.presenter.DepositPresenter;

import java.awt.BorderLayout;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;
import org.jdesktop.swingx.JXDatePicker;

/**
 * Modal deposit slip: the payments not yet deposited (cash, cheques) that the user selects go into
 * one deposit to a bank account; OK saves it through createPdf and prints the returned slip.
 */
public class DepositCard extends JDialog implements DepositPresenter {

    private final IDepositsDAOService depositsDao;
    private final IBankAccountsDAOService bankAccountsDao;
    private final IPaymentsDAOService paymentsDao;
    private final DrivingSchoolWorkUnit schoolDAO;
    /**
     * Observable so rows added by the load task appear in the bound table while the dialog is
     * open.
     */
    private final List<PaymentDTO> payments = ObservableCollections.observableList(new ArrayList<PaymentDTO>());
    private final StudentRenderer studentRenderer = new StudentRenderer();
    private final PaymentMethodRenderer methodRenderer = new PaymentMethodRenderer();
    /**
     * The model handed to present; ok writes the form into this same object before saving.
     */
    private DepositDTO deposit;

    @Inject
    public DepositCard(IDepositsDAOService depositsDao, IBankAccountsDAOService bankAccountsDao, IPaymentsDAOService paymentsDao, DrivingSchoolWorkUnit schoolDAO) {
        super(DrivingCenterApp.getApplication().getMainFrame(), "הפקדה", true);
        this.depositsDao = depositsDao;
        this.bankAccountsDao = bankAccountsDao;
        this.paymentsDao = paymentsDao;
        this.schoolDAO = schoolDAO;
        initComponents();
        applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
    }

    @Override
    public void present(DepositDTO model) {
        deposit = model;
        // Falls back to the current date when the model carries none.
        datePicker.setDate(model.getDepositDate() == null ? new Date() : model.getDepositDate());
        descriptionField.setText(model.getDepositDescription());
        payments.clear();
        okButton.setEnabled(true);
        new AdiDAOTask<Object[]>() {
            @Override
            protected Object[] doInBackground() throws Exception {
                // The four results travel in one array; succeeded casts them by position, so the
                // order here must match the indices used there.
                return new Object[] { bankAccountsDao.get(), paymentsDao.getNotDepositedPayments(), schoolDAO.getStudentsDAO().get(),
                        schoolDAO.getPaymentMethodsDAO().get() };
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void succeeded(Object[] result) {
                // DefaultComboBoxModel selects the first account when built from a non-empty
                // array, so that account stays selected unless the loop below finds the deposit's
                // own account.
                DefaultComboBoxModel<BankAccountDTO> accounts = new DefaultComboBoxModel<>(((List<BankAccountDTO>) result[0]).toArray(new BankAccountDTO[0]));
                for (int i = 0; i < accounts.getSize(); i++) {
                    if (accounts.getElementAt(i).getBankAccountId().equals(deposit.getDepositBankAccountId())) {
                        accounts.setSelectedItem(accounts.getElementAt(i));
                    }
                }
                accountCombo.setModel(accounts);
                // Renderers get their lookup data before the payments are added so the client and
                // method columns render names from the first paint.
                studentRenderer.setData((List<Students>) result[2]);
                methodRenderer.setData((List<PaymentMethods>) result[3]);
                payments.addAll((List<PaymentDTO>) result[1]);
            }
        }.execute();
        setLocationRelativeTo(getOwner());
        // The dialog is modal, so present returns only once the dialog is disposed, after a save
        // or a cancel.
        setVisible(true);
    }

    /**
     * Saves the deposit, prints its slip and closes the card.
     */
    @Override
    public void saveDeposit(final DepositDTO deposit) {
        // The background call both saves the deposit and returns the slip; succeeded is only
        // called when that completes, so on failure the dialog stays open.
        new DocumentCard.SaveTask<PrintableView>(okButton) {
            @Override
            protected PrintableView doInBackground() throws Exception {
                return depositsDao.createPdf(deposit);
            }

            @Override
            protected void succeeded(PrintableView pdf) {
                DocumentCard.print(pdf);
                dispose();
            }
        }.execute();
    }

    @SuppressWarnings("rawtypes")
    private void initComponents() {
        // Zero rows means the grid grows as many rows as needed at six components per row.
        JPanel form = new JPanel(new GridLayout(0, 6, 6, 6));
        form.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        accountCombo = DocumentCard.field(form, "לחשבון", new JComboBox<BankAccountDTO>(), "accountCombo");
        datePicker = DocumentCard.field(form, "תאריך הפקדה", new JXDatePicker(), "datePicker");
        descriptionField = DocumentCard.field(form, "תיאור", new JTextField(12), "descriptionField");
        datePicker.setFormats("dd/MM/yyyy");

        paymentsTable = new JTable();
        paymentsTable.setName("paymentsTable");
        // READ binding: the table shows the payments but never edits them; selection is the only
        // input.
        JTableBinding binding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ, payments, paymentsTable);
        DocumentCard.column(binding, "paymentDate", "תאריך", Date.class, false);
        DocumentCard.column(binding, "clientId", "לקוח", Integer.class, false);
        DocumentCard.column(binding, "paymentMethodId", "אמצעי תשלום", Integer.class, false);
        DocumentCard.column(binding, "voucherOrChequeNumber", "מס' המחאה", Long.class, false);
        DocumentCard.column(binding, "repaymentOrValidityDate", "תאריך פירעון", Date.class, false);
        DocumentCard.column(binding, "sumAvailableForDeposit", "סכום להפקדה", BigDecimal.class, false);
        binding.bind();
        // Renderer indices 1 and 2 are the clientId and paymentMethodId columns; reordering the
        // column bindings above needs these indices changed too.
        paymentsTable.getColumnModel().getColumn(1).setCellRenderer(studentRenderer);
        paymentsTable.getColumnModel().getColumn(2).setCellRenderer(methodRenderer);
        // Recomputed on every selection change, so the label always matches the current selection.
        paymentsTable.getSelectionModel().addListSelectionListener(e -> sumLabel.setText("סה\"כ להפקדה: " + selectedSum()));
        JScrollPane scroll = new JScrollPane(paymentsTable);
        scroll.setPreferredSize(new Dimension(700, 220));
        scroll.setBorder(BorderFactory.createTitledBorder("סמנו את התשלומים להפקדה"));

        sumLabel = new JLabel("סה\"כ להפקדה: 0");
        sumLabel.setName("sumLabel");
        okButton = new JButton("הפקד והדפס");
        okButton.addActionListener(e -> ok());
        JPanel south = new JPanel(new BorderLayout());
        south.add(sumLabel, BorderLayout.NORTH);
        south.add(DocumentCard.buttonRow(okButton, DocumentCard.cancelButton(this)), BorderLayout.SOUTH);
        getContentPane().add(form, BorderLayout.NORTH);
        getContentPane().add(scroll, BorderLayout.CENTER);
        getContentPane().add(south, BorderLayout.SOUTH);
        pack();
    }

    /**
     * Adds the sum available for deposit of every selected row, mapping each view row to the model
     * list first; selecting rows of 100 and 250.50 gives 350.50, and no selection gives 0.
     */
    private BigDecimal selectedSum() {
        BigDecimal sum = BigDecimal.ZERO;
        for (int row : paymentsTable.getSelectedRows()) {
            sum = sum.add(payments.get(paymentsTable.convertRowIndexToModel(row)).getSumAvailableForDeposit());
        }
        return sum;
    }

    private void ok() {
        BankAccountDTO account = (BankAccountDTO) accountCombo.getSelectedItem();
        if (account == null) {
            JOptionPane.showMessageDialog(this, "יש לבחור חשבון בנק");
            return;
        }
        // Catches both an empty selection and a selection whose amounts add up to zero.
        if (selectedSum().signum() == 0) {
            JOptionPane.showMessageDialog(this, "לא נבחרו תשלומים להפקדה");
            return;
        }
        List<DepositRowDTO> rows = new ArrayList<>();
        for (int row : paymentsTable.getSelectedRows()) {
            PaymentDTO payment = payments.get(paymentsTable.convertRowIndexToModel(row));
            // Each selected payment becomes one deposit row for its full available sum; partial
            // amounts are not offered.
            DepositRowDTO depositRow = new DepositRowDTO();
            depositRow.setPaymentId(payment.getPaymentId());
            depositRow.setDepositSum(payment.getSumAvailableForDeposit());
            rows.add(depositRow);
        }
        deposit.setDepositBankAccountId(account.getBankAccountId());
        deposit.setDepositDate(datePicker.getDate());
        deposit.setDepositDescription(descriptionField.getText());
        deposit.setDepositRows(rows);
        // Recomputed from the same selection as the rows, so it equals the sum of their deposit
        // sums.
        deposit.setDepositSum(selectedSum());
        saveDeposit(deposit);
    }

    private JComboBox<BankAccountDTO> accountCombo;
    private JXDatePicker datePicker;
    private JTextField descriptionField;
    private JTable paymentsTable;
    private JLabel sumLabel;
    private JButton okButton;
}
