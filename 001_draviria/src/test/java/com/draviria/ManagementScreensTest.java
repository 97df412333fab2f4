/*
 * Drives the management screens end to end through the running program. Each test seeds records
 * through the DAO work unit, opens a screen by its desktop action, and works its buttons, fields
 * and tables. It then waits until the table or the DAO shows the expected result. The injector and
 * work unit are set once for the class, and dialogs are closed after every test. The helpers find
 * rows by a key column, answer option panes, and poll a condition every 100 ms for up to ten
 * seconds, failing the test on timeout. Records are looked up by name with findFirst, so each test
 * uses its own distinct names.
 */
package com.draviria;

import static com.draviria.AppHarness.click;
import static com.draviria.AppHarness.edt;
import static com.draviria.AppHarness.find;
import static com.draviria.AppHarness.later;
import static com.draviria.AppHarness.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import com.draviria.core.DrivingCenterApp;
import com.draviria.dao.accounting.PaymentsDAOService;
import com.draviria.dao.accounting.v2.IBankAccountsDAOService;
import com.draviria.dao.drivingcenter.DrivingSchoolWorkUnit;
import com.draviria.drivingcenter.views.CarCard;
import com.draviria.drivingcenter.views.CarManager;
import com.draviria.drivingcenter.views.ExternalTeacherCard;
import com.draviria.drivingcenter.views.FincaceReport;
import com.draviria.drivingcenter.views.KilometersCard;
import com.draviria.drivingcenter.views.LoginDialog;
import com.draviria.drivingcenter.views.RemindersPanel;
import com.draviria.drivingcenter.views.TeacherCard;
import com.draviria.drivingcenter.views.TeacherManager;
import com.draviria.drivingcenter.views.UserDialog;
import com.draviria.drivingcenter.views.UsersManager;
import com.draviria.financeModule.views.ExpenditureInputCard;
import com.draviria.framework.mvvm.app.AdiDesktopView;
import com.draviria.models.accounting.BankAccounts;
import com.draviria.models.accounting.Payments;
import com.draviria.models.accounting.dto.BankAccountDTO;
import com.draviria.models.drivingcenter.Cars;
import com.draviria.models.drivingcenter.Lessons;
import com.draviria.models.drivingcenter.SalaryType;
import com.draviria.models.drivingcenter.Students;
import com.draviria.models.drivingcenter.Teachers;
import com.draviria.models.drivingcenter.dto.UserDTO;
import com.google.inject.Injector;

import java.awt.Component;
import java.awt.Window;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Teachers, cars, users, reminders and the debtors report, driven through the running
 * program against the server stand-in.
 */
class ManagementScreensTest {

    /**
     * Set once in start and shared by every test; supplies the DAO services and the desktop view
     * whose actions open the screens.
     */
    private static Injector injector;
    /**
     * Work unit the tests use both to seed data before opening a screen and to check afterwards
     * what was stored.
     */
    private static DrivingSchoolWorkUnit dao;

    @BeforeAll
    static void start() {
        // Must run before getInstance, which needs the injector that AppHarness.start returns.
        injector = AppHarness.start();
        dao = injector.getInstance(DrivingSchoolWorkUnit.class);
    }

    @AfterEach
    void cleanUp() {
        // pane() returns the first option pane on any showing window, so a pane or card left over
        // from a failed test would be picked up by the next test.
        AppHarness.closeDialogs();
    }

    @Test
    void teachersAreAddedEditedDeactivatedAndReactivated() throws Exception {
        TeacherManager manager = open("ניהול מורים", TeacherManager.class);
        JTable table = find(manager, JTable.class, "masterTable");
        click(manager, "מורה חדש");
        TeacherCard card = waitFor(TeacherCard.class);
        // Confirming with an empty name must raise a message pane; answer closes it and returns
        // its text, and the card has to stay open.
        click(card, "אישור");
        assertEquals("יש להזין את שם המורה", answer(JOptionPane.OK_OPTION));
        assertTrue(card.isShowing(), "a teacher without a name is refused");
        edt(() -> find(card, JTextField.class, "nameField").setText("יוסי מורה"));
        click(card, "אישור");
        // The list refreshes asynchronously, so the check is polled; column 1 holds the teacher's
        // name.
        await("teacher listed", () -> row(table, 1, "יוסי מורה") >= 0);

        select(table, 1, "יוסי מורה");
        // Keeps the model object behind the selected row, converting the view index in case the
        // table is sorted, so reloaded can later tell that the list was replaced.
        Object edited = manager.getList().get(table.convertRowIndexToModel(table.getSelectedRow()));
        click(manager, "jButton1");
        TeacherCard edit = waitFor(TeacherCard.class);
        edt(() -> find(edit, JTextField.class, "phoneField").setText("03-7654321"));
        click(edit, "אישור");
        // Both parts are needed: reloaded shows the list was fetched again, and column 2 must then
        // hold the new phone number.
        await("phone saved", () -> reloaded(manager.getList(), edited) && "03-7654321".equals(cell(table, 1, "יוסי מורה", 2)));

        select(table, 1, "יוסי מורה");
        click(manager, "deleteButton");
        answer(JOptionPane.YES_OPTION);
        await("left the active list", () -> row(table, 1, "יוסי מורה") < 0);
        // Clicking jCheckBox1 makes the table list inactive teachers, whose column 4 holds
        // Boolean.FALSE.
        click(manager, "jCheckBox1");
        await("listed as inactive", () -> Boolean.FALSE.equals(cell(table, 1, "יוסי מורה", 4)));
        select(table, 1, "יוסי מורה");
        Object inactive = manager.getList().get(table.convertRowIndexToModel(table.getSelectedRow()));
        click(manager, "jButton3");
        // jButton3 reactivates the selected teacher; the test waits for a reload and a TRUE active
        // flag.
        await("active again", () -> reloaded(manager.getList(), inactive) && Boolean.TRUE.equals(cell(table, 1, "יוסי מורה", 4)));
        // Checks through the DAO that the teacher was stored, not only shown.
        assertTrue(dao.getTeachersDAO().get().stream().anyMatch(t -> "יוסי מורה".equals(t.getTeacherName())));
    }

    @Test
    void externalTeachersAreAddedEditedDeactivatedAndReactivated() throws Exception {
        TeacherManager manager = open("ניהול מורים", TeacherManager.class);
        // The external teachers' table sits on the second tab.
        edt(() -> find(manager, JTabbedPane.class, "jTabbedPane1").setSelectedIndex(1));
        JTable table = find(manager, JTable.class, "extTeachersTable");
        click(manager, "newButton1");
        ExternalTeacherCard card = waitFor(ExternalTeacherCard.class);
        edt(() -> find(card, JTextField.class, "nameField").setText("רמי חיצוני"));
        click(card, "אישור");
        await("listed", () -> row(table, 1, "רמי חיצוני") >= 0);

        select(table, 1, "רמי חיצוני");
        Object edited = manager.getExternalList().get(table.convertRowIndexToModel(table.getSelectedRow()));
        click(manager, "jButton2");
        ExternalTeacherCard edit = waitFor(ExternalTeacherCard.class);
        edt(() -> find(edit, JTextField.class, "cellField").setText("052-1111111"));
        click(edit, "אישור");
        // For external teachers the cell number is read from column 3.
        await("cell saved", () -> reloaded(manager.getExternalList(), edited) && "052-1111111".equals(cell(table, 1, "רמי חיצוני", 3)));

        select(table, 1, "רמי חיצוני");
        click(manager, "deleteButton1");
        answer(JOptionPane.YES_OPTION);
        await("left the active list", () -> row(table, 1, "רמי חיצוני") < 0);
        // jCheckBox1 is clicked only when it is already selected, which leaves it unselected
        // before the inactive row is expected.
        if (find(manager, javax.swing.JCheckBox.class, "jCheckBox1").isSelected()) {
            click(manager, "jCheckBox1");
        }
        await("listed as inactive", () -> Boolean.FALSE.equals(cell(table, 1, "רמי חיצוני", 4)));
        select(table, 1, "רמי חיצוני");
        Object inactive = manager.getExternalList().get(table.convertRowIndexToModel(table.getSelectedRow()));
        click(manager, "jButton4");
        await("active again", () -> reloaded(manager.getExternalList(), inactive) && Boolean.TRUE.equals(cell(table, 1, "רמי חיצוני", 4)));
    }

    @Test
    void teacherFinanceShowsThePeriodAndRecordsAPayment() throws Exception {
        // Seeds a fixed-salary teacher with a lesson profit of 80 directly through the DAO.
        Teachers teacher = new Teachers();
        teacher.setTeacherName("מורה כספים");
        teacher.setActive(true);
        teacher.setSalaryType(SalaryType.FIXED);
        teacher.setLessonProfit(80);
        dao.getTeachersDAO().create(teacher);
        // Reads the stored teacher back by name, since the lesson must refer to the persisted
        // record.
        teacher = dao.getTeachersDAO().get().stream().filter(t -> "מורה כספים".equals(t.getTeacherName())).findFirst().get();
        // One lesson today at 00:05 with price 0 for this teacher; with a lesson profit of 80, the
        // card is expected to show a profit of 80.00 and a balance of 80.00.
        lesson(student("תלמיד של מורה", null), teacher, day(0, 0), 0);
        BankAccountDTO account = new BankAccountDTO();
        account.setBankName("בנק המורים");
        account.setAccountNumber(4455);
        // The payment row needs a bank account, so one is created and its id is read back by bank
        // name.
        injector.getInstance(IBankAccountsDAOService.class).create(account);
        Integer accountId = injector.getInstance(IBankAccountsDAOService.class).get().stream()
                .filter(a -> "בנק המורים".equals(a.getBankName())).findFirst().get().getBankAccountId();

        TeacherManager manager = open("ניהול מורים", TeacherManager.class);
        JTable table = find(manager, JTable.class, "masterTable");
        await("teacher listed", () -> row(table, 1, "מורה כספים") >= 0);
        select(table, 1, "מורה כספים");
        click(manager, "jButton1");
        TeacherCard card = waitFor(TeacherCard.class);
        // The first tabbed pane found in the card; its second tab holds the period view.
        edt(() -> find(card, JTabbedPane.class, null).setSelectedIndex(1));
        JLabel totals = find(card, JLabel.class, "totalsLabel");
        // The totals label must contain the period profit and end with the balance, both 80.00
        // before any payment.
        await("period loaded", () -> totals.getText().contains("רווח בתקופה: 80.00") && totals.getText().endsWith("יתרה: 80.00"));
        edt(() -> assertEquals(1, find(card, JTable.class, "lessonsTable").getRowCount()));

        click(card, "בצע תשלום");
        ExpenditureInputCard payment = waitFor(ExpenditureInputCard.class);
        JTable rows = find(payment, JTable.class, "expenditureTable");
        await("payment row", () -> rows.getRowCount() == 1);
        // Column 3 of the payment row takes the bank account, built from the id alone.
        edt(() -> rows.setValueAt(new BankAccounts(accountId), 0, 3));
        click(payment, "שמור");
        // After the payment is saved, paid becomes 80.00 and the balance is 80 − 80 = 0.00.
        await("paid", () -> totals.getText().contains("שולם בתקופה: 80.00") && totals.getText().endsWith("יתרה: 0.00"));
        edt(() -> assertEquals(1, find(card, JTable.class, "paymentsTable").getRowCount()));
    }

    @Test
    void carsAreAddedEditedGetKilometresAndAreDeactivated() throws Exception {
        CarManager manager = open("ניהול רכבים", CarManager.class);
        JTable table = find(manager, JTable.class, "masterTable");
        click(manager, "רכב חדש");
        CarCard card = waitFor(CarCard.class);
        edt(() -> {
            // Name and price are filled but the lesson length is left empty, so the first confirm
            // must be refused.
            find(card, JTextField.class, "nameField").setText("מאזדה 3");
            find(card, JTextField.class, "priceField").setText("150");
        });
        click(card, "אישור");
        assertEquals("יש להזין אורך שיעור גדול מאפס", answer(JOptionPane.OK_OPTION));
        edt(() -> find(card, JTextField.class, "lessonLengthField").setText("40"));
        click(card, "אישור");
        await("car listed", () -> row(table, 1, "מאזדה 3") >= 0);

        select(table, 1, "מאזדה 3");
        Object edited = manager.getList().get(table.convertRowIndexToModel(table.getSelectedRow()));
        click(manager, "עריכה");
        CarCard edit = waitFor(CarCard.class);
        edt(() -> find(edit, JTextField.class, "priceField").setText("170"));
        click(edit, "אישור");
        // The price column holds a Long, so the check compares with Long.valueOf(170); an Integer
        // would never be equal.
        await("price saved", () -> reloaded(manager.getList(), edited) && Long.valueOf(170).equals(cell(table, 1, "מאזדה 3", 3)));

        select(table, 1, "מאזדה 3");
        click(manager, "קילומטרים");
        KilometersCard km = waitFor(KilometersCard.class);
        JTable readings = find(km, JTable.class, "kilometersTable");
        // The add-reading button is enabled only once the month has loaded, so the test waits for
        // it before clicking.
        await("month loaded", () -> find(km, javax.swing.JButton.class, "הוסף קריאה").isEnabled());
        click(km, "הוסף קריאה");
        edt(() -> {
            // Row 0 gets a start of 12000 and an end of 12085; column 3 must then show the
            // difference, 85.
            readings.setValueAt(12000, 0, 1);
            readings.setValueAt(12085, 0, 2);
        });
        edt(() -> assertEquals(85, readings.getValueAt(0, 3)));
        click(km, "שמור");
        // The stored car is needed to query its readings for the current month.
        Cars car = dao.getCarsDAO().get().stream().filter(c -> "מאזדה 3".equals(c.getCarName())).findFirst().get();
        // call turns the DAO's checked exception into an unchecked one so it can be used inside
        // the condition; the reading counts only once its end value of 12085 is stored.
        await("reading stored", () -> call(() -> dao.getKilometersDAO().get(new Date(), car)).stream()
                .anyMatch(k -> Integer.valueOf(12085).equals(k.getKEnd())));
        click(km, "סגור");

        select(table, 1, "מאזדה 3");
        // Deactivating asks for confirmation; the car must then leave the active list and appear
        // in getInactive.
        click(manager, "הפוך ללא פעיל");
        answer(JOptionPane.YES_OPTION);
        await("left the active list", () -> row(table, 1, "מאזדה 3") < 0);
        assertTrue(dao.getCarsDAO().getInactive().stream().anyMatch(c -> "מאזדה 3".equals(c.getCarName())));
    }

    @Test
    void addedUserLogsInBlockedUserIsRefusedAndPermissionsAreSaved() throws Exception {
        // A stored teacher gives the user dialog's teacher combo at least one item, which the test
        // waits for.
        Teachers teacher = new Teachers();
        teacher.setTeacherName("מורה משתמש");
        dao.getTeachersDAO().create(teacher);
        UsersManager manager = open("ניהול משתמשים", UsersManager.class);
        JTable users = find(manager, JTable.class, "usersTable");
        click(manager, "משתמש חדש");
        UserDialog dialog = waitFor(UserDialog.class);
        await("teachers loaded", () -> find(dialog, JComboBox.class, "teacherCombo").getItemCount() > 0);
        edt(() -> find(dialog, JTextField.class, "usernameField").setText("dana"));
        click(dialog, "אישור");
        assertEquals("יש להזין סיסמה", answer(JOptionPane.OK_OPTION));
        edt(() -> find(dialog, JTextField.class, "passwordField").setText("dana123"));
        click(dialog, "אישור");
        // Column 0 of usersTable holds the username.
        await("user listed", () -> row(users, 0, "dana") >= 0);

        select(users, 0, "dana");
        JTable permissions = find(manager, JTable.class, "permissionsTable");
        // Selecting the user loads its permissions into the second table.
        await("permissions loaded", () -> permissions.getRowCount() > 0);
        // One-element arrays carry values out of the edt lambda, which can only capture
        // effectively final locals.
        String[] name = new String[1];
        boolean[] granted = new boolean[1];
        edt(() -> {
            name[0] = (String) permissions.getValueAt(0, 0);
            // Flips the first permission, so the expected saved value is the opposite of what was
            // shown.
            granted[0] = !Boolean.TRUE.equals(permissions.getValueAt(0, 1));
            permissions.setValueAt(granted[0], 0, 1);
        });
        click(manager, "שמור הרשאות");
        UserDTO dana = new UserDTO();
        dana.setUsername("dana");
        // The permission counts as saved only when the row with the same name has the flipped
        // active value.
        await("permission saved", () -> call(() -> dao.getUsersDAO().findUserPermissions(dana)).stream()
                .anyMatch(p -> name[0].equals(p.getPermissionName()) && granted[0] == Boolean.TRUE.equals(p.getPermissionActive())));

        // Logs in as the new user, then switches back to admin so the users screen can be used
        // again.
        LoginDialog asDana = login("dana", "dana123");
        await("dana logged in", () -> !asDana.isShowing() && asDana.isLoggedIn());
        LoginDialog asAdmin = login("admin", "admin123");
        await("admin again", () -> !asAdmin.isShowing());
        // The users action is run again after the log-ins, and a new UsersManager is looked up in
        // the main content.
        edt(() -> AppHarness.action("ניהול משתמשים").doAction(injector.getInstance(AdiDesktopView.class)));
        UsersManager again = find(mainContent(), UsersManager.class, null);
        JTable list = find(again, JTable.class, "usersTable");
        await("listed", () -> row(list, 0, "dana") >= 0);
        select(list, 0, "dana");
        click(again, "חסום / שחרר");
        // Blocking is toggled with the block/release button; column 1 becomes Boolean.FALSE for a
        // blocked user.
        await("blocked", () -> Boolean.FALSE.equals(cell(list, 0, "dana", 1)));
        LoginDialog refused = login("dana", "dana123");
        // A blocked user's log-in shows the wrong-credentials message, and the dialog stays open
        // without logging in.
        assertEquals("שם המשתמש או הסיסמה שגויים", answer(JOptionPane.OK_OPTION));
        assertTrue(refused.isShowing() && !refused.isLoggedIn());
        // The same refused dialog is reused to log back in as admin.
        edt(() -> {
            find(refused, JTextField.class, "userName").setText("admin");
            find(refused, JTextField.class, "password").setText("admin123");
        });
        click(refused, "כניסה");
        await("admin again", () -> !refused.isShowing() && refused.isLoggedIn());
    }

    @Test
    void reminderIsAddedSeenAndMarkedDone() throws Exception {
        // A car whose insurance date is five days ahead; the reminders table's column 4 is
        // expected to hold 5, the same offset given to day.
        Cars car = new Cars();
        car.setCarName("רכב ביטוח");
        car.setCategoryId(dao.getLicenseTypesDAO().get().get(0));
        car.setLessonLength(40);
        car.setInsuranceDate(day(5, 12));
        dao.getCarsDAO().create(car);
        RemindersPanel panel = open("תזכורות והתראות", RemindersPanel.class);
        JTable table = find(panel, JTable.class, "masterTable");
        await("the car's alert is listed", () -> Integer.valueOf(5).equals(cell(table, 1, "רכב ביטוח", 4)));
        click(panel, "תזכורת חדשה");
        // The first pane is the reminder form itself, confirmed while still empty, which brings up
        // the validation message.
        answer(JOptionPane.OK_OPTION); // the empty form
        assertEquals("יש להזין את הפריט", answer(JOptionPane.OK_OPTION));
        // After the message the form is shown again and is fetched as the showing pane.
        JOptionPane form = pane();
        edt(() -> find(form, JTextField.class, "itemField").setText("חידוש ביטוח המשרד"));
        // close sets OK as the pane's value and waits until the pane is gone.
        close(form, JOptionPane.OK_OPTION);
        await("reminder listed", () -> row(table, 1, "חידוש ביטוח המשרד") >= 0);

        select(table, 1, "חידוש ביטוח המשרד");
        click(panel, "סמן כבוצע");
        await("done reminders leave the list", () -> row(table, 1, "חידוש ביטוח המשרד") < 0);
        // Marking a reminder done keeps it in storage with its active flag false.
        assertTrue(dao.getRemindersDAO().get().stream()
                .anyMatch(r -> "חידוש ביטוח המשרד".equals(r.getItemName()) && !r.getActive()));
    }

    @Test
    void debtorsReportShowsWhatStudentsOwe() throws Exception {
        // Two lessons at 200 make 400 owed, minus a 150 payment leaves 250; the second student
        // pays the 100 lesson in full and owes 0.
        Students owing = student("חייב לדוגמה", null);
        lesson(owing, null, day(-3, 10), 200);
        lesson(owing, null, day(-2, 10), 200);
        Payments paid = new Payments();
        paid.setClientId(owing);
        paid.setPaymentSum(150);
        injector.getInstance(PaymentsDAOService.class).create(paid);
        Students settled = student("משלם לדוגמה", null);
        lesson(settled, null, day(-3, 12), 100);
        Payments all = new Payments();
        all.setClientId(settled);
        all.setPaymentSum(100);
        injector.getInstance(PaymentsDAOService.class).create(all);

        // The report action is started with later, and the input pane it shows is answered on the
        // next line with an empty input.
        later(() -> AppHarness.action("דוח חייבים").doAction(injector.getInstance(AdiDesktopView.class)));
        answer(JOptionPane.OK_OPTION, "");
        // poll keeps looking until the report appears in the main content, then returns it.
        FincaceReport report = poll("report shown", () -> find(mainContent(), FincaceReport.class, null));
        JTable table = find(report, JTable.class, "owingTable");
        // Column 0 holds the student id; both students must be listed before the filter is used.
        await("debtor listed", () -> row(table, 0, owing.getId()) >= 0 && row(table, 0, settled.getId()) >= 0);
        edt(() -> {
            int r = row(table, 0, owing.getId());
            // Column 4 is a Long total of 400, column 5 the float paid of 150, and column 6 the
            // float balance of 250.
            assertEquals(400L, table.getValueAt(r, 4));
            assertEquals(150f, table.getValueAt(r, 5));
            assertEquals(250f, table.getValueAt(r, 6));
        });
        // filterZeroBox hides rows with a zero balance, so the settled student must disappear
        // while the debtor stays.
        click(report, "filterZeroBox");
        await("zero balances hidden", () -> row(table, 0, settled.getId()) < 0 && row(table, 0, owing.getId()) >= 0);
        edt(() -> {
            // Sums column 6 over every model row, not only the view rows; the label must show this
            // sum with grouping and two decimals, for example 250.00.
            double sum = 0;
            for (int r = 0; r < table.getModel().getRowCount(); r++) {
                sum += (Float) table.getModel().getValueAt(r, 6);
            }
            assertEquals(String.format("סה\"כ חוב: %,.2f", sum), find(report, JLabel.class, "totalLabel").getText());
        });
    }

    // ---- helpers ----

    private static <T extends Component> T open(String action, Class<T> screen) {
        // Runs the action through the desktop view and returns the first component of the given
        // type in the main frame's content.
        edt(() -> AppHarness.action(action).doAction(injector.getInstance(AdiDesktopView.class)));
        return find(mainContent(), screen, null);
    }

    private static java.awt.Container mainContent() {
        return DrivingCenterApp.getApplication().getMainFrame().getContentPane();
    }

    /** Switches user through the program's own log-in dialog; returns the dialog. */
    private static LoginDialog login(String user, String password) {
        // Started with later so that this thread can go on to wait for the log-in dialog.
        later(() -> AppHarness.action("החלף משתמש").doAction(injector.getInstance(AdiDesktopView.class)));
        LoginDialog dialog = waitFor(LoginDialog.class);
        edt(() -> {
            find(dialog, JTextField.class, "userName").setText(user);
            find(dialog, JTextField.class, "password").setText(password);
            // The server field points to the local port that AppHarness reports.
            find(dialog, JTextField.class, "server").setText("127.0.0.1:" + AppHarness.port());
        });
        click(dialog, "כניסה");
        return dialog;
    }

    /**
     * Stores a student and returns the stored copy found by name; findFirst().get() throws
     * NoSuchElementException if none is found.
     */
    private static Students student(String name, Teachers teacher) throws Exception {
        Students s = new Students();
        s.setStudentName(name);
        s.setTeacherId(teacher);
        dao.getStudentsDAO().create(s);
        return dao.getStudentsDAO().get().stream().filter(x -> name.equals(x.getStudentName())).findFirst().get();
    }

    private static void lesson(Students s, Teachers teacher, Date at, long price) throws Exception {
        // Every lesson uses one shared car, created the first time a lesson is needed and found by
        // name after that.
        if (dao.getCarsDAO().get().stream().noneMatch(x -> "רכב ניהול".equals(x.getCarName()))) {
            Cars car = new Cars();
            car.setCarName("רכב ניהול");
            car.setCategoryId(dao.getLicenseTypesDAO().get().get(0));
            car.setLessonLength(40);
            car.setLessonUnit(40);
            dao.getCarsDAO().create(car);
        }
        Lessons l = new Lessons();
        l.setStudentId(s);
        l.setTeacherId(teacher);
        l.setLessonDate(at);
        l.setLessonTime(at);
        l.setLessonLength(40);
        l.setCarId(dao.getCarsDAO().get().stream().filter(x -> "רכב ניהול".equals(x.getCarName())).findFirst().get());
        // The lesson type is taken from the business items at index 1.
        l.setLessonTypeId(dao.getBusinessItems().get(1));
        l.setPrice(price);
        l.setActive(true);
        dao.getLessonsDAO().create(l);
    }

    /**
     * Returns now shifted by days, at hour:05, keeping the current seconds and milliseconds; for
     * example, day(-3, 10) gives three days ago at 10:05.
     */
    private static Date day(int days, int hour) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 5);
        return c.getTime();
    }

    /** Whether the screen's list was reloaded since the row was shown (the cards edit rows in place). */
    private static boolean reloaded(java.util.List<?> list, Object row) {
        // Uses identity, because the cards edit rows in place and equals could not tell a fresh
        // object from an old one; an empty list returns false, so a list cleared partway through a
        // reload does not count.
        return !list.isEmpty() && list.stream().noneMatch(x -> x == row);
    }

    /**
     * Scans the view rows in order and returns the first whose cell matches by Objects.equals, or
     * -1 if none does.
     */
    private static int row(JTable table, int column, Object value) {
        for (int r = 0; r < table.getRowCount(); r++) {
            if (Objects.equals(value, table.getValueAt(r, column))) {
                return r;
            }
        }
        return -1;
    }

    private static Object cell(JTable table, int keyColumn, Object key, int column) {
        int r = row(table, keyColumn, key);
        // Returns null when the key is not listed, so callers comparing with equals just keep
        // waiting.
        return r < 0 ? null : table.getValueAt(r, column);
    }

    private static void select(JTable table, int column, Object value) {
        // If the value is not listed, row gives -1, and setRowSelectionInterval throws
        // IllegalArgumentException, which fails the test.
        edt(() -> table.setRowSelectionInterval(row(table, column, value), row(table, column, value)));
    }

    private static JOptionPane pane() {
        // Returns the first option pane found on any showing window, in the order
        // Window.getWindows gives.
        return poll("option pane", () -> {
            for (Window w : Window.getWindows()) {
                JOptionPane p = w.isShowing() ? find(w, JOptionPane.class, null) : null;
                if (p != null) {
                    return p;
                }
            }
            return null;
        });
    }

    private static void close(JOptionPane pane, int option) {
        // Setting the value makes a pane shown as a dialog close; the wait confirms it has gone
        // before the test goes on.
        edt(() -> pane.setValue(option));
        await("option pane closed", () -> !pane.isShowing());
    }

    /** Answers the showing option pane and returns its message when it is a text. */
    private static String answer(int option) {
        return answer(option, null);
    }

    private static String answer(int option, String input) {
        // The input is set before closing so that an input pane reports it as its answer.
        JOptionPane pane = pane();
        if (input != null) {
            edt(() -> pane.setInputValue(input));
        }
        // The message is read before the pane closes; a non-text message gives null.
        Object message = pane.getMessage();
        close(pane, option);
        return message instanceof String ? (String) message : null;
    }

    /**
     * Like Supplier, but get may throw checked exceptions, as the DAO calls do.
     */
    private interface Call<T> {
        T get() throws Exception;
    }

    private static <T> T call(Call<T> c) {
        try {
            return c.get();
        } catch (Exception ex) {
            // Wraps the checked exception so it can escape a Supplier or BooleanSupplier lambda.
            throw new IllegalStateException(ex);
        }
    }

    private static void await(String what, BooleanSupplier condition) {
        // Maps false to null, so poll keeps trying until the condition holds.
        poll(what, () -> condition.getAsBoolean() ? Boolean.TRUE : null);
    }

    /** Polls on the EDT for 10 s until the supplier gives a value. */
    private static <T> T poll(String what, Supplier<T> value) {
        // The deadline is 10000 ms from now.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            Object[] result = new Object[1];
            // Each try evaluates the supplier through edt, and the array carries its result back
            // to this thread.
            edt(() -> result[0] = value.get());
            if (result[0] != null) {
                @SuppressWarnings("unchecked")
                T t = (T) result[0];
                return t;
            }
            try {
                // Waits 100 ms between tries, which gives about 100 tries before the deadline.
                Thread.sleep(100);
            } catch (InterruptedException ex) {
                // Sets the interrupt status again, since the exception cleared it.
                Thread.currentThread().interrupt();
            }
        }
        // fail throws, so the return after it exists only to satisfy the compiler.
        fail("timed out waiting for: " + what);
        return null;
    }
}
