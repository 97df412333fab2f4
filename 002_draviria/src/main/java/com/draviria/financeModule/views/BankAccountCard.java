/*
 * Fills a modal dialog from a BankAccountDTO and, when Save is pressed, writes the edited values
 * back onto that same object. It then creates or edits the account through the bank accounts DAO
 * on a background task, choosing by whether the account has an id. The dialog is disposed after a
 * successful save or on cancel, so present, which shows the modal dialog, returns to its caller
 * once the dialog closes.
 */
package com.draviria.financeModule.views;

import com.draviria.core.AdiDAOTask;
import com.draviria.core.DrivingCenterApp;
import com.draviria.dao.accounting.v2.IBankAccountsDAOService;
import com.draviria.models.accounting.dto.BankAccountDTO;
import com.draviria.view.presenter.BankAccountPresenter;

import java.awt.BorderLayout;
import java.awt.ComponentOrientation;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.inject.Inject;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Modal card of a bank account, new or existing. The same card may be presented again with
 * another account; every present shows that account's fields.
 */
public class BankAccountCard extends JDialog implements BankAccountPresenter {

    private final IBankAccountsDAOService bankAccountsDao;
    /**
     * This is the object last passed to present; ok writes into it directly, so a caller holding
     * it sees the new values even if the save then fails.
     */
    private BankAccountDTO account;

    @Inject
    public BankAccountCard(IBankAccountsDAOService bankAccountsDao) {
        super(DrivingCenterApp.getApplication().getMainFrame(), "חשבון בנק חדש", true);
        this.bankAccountsDao = bankAccountsDao;
        initComponents();
        applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
    }

    @Override
    public void present(BankAccountDTO model) {
        account = model;
        // A null id marks a new account, and the same test later picks create over edit when
        // saving.
        setTitle(model.getBankAccountId() == null ? "חשבון בנק חדש" : "עריכת חשבון בנק");
        bankNameField.setText(model.getBankName());
        // Null numbers show as empty text, which number turns back into null on save.
        bankNumberField.setText(model.getBankNumber() == null ? "" : model.getBankNumber().toString());
        branchNumberField.setText(model.getBranchNumber() == null ? "" : model.getBranchNumber().toString());
        accountNumberField.setText(model.getAccountNumber() == null ? "" : model.getAccountNumber().toString());
        notesField.setText(model.getBankAccountNotes());
        // Re-enabled here because an earlier save on this same card may have disabled it.
        okButton.setEnabled(true);
        setLocationRelativeTo(getOwner());
        setVisible(true);
    }

    private void initComponents() {
        JPanel form = new JPanel(new GridLayout(0, 2, 6, 6));
        form.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        bankNameField = DocumentCard.field(form, "שם הבנק", new JTextField(15), "bankNameField");
        bankNumberField = DocumentCard.field(form, "מספר בנק", new JTextField(), "bankNumberField");
        branchNumberField = DocumentCard.field(form, "מספר סניף", new JTextField(), "branchNumberField");
        accountNumberField = DocumentCard.field(form, "מספר חשבון", new JTextField(), "accountNumberField");
        notesField = DocumentCard.field(form, "הערות", new JTextField(), "notesField");
        okButton = new JButton("שמור");
        okButton.addActionListener(e -> ok());
        JButton cancelButton = new JButton("ביטול");
        cancelButton.addActionListener(e -> dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEADING));
        buttons.add(okButton);
        buttons.add(cancelButton);
        getContentPane().add(form, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
    }

    private static Integer number(JTextField field) {
        // Blank or whitespace-only text gives null; otherwise the trimmed text must parse as an
        // int, so "12a", or any value over 2147483647, throws NumberFormatException.
        return field.getText().isBlank() ? null : Integer.valueOf(field.getText().trim());
    }

    private void ok() {
        // The numbers are parsed first, and a failure shows a message and returns before the name,
        // notes or DAO call; numbers parsed before the bad field have already been set on account.
        try {
            account.setBankNumber(number(bankNumberField));
            account.setBranchNumber(number(branchNumberField));
            account.setAccountNumber(number(accountNumberField));
        } catch (NumberFormatException ex) {
            JOptionPane.showMessageDialog(this, "יש להזין מספרים בשדות הבנק, הסניף והחשבון");
            return;
        }
        account.setBankName(bankNameField.getText().trim());
        account.setBankAccountNotes(notesField.getText());
        // Save is disabled while the task runs, so a second click cannot start a second save.
        okButton.setEnabled(false);
        new AdiDAOTask<Void>() {
            @Override
            protected Void doInBackground() throws Exception {
                if (account.getBankAccountId() == null) {
                    bankAccountsDao.create(account);
                } else {
                    bankAccountsDao.edit(account);
                }
                return null;
            }

            @Override
            protected void succeeded(Void result) {
                dispose();
            }

            @Override
            protected void failed(Throwable cause) {
                // On failure the dialog stays open with Save enabled, and the cause is then passed
                // to AdiDAOTask's own failure handling.
                okButton.setEnabled(true);
                super.failed(cause);
            }
        }.execute();
    }

    private JTextField bankNameField;
    private JTextField bankNumberField;
    private JTextField branchNumberField;
    private JTextField accountNumberField;
    private JTextField notesField;
    private JButton okButton;
}
