package com.draviria.financeModule.views;

import com.draviria.core.AdiDAOTask;
import com.draviria.core.DrivingCenterApp;
import com.draviria.dao.drivingcenter.DrivingSchoolWorkUnit;
import com.draviria.dao.reports.ReportService;
import com.draviria.framework.printing.PrintableView;
import com.draviria.models.accounting.Expenses;
import com.draviria.models.accounting.Income;
import com.draviria.models.accounting.Invoices;
import com.draviria.models.accounting.Payments;
import com.draviria.models.drivingcenter.BusinessItems;
import com.draviria.models.drivingcenter.CenterConfig;
import com.draviria.models.drivingcenter.PaymentMethods;
import com.draviria.models.drivingcenter.Students;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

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
import org.jdesktop.swingx.table.DatePickerCellEditor;

/**
 * The common part of the modal client document cards (invoice, receipt, invoice-receipt): the
 * client combo, the item lines and/or payments tables, notes, totals and OK/cancel. A stored
 * document is shown read-only and OK reprints it; a new one is checked, saved through createPdf
 * and the returned PDF printed. Also holds the small builders the other finance cards use.
 */
abstract class DocumentCard<T> extends JDialog {

    private static final Logger logger = Logger.getLogger(DocumentCard.class.getName());
    final DrivingSchoolWorkUnit schoolDAO;
    final ReportService reportService;
    private final CenterConfig config;
    private final String zeroSumMessage;
    final List<Expenses> lines = ObservableCollections.observableList(new ArrayList<Expenses>());
    final List<Payments> payments = ObservableCollections.observableList(new ArrayList<Payments>());
    /** The components a stored document shows disabled. */
    final List<JComponent> editable = new ArrayList<>();
    T document;
    boolean confirmed;

    /**
     * @param config the centre's tax for item lines (null for a card without lines)
     */
    DocumentCard(String title, String zeroSumMessage, DrivingSchoolWorkUnit schoolDAO, ReportService reportService, CenterConfig config) {
        super(DrivingCenterApp.getApplication().getMainFrame(), title, true);
        this.zeroSumMessage = zeroSumMessage;
        this.schoolDAO = schoolDAO;
        this.reportService = reportService;
        this.config = config;
    }

    /** Whether the document is stored (read-only, OK reprints it). */
    abstract boolean stored();

    /** The income holding the document's client and total. */
    abstract Income income();

    /** Recomputes the sums of a new document from the form. */
    abstract void compute();

    abstract String totals();

    /** Copies the card's own fields into the document before it is saved. */
    abstract void store(Students client);

    /** Saves the document and returns its PDF. */
    abstract PrintableView createPdf() throws Exception;

    /** The PDF of a stored document. */
    abstract PrintableView report(T doc) throws Exception;

    /** The amount of a line added by hand. */
    float newLineAmount() {
        return 1f;
    }

    /** The sum of a payment added by hand. */
    float newPaymentSum() {
        return 0;
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    /**
     * Shows the document modally with the given lines, payments and notes; its client is selected
     * once the lists are loaded.
     */
    void open(T model, String title, Integer sequence, List<Expenses> givenLines, List<Payments> givenPayments, String notes) {
        List<Expenses> keptLines = new ArrayList<>(givenLines);
        List<Payments> keptPayments = new ArrayList<>(givenPayments);
        document = model;
        confirmed = false;
        boolean stored = stored();
        setTitle(title + (stored ? " " + sequence : ""));
        lines.clear();
        lines.addAll(keptLines);
        payments.clear();
        payments.addAll(keptPayments);
        notesArea.setText(notes);
        for (JComponent c : editable) {
            c.setEnabled(!stored);
        }
        okButton.setText(stored ? "הדפס" : "שמור והדפס");
        okButton.setEnabled(true);
        final Students client = income().getClientId();
        new AdiDAOTask<Object[]>() {
            @Override
            protected Object[] doInBackground() throws Exception {
                return new Object[] { schoolDAO.getStudentsDAO().get(), itemCombo == null ? null : schoolDAO.getBusinessItems().getItemsForSale(),
                        methodCombo == null ? null : schoolDAO.getPaymentMethodsDAO().get() };
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void succeeded(Object[] result) {
                clientCombo.setModel(clients((List<Students>) result[0], client));
                if (itemCombo != null) {
                    itemCombo.setModel(new DefaultComboBoxModel<>(((List<BusinessItems>) result[1]).toArray(new BusinessItems[0])));
                }
                if (methodCombo != null) {
                    methodCombo.setModel(new DefaultComboBoxModel<>(((List<PaymentMethods>) result[2]).toArray(new PaymentMethods[0])));
                }
            }
        }.execute();
        recalc();
        pack();
        setLocationRelativeTo(getOwner());
        setVisible(true);
    }

    /** Prints a stored document's PDF. */
    void printStored(final T doc) {
        new AdiDAOTask<PrintableView>() {
            @Override
            protected PrintableView doInBackground() throws Exception {
                return report(doc);
            }

            @Override
            protected void succeeded(PrintableView pdf) {
                print(pdf);
            }
        }.execute();
    }

    /** The form panel, the client combo ("clientCombo") first. */
    JPanel form(int columns) {
        JPanel form = new JPanel(new GridLayout(0, columns, 6, 6));
        form.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        clientCombo = field(form, "לקוח", new JComboBox<Students>(), "clientCombo");
        editable.add(clientCombo);
        return form;
    }

    void addDiscountField(JPanel form) {
        discountField = field(form, "הנחה (%)", new JTextField(), "discountField");
        discountField.addActionListener(e -> recalc());
        editable.add(discountField);
    }

    /** The typed discount percent (blank is 0), null when it is no number. */
    Float discount() {
        try {
            return discountField.getText().isBlank() ? 0 : Float.parseFloat(discountField.getText().trim());
        } catch (NumberFormatException ex) {
            return null;
        }
    }

    /** The item lines table ("linesTable") with its add/remove buttons. */
    @SuppressWarnings("rawtypes")
    JPanel linesPanel(String title, Dimension size) {
        linesTable = new JTable();
        JTableBinding binding = binding(linesTable, "linesTable", lines);
        column(binding, "expenseCategoryId", "פריט", BusinessItems.class, true);
        column(binding, "expenseDescription", "תיאור", String.class, true);
        column(binding, "expenseAmount", "כמות", Float.class, true);
        column(binding, "expensePrice", "מחיר ליחידה (לפני מע\"מ)", Float.class, true);
        column(binding, "exepenseTotalSum", "סה\"כ", Float.class, false);
        binding.bind();
        itemCombo = new JComboBox<>();
        linesTable.setDefaultEditor(BusinessItems.class, new DefaultCellEditor(itemCombo));
        linesTable.getModel().addTableModelListener(e -> recalc());
        JButton add = new JButton("הוסף שורה");
        add.addActionListener(e -> {
            Expenses line = new Expenses();
            line.setExpenseAmount(newLineAmount());
            line.setExpenseDate(new Date());
            lines.add(line);
        });
        JButton remove = new JButton("הסר שורה");
        remove.addActionListener(e -> removeSelected(linesTable, lines));
        editable.addAll(List.of(linesTable, add, remove));
        return tablePanel(title, linesTable, size, add, remove);
    }

    /** The payments table ("paymentsTable") with its add/remove buttons. */
    @SuppressWarnings("rawtypes")
    JPanel paymentsPanel(String title, Dimension size) {
        paymentsTable = new JTable();
        JTableBinding binding = binding(paymentsTable, "paymentsTable", payments);
        column(binding, "paymentMethodId", "אמצעי תשלום", PaymentMethods.class, true);
        column(binding, "paymentSum", "סכום", Float.class, true);
        column(binding, "voucherOrChequeNumber", "מס' המחאה/שובר", Long.class, true);
        column(binding, "bankNumber", "בנק", Integer.class, true);
        column(binding, "branchNumber", "סניף", Integer.class, true);
        column(binding, "acountOrCardNumber", "חשבון/כרטיס", Long.class, true);
        column(binding, "repaymentOrValidityDate", "תאריך פירעון", Date.class, true);
        binding.bind();
        methodCombo = new JComboBox<>();
        paymentsTable.setDefaultEditor(PaymentMethods.class, new DefaultCellEditor(methodCombo));
        paymentsTable.setDefaultEditor(Date.class, new DatePickerCellEditor(new SimpleDateFormat("dd/MM/yyyy")));
        paymentsTable.getModel().addTableModelListener(e -> recalc());
        JButton add = new JButton("הוסף תשלום");
        add.addActionListener(e -> addPayment(newPaymentSum()));
        JButton remove = new JButton("הסר תשלום");
        remove.addActionListener(e -> removeSelected(paymentsTable, payments));
        editable.addAll(List.of(paymentsTable, add, remove));
        return tablePanel(title, paymentsTable, size, add, remove);
    }

    /** Lays out the form above the tables, and the notes ("notesArea"), totals ("totalsLabel") and OK/cancel below. */
    void layOut(JPanel form, JComponent tables) {
        notesArea = new JTextArea(3, 40);
        notesArea.setName("notesArea");
        editable.add(notesArea);
        JScrollPane notesScroll = new JScrollPane(notesArea);
        notesScroll.setBorder(BorderFactory.createTitledBorder("הערות"));
        totalsLabel = new JLabel(" ");
        totalsLabel.setName("totalsLabel");
        okButton = new JButton("שמור והדפס");
        okButton.addActionListener(e -> ok());
        JPanel south = new JPanel(new BorderLayout());
        south.add(notesScroll, BorderLayout.NORTH);
        south.add(totalsLabel, BorderLayout.CENTER);
        south.add(buttonRow(okButton, cancelButton(this)), BorderLayout.SOUTH);
        getContentPane().add(form, BorderLayout.NORTH);
        getContentPane().add(tables, BorderLayout.CENTER);
        getContentPane().add(south, BorderLayout.SOUTH);
    }

    /** Adds a payment row in the first payment method (cash), dated today. */
    void addPayment(float sum) {
        Payments p = new Payments();
        p.setPaymentMethodId((PaymentMethods) methodCombo.getItemAt(0));
        p.setPaymentDate(new Date());
        p.setPaymentSum(sum);
        payments.add(p);
    }

    /**
     * Fills a picked item's net price and name into its line and clears the income's sums, at the
     * centre's VAT.
     */
    void prepareLines(Income income) {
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
        income.setVatPercent(tax);
        income.setSumAfterTax(0);
        income.setTaxSum(0);
        income.setTotalSum(0);
    }

    /** Recomputes a new document and shows the totals; a stored document keeps its sums. */
    void recalc() {
        if (document == null) {
            return;
        }
        if (!stored()) {
            compute();
        }
        totalsLabel.setText(totals());
    }

    private void ok() {
        if (stored()) {
            printStored(document);
            dispose();
            return;
        }
        for (JTable table : new JTable[] { linesTable, paymentsTable }) {
            if (table != null && table.isEditing()) {
                table.getCellEditor().stopCellEditing();
            }
        }
        Students client = (Students) clientCombo.getSelectedItem();
        if (client == null) {
            JOptionPane.showMessageDialog(this, "יש לבחור לקוח");
            return;
        }
        if (discountField != null && discount() == null) {
            JOptionPane.showMessageDialog(this, "יש להזין אחוז הנחה במספרים");
            return;
        }
        recalc();
        if (income().getTotalSum() == 0) {
            JOptionPane.showMessageDialog(this, zeroSumMessage);
            return;
        }
        income().setClientId(client);
        for (Payments p : payments) {
            p.setClientId(client);
        }
        store(client);
        new SaveTask<PrintableView>(okButton) {
            @Override
            protected PrintableView doInBackground() throws Exception {
                return createPdf();
            }

            @Override
            protected void succeeded(PrintableView pdf) {
                confirmed = true;
                print(pdf);
                dispose();
            }
        }.execute();
    }

    static String vatTotals(Income income) {
        return String.format("לפני מע\"מ: %.2f    מע\"מ (%.0f%%): %.2f    סה\"כ לתשלום: %.2f",
                income.getSumAfterTax(), income.getVatPercent(), income.getTaxSum(), income.getTotalSum());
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

    /** The clients for a client combo, the given one (null: none) among them and selected. */
    static DefaultComboBoxModel<Students> clients(List<Students> students, Students client) {
        DefaultComboBoxModel<Students> clients = new DefaultComboBoxModel<>(students.toArray(new Students[0]));
        if (client != null && clients.getIndexOf(client) < 0) {
            clients.insertElementAt(client, 0);
        }
        clients.setSelectedItem(client);
        return clients;
    }

    /** Names the table and binds the rows to it read-write; add the columns, then bind(). */
    @SuppressWarnings("rawtypes")
    static JTableBinding binding(JTable table, String name, List<?> rows) {
        table.setName(name);
        return SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, rows, table);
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

    /** The table in a scroll pane of the given size with its buttons below, titled when a title is given. */
    static JPanel tablePanel(String title, JTable table, Dimension size, JButton... buttons) {
        JScrollPane scroll = new JScrollPane(table);
        scroll.setPreferredSize(size);
        JPanel panel = new JPanel(new BorderLayout());
        if (title != null) {
            panel.setBorder(BorderFactory.createTitledBorder(title));
        }
        panel.add(scroll, BorderLayout.CENTER);
        panel.add(buttonRow(buttons), BorderLayout.SOUTH);
        return panel;
    }

    static JPanel buttonRow(JButton... buttons) {
        JPanel row = new JPanel(new FlowLayout(FlowLayout.LEADING));
        for (JButton b : buttons) {
            row.add(b);
        }
        return row;
    }

    static JButton cancelButton(Window window) {
        JButton cancel = new JButton("ביטול");
        cancel.addActionListener(e -> window.dispose());
        return cancel;
    }

    static void removeSelected(JTable table, List<?> rows) {
        if (table.getSelectedRow() >= 0) {
            rows.remove(table.convertRowIndexToModel(table.getSelectedRow()));
        }
    }

    /**
     * A save started by an OK button: the button is disabled while it runs and enabled again when
     * it fails (the error is shown as usual).
     */
    abstract static class SaveTask<R> extends AdiDAOTask<R> {
        private final JButton okButton;

        SaveTask(JButton okButton) {
            this.okButton = okButton;
            okButton.setEnabled(false);
        }

        @Override
        protected void failed(Throwable cause) {
            okButton.setEnabled(true);
            super.failed(cause);
        }
    }

    JComboBox<Students> clientCombo;
    JTextField discountField;
    private JTable linesTable;
    private JComboBox<BusinessItems> itemCombo;
    private JTable paymentsTable;
    private JComboBox<PaymentMethods> methodCombo;
    JTextArea notesArea;
    private JLabel totalsLabel;
    private JButton okButton;
}
