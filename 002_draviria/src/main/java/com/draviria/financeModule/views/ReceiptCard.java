package com.draviria.financeModule.views;

import com.draviria.core.AdiDAOTask;
import com.draviria.core.DrivingCenterApp;
import com.draviria.dao.accounting.FinanceWorkUnit;
import com.draviria.dao.accounting.ReceiptsDAOService;
import com.draviria.dao.drivingcenter.DrivingSchoolWorkUnit;
import com.draviria.dao.reports.ReportService;
import com.draviria.framework.printing.PrintableView;
import com.draviria.models.accounting.Invoices;
import com.draviria.models.accounting.Payments;
import com.draviria.models.accounting.Receipts;
import com.draviria.models.drivingcenter.PaymentMethods;
import com.draviria.models.drivingcenter.Students;
import com.draviria.view.presenter.ClientInvoicesPresenter;
import com.draviria.view.presenter.ReceiptPresenter;
import com.google.inject.Provider;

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

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;
import org.jdesktop.swingx.table.DatePickerCellEditor;

/**
 * Modal receipt card: the money a client paid (cash, cheque, card rows), optionally against one of
 * the client's open invoices. OK saves through createPdf and prints the returned PDF; a stored
 * receipt is shown read-only and OK reprints it.
 */
public class ReceiptCard extends JDialog implements ReceiptPresenter {

    private final ReceiptsDAOService receiptsDao;
    private final DrivingSchoolWorkUnit schoolDAO;
    private final ReportService reportService;
    private final Provider<ClientInvoicesPresenter> invoicesDialog;
    private final List<Payments> payments = ObservableCollections.observableList(new ArrayList<Payments>());
    private Receipts receipt;
    private boolean confirmed;

    @Inject
    public ReceiptCard(FinanceWorkUnit financeDAO, DrivingSchoolWorkUnit schoolDAO, ReportService reportService, Provider<ClientInvoicesPresenter> invoicesDialog) {
        super(DrivingCenterApp.getApplication().getMainFrame(), "קבלה", true);
        this.receiptsDao = financeDAO.getReceiptsDAO();
        this.schoolDAO = schoolDAO;
        this.reportService = reportService;
        this.invoicesDialog = invoicesDialog;
        initComponents();
        applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
    }

    @Override
    public void present(Receipts model) {
        List<Payments> given = new ArrayList<>(model.getPaymentsCollection());
        receipt = model;
        confirmed = false;
        boolean stored = model.getDocumentId() != null;
        setTitle("קבלה" + (stored ? " " + model.getUniqueUserSequence() : ""));
        payments.clear();
        payments.addAll(given);
        notesArea.setText(model.getDocumentNotes());
        showInvoice();
        for (JComponent c : new JComponent[] { clientCombo, invoiceButton, paymentsTable, addPaymentButton, removePaymentButton, notesArea }) {
            c.setEnabled(!stored);
        }
        okButton.setText(stored ? "הדפס" : "שמור והדפס");
        okButton.setEnabled(true);
        final Students client = model.getDocumentIncomeId().getClientId();
        new AdiDAOTask<Object[]>() {
            @Override
            protected Object[] doInBackground() throws Exception {
                return new Object[] { schoolDAO.getStudentsDAO().get(), schoolDAO.getPaymentMethodsDAO().get() };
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
                methodCombo.setModel(new DefaultComboBoxModel<>(((List<PaymentMethods>) result[1]).toArray(new PaymentMethods[0])));
            }
        }.execute();
        recalc();
        pack();
        setLocationRelativeTo(getOwner());
        setVisible(true);
    }

    @Override
    public void printReceipt(final Receipts receipts) {
        new AdiDAOTask<PrintableView>() {
            @Override
            protected PrintableView doInBackground() throws Exception {
                return reportService.getFullReceiptReport(receipts.getDocumentId().toString(), true);
            }

            @Override
            protected void succeeded(PrintableView pdf) {
                InvoiceCard.print(pdf);
            }
        }.execute();
    }

    /**
     * Stores the receipt without printing it.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void saveReceipt(final Receipts receipts) {
        new AdiDAOTask<Void>() {
            @Override
            protected Void doInBackground() throws Exception {
                receiptsDao.create(receipts);
                return null;
            }

            @Override
            protected void succeeded(Void result) {
                confirmed = true;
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
        invoiceLabel = InvoiceCard.field(form, "עבור חשבונית", new JLabel(), "invoiceLabel");
        invoiceButton = new JButton("בחר חשבונית פתוחה");
        invoiceButton.addActionListener(e -> chooseInvoice());
        form.add(new JLabel());
        form.add(invoiceButton);

        paymentsTable = new JTable();
        paymentsTable.setName("paymentsTable");
        JTableBinding binding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, payments, paymentsTable);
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
        JScrollPane scroll = new JScrollPane(paymentsTable);
        scroll.setPreferredSize(new Dimension(700, 140));
        addPaymentButton = new JButton("הוסף תשלום");
        addPaymentButton.addActionListener(e -> addPayment(0));
        removePaymentButton = new JButton("הסר תשלום");
        removePaymentButton.addActionListener(e -> {
            if (paymentsTable.getSelectedRow() >= 0) {
                payments.remove(paymentsTable.convertRowIndexToModel(paymentsTable.getSelectedRow()));
            }
        });
        JPanel paymentButtons = new JPanel(new FlowLayout(FlowLayout.LEADING));
        paymentButtons.add(addPaymentButton);
        paymentButtons.add(removePaymentButton);
        JPanel center = new JPanel(new BorderLayout());
        center.add(scroll, BorderLayout.CENTER);
        center.add(paymentButtons, BorderLayout.SOUTH);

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
     * Adds a payment row in the first payment method (cash), dated today.
     */
    private void addPayment(float sum) {
        Payments p = new Payments();
        p.setPaymentMethodId((PaymentMethods) methodCombo.getItemAt(0));
        p.setPaymentDate(new Date());
        p.setPaymentSum(sum);
        payments.add(p);
    }

    /**
     * Lets the user pick one of the client's unpaid invoices for this receipt; with no payment typed
     * yet, a payment of the invoice's open sum is added.
     */
    private void chooseInvoice() {
        Students client = (Students) clientCombo.getSelectedItem();
        if (client == null) {
            JOptionPane.showMessageDialog(this, "יש לבחור לקוח");
            return;
        }
        ClientInvoicesPresenter dialog = invoicesDialog.get();
        dialog.present(client);
        List<Invoices> selected = dialog.getSelectedInvoices();
        if (selected.isEmpty()) {
            return;
        }
        receipt.setInvoicesCollection(new ArrayList<>(selected.subList(0, 1)));
        showInvoice();
        Invoices invoice = selected.get(0);
        if (payments.isEmpty()) {
            addPayment(invoice.getTotalSumLeft() != 0 ? invoice.getTotalSumLeft() : invoice.getIncomeId().getTotalSum());
        }
    }

    private void showInvoice() {
        List<Invoices> invoices = receipt.getInvoicesCollection();
        invoiceLabel.setText(invoices == null || invoices.isEmpty() ? "-" : String.valueOf(invoices.get(0).getUniqueUserSequence()));
    }

    private void recalc() {
        if (receipt == null) {
            return;
        }
        if (receipt.getDocumentId() == null) {
            receipt.getDocumentIncomeId().setTotalSum(0);
            receipt.setPaymentsCollection(new ArrayList<>(payments));
            receipt.calculateReceipt();
        }
        totalsLabel.setText(String.format("סה\"כ התקבל: %.2f", receipt.getDocumentIncomeId().getTotalSum()));
    }

    private void ok() {
        if (receipt.getDocumentId() != null) {
            printReceipt(receipt);
            dispose();
            return;
        }
        if (paymentsTable.isEditing()) {
            paymentsTable.getCellEditor().stopCellEditing();
        }
        Students client = (Students) clientCombo.getSelectedItem();
        if (client == null) {
            JOptionPane.showMessageDialog(this, "יש לבחור לקוח");
            return;
        }
        recalc();
        if (receipt.getDocumentIncomeId().getTotalSum() == 0) {
            JOptionPane.showMessageDialog(this, "סכום הקבלה אפס");
            return;
        }
        receipt.getDocumentIncomeId().setClientId(client);
        for (Payments p : payments) {
            p.setClientId(client);
        }
        receipt.setDocumentNotes(notesArea.getText());
        okButton.setEnabled(false);
        new AdiDAOTask<PrintableView>() {
            @Override
            protected PrintableView doInBackground() throws Exception {
                return receiptsDao.createPdf(receipt);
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
    private JLabel invoiceLabel;
    private JButton invoiceButton;
    private JTable paymentsTable;
    private JComboBox<PaymentMethods> methodCombo;
    private JButton addPaymentButton;
    private JButton removePaymentButton;
    private JTextArea notesArea;
    private JLabel totalsLabel;
    private JButton okButton;
}
