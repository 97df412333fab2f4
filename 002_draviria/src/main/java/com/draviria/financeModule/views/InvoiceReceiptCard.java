package com.draviria.financeModule.views;

import com.draviria.core.AdiDAOTask;
import com.draviria.core.DrivingCenterApp;
import com.draviria.dao.accounting.FinanceWorkUnit;
import com.draviria.dao.accounting.InvoiceReceiptsDAOService;
import com.draviria.dao.drivingcenter.DrivingSchoolWorkUnit;
import com.draviria.dao.reports.ReportService;
import com.draviria.framework.printing.PrintableView;
import com.draviria.models.accounting.Expenses;
import com.draviria.models.accounting.Income;
import com.draviria.models.accounting.InvoiceReceipts;
import com.draviria.models.accounting.Invoices;
import com.draviria.models.accounting.Payments;
import com.draviria.models.drivingcenter.BusinessItems;
import com.draviria.models.drivingcenter.CenterConfig;
import com.draviria.models.drivingcenter.PaymentMethods;
import com.draviria.models.drivingcenter.Students;
import com.draviria.view.presenter.InvoiceReceiptPresenter;

import java.awt.BorderLayout;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.FlowLayout;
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
import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;
import org.jdesktop.swingx.table.DatePickerCellEditor;

/**
 * Modal invoice-receipt card: the item lines charged to a client and the payments received for
 * them in one document. The sums and VAT are computed with the centre's tax; OK saves through
 * createPdf and prints the returned PDF. A stored document is shown read-only and OK reprints it.
 */
public class InvoiceReceiptCard extends JDialog implements InvoiceReceiptPresenter {

    private final InvoiceReceiptsDAOService invoiceReceiptsDao;
    private final DrivingSchoolWorkUnit schoolDAO;
    private final ReportService reportService;
    private final CenterConfig config;
    private final List<Expenses> lines = ObservableCollections.observableList(new ArrayList<Expenses>());
    private final List<Payments> payments = ObservableCollections.observableList(new ArrayList<Payments>());
    private InvoiceReceipts document;
    private boolean confirmed;

    @Inject
    public InvoiceReceiptCard(FinanceWorkUnit financeDAO, DrivingSchoolWorkUnit schoolDAO, ReportService reportService, CenterConfig config) {
        super(DrivingCenterApp.getApplication().getMainFrame(), "חשבונית מס קבלה", true);
        this.invoiceReceiptsDao = financeDAO.getInvoiceReceiptsDAO();
        this.schoolDAO = schoolDAO;
        this.reportService = reportService;
        this.config = config;
        initComponents();
        applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
    }

    @Override
    public void present(InvoiceReceipts model) {
        List<Expenses> givenLines = new ArrayList<>(model.getExpensesCollection());
        List<Payments> givenPayments = new ArrayList<>(model.getPaymentsCollection());
        document = model;
        confirmed = false;
        boolean stored = model.getDocumentId() != null;
        setTitle("חשבונית מס קבלה" + (stored ? " " + model.getUniqueUserSequence() : ""));
        lines.clear();
        lines.addAll(givenLines);
        payments.clear();
        payments.addAll(givenPayments);
        notesArea.setText(model.getDocumentNotes());
        discountField.setText(String.valueOf(model.getDiscountPercent()));
        for (JComponent c : new JComponent[] { clientCombo, discountField, linesTable, paymentsTable, addLineButton, removeLineButton,
                addPaymentButton, removePaymentButton, notesArea }) {
            c.setEnabled(!stored);
        }
        okButton.setText(stored ? "הדפס" : "שמור והדפס");
        okButton.setEnabled(true);
        final Students client = model.getInvoiceReceiptIncomeId().getClientId();
        new AdiDAOTask<Object[]>() {
            @Override
            protected Object[] doInBackground() throws Exception {
                return new Object[] { schoolDAO.getStudentsDAO().get(), schoolDAO.getBusinessItems().getItemsForSale(),
                        schoolDAO.getPaymentMethodsDAO().get() };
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
                methodCombo.setModel(new DefaultComboBoxModel<>(((List<PaymentMethods>) result[2]).toArray(new PaymentMethods[0])));
            }
        }.execute();
        recalc();
        pack();
        setLocationRelativeTo(getOwner());
        setVisible(true);
    }

    @Override
    public void printInvoiceReceipt(final InvoiceReceipts receipts) {
        new AdiDAOTask<PrintableView>() {
            @Override
            protected PrintableView doInBackground() throws Exception {
                return reportService.getFullInvoiceReceiptReport(receipts.getDocumentId().toString(), true);
            }

            @Override
            protected void succeeded(PrintableView pdf) {
                InvoiceCard.print(pdf);
            }
        }.execute();
    }

    @Override
    public boolean isConfirmed() {
        return confirmed;
    }

    @SuppressWarnings("rawtypes")
    private void initComponents() {
        JPanel form = new JPanel(new GridLayout(0, 4, 6, 6));
        form.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        clientCombo = InvoiceCard.field(form, "לקוח", new JComboBox<Students>(), "clientCombo");
        discountField = InvoiceCard.field(form, "הנחה (%)", new JTextField(), "discountField");
        discountField.addActionListener(e -> recalc());

        linesTable = new JTable();
        linesTable.setName("linesTable");
        JTableBinding binding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, lines, linesTable);
        InvoiceCard.column(binding, "expenseCategoryId", "פריט", BusinessItems.class, true);
        InvoiceCard.column(binding, "expenseDescription", "תיאור", String.class, true);
        InvoiceCard.column(binding, "expenseAmount", "כמות", Float.class, true);
        InvoiceCard.column(binding, "expensePrice", "מחיר ליחידה (לפני מע\"מ)", Float.class, true);
        InvoiceCard.column(binding, "exepenseTotalSum", "סה\"כ", Float.class, false);
        binding.bind();
        itemCombo = new JComboBox<>();
        linesTable.setDefaultEditor(BusinessItems.class, new DefaultCellEditor(itemCombo));
        linesTable.getModel().addTableModelListener(e -> recalc());
        addLineButton = new JButton("הוסף שורה");
        addLineButton.addActionListener(e -> {
            Expenses line = new Expenses();
            line.setExpenseAmount(1f);
            line.setExpenseDate(new Date());
            lines.add(line);
        });
        removeLineButton = new JButton("הסר שורה");
        removeLineButton.addActionListener(e -> removeSelected(linesTable, lines));

        paymentsTable = new JTable();
        paymentsTable.setName("paymentsTable");
        binding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, payments, paymentsTable);
        InvoiceCard.column(binding, "paymentMethodId", "אמצעי תשלום", PaymentMethods.class, true);
        InvoiceCard.column(binding, "paymentSum", "סכום", Float.class, true);
        InvoiceCard.column(binding, "voucherOrChequeNumber", "מס' המחאה/שובר", Long.class, true);
        InvoiceCard.column(binding, "bankNumber", "בנק", Integer.class, true);
        InvoiceCard.column(binding, "branchNumber", "סניף", Integer.class, true);
        InvoiceCard.column(binding, "acountOrCardNumber", "חשבון/כרטיס", Long.class, true);
        InvoiceCard.column(binding, "repaymentOrValidityDate", "תאריך פירעון", Date.class, true);
        binding.bind();
        methodCombo = new JComboBox<>();
        paymentsTable.setDefaultEditor(PaymentMethods.class, new DefaultCellEditor(methodCombo));
        paymentsTable.setDefaultEditor(Date.class, new DatePickerCellEditor(new SimpleDateFormat("dd/MM/yyyy")));
        paymentsTable.getModel().addTableModelListener(e -> recalc());
        addPaymentButton = new JButton("הוסף תשלום");
        addPaymentButton.addActionListener(e -> addPayment());
        removePaymentButton = new JButton("הסר תשלום");
        removePaymentButton.addActionListener(e -> removeSelected(paymentsTable, payments));

        JPanel tables = new JPanel(new GridLayout(2, 1, 6, 6));
        tables.add(tablePanel("פריטים", linesTable, addLineButton, removeLineButton));
        tables.add(tablePanel("תשלומים", paymentsTable, addPaymentButton, removePaymentButton));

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
        getContentPane().add(tables, BorderLayout.CENTER);
        getContentPane().add(south, BorderLayout.SOUTH);
    }

    private static JPanel tablePanel(String title, JTable table, JButton add, JButton remove) {
        JScrollPane scroll = new JScrollPane(table);
        scroll.setPreferredSize(new Dimension(700, 120));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEADING));
        buttons.add(add);
        buttons.add(remove);
        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(BorderFactory.createTitledBorder(title));
        panel.add(scroll, BorderLayout.CENTER);
        panel.add(buttons, BorderLayout.SOUTH);
        return panel;
    }

    private static void removeSelected(JTable table, List<?> rows) {
        if (table.getSelectedRow() >= 0) {
            rows.remove(table.convertRowIndexToModel(table.getSelectedRow()));
        }
    }

    /**
     * Adds a payment row in the first payment method (cash), dated today, for the part of the total
     * not yet paid.
     */
    private void addPayment() {
        Payments p = new Payments();
        p.setPaymentMethodId((PaymentMethods) methodCombo.getItemAt(0));
        p.setPaymentDate(new Date());
        p.setPaymentSum(Math.max(0, document.getInvoiceReceiptIncomeId().getTotalSum() - document.getDocumentIncomeId().getTotalSum()));
        payments.add(p);
    }

    /**
     * Fills a picked item's net price and name into its line and recomputes both parts with the
     * centre's VAT. A stored document keeps its sums.
     */
    private void recalc() {
        if (document == null) {
            return;
        }
        if (document.getDocumentId() == null) {
            float tax = config.getTax() == null ? 0 : config.getTax();
            for (Expenses line : lines) {
                BusinessItems item = line.getExpenseCategoryId();
                if (item != null && line.getExpensePrice() == 0) {
                    line.setExpensePrice(Invoices.Round(item.getItemPrice() / (1 + tax / 100), 2));
                }
                if (item != null && line.getExpenseDescription() == null) {
                    line.setExpenseDescription(item.getItemName());
                }
            }
            try {
                document.setDiscountPercent(discountField.getText().isBlank() ? 0 : Float.parseFloat(discountField.getText().trim()));
            } catch (NumberFormatException ex) {
                // the typed discount is checked on OK
            }
            for (Income income : new Income[] { document.getInvoiceReceiptIncomeId(), document.getDocumentIncomeId() }) {
                income.setSumAfterTax(0);
                income.setTotalSum(0);
            }
            document.getInvoiceReceiptIncomeId().setVatPercent(tax);
            document.getInvoiceReceiptIncomeId().setTaxSum(0);
            document.setExpensesCollection(new ArrayList<>(lines));
            document.setPaymentsCollection(new ArrayList<>(payments));
            document.calculateInvoiceReceipt();
            // the model skips the payments when no line has a sum
            if (document.getInvoiceReceiptIncomeId().getTotalSum() == 0) {
                document.getDocumentIncomeId().setTotalSum(0);
            }
        }
        Income income = document.getInvoiceReceiptIncomeId();
        totalsLabel.setText(String.format("לפני מע\"מ: %.2f    מע\"מ (%.0f%%): %.2f    סה\"כ לתשלום: %.2f    שולם: %.2f",
                income.getSumAfterTax(), income.getVatPercent(), income.getTaxSum(), income.getTotalSum(),
                document.getDocumentIncomeId().getTotalSum()));
    }

    private void ok() {
        if (document.getDocumentId() != null) {
            printInvoiceReceipt(document);
            dispose();
            return;
        }
        for (JTable table : new JTable[] { linesTable, paymentsTable }) {
            if (table.isEditing()) {
                table.getCellEditor().stopCellEditing();
            }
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
        if (document.getInvoiceReceiptIncomeId().getTotalSum() == 0) {
            JOptionPane.showMessageDialog(this, "סכום המסמך אפס");
            return;
        }
        document.getInvoiceReceiptIncomeId().setClientId(client);
        document.getDocumentIncomeId().setClientId(client);
        for (Payments p : payments) {
            p.setClientId(client);
        }
        document.setDocumentNotes(notesArea.getText());
        okButton.setEnabled(false);
        new AdiDAOTask<PrintableView>() {
            @Override
            protected PrintableView doInBackground() throws Exception {
                return invoiceReceiptsDao.createPdf(document);
            }

            @Override
            protected void succeeded(PrintableView pdf) {
                confirmed = true;
                InvoiceCard.print(pdf);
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
    private JTextField discountField;
    private JTable linesTable;
    private JComboBox<BusinessItems> itemCombo;
    private JButton addLineButton;
    private JButton removeLineButton;
    private JTable paymentsTable;
    private JComboBox<PaymentMethods> methodCombo;
    private JButton addPaymentButton;
    private JButton removePaymentButton;
    private JTextArea notesArea;
    private JLabel totalsLabel;
    private JButton okButton;
}
