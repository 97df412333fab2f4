/*
 * Exercises lesson booking, the day and week schedules, lesson management, the lesson lists for
 * one car, student or teacher, and driving tests in the running application. Each test calls data
 * first, which creates a uniquely named teacher, car and student through the DAOs and keeps them
 * in instance fields. The test then books lessons with lesson, drives the screens through desktop
 * actions, buttons and named components, and rereads records through the DAOs. Schedule cells are
 * addressed by a row worked out from the time and a column from the car's place in the schedule's
 * car list. waitUntil polls on the test thread, so its conditions reach Swing through edt.
 */
package com.draviria;

import static com.draviria.AppHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import com.draviria.core.DrivingCenterApp;
import com.draviria.core.views.PrintingPanel;
import com.draviria.dao.drivingcenter.DrivingSchoolWorkUnit;
import com.draviria.dao.drivingcenter.LessonsDAOService;
import com.draviria.drivingcenter.helpers.ui.AutoCompleteCombo;
import com.draviria.drivingcenter.services.LessonChangeListener;
import com.draviria.drivingcenter.views.CarManager;
import com.draviria.drivingcenter.views.DaySchedule;
import com.draviria.drivingcenter.views.LessonCard;
import com.draviria.drivingcenter.views.LessonManager;
import com.draviria.drivingcenter.views.StudentCard;
import com.draviria.drivingcenter.views.StudentManager;
import com.draviria.drivingcenter.views.TeacherCard;
import com.draviria.drivingcenter.views.TeacherManager;
import com.draviria.drivingcenter.views.TeacherSchedule;
import com.draviria.drivingcenter.views.TestDetailsView;
import com.draviria.drivingcenter.views.TestsManager;
import com.draviria.drivingcenter.views.WeekTableModel;
import com.draviria.drivingcenter.views.WeekTeacherSchedule;
import com.draviria.models.drivingcenter.Cars;
import com.draviria.models.drivingcenter.Lessons;
import com.draviria.models.drivingcenter.LicenseTypes;
import com.draviria.models.drivingcenter.Students;
import com.draviria.models.drivingcenter.Teachers;
import com.draviria.models.drivingcenter.Tests;

import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.print.PrintServiceLookup;
import javax.swing.Action;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.jdesktop.swingx.JXDatePicker;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Booking lessons, the day and week schedules, lesson management and driving tests. */
class LessonJobsTest {

    /**
     * Together with System.nanoTime, makes each test's names unique within the run.
     */
    private static final AtomicInteger SEQ = new AtomicInteger();
    /**
     * Holds every logger that logged has given a capturing handler, so those handlers stay
     * attached for the rest of the run.
     */
    private static final List<Logger> LOGGERS = new ArrayList<>();
    /**
     * JUnit creates one instance per test method, so each test takes the work unit from the
     * injector that start() returns.
     */
    private final DrivingSchoolWorkUnit unit = start().getInstance(DrivingSchoolWorkUnit.class);
    private final LessonsDAOService lessons = unit.getLessonsDAO();
    /** A teacher, a car and a student of their own for each test, so no slots collide. */
    private Teachers teacher;
    private Cars car;
    private Students student;

    @AfterEach
    void cleanUp() {
        closeDialogs();
    }

    @Test
    void bookALessonFromQuickLaunchAndSeeItInTheDaySchedule() throws Exception {
        data();
        later(() -> ((Action) action("קבע שיעור")).actionPerformed(null));
        LessonCard card = openedCard();
        Date shown = find(card, JXDatePicker.class, "datePicker").getDate();
        // The picker opens on today; both sides are cut to midnight before they are compared.
        assertEquals(day(0), day(shown, 0));
        click(card, "שמור");
        // Saving without a student shows a message; it is disposed, and the card must still be
        // open.
        edt(dialogWith("יש לבחור תלמיד")::dispose);
        assertTrue(card.isShowing());
        fillCard(card, "12:00", null);
        waitUntil(() -> !card.isDisplayable());
        assertTrue(card.isConfirmed());
        // The stored lesson date is midnight of the day, which shows the time is kept apart from
        // the date.
        assertEquals(day(0), lessons.get(student, day(0), day(0)).get(0).getLessonDate(), "the day only is stored");

        DaySchedule ds = openDaySchedule();
        // 12:00 is row (720 − 480) / 40 = 6 in the car's column.
        assertEquals(1, cell(ds, "12:00").size());
    }

    @Test
    void dayScheduleActions() throws Exception {
        data();
        // An 08:00 lesson today, an 08:00 lesson yesterday (marked complete at the end) and a
        // 10:00 test today.
        Lessons first = lesson(day(0), "08:00", 1);
        Lessons past = lesson(day(-1), "08:00", 1);
        lesson(day(0), "10:00", 2);
        DaySchedule ds = openDaySchedule();
        click(ds, "יום הבא");
        assertTrue(ds.getCurrentDate().after(day(0)));
        waitUntil(() -> !ds.isBusy());
        click(ds, "יום קודם");
        waitUntil(() -> !ds.isBusy());
        click(ds, "היום");
        assertEquals(day(0), ds.getCurrentDate());

        select(ds, "11:20");
        // With the 11:20 slot selected (row 5), this button opens a new lesson card preset with
        // that car and time.
        click(ds, "jButton5");
        LessonCard card = openedCard();
        assertEquals(car, find(card, JComboBox.class, "carCombo").getSelectedItem());
        assertEquals("11:20", find(card, JComboBox.class, "timeCombo").getSelectedItem());
        fillCard(card, null, null);
        waitUntil(() -> cell(ds, "11:20").size() == 1);

        select(ds, "08:00");
        // This button opens the selected lesson for editing; only the notes change.
        click(ds, "jButton4");
        fillCard(openedCard(), null, "נערך");
        waitUntil(() -> "נערך".equals(reload(first).getNotes()));
        select(ds, "08:00");
        // The copy lands in the next slot, 08:40 (row 1), because the car's lessons are 40 minutes
        // long.
        edt(ds::duplicateLesson);
        waitUntil(() -> cell(ds, "08:40").size() == 1);
        select(ds, "08:00");
        edt(ds::copy);
        select(ds, "14:00");
        // Copy and paste move the 08:00 booking to the 14:00 slot, row 9.
        edt(ds::paste);
        waitUntil(() -> cell(ds, "14:00").size() == 1);

        select(ds, "08:00");
        later(ds::openStudentCard);
        waitFor(StudentCard.class);
        closeDialogs();
        select(ds, "10:00");
        // The 10:00 booking was made with business item 2, so the selected cell holds a test.
        assertTrue(ds.isTestSelected());
        later(ds::passTestAction);
        TestDetailsView details = waitFor(TestDetailsView.class);
        assertEquals(student.getStudentName(), find(details, JLabel.class, "studentLabel").getText());
        closeDialogs();

        click(ds, "סידור עבודה");
        TeacherSchedule schedule = waitFor(TeacherSchedule.class);
        JComboBox<?> teachers = find(schedule, JComboBox.class, "teacherCombo");
        waitUntil(() -> teachers.getItemCount() > 0);
        edt(() -> teachers.setSelectedItem(teacher));
        JTable rows = find(schedule, JTable.class, "scheduleTable");
        // 08:00, its copy at 08:40, 10:00 (test), 11:20 and the pasted 14:00
        waitUntil(() -> rows.getRowCount() == 5);
        // The schedule lists the teacher's five bookings; the first row's column 2 shows the
        // student's name.
        assertEquals(student.getStudentName(), rows.getValueAt(0, 2));
        closeDialogs();

        // No browser and no printer here: both end in the code's own failure path, not a crash; a
        // reminder that could not be sent is logged and the user is told.
        select(ds, "08:00");
        List<LogRecord> reminders = logged(DaySchedule.class);
        later(ds::sendReminder);
        // The empty edt call returns only after the event thread has handled what later queued, so
        // reminders already holds any failure record when it is checked.
        edt(() -> {
        });
        if (!reminders.isEmpty()) {
            assertTrue(reminders.get(0).getThrown() instanceof UnsupportedOperationException);
            dialogWith("שליחת תזכורת נכשלה");
            closeDialogs();
        }
        List<LogRecord> prints = logged(WeekTeacherSchedule.class);
        edt(ds::print);
        // Printing passes if a default print service exists or if something was logged under the
        // week schedule's logger.
        assertTrue(PrintServiceLookup.lookupDefaultPrintService() != null || !prints.isEmpty());

        // Cancels with each of the two options in turn; either way the lesson leaves the grid and
        // is counted as canceled.
        cancel(ds, "11:20", "ללא חיוב");
        cancel(ds, "14:00", "עם חיוב");
        waitUntil(() -> cell(ds, "14:00").isEmpty() && cell(ds, "11:20").isEmpty());
        assertEquals(2, lessons.getCanceled(student, day(0), day(0)).size());

        edt(() -> ds.setCurrentDate(day(-1)));
        select(ds, "08:00");
        // Completes yesterday's 08:00 lesson after the schedule has moved back one day.
        edt(ds::completeLesson);
        waitUntil(() -> reload(past).getComplete());
    }

    @Test
    void weekScheduleOfATeacher() throws Exception {
        data();
        edt(() -> ((Action) action("יומן שבועי")).actionPerformed(null));
        WeekTeacherSchedule week = find(frame(), WeekTeacherSchedule.class, null);
        JTable table = find(week, JTable.class, "masterTable");
        JComboBox<?> teachers = find(week, JComboBox.class, "teacherCombo");
        // The WeekTableModel is set only once loading is done, so the model is cast only after
        // this wait.
        waitUntil(() -> table.getModel() instanceof WeekTableModel && teachers.getItemCount() > 0);
        WeekTableModel model = (WeekTableModel) table.getModel();
        // The week's first day is always a shown column (column 1).
        Date first = model.getWeek()[0].getTime();
        lesson(first, "09:20", 1);
        edt(() -> teachers.setSelectedItem(teacher));
        click(week, "שבוע הבא");
        // Moving to the next week shifts the first day later and empties the 09:20 cell, since the
        // lesson sits in the earlier week.
        waitUntil(() -> model.getWeek()[0].getTime().after(first) && weekCell(table, "09:20").isEmpty());
        click(week, "שבוע קודם");
        waitUntil(() -> weekCell(table, "09:20").size() == 1);

        // 09:20 is row (560 − 480) / 40 = 2; column 1 is the week's first day.
        edt(() -> table.changeSelection(row("09:20"), 1, false, false));
        click(week, "שכפל שיעור");
        // The duplicate goes into the next 40-minute slot, 10:00, which is row 3.
        waitUntil(() -> weekCell(table, "10:00").size() == 1);
        edt(() -> table.changeSelection(row("10:00"), 1, false, false));
        click(week, "בטל שיעור");
        // Answers the cancel question with one of its option buttons.
        click((Container) dialogWith("לבטל את השיעור?"), "ללא חיוב");
        waitUntil(() -> weekCell(table, "10:00").isEmpty());
    }

    @Test
    void lessonManagement() throws Exception {
        data();
        Lessons first = lesson(day(0), "13:20", 1);
        edt(() -> ((Action) action("ניהול שיעורים")).actionPerformed(null));
        LessonManager manager = find(frame(), LessonManager.class, null);
        JTable table = find(manager, JTable.class, "masterTable");
        edt(() -> find(manager, JTextField.class, "studentFilter").setText(student.getStudentName()));
        // Filtering by the student's unique name leaves just the lesson booked above.
        waitUntil(() -> table.getRowCount() == 1);

        click(manager, "שיעור חדש");
        fillCard(openedCard(), "14:40", null);
        waitUntil(() -> table.getRowCount() == 2);
        edt(() -> table.setRowSelectionInterval(0, 0));
        click(manager, "ערוך שיעור");
        fillCard(openedCard(), null, "נערך");
        waitUntil(() -> "נערך".equals(reload(first).getNotes()));
        waitUntil(() -> table.getRowCount() == 2);
        edt(() -> table.setRowSelectionInterval(1, 1));
        Lessons[] selected = new Lessons[1];
        // The selected view row is mapped to the model index before the lesson is read from
        // getList, because view and model order can differ.
        edt(() -> selected[0] = manager.getList().get(table.convertRowIndexToModel(1)));
        click(manager, "בטל שיעור");
        // closing the question leaves the lesson as it is
        Window asked = dialogWith("לבטל את השיעור?");
        // Closing the question window through a WINDOW_CLOSING event instead of a button; the
        // empty edt call that follows lets the event thread finish handling it.
        edt(() -> asked.dispatchEvent(new WindowEvent(asked, WindowEvent.WINDOW_CLOSING)));
        edt(() -> {
        });
        assertFalse(reload(selected[0]).getCanceled());
        click(manager, "בטל שיעור");
        click((Container) dialogWith("לבטל את השיעור?"), "ללא חיוב");
        waitUntil(() -> table.getRowCount() == 1);

        JTable canceled = find(manager, JTable.class, "canceledTable");
        edt(() -> find(manager, JTabbedPane.class, "jTabbedPane1").setSelectedIndex(1));
        // Column 2 of the canceled table holds Students objects, so the student itself is
        // compared.
        waitUntil(() -> column(canceled, 2).contains(student));
        edt(() -> find(manager, JTabbedPane.class, "jTabbedPane1").setSelectedIndex(0));
        click(manager, "חודש הבא");
        // Next month holds none of this student's lessons; going back brings the one remaining
        // lesson back.
        waitUntil(() -> table.getRowCount() == 0);
        click(manager, "חודש קודם");
        waitUntil(() -> table.getRowCount() == 1);

        // The report bytes come from the screen's printing panel and must begin with the PDF
        // signature.
        byte[] pdf = find(manager, PrintingPanel.class, null).getProvider().get().getReportData();
        assertEquals("%PDF", new String(pdf, 0, 4, "ISO-8859-1"));
    }

    @Test
    void lessonsButtonsShowTheLessonsOfOneCarStudentOrTeacher() throws Exception {
        data();
        lesson(day(0), "08:00", 1);
        // The second call replaces teacher, car and student. Each screen therefore selects the
        // second set's row, and only the 08:40 lesson should be listed, not the first set's 08:00
        // lesson.
        data();
        lesson(day(0), "08:40", 1);
        Object[][] screens = {{"ניהול רכבים", CarManager.class, "masterTable", car.getCarName()},
            {"ניהול תלמידים", StudentManager.class, "studentsTable0", student.getStudentName()},
            {"ניהול מורים", TeacherManager.class, "masterTable", teacher.getTeacherName()}};
        for (Object[] screen : screens) {
            edt(() -> ((Action) action((String) screen[0])).actionPerformed(null));
            // The screen class is taken from the table as a Class and narrowed to Container so
            // find can search for it.
            Container list = find(frame(), ((Class<?>) screen[1]).asSubclass(Container.class), null);
            JTable table = find(list, JTable.class, (String) screen[2]);
            waitUntil(() -> column(table, 1).contains(screen[3]));
            // Selects the row whose column 1 equals the name being looked for.
            edt(() -> table.setRowSelectionInterval(column(table, 1).indexOf(screen[3]), column(table, 1).indexOf(screen[3])));
            click(list, "שיעורים");
            waitUntil(() -> find(frame(), LessonManager.class, null) != null);
            LessonManager manager = find(frame(), LessonManager.class, null);
            JTable lessonsTable = find(manager, JTable.class, "masterTable");
            waitUntil(() -> column(lessonsTable, 2).contains(student));
            assertEquals(List.of(student), column(lessonsTable, 2), (String) screen[0]);
        }
    }

    @Test
    void teacherFinanceTabBooksAndEditsLessons() throws Exception {
        data();
        Lessons first = lesson(day(0), "09:20", 1);
        edt(() -> ((Action) action("ניהול מורים")).actionPerformed(null));
        TeacherManager manager = find(frame(), TeacherManager.class, null);
        JTable teachers = find(manager, JTable.class, "masterTable");
        waitUntil(() -> column(teachers, 1).contains(teacher.getTeacherName()));
        int row = column(teachers, 1).indexOf(teacher.getTeacherName());
        edt(() -> teachers.setRowSelectionInterval(row, row));
        click(manager, "jButton1");
        TeacherCard card = waitFor(TeacherCard.class);
        // The card's second tab holds the teacher's lessons table.
        edt(() -> find(card, JTabbedPane.class, null).setSelectedIndex(1));
        JTable table = find(card, JTable.class, "lessonsTable");
        waitUntil(() -> table.getRowCount() == 1);

        click(card, "שיעור חדש");
        fillCard(openedCard(), "12:00", null);
        waitUntil(() -> table.getRowCount() == 2);
        Rectangle cell = table.getCellRect(0, 0, true);
        edt(() -> table.setRowSelectionInterval(0, 0));
        // A synthetic MOUSE_CLICKED with a click count of 2, one pixel inside cell (0, 0), sent
        // through later; the edit card it opens is then filled.
        later(() -> table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                cell.x + 1, cell.y + 1, 2, false)));
        fillCard(openedCard(), null, "נערך");
        waitUntil(() -> "נערך".equals(reload(first).getNotes()));
    }

    @Test
    void newLessonOfAStudentStartsAtItsCarsFirstHour() throws Exception {
        data();
        Lessons l = new Lessons();
        l.setStudentId(student);
        // initialUpdate fills a new lesson from its student alone; the car comes from the student
        // and the time from the car's first slot, 08:00.
        start().getInstance(LessonChangeListener.class).initialUpdate(l);
        assertEquals(car, l.getCarId());
        assertEquals("08:00", hhmm(l));
    }

    @Test
    void drivingTestsManagementAndDetails() throws Exception {
        data();
        Lessons lesson = lesson(day(0), "15:20", 2);
        later(() -> ((Action) action("ניהול טסטים")).actionPerformed(null));
        TestsManager manager = waitFor(TestsManager.class);
        JTable table = find(manager, JTable.class, "testsTable");
        waitUntil(() -> column(table, 2).contains(student.getStudentName()));
        int row = column(table, 2).indexOf(student.getStudentName());
        // Ticking column 5 stores the test result, which is polled through the test record of the
        // lesson.
        edt(() -> table.setValueAt(Boolean.TRUE, row, 5));
        waitUntil(() -> Boolean.TRUE.equals(test(lesson).getTestResult()));

        click(manager, "חודש הבא");
        waitUntil(() -> !column(table, 2).contains(student.getStudentName()));
        click(manager, "חודש קודם");
        waitUntil(() -> column(table, 2).contains(student.getStudentName()));
        edt(() -> table.setRowSelectionInterval(row, row));
        click(manager, "פרטי טסט");
        TestDetailsView details = waitFor(TestDetailsView.class);
        edt(() -> {
            find(details, JTextField.class, "testerField").setText("בוחן");
            // The result is chosen by its text in the combo; after saving, the result must read
            // FALSE and the test must be flagged canceled.
            find(details, JComboBox.class, "resultCombo").setSelectedItem("נכשל");
            find(details, JCheckBox.class, "canceledBox").setSelected(true);
        });
        click(details, "שמור");
        waitUntil(() -> !details.isDisplayable());
        Tests saved = test(lesson);
        assertEquals(Boolean.FALSE, saved.getTestResult());
        assertEquals("בוחן", saved.getTestTesterName());
        assertTrue(saved.getTestCanceled());
        // A canceled test drops out of the list; choosing the third entry of the kind combo brings
        // it back.
        waitUntil(() -> !column(table, 2).contains(student.getStudentName()));
        edt(() -> find(manager, JComboBox.class, "kindCombo").setSelectedIndex(2));
        waitUntil(() -> column(table, 2).contains(student.getStudentName()));
    }

    // ---- the data each test makes through the program's DAOs

    private void data() throws Exception {
        // For example " 7-12345": the counter plus the last five digits of nanoTime.
        String tag = " " + SEQ.incrementAndGet() + "-" + System.nanoTime() % 100000;
        Teachers t = new Teachers();
        t.setTeacherName("מורה" + tag);
        t.setColor(0xCCE5FF);
        unit.getTeachersDAO().create(t);
        teacher = unit.getTeachersDAO().get().stream().filter(x -> t.getTeacherName().equals(x.getTeacherName())).findFirst().get();
        Cars c = new Cars();
        c.setCarName("רכב" + tag);
        LicenseTypes b = new LicenseTypes();
        // The license type is referred to by id 1 only.
        b.setLicenseTypeId(1);
        c.setCategoryId(b);
        c.setPrice(150L);
        // A 40-minute lesson matches the 40-minute rows that row() assumes.
        c.setLessonLength(40);
        c.setLessonUnit(40);
        unit.getCarsDAO().create(c);
        car = unit.getCarsDAO().get().stream().filter(x -> c.getCarName().equals(x.getCarName())).findFirst().get();
        Students s = new Students();
        s.setStudentName("תלמיד" + tag);
        s.setTeacherId(teacher);
        s.setCarId(car);
        s.setCellNum("0521234567");
        unit.getStudentsDAO().create(s);
        student = unit.getStudentsDAO().get().stream().filter(x -> s.getStudentName().equals(x.getStudentName())).findFirst().get();
    }

    /** A lesson (item 1) or test (item 2) of this test's student, saved and read back with its id. */
    private Lessons lesson(Date day, String time, int item) throws Exception {
        // The time is parsed from "HH:mm" and passed beside the day and the car; the saved lesson
        // is then read back by its formatted time to obtain its id.
        Lessons l = new Lessons(day, new SimpleDateFormat("HH:mm").parse(time), car);
        l.setStudentId(student);
        l.setTeacherId(teacher);
        l.setLessonTypeId(unit.getBusinessItems().get(item));
        lessons.create(l);
        return lessons.get(student, day, day).stream().filter(x -> time.equals(hhmm(x))).findFirst().get();
    }

    private Lessons reload(Lessons lesson) {
        try {
            // Looks a week either side of today and matches by equals; exceptions are wrapped so
            // the method can be called inside conditions.
            return lessons.get(student, day(-7), day(7)).stream().filter(lesson::equals).findFirst().get();
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
    }

    private Tests test(Lessons lesson) {
        try {
            return unit.getTestsDAO().getByLesson(lesson.getLessonId());
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
    }

    // ---- the screens

    /** The main window, where the Shell puts the chosen screen. */
    private static Container frame() {
        // Screens are found by searching under the main frame's root pane.
        return DrivingCenterApp.getApplication().getMainFrame().getRootPane();
    }

    private DaySchedule openDaySchedule() {
        edt(() -> ((Action) action("יומן יומי")).actionPerformed(null));
        DaySchedule ds = find(frame(), DaySchedule.class, null);
        JTable table = find(ds, JTable.class, "masterTable");
        // Shown once the grid has this test's car column and its lessons; the loading has then
        // started every task it runs.
        waitUntil(() -> {
            boolean[] shown = {false};
            edt(() -> {
                // The car's column is its index in the car list plus 1. It is 0 when the list is
                // not loaded yet or lacks the car (indexOf gives −1), and then the loop is
                // skipped.
                int col = ds.getCarsList() == null ? 0 : ds.getCarsList().indexOf(car) + 1;
                for (int r = 0; col > 0 && col < table.getColumnCount() && r < table.getRowCount(); r++) {
                    shown[0] |= !((Collection<?>) table.getValueAt(r, col)).isEmpty();
                }
            });
            return shown[0];
        });
        // The grid can show cells while background loading is still running, so the schedule is
        // returned only once it is no longer busy.
        waitUntil(() -> !ds.isBusy());
        return ds;
    }

    private static LessonCard openedCard() {
        LessonCard card = waitFor(LessonCard.class);
        AutoCompleteCombo<?> students = find(card, AutoCompleteCombo.class, "studentCombo");
        waitUntil(() -> students.getItemCount() > 0);
        // The fields are bound in the same EDT event that fills the lists.
        edt(() -> {
        });
        return card;
    }

    /** Picks this test's student (and a time), or sets the notes, then saves. */
    private void fillCard(LessonCard card, String time, String notes) {
        edt(() -> {
            // A null notes value means a new booking, so the student is chosen; edits only change
            // the notes.
            if (notes == null) {
                find(card, AutoCompleteCombo.class, "studentCombo").setSelectedItem(student);
            } else {
                find(card, JTextField.class, "notesField").setText(notes);
            }
            if (time != null) {
                find(card, JComboBox.class, "timeCombo").setSelectedItem(time);
            }
        });
        click(card, "שמור");
    }

    /** Selects the cell of this test's car at the time, once no background work is running. */
    private void select(DaySchedule ds, String time) {
        JTable table = find(ds, JTable.class, "masterTable");
        // The column is worked out before the wait, so the schedule's car list must already be
        // loaded.
        int col = ds.getCarsList().indexOf(car) + 1;
        waitUntil(() -> !ds.isBusy());
        edt(() -> {
            // The selection is cleared first so that changeSelection, with toggle and extend both
            // false, leaves a single selected cell.
            table.clearSelection();
            table.changeSelection(row(time), col, false, false);
        });
    }

    private Collection<?> cell(DaySchedule ds, String time) {
        JTable table = find(ds, JTable.class, "masterTable");
        Object[] value = new Object[1];
        edt(() -> value[0] = table.getValueAt(row(time), ds.getCarsList().indexOf(car) + 1));
        // Copied, so the caller gets a snapshot of the cell rather than the model's own
        // collection.
        return new ArrayList<>((Collection<?>) value[0]);
    }

    private static Collection<?> weekCell(JTable table, String time) {
        Object[] value = new Object[1];
        edt(() -> value[0] = table.getValueAt(row(time), 1));
        return new ArrayList<>((Collection<?>) value[0]);
    }

    private void cancel(DaySchedule ds, String time, String option) {
        select(ds, time);
        // Asking to delete opens the cancel question, which is found by its label and answered
        // with the given option.
        later(ds::deleteLesson);
        click((Container) dialogWith("לבטל את השיעור?"), option);
    }

    /** The schedule row of a time: 40-minute slots from 08:00 (the stand-in's centre settings). */
    private static int row(String time) {
        String[] hm = time.split(":");
        // Worked example: "11:20" gives 11 × 60 + 20 − 480 = 200, and 200 / 40 = row 5.
        return (Integer.parseInt(hm[0]) * 60 + Integer.parseInt(hm[1]) - 8 * 60) / 40;
    }

    private static List<Object> column(JTable table, int col) {
        List<Object> values = new ArrayList<>();
        edt(() -> {
            for (int r = 0; r < table.getRowCount(); r++) {
                values.add(table.getValueAt(r, col));
            }
        });
        return values;
    }

    private static Window dialogWith(String labelText) {
        Window[] found = new Window[1];
        waitUntil(() -> {
            for (Window w : Window.getWindows()) {
                // Every showing window is checked, and the last one containing a label with this
                // text is kept.
                if (w.isShowing() && find(w, JLabel.class, labelText) != null) {
                    found[0] = w;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Records logged from now on under the class's logger (held here, as loggers are weakly kept). */
    private static List<LogRecord> logged(Class<?> type) {
        List<LogRecord> records = new ArrayList<>();
        Logger logger = Logger.getLogger(type.getName());
        LOGGERS.add(logger);
        logger.addHandler(new Handler() {
            public void publish(LogRecord record) {
                records.add(record);
            }

            public void flush() {
            }

            public void close() {
            }
        });
        return records;
    }

    private static String hhmm(Lessons l) {
        return new SimpleDateFormat("HH:mm").format(l.getLessonTime());
    }

    /** Midnight, offset days from today. */
    private static Date day(int offset) {
        return day(new Date(), offset);
    }

    private static Date day(Date date, int offset) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, offset);
        return c.getTime();
    }

    private static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            // The condition runs on the calling thread, not the event thread; the assertion fails
            // once ten seconds have passed.
            assertTrue(System.currentTimeMillis() < end, "timed out");
            // Pauses 50 ms between polls.
            java.util.concurrent.locks.LockSupport.parkNanos(50_000_000L);
        }
    }
}
