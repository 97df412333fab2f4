/*
 * Checks every report of the reports screen against one shared data set. data() runs once before
 * all tests and creates a teacher, a car, two students, three lessons, test results, a kilometre
 * entry, an invoice receipt, a receipt, a supplier and an expenditure, keeping the teacher,
 * student and supplier in static fields for the report parameters. For each report, produceAll
 * calls open() to show its template, applies any per-report setup to the template's view model,
 * and calls produce() to click the template's produce button. It then takes the newest non-empty
 * adiReport*.pdf written to the temp directory since just before the click and checks that its
 * extracted text holds the expected fragments. poll drives every wait by calling its supplier on
 * the EDT every 100 ms for up to 15 seconds.
 */
package com.draviria;

import static com.draviria.AppHarness.click;
import static com.draviria.AppHarness.edt;
import static com.draviria.AppHarness.find;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.draviria.core.DrivingCenterApp;
import com.draviria.core.views.PrintingPanel;
import com.draviria.dao.accounting.FinanceWorkUnit;
import com.draviria.dao.drivingcenter.DrivingSchoolWorkUnit;
import com.draviria.drivingcenter.views.StudentManager;
import com.draviria.framework.mvvm.app.AdiDesktopView;
import com.draviria.models.accounting.Expenditure;
import com.draviria.models.accounting.InvoiceReceipts;
import com.draviria.models.accounting.Payments;
import com.draviria.models.accounting.Receipts;
import com.draviria.models.accounting.Suppliers;
import com.draviria.models.drivingcenter.Cars;
import com.draviria.models.drivingcenter.Kilometers;
import com.draviria.models.drivingcenter.Lessons;
import com.draviria.models.drivingcenter.Students;
import com.draviria.models.drivingcenter.Teachers;
import com.draviria.models.drivingcenter.Tests;
import com.draviria.reports.viewmodels.ActivityReportViewModel;
import com.draviria.reports.viewmodels.ExpendituresForSupplierReportViewModel;
import com.draviria.reports.viewmodels.PeriodicReportViewModel;
import com.draviria.reports.viewmodels.ScheduleReportViewModel;
import com.draviria.reports.viewmodels.StudentCardReportViewModel;
import com.draviria.reports.viewmodels.StudentsOwingReportViewModel;
import com.draviria.reports.viewmodels.TeachersViewModel;
import com.draviria.reports.views.ReportTemplate;
import com.draviria.reports.views.ReportsView2;
import com.google.inject.Injector;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JSplitPane;

import jxl.Workbook;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Every report of the reports screen (ReportsView2 and its templates, as ReportsModule
 * joins them) produced from data created first, its PDF read back; the Excel outputs; an empty
 * report. Names have no spaces, since the extracted text is compared with its spaces removed.
 */
class ReportsTest {

    private static Injector injector;
    private static Teachers teacher;
    private static Students student;
    private static Suppliers supplier;

    @BeforeAll
    static void data() throws Exception {
        // Each entity below is created and then read back by its unique name, and the read copy is
        // what later steps and the reports' parameters use; findFirst().get() throws if the record
        // cannot be found.
        injector = AppHarness.start();
        DrivingSchoolWorkUnit dao = injector.getInstance(DrivingSchoolWorkUnit.class);
        FinanceWorkUnit finance = injector.getInstance(FinanceWorkUnit.class);
        Teachers t = new Teachers();
        t.setTeacherName("RinaReport");
        dao.getTeachersDAO().create(t);
        teacher = dao.getTeachersDAO().get().stream().filter(x -> "RinaReport".equals(x.getTeacherName())).findFirst().get();
        Cars c = new Cars();
        c.setCarName("RepCar77");
        // The first licence type returned by the DAO; get(0) throws if the list is empty.
        c.setCategoryId(dao.getLicenseTypesDAO().get().get(0));
        c.setLessonLength(40);
        c.setLessonUnit(40);
        dao.getCarsDAO().create(c);
        Cars car = dao.getCarsDAO().get().stream().filter(x -> "RepCar77".equals(x.getCarName())).findFirst().get();
        // Only OmerReport gets lessons and payments; YoniQuiet gets nothing and is the name
        // expected in the inactive students report.
        for (String name : new String[] { "OmerReport", "YoniQuiet" }) {
            Students s = new Students();
            s.setStudentName(name);
            s.setTeacherId(teacher);
            s.setTheoryExamDate(day(-20));
            s.setStartDate(day(-100));
            dao.getStudentsDAO().create(s);
        }
        student = dao.getStudentsDAO().get().stream().filter(x -> "OmerReport".equals(x.getStudentName())).findFirst().get();
        // Lessons on days -1, -2 and -3, with business items 1 to 3 as lesson types; item 2 costs
        // 600 and the others 150, so the lessons total 150 + 600 + 150 = 900.
        for (int item : new int[] { 1, 2, 3 }) {
            Lessons l = new Lessons();
            l.setStudentId(student);
            l.setTeacherId(teacher);
            l.setCarId(car);
            l.setLessonDate(day(-item));
            l.setLessonTime(day(-item));
            l.setLessonLength(40);
            l.setLessonTypeId(dao.getBusinessItems().get(item));
            l.setPrice(item == 2 ? 600 : 150);
            dao.getLessonsDAO().create(l);
        }
        // Whatever tests the DAO returns for the student are marked failed with tester TesterZur,
        // the name expected in the testers and internal tests reports; if none come back, nothing
        // is changed.
        for (Tests test : dao.getTestsDAO().get(student)) {
            test.setTestTesterName("TesterZur");
            test.setTestResult(false);
            dao.getTestsDAO().edit(test);
        }
        Kilometers k = new Kilometers();
        // One entry from 5000 to 5123 for today; the kilometre report must show both the car name
        // and 5123.
        k.setKDate(day(0));
        k.setKStart(5000);
        k.setKEnd(5123);
        k.setKCarId(car);
        dao.getKilometersDAO().createList(List.of(k));

        InvoiceReceipts ir = new InvoiceReceipts();
        ir.getInvoiceReceiptIncomeId().setClientId(student);
        ir.getInvoiceReceiptIncomeId().setTotalSum(300);
        // An invoice receipt for 300 paid by one payment of 300.
        ir.getPaymentsCollection().add(payment(dao, 300));
        finance.getInvoiceReceiptsDAO().createPdf(ir);
        Receipts rc = new Receipts();
        rc.getDocumentIncomeId().setClientId(student);
        rc.getPaymentsCollection().add(payment(dao, 100));
        // The receipt's totals are computed from its 100 payment before createPdf stores it.
        rc.calculateReceipt();
        finance.getReceiptsDAO().createPdf(rc);
        Suppliers sup = new Suppliers();
        sup.setSupplierName("FuelReport");
        sup.setActive(true);
        // The supplier's default category is the one the movement categories DAO returns for 400.
        sup.setDefaultMovementCategoryId(finance.getMovementCategoriesDAO().get(400));
        finance.getSuppliersDAO().create(sup);
        supplier = finance.getSuppliersDAO().get().stream().filter(x -> "FuelReport".equals(x.getSupplierName())).findFirst().get();
        Expenditure e = new Expenditure();
        e.setSupplierId(supplier);
        // EXP4711 is the value looked for in the movements report and the supplier expenditures
        // report; 117 after tax includes a tax of 17.
        e.setReferenceDocumentId("EXP4711");
        e.setExpenditureDate(day(0));
        e.setExpenditureSumAfterTax(117);
        e.setExpenditureTaxSum(17);
        e.setExpenditureCarId(car);
        finance.getExpenditureDAO().create(e);
    }

    @AfterEach
    void cleanUp() {
        AppHarness.closeDialogs();
    }

    @Test
    void generalReports() throws Exception {
        // Key: the report's name, used to click its button and to find its template. Value:
        // comma-separated fragments, each of which must occur in the PDF text once whitespace is
        // removed.
        Map<String, String> expected = Map.ofEntries(Map.entry("דוח הכנסות לרכב", "RepCar77"),
                Map.entry("דוח תלמידים לא פעילים", "YoniQuiet"), Map.entry("דוח טסטים פנימיים", "TesterZur"),
                Map.entry("דוח קילומטרים", "RepCar77,5123"), Map.entry("דוח שיעורים", "OmerReport"),
                Map.entry("דוח מוכנים לטסט", "OmerReport"), Map.entry("סידור עבודה", "OmerReport"),
                Map.entry("כרטיס תלמיד", "OmerReport"), Map.entry("דוח חייבים", "OmerReport"),
                Map.entry("דוח תלמידים", "OmerReport"), Map.entry("דוח בוחנים", "TesterZur"), Map.entry("דוח טסטים", "OmerReport"));
        // Parameters for the reports that need them; the schedule date day(-1) is the day of the
        // first lesson, and reports not listed get a no-op.
        Map<String, Consumer<Object>> setup = Map.of(
                "סידור עבודה", vm -> {
                    ((ScheduleReportViewModel) vm).setTeacher(teacher);
                    ((ScheduleReportViewModel) vm).setCurrentDate(day(-1));
                },
                "כרטיס תלמיד", vm -> ((StudentCardReportViewModel) vm).setStudent(student),
                "דוח חייבים", vm -> ((StudentsOwingReportViewModel) vm).setMaxDebt(100));
        produceAll(ReportTemplate.AdiReportGroup.GENERAL, expected, setup);
    }

    @Test
    void scheduleReportWithNoTeacherChosenCoversEveryTeacher() throws Exception {
        // A null teacher must still produce a schedule that lists OmerReport's lesson of day -1.
        produceAll(ReportTemplate.AdiReportGroup.GENERAL, Map.of("סידור עבודה", "OmerReport"), Map.of("סידור עבודה", vm -> {
            ((ScheduleReportViewModel) vm).setTeacher(null);
            ((ScheduleReportViewModel) vm).setCurrentDate(day(-1));
        }));
    }

    @Test
    void accountingReportsAndAnEmptyOne() throws Exception {
        Map<String, String> expected = Map.ofEntries(Map.entry("דוח פעילות", "RinaReport"),
                Map.entry("דוח תנועות", "EXP4711"), Map.entry("דוח תנועות לפי פריט", "FuelReport"),
                Map.entry("דוח הוצאות לספק", "EXP4711"), Map.entry("דוח הוצאות", "FuelReport"),
                Map.entry("דוח הכנסות", "OmerReport"), Map.entry("דוח חשבוניות קבלה", "OmerReport"),
                Map.entry("דוח חשבוניות", new StringBuilder("איןנתונים").reverse().toString()),
                Map.entry("דוח מע\"מ", "FuelReport"), Map.entry("דוח קופה", "OmerReport"),
                Map.entry("דוח קבלות", "OmerReport"), Map.entry("דוח מורים", "RinaReport"));
        Map<String, Consumer<Object>> setup = Map.of(
                "דוח פעילות", vm -> ((ActivityReportViewModel) vm).setTeacher(teacher),
                "דוח הוצאות לספק", vm -> ((ExpendituresForSupplierReportViewModel) vm).setSupplier(supplier),
                // no invoice 30 years ago: a report without rows
                "דוח חשבוניות", vm -> {
                    ((PeriodicReportViewModel) vm).setStartDate(day(-365 * 30));
                    ((PeriodicReportViewModel) vm).setEndDate(day(-365 * 29));
                });
        produceAll(ReportTemplate.AdiReportGroup.ACCOUNTING, expected, setup);
    }

    @Test
    void debtorsReportTakesTheMaxDebtTypedInItsField() throws Exception {
        ReportTemplate template = open("דוח חייבים");
        // jFormattedTextField1 is the max debt field; commitEdit turns the typed text into the
        // field's value, and the view model must then hold 20.
        JFormattedTextField field = find(template, JFormattedTextField.class, "jFormattedTextField1");
        edt(() -> {
            field.setText("20");
            try {
                field.commitEdit();
            } catch (java.text.ParseException ex) {
                throw new IllegalStateException(ex);
            }
        });
        assertEquals(20, ((StudentsOwingReportViewModel) viewModel(template)).getMaxDebt());
    }

    @Test
    void teachersReportAsExcelSavedToAFileAndTheStudentsExcelExport() throws Exception {
        ReportTemplate template = open("דוח מורים");
        // With PDF output turned off, produce() must give back a PrintingPanel rather than a PDF
        // file.
        edt(() -> ((TeachersViewModel) viewModel(template)).setPdfFormat(false));
        Component result = produce(template);
        assertTrue(result instanceof PrintingPanel, "an Excel report comes with the saving panel");
        File xls = new File(Files.createTempDirectory("reports").toFile(), "teachers.xls");
        click((PrintingPanel) result, "editAsExcelButton");
        // The file chooser opened by the saving button is searched for in every showing window,
        // since its owner is not known here.
        JFileChooser chooser = poll(() -> Arrays.stream(Window.getWindows()).filter(Window::isShowing)
                .map(w -> find(w, JFileChooser.class, null)).filter(c -> c != null).findFirst().orElse(null));
        edt(() -> {
            chooser.setSelectedFile(xls);
            chooser.approveSelection();
        });
        // Waits until the written file is non-empty before jxl opens it and searches the first
        // sheet for the teacher's name.
        poll(() -> xls.length() > 0 ? xls : null);
        assertNotNull(Workbook.getWorkbook(xls).getSheet(0).findCell("RinaReport"), "the teacher's row");

        // One second earlier than now, to allow for file timestamps that are coarser than
        // milliseconds.
        long since = System.currentTimeMillis() - 1000;
        edt(() -> AppHarness.action("ניהול תלמידים").doAction(injector.getInstance(AdiDesktopView.class)));
        StudentManager manager = find(DrivingCenterApp.getApplication().getMainFrame().getContentPane(), StudentManager.class, null);
        click(manager, "ייצוא לאקסל");
        // The export goes to an AdiExcel*.xlsx file in the temp directory, found as the newest one
        // written since the click.
        File export = poll(() -> newest("AdiExcel", ".xlsx", since));
        assertNotNull(Workbook.getWorkbook(export).getSheet(0).findCell("OmerReport"), "the active student is exported");
    }

    /** Each report of the group: its parameters, produced through its template, its PDF's text checked. */
    private static void produceAll(ReportTemplate.AdiReportGroup group, Map<String, String> expected,
            Map<String, Consumer<Object>> setup) throws Exception {
        // Map.ofEntries gives no iteration order, so the reports may run in a different order on
        // each run; each one reopens the reports screen.
        for (Map.Entry<String, String> e : expected.entrySet()) {
            ReportTemplate template = open(e.getKey());
            // The report must belong to the group named by the caller, e.g. GENERAL or ACCOUNTING.
            assertEquals(group, template.getGroup(), e.getKey());
            Object vm = viewModel(template);
            edt(() -> setup.getOrDefault(e.getKey(), x -> {
            }).accept(vm));
            // One second earlier than the click, so the new PDF's timestamp passes newest()'s
            // filter even when timestamps are coarse.
            long since = System.currentTimeMillis() - 1000;
            produce(template);
            File pdf = poll(() -> newest("adiReport", ".pdf", since));
            PdfReader reader = new PdfReader(pdf.getAbsolutePath());
            StringBuilder text = new StringBuilder();
            // PdfReader numbers pages from 1, so the loop runs 1 to getNumberOfPages() inclusive.
            for (int p = 1; p <= reader.getNumberOfPages(); p++) {
                text.append(new PdfTextExtractor(reader).getTextFromPage(p));
            }
            // All whitespace, line breaks included, is removed; the expected fragments therefore
            // contain no spaces.
            String flat = text.toString().replaceAll("\\s", "");
            assertTrue(Arrays.stream(e.getValue().split(",")).allMatch(flat::contains), e.getKey() + ": " + text);
        }
    }

    /** The reports screen from its action, then the report's button: its template on top. */
    private static ReportTemplate open(String name) {
        // The reports action runs on the EDT each time, so every report starts from the reports
        // screen found in the main frame's content pane.
        edt(() -> AppHarness.action("דוחות").doAction(injector.getInstance(AdiDesktopView.class)));
        ReportsView2 screen = find(DrivingCenterApp.getApplication().getMainFrame().getContentPane(), ReportsView2.class, null);
        click(screen, name);
        // The template is looked up inside the screen by the same name as its button; a missing
        // one fails with that name.
        ReportTemplate template = find(screen, ReportTemplate.class, name);
        assertNotNull(template, name);
        edt(() -> {
            // Periodic reports default to day(-30) to day(1), which covers all the data created on
            // days -3 to 0.
            if (viewModel(template) instanceof PeriodicReportViewModel p) {
                p.setStartDate(day(-30));
                p.setEndDate(day(1));
            }
        });
        return template;
    }

    /** Clicks "הפק דוח" and waits for the report in the lower part of the screen. */
    private static Component produce(ReportTemplate template) {
        // The template is expected to be the top part of a JSplitPane; the report is shown as its
        // bottom component.
        JSplitPane split = (JSplitPane) template.getParent();
        Component before = split.getBottomComponent();
        // The template's own "הפק דוח" (the last one): ReportTemplate's unused base button stays a child too.
        AbstractButton ok = Arrays.stream(template.getComponents()).filter(c -> c instanceof AbstractButton b
                && "הפק דוח".equals(b.getText())).map(AbstractButton.class::cast).reduce((a, b) -> b).get();
        edt(ok::doClick);
        // Compares by identity: the wait ends once a different component object has replaced the
        // old bottom one.
        return poll(() -> split.getBottomComponent() != before ? split.getBottomComponent() : null);
    }

    private static Object viewModel(ReportTemplate template) {
        try {
            // getViewModel is looked up on the template's runtime class; a template without it
            // gives null, so setup gets a null view model and the periodic defaults are skipped.
            return template.getClass().getMethod("getViewModel").invoke(template);
        } catch (NoSuchMethodException ex) {
            return null;
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException(ex);
        }
    }

    /** The newest temp file of that name made since the time given, or null. */
    private static File newest(String prefix, String suffix, long since) {
        // Only non-empty files count, so a file still at zero length is not taken; listFiles
        // returns null if the directory cannot be read.
        File[] files = new File(System.getProperty("java.io.tmpdir")).listFiles(
                f -> f.getName().startsWith(prefix) && f.getName().endsWith(suffix) && f.lastModified() >= since && f.length() > 0);
        // The most recently modified match wins, so each check reads the report just produced even
        // if older ones remain.
        return files == null ? null : Arrays.stream(files).max(Comparator.comparing(File::lastModified)).orElse(null);
    }

    private static Payments payment(DrivingSchoolWorkUnit dao, float sum) throws Exception {
        // Dated now and paid with the first payment method the DAO returns.
        Payments p = new Payments();
        p.setPaymentSum(sum);
        p.setPaymentDate(new Date());
        p.setPaymentMethodId(dao.getPaymentMethodsDAO().get().get(0));
        return p;
    }

    private static Date day(int days) {
        // Today at 10:00 shifted by the given days, e.g. day(-1) is yesterday 10:00; seconds and
        // milliseconds keep their current values.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 10);
        c.set(Calendar.MINUTE, 0);
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTime();
    }

    /** Polls on the EDT for 15 s until the supplier gives a value. */
    private static <T> T poll(Supplier<T> value) {
        // The supplier runs on the EDT, so it can read Swing state; on interruption the flag is
        // restored and polling continues until the 15000 ms deadline, after which an
        // AssertionError is thrown.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            Object[] got = new Object[1];
            edt(() -> got[0] = value.get());
            if (got[0] != null) {
                @SuppressWarnings("unchecked")
                T t = (T) got[0];
                return t;
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException ex) {
                Thread.currentThread().interrupt();
            }
        }
        throw new AssertionError("timed out");
    }
}
