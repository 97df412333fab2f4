/*
 * Shows a modal dialog that copies a supplier's fields into inputs, lets the user change them, and
 * on save validates the input, writes it back onto the same model object and stores it in the
 * background. present fills the form, starts loading the movement categories and then blocks in
 * setVisible until the dialog is disposed, so the caller resumes only after a save succeeds or the
 * user cancels. The save creates the supplier when it has no id yet and edits it otherwise.
 */
package com.draviria.financeModule.views;

import com.draviria.core.AdiDAOTask;
import com.draviria.core.DrivingCenterApp;
import com.draviria.dao.accounting.FinanceWorkUnit;
import com.draviria.dao.accounting.SuppliersDAOService;
import com.draviria.models.accounting.MovementCategories;
import com.draviria.models.accounting.Suppliers;
import com.draviria.view.presenter.SupplierPresenter;

import java.awt.BorderLayout;
import java.awt.ComponentOrientation;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.List;

import javax.inject.Inject;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Modal supplier card: creates a new supplier or edits a stored one.
 */
public class SupplierCard extends JDialog implements SupplierPresenter {

    /**
     * Taken from the work unit in the constructor; saves go through it, while categories are read
     * through the work unit itself.
     */
    private final SuppliersDAOService suppliersDao;
    private final FinanceWorkUnit financeDAO;
    /**
     * Set by present and written by ok, so ok relies on present having run first.
     */
    private Suppliers supplier;

    @Inject
    public SupplierCard(FinanceWorkUnit financeDAO) {
        super(DrivingCenterApp.getApplication().getMainFrame(), "כרטיס ספק", true);
        this.suppliersDao = financeDAO.getSuppliersDAO();
        this.financeDAO = financeDAO;
        initComponents();
        applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
    }

    @Override
    public void present(Suppliers model) {
        supplier = model;
        nameField.setText(model.getSupplierName());
        // A missing VAT number shows as an empty field, which ok turns back into null.
        vatNumberField.setText(model.getSupplierVatNumber() == null ? "" : model.getSupplierVatNumber().toString());
        addressField.setText(model.getSupplierAddress());
        emailField.setText(model.getSupplierEmail());
        contactField.setText(model.getSupplierContactPersonName());
        phone1Field.setText(model.getSupplierContactPersonPhone1());
        phone2Field.setText(model.getSupplierContactPersonPhone2());
        faxField.setText(model.getSupplierContactPersonFax());
        notesField.setText(model.getSupplierNotes());
        balanceField.setText(String.valueOf(model.getSupplierOpenningBalance()));
        activeBox.setSelected(model.isActive());
        final MovementCategories category = model.getDefaultMovementCategoryId();
        // Seeds the combo with only the current category so it displays at once; the full list
        // replaces this model when the background load finishes.
        categoryCombo.setModel(new DefaultComboBoxModel<>(new MovementCategories[] {category}));
        new AdiDAOTask<List<MovementCategories>>() {
            @Override
            protected List<MovementCategories> doInBackground() throws Exception {
                return financeDAO.getMovementCategoriesDAO().get();
            }

            @Override
            protected void succeeded(List<MovementCategories> result) {
                DefaultComboBoxModel<MovementCategories> categories = new DefaultComboBoxModel<>(result.toArray(new MovementCategories[0]));
                // A null first entry lets the user choose no default category.
                categories.insertElementAt(null, 0);
                // The earlier category is reselected; DefaultComboBoxModel accepts it even when no
                // listed item equals it.
                categories.setSelectedItem(category);
                categoryCombo.setModel(categories);
            }
        }.execute();
        // The load is started before this point because setVisible on a modal dialog blocks until
        // dispose; the task's succeeded still runs on the event thread while the dialog is open.
        setLocationRelativeTo(getOwner());
        setVisible(true);
    }

    private void initComponents() {
        // Four grid columns; each DocumentCard.field call receives the panel, a label text, the
        // component and a name, and returns the component.
        JPanel form = new JPanel(new GridLayout(0, 4, 6, 6));
        form.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        nameField = DocumentCard.field(form, "שם הספק", new JTextField(15), "nameField");
        vatNumberField = DocumentCard.field(form, "ח.פ / עוסק מורשה", new JTextField(), "vatNumberField");
        addressField = DocumentCard.field(form, "כתובת", new JTextField(), "addressField");
        emailField = DocumentCard.field(form, "דוא\"ל", new JTextField(), "emailField");
        contactField = DocumentCard.field(form, "איש קשר", new JTextField(), "contactField");
        phone1Field = DocumentCard.field(form, "טלפון", new JTextField(), "phone1Field");
        phone2Field = DocumentCard.field(form, "טלפון נוסף", new JTextField(), "phone2Field");
        faxField = DocumentCard.field(form, "פקס", new JTextField(), "faxField");
        balanceField = DocumentCard.field(form, "יתרת פתיחה", new JTextField(), "balanceField");
        categoryCombo = DocumentCard.field(form, "קטגוריית ברירת מחדל", new JComboBox<MovementCategories>(), "categoryCombo");
        notesField = DocumentCard.field(form, "הערות", new JTextField(), "notesField");
        activeBox = DocumentCard.field(form, "", new JCheckBox("פעיל"), "activeBox");
        okButton = new JButton("שמור");
        okButton.addActionListener(e -> ok());
        JButton cancelButton = new JButton("ביטול");
        // Cancel only disposes; the model is untouched because ok writes to it only after
        // validation passes.
        cancelButton.addActionListener(e -> dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEADING));
        buttons.add(okButton);
        buttons.add(cancelButton);
        getContentPane().add(form, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
    }

    private void ok() {
        // A blank or whitespace-only name stops here with a message and changes nothing.
        if (nameField.getText().isBlank()) {
            JOptionPane.showMessageDialog(this, "יש להזין את שם הספק");
            return;
        }
        Integer vatNumber;
        float balance;
        try {
            // Trimmed before parsing: " 123 " gives 123, blank gives null, and "12a" or a value
            // above 2147483647 throws NumberFormatException, caught below.
            vatNumber = vatNumberField.getText().isBlank() ? null : Integer.valueOf(vatNumberField.getText().trim());
            // A blank balance means 0; "1500.5" parses to 1500.5.
            balance = balanceField.getText().isBlank() ? 0 : Float.parseFloat(balanceField.getText().trim());
        } catch (NumberFormatException ex) {
            JOptionPane.showMessageDialog(this, "יש להזין מספרים במספר העוסק וביתרת הפתיחה");
            return;
        }
        // The model is changed in place before storing, so a failed save leaves these edits on the
        // object the caller passed in.
        supplier.setSupplierName(nameField.getText().trim());
        supplier.setSupplierVatNumber(vatNumber);
        supplier.setSupplierAddress(addressField.getText());
        supplier.setSupplierEmail(emailField.getText());
        supplier.setSupplierContactPersonName(contactField.getText());
        supplier.setSupplierContactPersonPhone1(phone1Field.getText());
        supplier.setSupplierContactPersonPhone2(phone2Field.getText());
        supplier.setSupplierContactPersonFax(faxField.getText());
        supplier.setSupplierNotes(notesField.getText());
        supplier.setSupplierOpenningBalance(balance);
        // May be null when the empty first entry is selected.
        supplier.setDefaultMovementCategoryId((MovementCategories) categoryCombo.getSelectedItem());
        supplier.setActive(activeBox.isSelected());
        // Disabled while saving so a second click cannot start another store call; failed
        // re-enables it.
        okButton.setEnabled(false);
        new AdiDAOTask<Void>() {
            @Override
            protected Void doInBackground() throws Exception {
                // A null id marks a supplier not stored yet, such as the new Suppliers passed in
                // for a new supplier.
                if (supplier.getSupplierId() == null) {
                    suppliersDao.create(supplier);
                } else {
                    suppliersDao.edit(supplier);
                }
                return null;
            }

            @Override
            protected void succeeded(Void result) {
                // Disposing ends the modal loop, so present returns to its caller.
                dispose();
            }

            @Override
            protected void failed(Throwable cause) {
                okButton.setEnabled(true);
                // Re-enabled first so the user can retry after the base class handles the failure.
                super.failed(cause);
            }
        }.execute();
    }

    /**
     * Created in initComponents, before present or ok can use them.
     */
    private JTextField nameField;
    private JTextField vatNumberField;
    private JTextField addressField;
    private JTextField emailField;
    private JTextField contactField;
    private JTextField phone1Field;
    private JTextField phone2Field;
    private JTextField faxField;
    private JTextField balanceField;
    private JComboBox<MovementCategories> categoryCombo;
    private JTextField notesField;
    private JCheckBox activeBox;
    private JButton okButton;
}
