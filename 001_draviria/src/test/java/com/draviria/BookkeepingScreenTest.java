/*
 * Drives the bookkeeping screen end to end. Each test writes its data straight through the
 * program's own DAOs and services, taken from the harness's injector. It then opens the screen
 * through its desktop action, sets the screen's date range to the data's month, and polls tables
 * and labels on the EDT until they show the expected values. The helpers share the static injector
 * and work units that start sets, so start must run before any of them. cleanUp closes any dialog
 * left open, so the next test begins from the main frame.
 */
package com.draviria;

import static com.draviria.AppHarness.click;
import static com.draviria.AppHarness.edt;
import static com.draviria.AppHarness.find;
import static com.draviria.AppHarness.later;
import static com.draviria.AppHarness.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.draviria.core.DrivingCenterApp;
import com.draviria.dao.accounting.FinanceWorkUnit;
import com.draviria.dao.accounting.v2.IBankAccountsDAOService;
import com.draviria.dao.accounting.v2.IDepositsDAOService;
import com.draviria.dao.accounting.v2.IPaymentsDAOService;
import com.draviria.dao.drivingcenter.DrivingSchoolWorkUnit;
import com.draviria.financeModule.views.BankAccountCard;
import com.draviria.financeModule.views.BankAccountManager;
import com.draviria.financeModule.views.IncomeInputDialog;
import com.draviria.financeModule.views.InvoiceReceiptCard;
import com.draviria.financeModule.views.accountingView;
import com.draviria.framework.mvvm.app.AdiDesktopView;
import com.draviria.models.accounting.BankAccounts;
import com.draviria.models.accounting.Expenditure;
import com.draviria.models.accounting.InvoiceReceipts;
import com.draviria.models.accounting.Invoices;
import com.draviria.models.accounting.MovementCategories;
import com.draviria.models.accounting.Payments;
import com.draviria.models.accounting.Receipts;
import com.draviria.models.accounting.ReferenceDocumentTypes;
import com.draviria.models.accounting.Suppliers;
import com.draviria.models.accounting.dto.BankAccountDTO;
import com.draviria.models.accounting.dto.DepositDTO;
import com.draviria.models.accounting.dto.DepositRowDTO;
import com.draviria.models.accounting.dto.PaymentDTO;
import com.draviria.models.drivingcenter.Students;
import com.google.inject.Injector;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.jdesktop.application.Application;
import org.jdesktop.swingx.JXDatePicker;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The bookkeeping screen's lists, cash book, accounting report, bank accounts window and
 * add buttons, driven through the running program against the server stand-in. Each test dates its
 * documents in a month of its own, so other tests' documents stay out of its sums.
 */
class BookkeepingScreenTest {

    /**
     * Set once by start from the running program and shared by every test and helper.
     */
    private static Injector injector;
    private static DrivingSchoolWorkUnit school;
    private static FinanceWorkUnit finance;

    @BeforeAll
    static void start() {
        injector = AppHarness.start();
        school = injector.getInstance(DrivingSchoolWorkUnit.class);
        finance = injector.getInstance(FinanceWorkUnit.class);
    }

    @AfterEach
    void cleanUp() {
        AppHarness.closeDialogs();
    }

    @Test
    void eachListShowsWhatWasCreatedForTheChosenDates() throws Exception {
        Students s = student("ליאור רשימות");
        // A cheque of 250 with a later validity date goes into the same receipt as the cash, so it
        // also shows in the postponed-cheques list.
        Payments cheque = payment(250, day(2015, 3, 6));
        cheque.setRepaymentOrValidityDate(day(2015, 3, 20));
        cheque.setVoucherOrChequeNumber(777001L);
        documents(s, 2015, 3, 400, cheque);
        // No bank account: the expenditure of 117 on 9 March is paid from no account.
        Suppliers supplier = supplier("ספק רשימות", null, day(2015, 3, 9));
        BankAccountDTO account = account("בנק רשימות");
        // Deposits 100 of one of the student's payments into the new account, on 10 March.
        deposit(s, account, 100, "הפקדת רשימות", day(2015, 3, 10));

        accountingView books = books();
        list(books, "קבלות", "receiptsTable", s.getStudentName());
        list(books, "חשבוניות", "invoicesTable", s.getStudentName());
        list(books, "חשבוניות מס קבלה", "invoiceReceiptsTable", s.getStudentName());
        list(books, "הכנסות", "incomeTable", s.getStudentName());
        list(books, "הוצאות", "expenditureTable", "ספק רשימות");
        // row compares with equals, so the value must have the cell's own type: a Long here, where
        // an Integer 777001 would never match.
        list(books, "שיקים דחויים", "chequesTable", 777001L);
        list(books, "הפקדות", "depositsTable", "הפקדת רשימות");
        click(books, "תשלומים ללא חשבונית");
        // The open-payments list gets no date range; it is found by the student's id.
        await("open payments", () -> has(find(books, JTable.class, "paymentsTable"), s.getId()));

        click(books, "ספקים");
        JTable suppliers = find(books, JTable.class, "suppliersTable");
        await("supplier listed", () -> row(suppliers, supplier.getSupplierName()) >= 0);
        range(books, 2015, 3);
        // Selecting the supplier's row tells the screen whose payments to show.
        edt(() -> suppliers.setRowSelectionInterval(row(suppliers, "ספק רשימות"), row(suppliers, "ספק רשימות")));
        click(books, "הצג תשלומים");
        // 117f is the expenditure's total after VAT. It is a Float to match the cell by equals.
        await("supplier's payments", () -> has(find(books, JTable.class, "expenditureTable"), 117f));
    }

    @Test
    void cashBookAccountingReportAndBankStatementSumTheData() throws Exception {
        Students s = student("דנה סיכומים");
        // Cash 500 with no extra payment: the receipts total 500 on day 6 plus the
        // invoice-receipt's 300 on day 7, which gives the 800 expected below.
        documents(s, 2014, 5, 500, null);
        BankAccountDTO account = account("בנק סיכומים");
        // dated at midnight, as the deposit card dates it, on the day of the receipt it deposits
        deposit(s, account, 200, "הפקדת סיכומים", new GregorianCalendar(2014, 4, 6).getTime());
        // Paid from this account on 7 May, so 117 leaves the bank statement below.
        supplier("ספק סיכומים", account, day(2014, 5, 7));

        accountingView books = books();
        click(books, "ספר קופה");
        range(books, 2014, 5);
        click(books, "הצג");
        // The cash balance label covers all time, so its expected value is all payments less all
        // deposits. That includes other tests' data.
        BigDecimal cash = injector.getInstance(IPaymentsDAOService.class).getPaymentsSum()
                .subtract(injector.getInstance(IDepositsDAOService.class).getDepositsSum());
        label(books, "totalInLabel", "סה\"כ תקבולים: 800");
        label(books, "totalOutLabel", "סה\"כ הפקדות: 200");
        label(books, "totalLabel", "יתרה לתקופה: 600");
        label(books, "cashLabel", "יתרת קופה: " + new DecimalFormat("#,##0.##").format(cash));
        JTable book = find(books, JTable.class, "movementsTable");
        // Column 6 holds the running balance. The receipt of 500 gives 500, the deposit of 200
        // gives 300, and the invoice-receipt of 300 on day 7 gives 600. The deposit dated midnight
        // still comes after the noon receipt of the same day.
        edt(() -> assertEquals(List.of(500f, 300f, 600f), List.of(book.getValueAt(0, 6), book.getValueAt(1, 6), book.getValueAt(2, 6)),
                "a day's receipts come before its deposits"));

        click(books, "דוח הכנסות והוצאות");
        range(books, 2014, 5);
        click(books, "הצג");
        // before VAT, as the printed report: the documents carry no VAT, the expenditure 100 of its 117
        label(books, "incomeLabel", "סה\"כ הכנסות: 450");
        label(books, "expenditureLabel", "סה\"כ הוצאות: 100");
        // 450 is the invoice's 150 plus the invoice-receipt's 300, so the receipt of 500 counts as
        // no income here. Profit is then 450 - 100 = 350.
        label(books, "profitLabel", "רווח: 350");

        click(books, "חשבונות בנק");
        BankAccountManager manager = waitFor(BankAccountManager.class);
        JTable accounts = find(manager, JTable.class, "accountsTable");
        await("account listed", () -> row(accounts, "בנק סיכומים") >= 0);
        range(manager, 2014, 5);
        edt(() -> accounts.setRowSelectionInterval(row(accounts, "בנק סיכומים"), row(accounts, "בנק סיכומים")));
        click(manager, "הצג תנועות");
        // The account is new, so it opens at 0. It receives the 200 deposit and pays the 117
        // expenditure, which gives 200 - 117 = 83.
        label(manager, "balanceLabel", "יתרת פתיחה: 0   יתרת סגירה: 83");
        range(manager, 2014, 6);
        click(manager, "הצג תנועות");
        // June has no movements, so it opens and closes at May's closing 83.
        label(manager, "balanceLabel", "יתרת פתיחה: 83   יתרת סגירה: 83");
    }

    @Test
    void bankAccountsAreListedAddedAndEdited() throws Exception {
        click(books(), "חשבונות בנק");
        BankAccountManager manager = waitFor(BankAccountManager.class);
        click(manager, "חשבון חדש");
        BankAccountCard card = waitFor(BankAccountCard.class);
        edt(() -> {
            find(card, JTextField.class, "bankNameField").setText("בנק לאומי");
            find(card, JTextField.class, "accountNumberField").setText("123456");
        });
        click(card, "שמור");
        JTable accounts = find(manager, JTable.class, "accountsTable");
        // The manager's table refills after the card saves, so it is polled rather than read at
        // once.
        await("new account listed", () -> row(accounts, "בנק לאומי") >= 0);

        edt(() -> accounts.setRowSelectionInterval(row(accounts, "בנק לאומי"), row(accounts, "בנק לאומי")));
        click(manager, "ערוך חשבון");
        BankAccountCard edit = waitFor(BankAccountCard.class);
        assertEquals("123456", find(edit, JTextField.class, "accountNumberField").getText());
        edt(() -> find(edit, JTextField.class, "bankNameField").setText("בנק לאומי סניף מרכז"));
        click(edit, "שמור");
        // The edit replaces the row; the old name must be gone.
        await("edited account listed", () -> row(accounts, "בנק לאומי סניף מרכז") >= 0 && row(accounts, "בנק לאומי") < 0);
        await("edit saved", () -> !edit.isDisplayable());
        List<BankAccountDTO> stored = injector.getInstance(IBankAccountsDAOService.class).get();
        assertTrue(stored.stream().anyMatch(a -> "בנק לאומי סניף מרכז".equals(a.getBankName()) && a.getAccountNumber() == 123456));
        assertTrue(stored.stream().noneMatch(a -> "בנק לאומי".equals(a.getBankName())), "the edit is no second account");
    }

    @Test
    void addInvoiceReceiptButtonAndIncomeInputActionOpenTheirCardsAndSave() throws Exception {
        Students s = student("רון הוספות");
        accountingView books = books();
        click(books, "חשבונית מס קבלה חדשה");
        InvoiceReceiptCard card = waitFor(InvoiceReceiptCard.class);
        // The client list fills after the card shows, so a client can be chosen only once it has
        // items.
        await("clients loaded", () -> find(card, JComboBox.class, "clientCombo").getItemCount() > 0);
        // The line's business item is the school's item at index 1.
        Object item = school.getBusinessItems().get(1);
        edt(() -> find(card, JComboBox.class, "clientCombo").setSelectedItem(s));
        click(card, "הוסף שורה");
        edt(() -> {
            find(card, JTable.class, "linesTable").setValueAt(item, 0, 0);
            // Column 0 takes the item and column 2 takes the quantity 1. The assertion below
            // expects this one line to come to 150.
            find(card, JTable.class, "linesTable").setValueAt(1f, 0, 2);
        });
        click(card, "הוסף תשלום");
        click(card, "שמור והדפס");
        await("invoice-receipt saved", () -> !card.isShowing());
        assertTrue(finance.getIncomeDAO().get(s).stream().anyMatch(i -> i.getTotalSum() == 150f));

        // No button opens the income input here, so its action is taken from the application's
        // action map for the screen. It is fired through later, because a modal dialog it opens
        // would block edt.
        later(() -> Application.getInstance().getContext().getActionMap(accountingView.class, books).get("ShowIncomeInput")
                .actionPerformed(new ActionEvent(books, ActionEvent.ACTION_PERFORMED, "ShowIncomeInput")));
        IncomeInputDialog income = waitFor(IncomeInputDialog.class);
        await("clients loaded", () -> find(income, JComboBox.class, "clientCombo").getItemCount() > 0);
        // Column 3 takes the income category and column 5 the sum of 90.
        Object sales = finance.getMovementCategoriesDAO().get(MovementCategories.INCOME_WITH_TAX);
        edt(() -> find(income, JComboBox.class, "clientCombo").setSelectedItem(s));
        click(income, "הוסף שורה");
        edt(() -> {
            find(income, JTable.class, "incomeTable").setValueAt(sales, 0, 3);
            find(income, JTable.class, "incomeTable").setValueAt(90f, 0, 5);
        });
        click(income, "שמור");
        await("income saved", () -> !income.isShowing());
        assertTrue(finance.getIncomeDAO().get(s).stream().anyMatch(i -> i.getTotalSum() == 90f));
    }

    @Test
    void paymentsWithoutAnInvoiceGetOneWithoutVatWhenItIsUnticked() throws Exception {
        // Dated April 2016, a month no other test uses.
        Students s = student("גל פתוחים");
        Receipts r = new Receipts();
        r.getDocumentIncomeId().setClientId(s);
        r.getDocumentIncomeId().setIncomeDate(day(2016, 4, 6));
        r.getPaymentsCollection().add(payment(117, day(2016, 4, 6)));
        // A receipt of 117 with no invoice leaves its payment open for invoicing.
        r.calculateReceipt();
        finance.getReceiptsDAO().createPdf(r);

        accountingView books = books();
        click(books, "תשלומים ללא חשבונית");
        JTable payments = find(books, JTable.class, "paymentsTable");
        await("open payment listed", () -> has(payments, s.getId()));
        edt(() -> {
            payments.setRowSelectionInterval(row(payments, s.getId()), row(payments, s.getId()));
            // Unticking the tax box before producing the invoice is the case under test.
            find(books, JCheckBox.class, "taxCheckBox").setSelected(false);
        });
        click(books, "הפק חשבוניות");
        await("payment invoiced", () -> !has(payments, s.getId()));
        // Unticked, the produced invoice carries a tax sum of 0.
        assertEquals(0f, finance.getIncomeDAO().get(s).stream()
                .filter(i -> i.getReferenceDocumentType() == ReferenceDocumentTypes.INVOICE).findFirst().get().getTaxSum());
    }

    // ---- data through the program's DAOs ----

    private static Students student(String name) throws Exception {
        Students s = new Students();
        s.setStudentName(name);
        school.getStudentsDAO().create(s);
        // The stored student, with its id, is fetched back by its name, which differs in each
        // test. get() throws if the create stored nothing.
        return school.getStudentsDAO().get().stream().filter(x -> name.equals(x.getStudentName())).findFirst().get();
    }

    private static Date day(int year, int month, int day) {
        // The month is 1-based here and turned into GregorianCalendar's 0-based one. For example,
        // day(2015, 3, 6) is 6 March 2015 at 12:00.
        return new GregorianCalendar(year, month - 1, day, 12, 0).getTime();
    }

    private static Payments payment(float sum, Date day) throws Exception {
        Payments p = new Payments();
        p.setPaymentSum(sum);
        p.setPaymentDate(day);
        // Every payment uses the first payment method in the school's list.
        p.setPaymentMethodId(school.getPaymentMethodsDAO().get().get(0));
        return p;
    }

    /** An invoice of 150 (day 5), a receipt of cash (+ extra) (day 6), an invoice-receipt of 300 paid (day 7). */
    private static void documents(Students s, int year, int month, float cash, Payments extra) throws Exception {
        Invoices inv = new Invoices();
        inv.getIncomeId().setClientId(s);
        inv.getIncomeId().setIncomeDate(day(year, month, 5));
        // The invoice has a total and no payments, so it adds to income but not to the cash book.
        inv.getIncomeId().setTotalSum(150);
        finance.getInvoicesDAO().createPdf(inv);
        Receipts r = new Receipts();
        r.getDocumentIncomeId().setClientId(s);
        r.getDocumentIncomeId().setIncomeDate(day(year, month, 6));
        r.getPaymentsCollection().add(payment(cash, day(year, month, 6)));
        if (extra != null) {
            r.getPaymentsCollection().add(extra);
        }
        // Called only once all payments, the extra one included, are in the receipt.
        r.calculateReceipt();
        finance.getReceiptsDAO().createPdf(r);
        InvoiceReceipts ir = new InvoiceReceipts();
        ir.getInvoiceReceiptIncomeId().setClientId(s);
        // The client is set on both of the invoice-receipt's incomes.
        ir.getDocumentIncomeId().setClientId(s);
        ir.getInvoiceReceiptIncomeId().setIncomeDate(day(year, month, 7));
        ir.getInvoiceReceiptIncomeId().setTotalSum(300);
        ir.getPaymentsCollection().add(payment(300, day(year, month, 7)));
        finance.getInvoiceReceiptsDAO().createPdf(ir);
    }

    private static BankAccountDTO account(String name) throws Exception {
        IBankAccountsDAOService accounts = injector.getInstance(IBankAccountsDAOService.class);
        BankAccountDTO a = new BankAccountDTO();
        a.setBankName(name);
        accounts.create(a);
        return accounts.get().stream().filter(x -> name.equals(x.getBankName())).findFirst().get();
    }

    /** Deposits part of the student's first not-deposited payment. */
    private static void deposit(Students s, BankAccountDTO account, int sum, String description, Date day) throws Exception {
        // Requires that documents have already run for the student; get throws
        // NoSuchElementException when the student has no payment left to deposit.
        PaymentDTO p = injector.getInstance(IPaymentsDAOService.class).getNotDepositedPayments().stream()
                .filter(x -> s.getId().equals(x.getClientId())).findFirst().get();
        DepositRowDTO row = new DepositRowDTO();
        row.setPaymentId(p.getPaymentId());
        row.setDepositSum(new BigDecimal(sum));
        DepositDTO d = new DepositDTO();
        d.setDepositDate(day);
        d.setDepositBankAccountId(account.getBankAccountId());
        d.setDepositDescription(description);
        // The row and the deposit carry the same sum, so the deposit is exactly that part of the
        // one payment. For example, 200 of the 500 receipt.
        d.setDepositSum(new BigDecimal(sum));
        d.setDepositRows(Arrays.asList(row));
        injector.getInstance(IDepositsDAOService.class).create(d);
    }

    /** A supplier and an expenditure of 117 (100 and VAT) to it on that day, paid from the account if any. */
    private static Suppliers supplier(String name, BankAccountDTO account, Date day) throws Exception {
        Suppliers s = new Suppliers();
        s.setSupplierName(name);
        finance.getSuppliersDAO().create(s);
        // Fetched back by name, so the expenditure refers to the stored supplier with its id.
        s = finance.getSuppliersDAO().get().stream().filter(x -> name.equals(x.getSupplierName())).findFirst().get();
        Expenditure e = new Expenditure();
        e.setSupplierId(s);
        e.setMovementCategoryId(finance.getMovementCategoriesDAO().get(400));
        // A null account leaves the expenditure with no bank account.
        e.setBankAccount(account == null ? null : new BankAccounts(account.getBankAccountId()));
        e.setExpenditureSumTotal(100);
        e.setExpenditureTaxSum(17);
        e.setExpenditureSumAfterTax(117);
        e.setExpenditureDate(day);
        // Paid on the day it is dated.
        e.setDatePayed(day);
        finance.getExpenditureDAO().create(e);
        return s;
    }

    // ---- the screen ----

    private static accountingView books() {
        // Opens the screen as the menu does, passing the AdiDesktopView from the injector. The
        // accountingView is then looked up in the main frame's content pane.
        edt(() -> AppHarness.action("הנהלת חשבונות").doAction(injector.getInstance(AdiDesktopView.class)));
        return find(DrivingCenterApp.getApplication().getMainFrame().getContentPane(), accountingView.class, null);
    }

    /** Sets the shown view's date range to that month. */
    private static void range(Container root, int year, int month) {
        edt(() -> {
            find(root, JXDatePicker.class, "fromPicker").setDate(day(year, month, 1));
            // Day 28 as the end fits every month, February included. The fixtures are dated days 5
            // to 10, well inside it.
            find(root, JXDatePicker.class, "toPicker").setDate(day(year, month, 28));
        });
    }

    /** Opens the list, shows March 2015 and waits for the value in its table. */
    private static void list(accountingView books, String button, String table, Object value) {
        click(books, button);
        range(books, 2015, 3);
        click(books, "הצג");
        // The table fills after the click returns, so it is polled.
        await(button + " lists " + value, () -> has(find(books, JTable.class, table), value));
    }

    private static void label(Container root, String name, String text) {
        // Polled, because the label is set after the click returns.
        await(name + " = " + text, () -> text.equals(find(root, JLabel.class, name).getText()));
    }

    private static boolean has(JTable table, Object value) {
        return row(table, value) >= 0;
    }

    /**
     * Scans every cell row by row with equals, so the value must have the cell's type. It returns
     * -1 when nothing matches, for example in an empty table.
     */
    private static int row(JTable table, Object value) {
        for (int r = 0; r < table.getRowCount(); r++) {
            for (int c = 0; c < table.getColumnCount(); c++) {
                if (value.equals(table.getValueAt(r, c))) {
                    return r;
                }
            }
        }
        return -1;
    }

    /** Polls the condition on the EDT for 10 s. */
    private static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        boolean[] met = new boolean[1];
        while (System.currentTimeMillis() < end) {
            // The condition reads Swing components, so it runs on the EDT. Its result comes out
            // through a one-element array, because a lambda cannot assign a local variable.
            edt(() -> met[0] = condition.getAsBoolean());
            if (met[0]) {
                return;
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException ex) {
                Thread.currentThread().interrupt();
            }
        }
        // Reached after 10 s of polls 100 ms apart.
        throw new AssertionError("timed out: " + what);
    }
}
