package com.draviria.financeModule.views;

import com.draviria.core.AdiDAOTask;
import com.draviria.core.DrivingCenterApp;
import com.draviria.dao.accounting.FinanceWorkUnit;
import com.draviria.dao.accounting.InvoicesDAOService;
import com.draviria.dao.drivingcenter.DrivingSchoolWorkUnit;
import com.draviria.dao.reports.ReportService;
import com.draviria.framework.printing.PrintableView;
import com.draviria.models.accounting.Expenses;
import com.draviria.models.accounting.Income;
import com.draviria.models.accounting.Invoices;
import com.draviria.models.accounting.ReferenceDocumentTypes;
import com.draviria.models.drivingcenter.BusinessItems;
import com.draviria.models.drivingcenter.CenterConfig;
import com.draviria.models.drivingcenter.Students;
import com.draviria.view.presenter.InvoicePresenter;

import java.awt.BorderLayout;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.inject.Inject;
import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;
import org.jdesktop.swingx.JXDatePicker;

/**
 * Modal tax invoice card: client, item lines, discount, due date and notes. The sums and VAT are
 * computed with the centre's tax; OK saves through createPdf and prints the returned PDF. A stored
 * invoice is shown read-only and OK reprints it. The private note "חשבונית זיכוי" makes it a
 * credit invoice (negative amounts).
 */
public class InvoiceCard extends JDialog implements InvoicePresenter {

    static final Logger logger = Logger.getLogger(InvoiceCard.class.getName());
    private static final String CREDIT_NOTE = "חשבונית זיכוי";
    private final InvoicesDAOService invoicesDao;
    private final DrivingSchoolWorkUnit schoolDAO;
    private final ReportService reportService;
    private final CenterConfig config;
    private final List<Expenses> lines = ObservableCollections.observableList(new ArrayList<Expenses>());
    private Invoices invoice;
    private boolean credit;
    private boolean confirmed;

    @Inject
    public InvoiceCard(FinanceWorkUnit financeDAO, DrivingSchoolWorkUnit schoolDAO, ReportService reportService, CenterConfig config) {
        super(DrivingCenterApp.getApplication().getMainFrame(), "חשבונית מס", true);
        this.invoicesDao = financeDAO.getInvoicesDAO();
        this.schoolDAO = schoolDAO;
        this.reportService = reportService;
        this.config = config;
        initComponents();
        applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
    }

    @Override
    public void present(Invoices model) {
        List<Expenses> given = new ArrayList<>(model.getExpensesCollection());
        invoice = model;
        confirmed = false;
        boolean stored = model.getInvoiceNumber() != null;
        credit = CREDIT_NOTE.equals(model.getInvoicePrivateNotes())
                || model.getIncomeId().getReferenceDocumentType() == ReferenceDocumentTypes.CREDIT_INVOICE;
        setTitle((credit ? CREDIT_NOTE : "חשבונית מס") + (stored ? " " + model.getUniqueUserSequence() : ""));
        lines.clear();
        lines.addAll(given);
        notesArea.setText(model.getInvoiceNotes());
        discountField.setText(String.valueOf(model.getDiscountPercent()));
        dueDatePicker.setDate(model.getInvoicePaymentDueDate());
        for (JComponent c : new JComponent[] { clientCombo, dueDatePicker, discountField, linesTable, addLineButton, removeLineButton, notesArea }) {
            c.setEnabled(!stored);
        }
        okButton.setText(stored ? "הדפס" : "שמור והדפס");
        okButton.setEnabled(true);
        final Students client = model.getIncomeId().getClientId();
        new AdiDAOTask<Object[]>() {
            @Override
            protected Object[] doInBackground() throws Exception {
                return new Object[] { schoolDAO.getStudentsDAO().get(), schoolDAO.getBusinessItems().getItemsForSale() };
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void succeeded(Object[] result) {
                DefaultComboBoxModel<Students> clients = new DefaultComboBoxModel<>(((List<Students>) result[0]).toArray(new Students[0]));
                if (client != null && clients.getIndexOf(client) < 0) {
                    clients.insertElementAt(client, 0);
                }
                clients.setSelectedItem(client);
                clientCombo.setModel(clients);
                itemCombo.setModel(new DefaultComboBoxModel<>(((List<BusinessItems>) result[1]).toArray(new BusinessItems[0])));
            }
        }.execute();
        recalc();
        pack();
        setLocationRelativeTo(getOwner());
        setVisible(true);
    }

    @Override
    public void printInvoice(final Invoices invoices) {
        new AdiDAOTask<PrintableView>() {
            @Override
            protected PrintableView doInBackground() throws Exception {
                return reportService.getFullInvoiceReport(invoices.getInvoiceNumber().toString(), true);
            }

            @Override
            protected void succeeded(PrintableView pdf) {
                print(pdf);
            }
        }.execute();
    }

    @Override
    public boolean isConfirmed() {
        return confirmed;
    }

    /**
     * Prints a document PDF; without a printer the view's own fallback shows it (its file is saved
     * first). A failure of that fallback is only logged.
     */
    static void print(PrintableView pdf) {
        try {
            pdf.Print();
        } catch (Exception ex) {
            logger.log(Level.WARNING, "Printing the document failed", ex);
        }
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    static JTableBinding column(JTableBinding binding, String property, String title, Class<?> type, boolean editable) {
        binding.addColumnBinding(ELProperty.create("${" + property + "}")).setColumnName(title).setColumnClass(type).setEditable(editable);
        return binding;
    }

    static <C extends JComponent> C field(JPanel panel, String label, C field, String name) {
        field.setName(name);
        panel.add(new JLabel(label));
        panel.add(field);
        return field;
    }

    @SuppressWarnings("rawtypes")
    private void initComponents() {
        JPanel form = new JPanel(new GridLayout(0, 6, 6, 6));
        form.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        clientCombo = field(form, "לקוח", new JComboBox<Students>(), "clientCombo");
        dueDatePicker = field(form, "לתשלום עד", new JXDatePicker(), "dueDatePicker");
        discountField = field(form, "הנחה (%)", new JTextField(), "discountField");
        dueDatePicker.setFormats("dd/MM/yyyy");
        discountField.addActionListener(e -> recalc());

        linesTable = new JTable();
        linesTable.setName("linesTable");
        JTableBinding binding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, lines, linesTable);
        column(binding, "expenseCategoryId", "פריט", BusinessItems.class, true);
        column(binding, "expenseDescription", "תיאור", String.class, true);
        column(binding, "expenseAmount", "כמות", Float.class, true);
        column(binding, "expensePrice", "מחיר ליחידה (לפני מע\"מ)", Float.class, true);
        column(binding, "exepenseTotalSum", "סה\"כ", Float.class, false);
        binding.bind();
        itemCombo = new JComboBox<>();
        linesTable.setDefaultEditor(BusinessItems.class, new DefaultCellEditor(itemCombo));
        linesTable.getModel().addTableModelListener(e -> recalc());
        JScrollPane scroll = new JScrollPane(linesTable);
        scroll.setPreferredSize(new Dimension(640, 160));
        addLineButton = new JButton("הוסף שורה");
        addLineButton.addActionListener(e -> {
            Expenses line = new Expenses();
            line.setExpenseAmount(credit ? -1f : 1f);
            line.setExpenseDate(new Date());
            lines.add(line);
        });
        removeLineButton = new JButton("הסר שורה");
        removeLineButton.addActionListener(e -> {
            if (linesTable.getSelectedRow() >= 0) {
                lines.remove(linesTable.convertRowIndexToModel(linesTable.getSelectedRow()));
            }
        });
        JPanel lineButtons = new JPanel(new FlowLayout(FlowLayout.LEADING));
        lineButtons.add(addLineButton);
        lineButtons.add(removeLineButton);
        JPanel center = new JPanel(new BorderLayout());
        center.add(scroll, BorderLayout.CENTER);
        center.add(lineButtons, BorderLayout.SOUTH);

        notesArea = new JTextArea(3, 40);
        notesArea.setName("notesArea");
        JScrollPane notesScroll = new JScrollPane(notesArea);
        notesScroll.setBorder(BorderFactory.createTitledBorder("הערות"));
        totalsLabel = new JLabel(" ");
        totalsLabel.setName("totalsLabel");
        okButton = new JButton("שמור והדפס");
        okButton.addActionListener(e -> ok());
        JButton cancelButton = new JButton("ביטול");
        cancelButton.addActionListener(e -> dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEADING));
        buttons.add(okButton);
        buttons.add(cancelButton);
        JPanel south = new JPanel(new BorderLayout());
        south.add(notesScroll, BorderLayout.NORTH);
        south.add(totalsLabel, BorderLayout.CENTER);
        south.add(buttons, BorderLayout.SOUTH);

        getContentPane().add(form, BorderLayout.NORTH);
        getContentPane().add(center, BorderLayout.CENTER);
        getContentPane().add(south, BorderLayout.SOUTH);
    }

    /**
     * Fills a picked item's net price and name into its line, makes credit amounts negative and
     * recomputes the invoice with the centre's VAT. A stored invoice keeps its sums.
     */
    private void recalc() {
        if (invoice == null || invoice.getInvoiceNumber() != null) {
            showTotals();
            return;
        }
        float tax = config.getTax() == null ? 0 : config.getTax();
        for (Expenses line : lines) {
            BusinessItems item = line.getExpenseCategoryId();
            if (item != null && line.getExpensePrice() == 0) {
                line.setExpensePrice(Invoices.Round(item.getItemPrice() / (1 + tax / 100), 2));
            }
            if (item != null && line.getExpenseDescription() == null) {
                line.setExpenseDescription(item.getItemName());
            }
            if (credit && line.getExpenseAmount() > 0) {
                line.setExpenseAmount(-line.getExpenseAmount());
            }
        }
        try {
            invoice.setDiscountPercent(discountField.getText().isBlank() ? 0 : Float.parseFloat(discountField.getText().trim()));
        } catch (NumberFormatException ex) {
            // the typed discount is checked on OK
        }
        Income income = invoice.getIncomeId();
        income.setVatPercent(tax);
        income.setSumAfterTax(0);
        income.setTaxSum(0);
        income.setTotalSum(0);
        invoice.setExpensesCollection(new ArrayList<>(lines));
        invoice.calculateInvoice();
        showTotals();
    }

    private void showTotals() {
        Income income = invoice == null ? null : invoice.getIncomeId();
        totalsLabel.setText(income == null ? " " : String.format("לפני מע\"מ: %.2f    מע\"מ (%.0f%%): %.2f    סה\"כ לתשלום: %.2f",
                income.getSumAfterTax(), income.getVatPercent(), income.getTaxSum(), income.getTotalSum()));
    }

    private void ok() {
        if (invoice.getInvoiceNumber() != null) {
            printInvoice(invoice);
            dispose();
            return;
        }
        if (linesTable.isEditing()) {
            linesTable.getCellEditor().stopCellEditing();
        }
        Students client = (Students) clientCombo.getSelectedItem();
        if (client == null) {
            JOptionPane.showMessageDialog(this, "יש לבחור לקוח");
            return;
        }
        try {
            Float.parseFloat(discountField.getText().isBlank() ? "0" : discountField.getText().trim());
        } catch (NumberFormatException ex) {
            JOptionPane.showMessageDialog(this, "יש להזין אחוז הנחה במספרים");
            return;
        }
        recalc();
        if (invoice.getIncomeId().getTotalSum() == 0) {
            JOptionPane.showMessageDialog(this, "סכום החשבונית אפס");
            return;
        }
        invoice.getIncomeId().setClientId(client);
        invoice.setInvoiceNotes(notesArea.getText());
        invoice.setInvoicePaymentDueDate(dueDatePicker.getDate());
        if (credit) {
            invoice.getIncomeId().setReferenceDocumentType(ReferenceDocumentTypes.CREDIT_INVOICE);
        }
        okButton.setEnabled(false);
        new AdiDAOTask<PrintableView>() {
            @Override
            protected PrintableView doInBackground() throws Exception {
                return invoicesDao.createPdf(invoice);
            }

            @Override
            protected void succeeded(PrintableView pdf) {
                confirmed = true;
                print(pdf);
                dispose();
            }

            @Override
            protected void failed(Throwable cause) {
                okButton.setEnabled(true);
                super.failed(cause);
            }
        }.execute();
    }

    private JComboBox<Students> clientCombo;
    private JXDatePicker dueDatePicker;
    private JTextField discountField;
    private JTable linesTable;
    private JComboBox<BusinessItems> itemCombo;
    private JButton addLineButton;
    private JButton removeLineButton;
    private JTextArea notesArea;
    private JLabel totalsLabel;
    private JButton okButton;
}
