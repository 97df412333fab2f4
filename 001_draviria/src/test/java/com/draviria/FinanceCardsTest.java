/*
 * Drives the finance screens of the running application end to end, checking what they store
 * through the finance and school DAOs. Each test opens a card through a desktop action, a button
 * on the bookkeeping screen or a button on the student screen. It fills the card's named Swing
 * components, answers any option pane and waits for the card to close. The injector and both work
 * units are set up once and shared by every test, and each test that issues documents creates its
 * own student so its records can be picked out by client. Swing state is touched on the event
 * thread through edt or later, and await polls on that thread for up to ten seconds.
 */
package com.draviria;

import static com.draviria.AppHarness.click;
import static com.draviria.AppHarness.edt;
import static com.draviria.AppHarness.find;
import static com.draviria.AppHarness.later;
import static com.draviria.AppHarness.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import com.draviria.core.DrivingCenterApp;
import com.draviria.dao.accounting.FinanceWorkUnit;
import com.draviria.dao.accounting.v2.IBankAccountsDAOService;
import com.draviria.dao.accounting.v2.IDepositsDAOService;
import com.draviria.dao.drivingcenter.DrivingSchoolWorkUnit;
import com.draviria.drivingcenter.views.FinanceManager;
import com.draviria.drivingcenter.views.StudentFinanceView;
import com.draviria.drivingcenter.views.StudentManager;
import com.draviria.financeModule.views.BankAccountCard;
import com.draviria.financeModule.views.ClientInvoicesDialog;
import com.draviria.financeModule.views.DepositCard;
import com.draviria.financeModule.views.ExpenditureInputCard;
import com.draviria.financeModule.views.IncomeInputDialog;
import com.draviria.financeModule.views.InvoiceCard;
import com.draviria.financeModule.views.InvoiceReceiptCard;
import com.draviria.financeModule.views.ReceiptCard;
import com.draviria.financeModule.views.SupplierCard;
import com.draviria.financeModule.views.accountingView;
import com.draviria.framework.mvvm.app.AdiDesktopView;
import com.draviria.models.accounting.Income;
import com.draviria.models.accounting.MovementCategories;
import com.draviria.models.accounting.InvoiceReceipts;
import com.draviria.models.accounting.Payments;
import com.draviria.models.accounting.Receipts;
import com.draviria.models.accounting.ReferenceDocumentTypes;
import com.draviria.models.accounting.Suppliers;
import com.draviria.models.accounting.dto.BankAccountDTO;
import com.draviria.models.drivingcenter.Students;
import com.google.inject.Injector;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The finance cards (invoice, receipt, invoice-receipt, income, expenditure, supplier,
 * bank account, deposit) driven through the running program against the server stand-in.
 */
class FinanceCardsTest {

    /**
     * Milliseconds in a day (24 × 3600 × 1000 = 86,400,000). The range queries below span this
     * much either side of a moment, so a record saved seconds ago falls inside whatever time of
     * day it is stored with.
     */
    private static final long DAY = 24L * 3600 * 1000;
    private static Injector injector;
    private static DrivingSchoolWorkUnit school;
    private static FinanceWorkUnit finance;

    @BeforeAll
    static void start() {
        // The work units come from the injector that AppHarness.start hands back, so the tests
        // read through the same DAOs the screens write through.
        injector = AppHarness.start();
        school = injector.getInstance(DrivingSchoolWorkUnit.class);
        finance = injector.getInstance(FinanceWorkUnit.class);
    }

    @AfterEach
    void cleanUp() {
        // Closes any card or dialog a test left showing, so the next test's waitFor cannot pick up
        // a stale window.
        AppHarness.closeDialogs();
    }

    @Test
    void quickLaunchInvoiceReceiptIsSavedNumberedAndItsPdfKept() throws Exception {
        Students s = student("שירה חשקבלה");
        // Set a second early, so a record or PDF written in the same second as the action still
        // counts as newer.
        long before = System.currentTimeMillis() - 1000;
        later(() -> AppHarness.action("הפק חש-קבלה").doAction(injector.getInstance(AdiDesktopView.class)));
        InvoiceReceiptCard card = loaded(InvoiceReceiptCard.class);
        // Saving before a client is chosen brings up an option pane; answer dismisses it, and the
        // card must still be showing.
        click(card, "שמור והדפס");
        answer(JOptionPane.OK_OPTION);
        assertTrue(card.isShowing(), "no client chosen: refused, the card stays open");
        edt(() -> find(card, JComboBox.class, "clientCombo").setSelectedItem(s));
        // Two units of business item 1 at 150 each make the 300 checked below.
        addLine(card, 2f);
        // The payment row is added without a sum; the saved document income of 300 shows it
        // covered the whole total.
        click(card, "הוסף תשלום");
        click(card, "שמור והדפס");
        await("saved", () -> !card.isShowing());
        assertTrue(card.isConfirmed());
        // The invoice-receipt is found by client among all those saved within a day of before; get
        // throws NoSuchElementException if none matches.
        InvoiceReceipts saved = finance.getInvoiceReceiptsDAO().get(new Date(before - DAY), new Date(before + DAY)).stream()
                .filter(ir -> s.equals(ir.getInvoiceReceiptIncomeId().getClientId())).findFirst().get();
        assertNotNull(saved.getUniqueUserSequence());
        assertEquals(300f, saved.getInvoiceReceiptIncomeId().getTotalSum(), "2 x 150 with VAT");
        assertEquals(300f, saved.getDocumentIncomeId().getTotalSum(), "paid in full");
        pdfKeptSince(before);
    }

    @Test
    void invoiceReceiptAgainstItCreditInvoiceAndCancelFromTheBooks() throws Exception {
        Students s = student("עומר חשבוניות");
        accountingView books = openBooks();

        click(books, "חשבונית מס חדשה");
        InvoiceCard invoice = loaded(InvoiceCard.class);
        edt(() -> find(invoice, JComboBox.class, "clientCombo").setSelectedItem(s));
        addLine(invoice, 1f);
        click(invoice, "שמור והדפס");
        await("invoice saved", () -> !invoice.isShowing());
        // With a fresh student, the invoice just saved is the only unpaid one.
        assertEquals(1, finance.getInvoicesDAO().getUnpaid(s).size());

        click(books, "קבלה חדשה");
        ReceiptCard receipt = loaded(ReceiptCard.class);
        edt(() -> find(receipt, JComboBox.class, "clientCombo").setSelectedItem(s));
        // The picker lists the client's open invoices; choosing its single row and confirming puts
        // one payment row on the receipt card.
        click(receipt, "בחר חשבונית פתוחה");
        ClientInvoicesDialog open = waitFor(ClientInvoicesDialog.class);
        JTable openTable = find(open, JTable.class, "invoicesTable");
        await("open invoice listed", () -> openTable.getRowCount() == 1);
        edt(() -> openTable.setRowSelectionInterval(0, 0));
        click(open, "בחר");
        await("payment of the open sum", () -> find(receipt, JTable.class, "paymentsTable").getRowCount() == 1);
        click(receipt, "שמור והדפס");
        await("receipt saved", () -> !receipt.isShowing());
        assertTrue(finance.getInvoicesDAO().getUnpaid(s).isEmpty(), "the receipt paid the invoice");

        click(books, "חשבוניות");
        JTable register = find(books, JTable.class, "invoicesTable");
        // rowOf matches a row that shows both the student's name and the Float 150; it is
        // evaluated again inside edt because the register's rows are read on the event thread.
        await("invoice listed", () -> rowOf(register, s.getStudentName(), 150f) >= 0);
        edt(() -> register.setRowSelectionInterval(rowOf(register, s.getStudentName(), 150f), rowOf(register, s.getStudentName(), 150f)));
        long before = System.currentTimeMillis() - 1000;
        click(books, "בטל חשבונית");
        // The cancel asks for confirmation first. The await then polls the DAO until an invoice of
        // this student with sum 150 is flagged canceled, and a DAO exception during a poll counts
        // as not yet.
        answer(JOptionPane.YES_OPTION);
        await("invoice canceled", () -> {
            try {
                return finance.getInvoicesDAO().get(new Date(before - DAY), new Date(before + DAY)).stream().anyMatch(
                        i -> s.equals(i.getIncomeId().getClientId()) && i.getIncomeId().getTotalSum() == 150f && i.getCanceled());
            } catch (Exception ex) {
                return false;
            }
        });
        // Canceling writes a PDF of its own, looked for from the moment just before the click.
        pdfKeptSince(before);

        click(openBooks(), "חשבונית זיכוי");
        // The credit invoice uses the InvoiceCard class, and only its title tells it apart from a
        // normal invoice.
        InvoiceCard credit = loaded(InvoiceCard.class);
        assertEquals("חשבונית זיכוי", credit.getTitle());
        edt(() -> find(credit, JComboBox.class, "clientCombo").setSelectedItem(s));
        addLine(credit, 1f);
        click(credit, "שמור והדפס");
        await("credit invoice saved", () -> !credit.isShowing());
        // Both the cancel and the credit invoice are booked as incomes of −150; the fresh student
        // keeps any other −150 income out of the count.
        assertEquals(2, incomes(s).stream().filter(i -> i.getTotalSum() == -150f).count(), "the cancel's and this credit invoice");
    }

    @Test
    void supplierExpenditureToItAndAStudentsManualPayment() throws Exception {
        accountingView books = openBooks();
        click(books, "ספק חדש");
        SupplierCard supplierCard = waitFor(SupplierCard.class);
        // An empty name is refused through an option pane, and the card stays open.
        click(supplierCard, "שמור");
        answer(JOptionPane.OK_OPTION);
        assertTrue(supplierCard.isShowing(), "no name: refused");
        edt(() -> find(supplierCard, JTextField.class, "nameField").setText("מוסך הדרום"));
        click(supplierCard, "שמור");
        await("supplier saved", () -> !supplierCard.isShowing());
        // Read back by name so that the supplier used in the expenditure row is the stored one.
        Suppliers supplier = finance.getSuppliersDAO().get().stream().filter(x -> "מוסך הדרום".equals(x.getSupplierName())).findFirst().get();

        click(books, "הוצאה חדשה");
        ExpenditureInputCard expenditure = waitFor(ExpenditureInputCard.class);
        click(expenditure, "הוסף שורה");
        JTable rows = find(expenditure, JTable.class, "expenditureTable");
        MovementCategories expense = category(true);
        // Column 1 takes the supplier, column 2 the category and column 6 the sum. Column 3, the
        // bank account, is filled by the card itself, and saving waits until it is set.
        edt(() -> {
            rows.setValueAt(supplier, 0, 1);
            rows.setValueAt(expense, 0, 2);
            rows.setValueAt(117f, 0, 6);
        });
        await("bank account defaulted", () -> rows.getValueAt(0, 3) != null);
        click(expenditure, "שמור");
        await("expenditure saved", () -> !expenditure.isShowing());
        Date now = new Date();
        // Scoped to this supplier and a two-day window around now; get(0) takes the first
        // expenditure returned.
        assertEquals(117f, finance.getExpenditureDAO().get(supplier, new Date(now.getTime() - DAY), new Date(now.getTime() + DAY))
                .get(0).getExpenditureSumAfterTax());

        Students s = student("נגה תשלום");
        click(books, "הכנסות");
        // The incomes view is opened before its manual-income button is clicked.
        click(books, "הכנסה ידנית");
        IncomeInputDialog income = loaded(IncomeInputDialog.class);
        edt(() -> find(income, JComboBox.class, "clientCombo").setSelectedItem(s));
        click(income, "הוסף שורה");
        JTable incomeRows = find(income, JTable.class, "incomeTable");
        MovementCategories sales = category(false);
        edt(() -> {
            // In the income table, column 3 holds the category and column 5 the sum; the saved
            // income must then be typed MANUAL_RECEIPT.
            incomeRows.setValueAt(sales, 0, 3);
            incomeRows.setValueAt(250f, 0, 5);
        });
        click(income, "שמור");
        await("income saved", () -> !income.isShowing());
        assertTrue(incomes(s).stream().anyMatch(i -> i.getTotalSum() == 250f
                && i.getReferenceDocumentType() == ReferenceDocumentTypes.MANUAL_RECEIPT));
    }

    @Test
    void newBankAccountAndADepositOfPaymentsIntoIt() throws Exception {
        Students s = student("טל הפקדה");
        // A 400 payment using the first listed payment method is wrapped in a receipt for the
        // student. calculateReceipt derives the receipt's totals from its payments before the
        // receipt goes to createPdf, and the deposit card below expects at least one payment
        // waiting to be deposited.
        Payments cash = new Payments();
        cash.setPaymentSum(400);
        cash.setPaymentDate(new Date());
        cash.setPaymentMethodId(school.getPaymentMethodsDAO().get().get(0));
        Receipts paid = new Receipts();
        paid.getDocumentIncomeId().setClientId(s);
        paid.getPaymentsCollection().add(cash);
        paid.calculateReceipt();
        finance.getReceiptsDAO().createPdf(paid);
        accountingView books = openBooks();

        click(books, "חשבון בנק חדש");
        BankAccountCard account = waitFor(BankAccountCard.class);
        edt(() -> {
            find(account, JTextField.class, "bankNameField").setText("בנק הפועלים");
            find(account, JTextField.class, "bankNumberField").setText("12");
            find(account, JTextField.class, "accountNumberField").setText("445566");
        });
        click(account, "שמור");
        await("account saved", () -> !account.isShowing());
        IBankAccountsDAOService accounts = injector.getInstance(IBankAccountsDAOService.class);
        BankAccountDTO created = accounts.get().stream().filter(a -> "בנק הפועלים".equals(a.getBankName())).findFirst().get();
        // The account number typed as text is compared as the int 445566.
        assertEquals(445566, created.getAccountNumber());

        click(books, "הפקדה חדשה");
        DepositCard deposit = waitFor(DepositCard.class);
        JTable payments = find(deposit, JTable.class, "paymentsTable");
        await("payments to deposit listed", () -> payments.getRowCount() > 0);
        click(deposit, "הפקד והדפס");
        // Depositing with no payment selected is refused, and the card stays open.
        answer(JOptionPane.OK_OPTION);
        assertTrue(deposit.isShowing(), "nothing selected: refused");
        edt(() -> {
            JComboBox<?> combo = find(deposit, JComboBox.class, "accountCombo");
            // The new account is matched by id among the combo's BankAccountDTO items, because the
            // DTO read here and the combo's item need not be the same object. Every listed payment
            // is then selected.
            for (int i = 0; i < combo.getItemCount(); i++) {
                if (created.getBankAccountId().equals(((BankAccountDTO) combo.getItemAt(i)).getBankAccountId())) {
                    combo.setSelectedIndex(i);
                }
            }
            payments.selectAll();
        });
        long before = System.currentTimeMillis() - 1000;
        click(deposit, "הפקד והדפס");
        await("deposit saved", () -> !deposit.isShowing());
        pdfKeptSince(before);
        Date now = new Date();
        // Exactly one deposit into the new account within a day of now, and no payment left
        // undeposited, so the deposit took every listed payment.
        assertEquals(1, injector.getInstance(IDepositsDAOService.class).get(created, new Date(now.getTime() - DAY),
                new Date(now.getTime() + DAY)).size());
        assertTrue(injector.getInstance(com.draviria.dao.accounting.v2.IPaymentsDAOService.class).getNotDepositedPayments().isEmpty());
    }

    @Test
    void newDocumentsForTheSelectedStudentFromStudentsScreenAndFinanceView() throws Exception {
        Students s = student("יעל מסמכים");
        edt(() -> AppHarness.action("ניהול תלמידים").doAction(injector.getInstance(AdiDesktopView.class)));
        // The desktop action places the student manager in the main frame's content pane, and it
        // is found there.
        StudentManager manager = find(DrivingCenterApp.getApplication().getMainFrame().getContentPane(), StudentManager.class, null);
        JTable students = find(manager, JTable.class, "studentsTable0");
        await("student listed", () -> rowOf(students, s.getStudentName(), null) >= 0);
        edt(() -> students.setRowSelectionInterval(rowOf(students, s.getStudentName(), null), rowOf(students, s.getStudentName(), null)));

        // Each document button opens its card with the selected student already chosen, and each
        // await checks that before the card is filled.
        click(manager, "חשבונית");
        InvoiceCard invoice = loaded(InvoiceCard.class);
        await("client preset", () -> s.equals(find(invoice, JComboBox.class, "clientCombo").getSelectedItem()));
        addLine(invoice, 1f);
        click(invoice, "שמור והדפס");
        await("invoice saved", () -> !invoice.isShowing());

        click(manager, "קבלה");
        ReceiptCard receipt = loaded(ReceiptCard.class);
        await("client preset", () -> s.equals(find(receipt, JComboBox.class, "clientCombo").getSelectedItem()));
        click(receipt, "הוסף תשלום");
        // The new payment row's column 1 is its sum, 100.
        edt(() -> find(receipt, JTable.class, "paymentsTable").setValueAt(100f, 0, 1));
        click(receipt, "שמור והדפס");
        await("receipt saved", () -> !receipt.isShowing());

        click(manager, "חשבונית מס קבלה");
        InvoiceReceiptCard invoiceReceipt = loaded(InvoiceReceiptCard.class);
        await("client preset", () -> s.equals(find(invoiceReceipt, JComboBox.class, "clientCombo").getSelectedItem()));
        addLine(invoiceReceipt, 1f);
        click(invoiceReceipt, "הוסף תשלום");
        click(invoiceReceipt, "שמור והדפס");
        await("invoice-receipt saved", () -> !invoiceReceipt.isShowing());

        click(manager, "כרטיס כספי");
        StudentFinanceView view = waitFor(StudentFinanceView.class);
        FinanceManager ledger = find(view, FinanceManager.class, null);
        // The first test reads two incomes from one invoice-receipt, its invoice income and its
        // document income. With one income each from the invoice and the receipt, the three
        // documents give at least four ledger entries.
        await("documents in the ledger", () -> ledger.getIncomeList().size() >= 4);
        click(ledger, "תשלום");
        // The payment button opens the income dialog already holding a row, so row 0 is filled
        // without adding one.
        IncomeInputDialog income = waitFor(IncomeInputDialog.class);
        await("client preset", () -> s.equals(find(income, JComboBox.class, "clientCombo").getSelectedItem()));
        JTable rows = find(income, JTable.class, "incomeTable");
        MovementCategories sales = category(false);
        edt(() -> {
            rows.setValueAt(sales, 0, 3);
            rows.setValueAt(80f, 0, 5);
        });
        click(income, "שמור");
        await("payment in the ledger", () -> ledger.getIncomeList().stream().anyMatch(i -> i.getTotalSum() == 80f));
    }

    // ---- helpers ----

    private static Students student(String name) throws Exception {
        // The student is looked up again by name after create, and the first match is returned;
        // each test passes a name of its own.
        Students s = new Students();
        s.setStudentName(name);
        school.getStudentsDAO().create(s);
        return school.getStudentsDAO().get().stream().filter(x -> name.equals(x.getStudentName())).findFirst().get();
    }

    /** The teachers' wages category (seeded, 400) or the income with VAT one (seeded, 3). */
    private static MovementCategories category(boolean expense) throws Exception {
        return finance.getMovementCategoriesDAO().get(expense ? 400 : MovementCategories.INCOME_WITH_TAX);
    }

    /** The bookkeeping screen, opened anew through its desktop action. */
    private static accountingView openBooks() {
        edt(() -> AppHarness.action("הנהלת חשבונות").doAction(injector.getInstance(AdiDesktopView.class)));
        // The screen opened by the action is looked for in the main frame's content pane.
        return find(DrivingCenterApp.getApplication().getMainFrame().getContentPane(), accountingView.class, null);
    }

    private static List<Income> incomes(Students s) throws Exception {
        return finance.getIncomeDAO().get(s);
    }

    /** The showing card once its client list is loaded. */
    private static <T extends Window> T loaded(Class<T> type) {
        // Used for every card that has a clientCombo; filling the card before the client list has
        // loaded would leave nothing to select.
        T card = waitFor(type);
        await("lists loaded", () -> find(card, JComboBox.class, "clientCombo").getItemCount() > 0);
        return card;
    }

    /** Adds a line of business item 1 (150 with VAT) in the given amount. */
    private static void addLine(Window card, float amount) throws Exception {
        // Index 1 into the school's business items; the newly added line is the table's last row,
        // with the item in column 0 and the amount in column 2.
        Object item = school.getBusinessItems().get(1);
        click(card, "הוסף שורה");
        JTable lines = find(card, JTable.class, "linesTable");
        edt(() -> {
            int row = lines.getRowCount() - 1;
            lines.setValueAt(item, row, 0);
            lines.setValueAt(amount, row, 2);
        });
    }

    private static int rowOf(JTable table, String name, Float sum) {
        for (int r = 0; r < table.getRowCount(); r++) {
            // summed starts true when no sum is asked for, so only the name has to match. For a
            // sum of 150f, some cell must equal a Float 150; a cell holding the Double 150.0 does
            // not match.
            boolean named = false, summed = sum == null;
            for (int c = 0; c < table.getColumnCount(); c++) {
                named |= name.equals(table.getValueAt(r, c));
                summed |= sum != null && sum.equals(table.getValueAt(r, c));
            }
            if (named && summed) {
                return r;
            }
        }
        // −1 when no row matches, which the awaits above treat as not listed yet.
        return -1;
    }

    /** A PDF the program kept (its temp file, written before the no-printer fallback) since then. */
    private static void pdfKeptSince(long since) {
        File tmp = new File(System.getProperty("java.io.tmpdir"));
        await("pdf kept", () -> {
            // listFiles returns null if the directory cannot be listed, and that is treated as an
            // empty list.
            File[] files = tmp.listFiles((d, n) -> n.startsWith("adiReport") && n.endsWith(".pdf"));
            for (File f : files == null ? new File[0] : files) {
                try {
                    // The file must be modified at or after since and begin with the PDF
                    // signature; a file shorter than four bytes throws and is retried on the next
                    // poll.
                    if (f.lastModified() >= since && new String(Files.readAllBytes(f.toPath()), 0, 4, "ISO-8859-1").equals("%PDF")) {
                        return true;
                    }
                } catch (Exception ex) {
                    // still being written
                }
            }
            return false;
        });
    }

    /** Answers the showing option pane. */
    private static void answer(int option) {
        // A one-element array lets the polling lambda hand the found pane back out.
        JOptionPane[] pane = new JOptionPane[1];
        await("option pane", () -> {
            for (Window w : Window.getWindows()) {
                // Takes the first showing window that contains a JOptionPane.
                pane[0] = w.isShowing() ? find(w, JOptionPane.class, null) : null;
                if (pane[0] != null) {
                    return true;
                }
            }
            return false;
        });
        // Setting the pane's value is what pressing one of its buttons does; the dialog
        // JOptionPane builds hides itself when the value changes, which the next await confirms.
        edt(() -> pane[0].setValue(option));
        await("option pane closed", () -> !pane[0].isShowing());
    }

    /** Polls the condition on the EDT for 10 s. */
    private static void await(String what, BooleanSupplier condition) {
        // A ten-second deadline with 100 ms sleeps, which is about 100 polls before fail.
        long end = System.currentTimeMillis() + 10000;
        boolean[] met = new boolean[1];
        while (System.currentTimeMillis() < end) {
            // The condition runs on the event thread through edt, and the array carries its result
            // back to this thread.
            edt(() -> met[0] = condition.getAsBoolean());
            if (met[0]) {
                return;
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException ex) {
                // Restores the interrupt flag that sleep cleared.
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for: " + what);
    }
}
