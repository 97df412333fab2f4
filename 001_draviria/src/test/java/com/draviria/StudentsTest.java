/*
 * Exercises the students screen, the student card, the finance ledger and the lesson price dialog
 * through the running program. start() runs once, obtains the injector and DAO, and creates one
 * car that every lesson made here uses. Tests create their own students with distinct names
 * through the student() and lesson() helpers, open screens through the desktop actions or
 * StudentPresenter, and read Swing state through the helpers. Every wait goes through poll, which
 * runs its supplier on the EDT every 100 ms and fails with a description after 10 seconds; await
 * and answer build on it. Dialogs are closed after each test.
 */
package com.draviria;

import static com.draviria.AppHarness.click;
import static com.draviria.AppHarness.edt;
import static com.draviria.AppHarness.find;
import static com.draviria.AppHarness.later;
import static com.draviria.AppHarness.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import com.draviria.core.DrivingCenterApp;
import com.draviria.dao.accounting.PaymentsDAOService;
import com.draviria.dao.drivingcenter.DrivingSchoolWorkUnit;
import com.draviria.drivingcenter.views.FinanceManager;
import com.draviria.drivingcenter.views.LessonPriceUpdateDialog;
import com.draviria.drivingcenter.views.StudentCard;
import com.draviria.drivingcenter.views.StudentFinanceView;
import com.draviria.drivingcenter.views.StudentManager;
import com.draviria.framework.mvvm.app.AdiDesktopView;
import com.draviria.models.accounting.Payments;
import com.draviria.models.drivingcenter.Cars;
import com.draviria.models.drivingcenter.CenterConfig;
import com.draviria.models.drivingcenter.Lessons;
import com.draviria.models.drivingcenter.Students;
import com.draviria.models.drivingcenter.Teachers;
import com.draviria.view.presenter.StudentPresenter;
import com.google.inject.Injector;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Date;
import java.util.function.BooleanSupplier;

import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.jdesktop.swingx.JXDatePicker;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The students screen, the student card, the finance ledger and the lesson price change,
 * driven through the running program against the server stand-in.
 */
class StudentsTest {

    /**
     * Set in start() and shared by all tests; the tests rely on it having run first.
     */
    private static Injector injector;
    private static DrivingSchoolWorkUnit dao;
    private static Cars car;

    @BeforeAll
    static void start() throws Exception {
        injector = AppHarness.start();
        dao = injector.getInstance(DrivingSchoolWorkUnit.class);
        Cars c = new Cars();
        c.setCarName("רכב תלמידים");
        c.setCategoryId(dao.getLicenseTypesDAO().get().get(0));
        c.setLessonLength(40);
        c.setLessonUnit(40);
        dao.getCarsDAO().create(c);
        // Read back by name so that lesson() uses the stored car.
        car = dao.getCarsDAO().get().stream().filter(x -> "רכב תלמידים".equals(x.getCarName())).findFirst().get();
    }

    @AfterEach
    void cleanUp() {
        AppHarness.closeDialogs();
    }

    @Test
    void addStudentFromQuickLaunchAndFindItInStudentsScreen() throws Exception {
        // later() is used because opening the card does not return while the card is showing; the
        // test then waits for it and keeps driving.
        later(() -> AppHarness.action("הוסף תלמיד").doAction(injector.getInstance(AdiDesktopView.class)));
        StudentCard card = waitFor(StudentCard.class);
        // An enabled okButton marks the card as loaded, and only then are its fields filled.
        await("card loaded", () -> find(card, javax.swing.JButton.class, "okButton").isEnabled());
        click(card, "שמור");
        // Saving with an empty name shows a message pane, which is acknowledged with OK.
        answer(JOptionPane.OK_OPTION, null);
        assertTrue(card.isShowing(), "an empty name is refused and the card stays open");
        edt(() -> {
            find(card, JTextField.class, "studentName").setText("נועה חדשה");
            find(card, JTextField.class, "cellNum").setText("050-1112233");
        });
        click(card, "שמור");
        await("card saved", () -> !card.isShowing());

        JTable table = openManager().getValue();
        await("new student listed", () -> row(table, "נועה חדשה") >= 0);
        // Column 1 holds the name (see row()) and column 3 the cell number.
        assertEquals("050-1112233", table.getValueAt(row(table, "נועה חדשה"), 3));
        Students saved = dao.getStudentsDAO().get().stream().filter(x -> "נועה חדשה".equals(x.getStudentName()))
                .findFirst().get();
        // A new student must be charged the configured default registration fee; it is compared as
        // a long with the finance info's total charge.
        assertEquals(injector.getInstance(CenterConfig.class).getDefPriceRegistrationFee().longValue(),
                dao.getStudentsDAO().getFinanceInfo(saved).getTotalCharge(), "registration fee charged");
    }

    @Test
    void managementListsFiltersDeletesClosesAndExports() throws Exception {
        Teachers teacher = new Teachers();
        teacher.setTeacherName("מורה סינון");
        teacher.setActive(true);
        dao.getTeachersDAO().create(teacher);
        teacher = dao.getTeachersDAO().get().stream().filter(t -> "מורה סינון".equals(t.getTeacherName()))
                .findFirst().get();
        // One student has the filter teacher and one has no teacher, so a teacher filter must keep
        // exactly one of them.
        Students withTeacher = student("אבי מסונן", teacher);
        student("בני אחר", null);

        java.util.Map.Entry<StudentManager, JTable> screen = openManager();
        StudentManager manager = screen.getKey();
        JTable active = screen.getValue();
        await("both listed", () -> row(active, "אבי מסונן") >= 0 && row(active, "בני אחר") >= 0);
        JTextField search = find(manager, JTextField.class, "searchField");
        edt(() -> search.setText("אבי מסונן"));
        // Asserted right after setText on the EDT, so the search filter must already be applied by
        // the time setText returns.
        edt(() -> assertEquals(1, active.getRowCount()));
        edt(() -> search.setText(""));
        JComboBox<?> teachers = find(manager, JComboBox.class, "selectedTeacher");
        await("teachers loaded", () -> teachers.getItemCount() > 1);
        // A final copy of teacher, which was reassigned above, so the lambda can capture it.
        Teachers t = teacher;
        edt(() -> teachers.setSelectedItem(t));
        await("filtered by teacher", () -> row(active, "אבי מסונן") >= 0 && row(active, "בני אחר") < 0);
        // The saved printout must follow the teacher filter, then include the other student again
        // once the filter is cleared.
        String filtered = printed(manager);
        assertTrue(filtered.contains("אבי מסונן") && !filtered.contains("בני אחר"), filtered);
        edt(() -> teachers.setSelectedItem(null));
        await("filter cleared", () -> row(active, "בני אחר") >= 0);
        assertTrue(printed(manager).contains("בני אחר"), "the printout follows the list");
        JLabel count = find(manager, JLabel.class, "countLabel");

        // Moving a student out of the active list must also update the count label to the table's
        // new row count.
        select(active, "בני אחר");
        click(manager, "העבר ללא פעילים");
        answer(JOptionPane.YES_OPTION, null);
        await("moved out of the active list", () -> row(active, "בני אחר") < 0);
        edt(() -> assertEquals(String.valueOf(active.getRowCount()), count.getText()));
        // Tabs 0, 1 and 2 show studentsTable0 (active), studentsTable1 (closed) and studentsTable2
        // (inactive).
        JTable inactive = showTab(manager, 2);
        await("listed as inactive", () -> row(inactive, "בני אחר") >= 0);
        select(inactive, "בני אחר");
        click(manager, "החזר לפעילים");
        await("undeleted", () -> row(inactive, "בני אחר") < 0);

        JTable activeAgain = showTab(manager, 0);
        await("active again", () -> row(activeAgain, "בני אחר") >= 0);
        select(activeAgain, "אבי מסונן");
        click(manager, "סגור כרטיס");
        await("card closed", () -> row(activeAgain, "אבי מסונן") < 0);
        edt(() -> assertEquals(String.valueOf(activeAgain.getRowCount()), count.getText()));
        JTable closed = showTab(manager, 1);
        await("listed as closed", () -> row(closed, "אבי מסונן") >= 0);
        // Closing the card must set the stored student's closed flag, not only move the row.
        assertTrue(dao.getStudentsDAO().get(withTeacher.getId()).getClosed());

        // Export starts one second back so a coarse file timestamp still counts; any non-empty
        // AdiExcel*.xlsx written since then is accepted.
        long before = System.currentTimeMillis() - 1000;
        click(manager, "ייצוא לאקסל");
        File tmp = new File(System.getProperty("java.io.tmpdir"));
        await("excel written", () -> {
            File[] files = tmp.listFiles((d, n) -> n.startsWith("AdiExcel") && n.endsWith(".xlsx"));
            for (File f : files == null ? new File[0] : files) {
                if (f.lastModified() >= before && f.length() > 0) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    void cardSavesDetailsAndContractAndShowsThemOnReopen() throws Exception {
        Students s = student("דנה כרטיס", null);
        StudentCard card = openCard(s);
        edt(() -> {
            find(card, JTextField.class, "phoneNum").setText("03-5556677");
            // Reopening the card must show these values as saved, with the contract given as 28
            // lessons for 5000.
            find(card, JTextField.class, "lessonPrice").setText("180");
            find(card, JTextField.class, "contract.lessons").setText("28");
            find(card, JTextField.class, "contract.price").setText("5000");
        });
        click(card, "שמור");
        await("card saved", () -> !card.isShowing());

        StudentCard again = openCard(s);
        edt(() -> {
            assertEquals("03-5556677", find(again, JTextField.class, "phoneNum").getText());
            assertEquals("180", find(again, JTextField.class, "lessonPrice").getText());
            assertEquals("28", find(again, JTextField.class, "contract.lessons").getText());
            assertEquals("5000", find(again, JTextField.class, "contract.price").getText());
            // The contract label's text must start with the given word once a contract is set.
            assertTrue(find(again, JLabel.class, "contractLabel").getText().startsWith("בוצעו"));
        });
    }

    @Test
    void financeLedgerTotalsDiscountAndStudentCardPdf() throws Exception {
        // Two lessons of 200 make a charge of 400, and one payment of 150 is made, so the balance
        // is 150 - 400 = -250.
        Students s = student("רון כספים", null);
        lesson(s, -3, 200);
        lesson(s, -2, 200);
        Payments payment = new Payments();
        payment.setClientId(s);
        payment.setPaymentSum(150f);
        payment.setPaymentMethodId(dao.getPaymentMethodsDAO().get().get(0));
        injector.getInstance(PaymentsDAOService.class).create(payment);
        StudentManager manager = openManager().getKey();
        JTable table = find(manager, JTable.class, "studentsTable0");
        await("listed", () -> row(table, "רון כספים") >= 0);
        select(table, "רון כספים");
        click(manager, "כרטיס כספי");
        StudentFinanceView view = waitFor(StudentFinanceView.class);
        FinanceManager ledger = find(view, FinanceManager.class, null);
        // Totals are read from the ledger, polled because they are computed after the view opens;
        // float equality holds for these whole values.
        await("totals computed", () -> ledger.getTotalPrice() == 400f && ledger.getTotalPaid() == 150f);
        JFormattedTextField balance = find(ledger, JFormattedTextField.class, "jFormattedTextField1");
        edt(() -> {
            assertEquals(2, find(ledger, JTable.class, "lessonTable").getRowCount());
            assertEquals(-250, ((Number) balance.getValue()).intValue());
        });

        click(ledger, "הנחה");
        // The discount asks twice: first the amount (50), then a text; the charge becomes 400 - 50
        // = 350 and the balance 150 - 350 = -200.
        answer(JOptionPane.OK_OPTION, "50");
        answer(JOptionPane.OK_OPTION, "מבצע");
        await("discount lowers the charge", () -> ledger.getTotalPrice() == 350f && ((Number) balance.getValue()).intValue() == -200);

        File pdf = new File(Files.createTempDirectory("card").toFile(), "student.pdf");
        click(ledger, "editAsExcelButton");
        JFileChooser chooser = poll("file chooser", StudentsTest::chooser);
        edt(() -> {
            chooser.setSelectedFile(pdf);
            chooser.approveSelection();
        });
        await("pdf saved", () -> pdf.length() > 4);
        // ISO-8859-1 maps each byte to one character, so the first four bytes can be compared with
        // the PDF header "%PDF".
        assertEquals("%PDF", new String(Files.readAllBytes(pdf.toPath()), 0, 4, "ISO-8859-1"));
    }

    @Test
    void changesTheLessonPriceWithinADateRange() throws Exception {
        Students s = student("גיל מחיר", null);
        // Lessons at days -10, -5 and +5; the range day(-11) to day(0) takes the first two, so 2
        // lessons get 210 and 1 keeps 150.
        lesson(s, -10, 150);
        lesson(s, -5, 150);
        lesson(s, 5, 150);
        StudentManager manager = openManager().getKey();
        JTable table = find(manager, JTable.class, "studentsTable0");
        await("listed", () -> row(table, "גיל מחיר") >= 0);
        select(table, "גיל מחיר");
        click(manager, "שינוי מחיר שיעורים");
        LessonPriceUpdateDialog dialog = waitFor(LessonPriceUpdateDialog.class);
        edt(() -> {
            find(dialog, JXDatePicker.class, "fromDatePicker").setDate(day(-11));
            find(dialog, JXDatePicker.class, "toDatePicker").setDate(day(0));
            find(dialog, JTextField.class, "priceField").setText("210");
        });
        click(dialog, "עדכן");
        // The dialog must both close and report itself as confirmed before the stored prices are
        // counted.
        await("price changed", () -> !dialog.isShowing() && dialog.isConfirmed());
        long changed = dao.getLessonsDAO().get(s).stream().filter(l -> l.getPrice() == 210).count();
        long kept = dao.getLessonsDAO().get(s).stream().filter(l -> l.getPrice() == 150).count();
        assertEquals(2, changed);
        assertEquals(1, kept);
    }

    // ---- helpers ----

    private static Students student(String name, Teachers teacher) throws Exception {
        // Read back by name after creation, so the caller gets the stored record; with a duplicate
        // name the first match is returned.
        Students s = new Students();
        s.setStudentName(name);
        s.setTeacherId(teacher);
        dao.getStudentsDAO().create(s);
        return dao.getStudentsDAO().get().stream().filter(x -> name.equals(x.getStudentName())).findFirst().get();
    }

    private static void lesson(Students s, int days, long price) throws Exception {
        // Each lesson uses the shared car, business item 1 as its type, a length of 40 and is
        // active.
        Lessons l = new Lessons();
        l.setStudentId(s);
        l.setLessonDate(day(days));
        l.setLessonTime(day(days));
        l.setLessonLength(40);
        l.setCarId(car);
        l.setLessonTypeId(dao.getBusinessItems().get(1));
        l.setPrice(price);
        l.setActive(true);
        dao.getLessonsDAO().create(l);
    }

    private static Date day(int days) {
        // Today at 10:00 shifted by the given days, e.g. day(5) is five days ahead at 10:00;
        // seconds and milliseconds are not reset.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 10);
        c.set(Calendar.MINUTE, 0);
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTime();
    }

    private static java.util.Map.Entry<StudentManager, JTable> openManager() {
        // The action runs on the EDT; the returned pair is the screen and its active students
        // table, studentsTable0.
        edt(() -> AppHarness.action("ניהול תלמידים").doAction(injector.getInstance(AdiDesktopView.class)));
        StudentManager manager = find(DrivingCenterApp.getApplication().getMainFrame().getContentPane(),
                StudentManager.class, null);
        return java.util.Map.entry(manager, find(manager, JTable.class, "studentsTable0"));
    }

    /** The Hebrew of the students report the screen's printing panel saves now (read in visual order). */
    private static String printed(StudentManager manager) throws Exception {
        // Saves through the screen's saving button into a new temp directory; only the first
        // page's text is read.
        File pdf = new File(Files.createTempDirectory("list").toFile(), "students.pdf");
        click(manager, "editAsExcelButton");
        JFileChooser chooser = poll("file chooser", StudentsTest::chooser);
        edt(() -> {
            chooser.setSelectedFile(pdf);
            chooser.approveSelection();
        });
        await("pdf saved", () -> pdf.length() > 4);
        PdfReader reader = new PdfReader(pdf.getAbsolutePath());
        return new StringBuilder(new PdfTextExtractor(reader).getTextFromPage(1)).reverse().toString();
    }

    private static StudentCard openCard(Students s) {
        // present() is called through later() because it may not return while the card is showing.
        later(() -> injector.getInstance(StudentPresenter.class).present(s));
        StudentCard card = waitFor(StudentCard.class);
        await("card loaded", () -> find(card, javax.swing.JButton.class, "okButton").isEnabled());
        return card;
    }

    private static JTable showTab(StudentManager manager, int index) {
        // The tab is selected on the EDT; the table returned is found by the tab's index.
        edt(() -> find(manager, JTabbedPane.class, "tabs").setSelectedIndex(index));
        return find(manager, JTable.class, "studentsTable" + index);
    }

    private static int row(JTable table, String name) {
        // Linear scan of column 1; -1 when the name is absent, which callers compare with 0.
        for (int r = 0; r < table.getRowCount(); r++) {
            if (name.equals(table.getValueAt(r, 1))) {
                return r;
            }
        }
        return -1;
    }

    private static void select(JTable table, String name) {
        // A missing name gives -1, and JTable rejects that index with an IllegalArgumentException.
        edt(() -> table.setRowSelectionInterval(row(table, name), row(table, name)));
    }

    /** Answers the showing option pane (a message, a confirmation or an input). */
    private static void answer(int option, String input) {
        // The first showing window that contains an option pane supplies it, whether the pane is a
        // message, a confirmation or an input.
        JOptionPane pane = poll("option pane", () -> {
            for (Window w : Window.getWindows()) {
                JOptionPane p = w.isShowing() ? find(w, JOptionPane.class, null) : null;
                if (p != null) {
                    return p;
                }
            }
            return null;
        });
        edt(() -> {
            // The input is set before the value because setting the value is what closes the
            // pane's dialog.
            if (input != null) {
                pane.setInputValue(input);
            }
            pane.setValue(option);
        });
        await("option pane closed", () -> !pane.isShowing());
    }

    private static JFileChooser chooser() {
        // Returns null until some showing window contains a file chooser, which lets poll keep
        // waiting.
        for (Window w : Window.getWindows()) {
            JFileChooser c = w.isShowing() ? find(w, JFileChooser.class, null) : null;
            if (c != null) {
                return c;
            }
        }
        return null;
    }

    private static void await(String what, BooleanSupplier condition) {
        // Maps false to null so poll keeps waiting, and true to a non-null value that ends the
        // wait.
        poll(what, () -> condition.getAsBoolean() ? Boolean.TRUE : null);
    }

    /** Polls on the EDT for 10 s until the supplier gives a value. */
    private static <T> T poll(String what, java.util.function.Supplier<T> value) {
        // The supplier runs on the EDT; on interruption the flag is restored and polling goes on
        // until 10000 ms have passed.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            Object[] result = new Object[1];
            edt(() -> result[0] = value.get());
            if (result[0] != null) {
                @SuppressWarnings("unchecked")
                T t = (T) result[0];
                return t;
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException ex) {
                Thread.currentThread().interrupt();
            }
        }
        // fail throws, so the null after it is never returned.
        fail("timed out waiting for: " + what);
        return null;
    }
}
