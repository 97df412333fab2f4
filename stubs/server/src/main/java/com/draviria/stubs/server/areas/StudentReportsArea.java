// Stand-in for the program's REST server, written from the client's calls; not the real server.
package com.draviria.stubs.server.areas;

import static com.draviria.stubs.server.Router.V1;
import static com.draviria.stubs.server.Router.V2R;

import com.draviria.models.accounting.StudentFinanceInfo;
import com.draviria.models.drivingcenter.Cars;
import com.draviria.models.drivingcenter.Kilometers;
import com.draviria.models.drivingcenter.Lessons;
import com.draviria.models.drivingcenter.LicenseTypes;
import com.draviria.models.drivingcenter.Students;
import com.draviria.models.drivingcenter.Teachers;
import com.draviria.models.drivingcenter.Tests;
import com.draviria.stubs.server.ApiError;
import com.draviria.stubs.server.Area;
import com.draviria.stubs.server.Dates;
import com.draviria.stubs.server.Finance;
import com.draviria.stubs.server.Reply;
import com.draviria.stubs.server.Req;
import com.draviria.stubs.server.Router;
import com.draviria.stubs.server.Store;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.stream.Collectors;
import jxl.Workbook;
import jxl.write.Label;
import jxl.write.Number;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

/**
 * The reports about students, lessons, tests, cars and teachers: each a PDF (Pdf: title, the parameters given, one table, totals) built from the
 * stored rows; the students list and the teachers report also as Excel (jxl) when asked.
 */
public final class StudentReportsArea implements Area {

    private static final String[] STUDENT_COLS = { "מס' תלמיד", "שם", "טלפון", "מורה", "רכב", "סוג רישיון" };
    private static final String[] TEACHER_COLS = { "מורה", "שיעורים", "יחידות", "טסטים", "טסטים פנימיים", "סכום שיעורים", "שכר מורה" };

    @Override
    public void register(Router r, Store s) {
        r.get(V1 + "students/reports/students", StudentReportsArea::students);
        r.get(V1 + "students/reports/owingreport", StudentReportsArea::owing);
        r.get(V1 + "students/reports/inactive", StudentReportsArea::inactive);
        r.get(V1 + "students/reports/studentCard", StudentReportsArea::card);
        r.get(V1 + "students/reports/readyfortest", q -> {
            Pdf p = Pdf.titled("דוח תלמידים מוכנים לטסט").table(null, STUDENT_COLS);
            List<Students> list = StudentsArea.readyForTest(q.store);
            list.forEach(st -> p.row(studentCells(st)));
            return Reply.pdf(p.total("סה\"כ תלמידים", list.size()).bytes());
        });
        r.get(V1 + "lessons/reports/lessons", StudentReportsArea::lessons);
        r.get(V1 + "teachers/{teacherId}/scheduleReport/{date}", q -> schedule(q,
                q.store.require(Teachers.class, q.var("teacherId"), "המורה לא נמצא")));
        r.get(V1 + "teachers/scheduleReport/{date}", q -> schedule(q, null));
        r.get(V1 + "tests/reports/testers", StudentReportsArea::testers);
        r.get(V1 + "tests/reports/tests", StudentReportsArea::tests);
        r.get(V1 + "kilometers/reports/kilometers", StudentReportsArea::kilometers);
        r.get(V2R + "internaltests", StudentReportsArea::internalTests);
        r.get(V2R + "teachers", StudentReportsArea::teachers);
    }

    // ------------------------------------------------------------------ students

    /** closed=true gives the closed students, else those not closed whose active flag is active. */
    private static Reply students(Req q) {
        boolean closed = q.qBool("closed", false), active = q.qBool("active", true);
        Integer car = q.qInt("carId"), teacher = q.qInt("teacherId"), license = q.qInt("licenseTypeId");
        List<Students> list = q.store.where(Students.class, st -> !st.getExternalTeacher()
                && (closed ? st.getClosed() : !st.getClosed() && st.getActive() == active)
                && (car == null || st.getCarId() != null && car.equals(st.getCarId().getId()))
                && (teacher == null || st.getTeacherId() != null && teacher.equals(st.getTeacherId().getId()))
                && (license == null || st.getLicenseTypeId() != null && license.equals(st.getLicenseTypeId().getLicenseTypeId())));
        list.sort(Comparator.comparing(Students::getId));
        String state = closed ? "סגורים" : active ? "פעילים" : "לא פעילים";
        if ("xls".equalsIgnoreCase(q.q("format"))) {
            return Reply.xls(xls("תלמידים", STUDENT_COLS, list.stream().map(StudentReportsArea::studentCells).toList()));
        }
        Pdf p = Pdf.titled("דוח תלמידים").param("מצב", state)
                .param("רכב", name(q.store.find(Cars.class, car), Cars::getCarName))
                .param("מורה", name(q.store.find(Teachers.class, teacher), Teachers::getTeacherName))
                .param("סוג רישיון", name(q.store.find(LicenseTypes.class, license), LicenseTypes::getLicenseType))
                .table(null, STUDENT_COLS);
        list.forEach(st -> p.row(studentCells(st)));
        return Reply.pdf(p.total("סה\"כ תלמידים", list.size()).bytes());
    }

    private static Object[] studentCells(Students st) {
        return new Object[] { st.getDisplayId() != null ? st.getDisplayId() : st.getId(), st.getStudentName(),
                st.getCellNum() != null ? st.getCellNum() : st.getPhoneNum(), name(st.getTeacherId(), Teachers::getTeacherName),
                name(st.getCarId(), Cars::getCarName),
                st.getLicenseTypeId() == null ? null : st.getLicenseTypeId().getLicenseType() };
    }

    /**
     * Every student (not an external teacher) whose balance up to toDate reaches maxDebt;
     * zero balances only with showZero. Balance = start balance + contract + billed lessons dated
     * up to toDate - payments dated up to toDate.
     */
    private static Reply owing(Req q) {
        LocalDate to = q.qDate("toDate") != null ? q.qDate("toDate") : Dates.today();
        Double max = q.qNum("maxDebt");
        double min = max == null ? 0 : max;
        boolean zero = q.qBool("showZero", false);
        Pdf p = Pdf.titled("דוח חייבים").param("עד תאריך", Dates.date(to)).param("חוב מקסימלי", q.q("maxDebt"))
                .param("כולל יתרה 0", zero ? "כן" : "לא")
                .table(null, "מס' תלמיד", "שם", "טלפון", "מורה", "חיובים", "שולם", "יתרת חוב");
        double total = 0;
        int count = 0;
        for (Students st : sorted(q.store.where(Students.class, st -> !st.getExternalTeacher()))) {
            double charged = charged(q.store, st, to);
            double paid = AccountReportsArea.paid(q.store, st.getId(), to);
            double owed = Math.round((charged - paid) * 100) / 100.0;
            if (owed >= min && (Math.abs(owed) >= 0.005 || zero)) {
                p.row(st.getDisplayId() != null ? st.getDisplayId() : st.getId(), st.getStudentName(), st.getCellNum(),
                        name(st.getTeacherId(), Teachers::getTeacherName), charged, paid, owed);
                total += owed;
                count++;
            }
        }
        return Reply.pdf(p.total("מספר חייבים", count).total("סה\"כ חוב", total).bytes());
    }

    /** What the student was charged up to a day: start balance, contract, billed lessons dated until then. */
    static double charged(Store s, Students st, LocalDate to) {
        double sum = st.getStartBalance() == null ? 0 : st.getStartBalance();
        if (st.getContractId() != null && st.getContractId().getPrice() != null) {
            sum += st.getContractId().getPrice();
        }
        for (Lessons l : Finance.lessonsOf(s, st.getId())) {
            if (Finance.charged(s, l) && Finance.due(l) && Dates.in(l.getLessonDate(), null, to)) {
                sum += l.getPrice();
            }
        }
        return sum;
    }

    /** Active students, not closed, with no lesson (nor start) in the last maxAgeDays days. */
    private static Reply inactive(Req q) {
        Integer days = q.qInt("maxAgeDays");
        int n = days == null ? 60 : days;
        LocalDate today = Dates.today();
        Pdf p = Pdf.titled("דוח תלמידים לא פעילים").param("ימים ללא פעילות", n)
                .table(null, "מס' תלמיד", "שם", "טלפון", "מורה", "פעילות אחרונה", "ימים");
        int count = 0;
        for (Students st : sorted(q.store.where(Students.class, st -> st.getActive() && !st.getClosed() && !st.getExternalTeacher()))) {
            Date last = Finance.lessonsOf(q.store, st.getId()).stream().filter(l -> !l.getCanceled())
                    .map(Lessons::getLessonDate).filter(d -> d != null && !Dates.day(d).isAfter(today))
                    .max(Comparator.naturalOrder()).orElse(st.getStartDate());
            long age = last == null ? -1 : ChronoUnit.DAYS.between(Dates.day(last), today);
            if (age < 0 && last != null || age >= 0 && age < n) {
                continue;
            }
            p.row(st.getDisplayId() != null ? st.getDisplayId() : st.getId(), st.getStudentName(), st.getCellNum(),
                    name(st.getTeacherId(), Teachers::getTeacherName), last, age < 0 ? null : age);
            count++;
        }
        return Reply.pdf(p.total("סה\"כ תלמידים", count).bytes());
    }

    /** The student's charges (lessons, tests, fees) and payments, with the balance. */
    private static Reply card(Req q) {
        Students st = StudentsArea.find(q.store, q.q("studentId"));
        StudentFinanceInfo f = Finance.info(q.store, st);
        Pdf p = Pdf.titled("כרטיס תלמיד").param("תלמיד", st.getStudentName())
                .param("מס' תלמיד", st.getDisplayId() != null ? st.getDisplayId() : st.getId())
                .param("טלפון", st.getCellNum()).param("מורה", name(st.getTeacherId(), Teachers::getTeacherName))
                .param("יתרת פתיחה", st.getStartBalance()).param("חוזה", f.getContractSum() == 0 ? null : f.getContractSum())
                .param("שיעורים", f.getLessonsTotalCount()).param("טסטים", f.getTestsTotalCount())
                .table(null, "תאריך", "תיאור", "חיוב", "תשלום");
        List<Object[]> rows = new ArrayList<>();
        for (Lessons l : Finance.lessonsOf(q.store, st.getId())) {
            if (Finance.charged(q.store, l) && Finance.due(l)) {
                String what = l.getLessonTypeId() == null ? "" : l.getLessonTypeId().getItemName();
                rows.add(new Object[] { l.getLessonDate(), l.getCanceled() ? what + " (בוטל בחיוב)" : what, (float) l.getPrice(), null });
            }
        }
        for (Object[] pay : AccountReportsArea.paidRows(q.store, st.getId())) {
            rows.add(new Object[] { pay[0], pay[1], null, pay[2] });
        }
        rows.sort(Comparator.comparing(x -> (Date) x[0], Comparator.nullsFirst(Comparator.naturalOrder())));
        rows.forEach(p::row);
        return Reply.pdf(p.total("סה\"כ חיובים", f.getTotalCharge() + (st.getStartBalance() == null ? 0 : st.getStartBalance()))
                .total("סה\"כ שולם", f.getTotalpaid()).total("יתרה", f.getTotalBalance()).bytes());
    }

    // ------------------------------------------------------------------ lessons, schedule

    /** Lessons dated from..to; canceled ones only with canceled=true; notcompleteonly keeps those not completed. */
    private static Reply lessons(Req q) {
        LocalDate from = q.qDate("from"), to = q.qDate("to");
        boolean canceled = q.qBool("canceled", false), open = q.qBool("notcompleteonly", false);
        List<Lessons> list = LessonsArea.list(q.store, from, to, l -> (canceled || !l.getCanceled()) && (!open || !l.getComplete()));
        Pdf p = Pdf.titled("דוח שיעורים").param("מתאריך", Dates.date(from)).param("עד תאריך", Dates.date(to))
                .param("כולל מבוטלים", canceled ? "כן" : "לא").param("רק שלא הושלמו", open ? "כן" : "לא")
                .table(null, "תאריך", "שעה", "תלמיד", "מורה", "רכב", "סוג", "דקות", "מחיר", "מצב");
        long sum = 0;
        for (Lessons l : list) {
            p.row(l.getLessonDate(), time(l.getLessonTime()), name(l.getStudentId(), Students::getStudentName),
                    name(l.getTeacherId(), Teachers::getTeacherName), name(l.getCarId(), Cars::getCarName),
                    l.getLessonTypeId() == null ? null : l.getLessonTypeId().getItemName(), l.getLessonLength(),
                    (float) l.getPrice(), l.getCanceled() ? "בוטל" : l.getComplete() ? "בוצע" : "לא הושלם");
            sum += Finance.charged(q.store, l) ? l.getPrice() : 0;
        }
        return Reply.pdf(p.total("מספר שיעורים", list.size()).total("סה\"כ מחיר (לחיוב)", (float) sum).bytes());
    }

    /** A teacher's (or every teacher's) lessons of one day, not canceled. */
    private static Reply schedule(Req q, Teachers t) {
        LocalDate day = q.dateVar("date");
        List<Lessons> list = LessonsArea.list(q.store, day, day, l -> !l.getCanceled()
                && (t == null || l.getTeacherId() != null && Objects.equals(l.getTeacherId().getId(), t.getId())));
        Pdf p = Pdf.titled("סידור עבודה").param("תאריך", Dates.date(day)).param("מורה", name(t, Teachers::getTeacherName))
                .table(null, "שעה", "דקות", "תלמיד", "טלפון", "רכב", "סוג", "מקום איסוף", "מורה");
        int minutes = 0;
        for (Lessons l : list) {
            String pickup = l.getPickupPlaceId() != null ? l.getPickupPlaceId().getPickupPlace() : l.getPickupPlace();
            p.row(time(l.getLessonTime()), l.getLessonLength(), name(l.getStudentId(), Students::getStudentName),
                    l.getStudentId() == null ? null : l.getStudentId().getCellNum(), name(l.getCarId(), Cars::getCarName),
                    l.getLessonTypeId() == null ? null : l.getLessonTypeId().getItemName(), pickup,
                    name(l.getTeacherId(), Teachers::getTeacherName));
            minutes += l.getLessonLength();
        }
        return Reply.pdf(p.total("מספר שיעורים", list.size()).total("סה\"כ דקות", minutes).bytes());
    }

    // ------------------------------------------------------------------ tests

    /** Per tester, the tests with a result: how many, passed, failed, pass rate. */
    private static Reply testers(Req q) {
        Map<String, int[]> by = new TreeMap<>();
        for (Tests t : q.store.all(Tests.class)) {
            if (!TestsArea.canceled(t) && t.getTestResult() != null && t.getTestTesterName() != null && !t.getTestTesterName().isBlank()) {
                int[] c = by.computeIfAbsent(t.getTestTesterName().trim(), k -> new int[2]);
                c[t.getTestResult() ? 0 : 1]++;
            }
        }
        Pdf p = Pdf.titled("דוח בוחנים").table(null, "בוחן", "מבחנים", "עברו", "נכשלו", "אחוז הצלחה");
        int pass = 0, fail = 0;
        for (Map.Entry<String, int[]> e : by.entrySet()) {
            int[] c = e.getValue();
            p.row(e.getKey(), c[0] + c[1], c[0], c[1], percent(c[0], c[0] + c[1]));
            pass += c[0];
            fail += c[1];
        }
        return Reply.pdf(p.total("סה\"כ מבחנים", pass + fail).total("עברו", pass).total("אחוז הצלחה", percent(pass, pass + fail)).bytes());
    }

    /** Driving tests (item 2) dated from..to, not canceled, of the teacher and car named (empty = all). */
    private static Reply tests(Req q) {
        LocalDate from = q.qDate("from"), to = q.qDate("to");
        String teacher = q.q("teacher"), car = q.q("car");
        Map<Integer, Lessons> lesson = lessonOfTest(q.store);
        Pdf p = Pdf.titled("דוח טסטים").param("מתאריך", Dates.date(from)).param("עד תאריך", Dates.date(to))
                .param("מורה", teacher).param("רכב", car)
                .table(null, "תאריך", "שעה", "תלמיד", "מורה", "רכב", "בוחן", "תוצאה");
        int count = 0, pass = 0;
        for (Tests t : TestsArea.range(q.store, from, to, t -> !TestsArea.canceled(t) && isItem(t, Finance.TEST))) {
            Teachers tt = teacherOf(t, lesson.get(t.getTestId()));
            Cars c = carOf(t, lesson.get(t.getTestId()));
            if (teacher != null && (tt == null || !teacher.equals(tt.getTeacherName()))
                    || car != null && (c == null || !car.equals(c.getCarName()))) {
                continue;
            }
            p.row(t.getTestDate(), time(t.getTestTime()), name(t.getStudentId(), Students::getStudentName),
                    name(tt, Teachers::getTeacherName), name(c, Cars::getCarName), t.getTestTesterName(), result(t));
            count++;
            pass += Boolean.TRUE.equals(t.getTestResult()) ? 1 : 0;
        }
        return Reply.pdf(p.total("סה\"כ טסטים", count).total("עברו", pass).bytes());
    }

    /** Internal tests (3) and exams (6) dated from..to, by type, teacher (id), student (id) and tester. */
    private static Reply internalTests(Req q) {
        LocalDate from = q.qDate("from"), to = q.qDate("to");
        Integer type = q.qInt("lessonTypeId"), teacher = q.qInt("teacherId"), student = q.qInt("studentId");
        String tester = q.q("testerName");
        Map<Integer, Lessons> lesson = lessonOfTest(q.store);
        Pdf p = Pdf.titled("דוח טסטים פנימיים").param("מתאריך", Dates.date(from)).param("עד תאריך", Dates.date(to))
                .param("סוג", type == null ? null : type == Finance.INTERNAL_EXAM ? "מבחן פנימי" : "טסט פנימי")
                .param("מורה", name(q.store.find(Teachers.class, teacher), Teachers::getTeacherName))
                .param("מורה חיצוני", name(q.store.find(Students.class, student), Students::getStudentName))
                .param("בוחן", tester)
                .table(null, "תאריך", "שעה", "סוג", "תלמיד", "מורה", "בוחן", "תוצאה");
        int count = 0, pass = 0;
        for (Tests t : TestsArea.range(q.store, from, to, t -> !TestsArea.canceled(t)
                && (type == null ? isItem(t, Finance.INTERNAL_TEST) || isItem(t, Finance.INTERNAL_EXAM) : isItem(t, type)))) {
            Teachers tt = teacherOf(t, lesson.get(t.getTestId()));
            if (teacher != null && (tt == null || !teacher.equals(tt.getId()))
                    || student != null && (t.getStudentId() == null || !student.equals(t.getStudentId().getId()))
                    || tester != null && (t.getTestTesterName() == null || !t.getTestTesterName().contains(tester))) {
                continue;
            }
            String who = t.getExternalStudentName() != null ? t.getExternalStudentName() : name(t.getStudentId(), Students::getStudentName);
            p.row(t.getTestDate(), time(t.getTestTime()), t.getLessonTypeId().getItemName(), who,
                    isItem(t, Finance.INTERNAL_EXAM) ? name(t.getStudentId(), Students::getStudentName) : name(tt, Teachers::getTeacherName),
                    t.getTestTesterName(), result(t));
            count++;
            pass += Boolean.TRUE.equals(t.getTestResult()) ? 1 : 0;
        }
        return Reply.pdf(p.total("סה\"כ מבחנים", count).total("עברו", pass).bytes());
    }

    private static boolean isItem(Tests t, int item) {
        return t.getLessonTypeId() != null && t.getLessonTypeId().getItemId() != null && t.getLessonTypeId().getItemId() == item;
    }

    /** testId to the lesson that carries the test. */
    private static Map<Integer, Lessons> lessonOfTest(Store s) {
        Map<Integer, Lessons> out = new HashMap<>();
        LessonsArea.testOf(s).forEach((lessonId, testId) -> out.put(testId, s.find(Lessons.class, lessonId)));
        return out;
    }

    private static Teachers teacherOf(Tests t, Lessons l) {
        return l != null && l.getTeacherId() != null ? l.getTeacherId() : t.getStudentId() == null ? null : t.getStudentId().getTeacherId();
    }

    private static Cars carOf(Tests t, Lessons l) {
        return l != null && l.getCarId() != null ? l.getCarId() : t.getStudentId() == null ? null : t.getStudentId().getCarId();
    }

    private static String result(Tests t) {
        return t.getTestResult() == null ? "" : t.getTestResult() ? "עבר" : "נכשל";
    }

    // ------------------------------------------------------------------ cars, teachers

    /** The readings dated from..to and the distance driven, per car and in all. */
    private static Reply kilometers(Req q) {
        LocalDate from = q.qDate("from"), to = q.qDate("to");
        List<Kilometers> list = q.store.where(Kilometers.class, k -> Dates.in(k.getKDate(), from, to));
        list.sort(Comparator.comparing((Kilometers k) -> name(k.getKCarId(), Cars::getCarName), Comparator.nullsLast(Comparator.naturalOrder()))
                .thenComparing(Kilometers::getKDate));
        Pdf p = Pdf.titled("דוח קילומטרים").param("מתאריך", Dates.date(from)).param("עד תאריך", Dates.date(to))
                .table(null, "רכב", "תאריך", "ק\"מ התחלה", "ק\"מ סיום", "ק\"מ שנסעו");
        Map<String, Integer> perCar = new LinkedHashMap<>();
        int total = 0;
        for (Kilometers k : list) {
            int d = k.getKStart() == null || k.getKEnd() == null ? 0 : k.getKEnd() - k.getKStart();
            String car = name(k.getKCarId(), Cars::getCarName);
            p.row(car, k.getKDate(), k.getKStart(), k.getKEnd(), d);
            perCar.merge(car == null ? "" : car, d, Integer::sum);
            total += d;
        }
        perCar.forEach((car, d) -> p.total("סה\"כ ק\"מ " + car, d));
        return Reply.pdf(p.total("סה\"כ ק\"מ", total).bytes());
    }

    /**
     * Per teacher, the lessons given (not canceled, due) dated from..to: count, units, tests,
     * internal tests, the lesson prices and the teacher's share (salary); PDF or, with format=Xls, Excel.
     */
    private static Reply teachers(Req q) {
        LocalDate from = q.qDate("from"), to = q.qDate("to");
        Map<Teachers, Object[]> by = new LinkedHashMap<>();
        for (Teachers t : q.store.all(Teachers.class)) {
            if (TeachersArea.active(t)) {
                by.put(t, new Object[] { t.getTeacherName(), 0, 0f, 0, 0, 0f, BigDecimal.ZERO });
            }
        }
        for (Lessons l : LessonsArea.list(q.store, from, to, l -> !l.getCanceled() && Finance.due(l) && l.getTeacherId() != null)) {
            Teachers t = q.store.find(Teachers.class, l.getTeacherId().getId());
            Object[] c = by.computeIfAbsent(t, x -> new Object[] { x.getTeacherName(), 0, 0f, 0, 0, 0f, BigDecimal.ZERO });
            if (Finance.isLessonType(l)) {
                c[1] = (Integer) c[1] + 1;
                c[2] = (Float) c[2] + Finance.units(l);
            } else if (Finance.isItem(l, Finance.TEST)) {
                c[3] = (Integer) c[3] + 1;
            } else if (Finance.isItem(l, Finance.INTERNAL_TEST) || Finance.isItem(l, Finance.INTERNAL_EXAM)) {
                c[4] = (Integer) c[4] + 1;
            }
            c[5] = (Float) c[5] + l.getPrice();
            c[6] = ((BigDecimal) c[6]).add(l.getTeacherProfit() == null ? BigDecimal.ZERO : l.getTeacherProfit());
        }
        List<Object[]> rows = new ArrayList<>(by.values());
        if ("xls".equalsIgnoreCase(q.q("format"))) {
            return Reply.xls(xls("מורים", TEACHER_COLS, rows));
        }
        Pdf p = Pdf.titled("דוח מורים - שכר").param("מתאריך", Dates.date(from)).param("עד תאריך", Dates.date(to))
                .table(null, TEACHER_COLS);
        rows.forEach(p::row);
        return Reply.pdf(p.total("סה\"כ שיעורים", rows.stream().mapToInt(c -> (Integer) c[1]).sum())
                .total("סה\"כ סכום שיעורים", (float) rows.stream().mapToDouble(c -> (Float) c[5]).sum())
                .total("סה\"כ שכר", rows.stream().map(c -> (BigDecimal) c[6]).reduce(BigDecimal.ZERO, BigDecimal::add)).bytes());
    }

    // ------------------------------------------------------------------ helpers

    /** An .xls file (jxl) of one sheet: a header row, then the rows (numbers as number cells). */
    static byte[] xls(String sheet, String[] header, List<Object[]> rows) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            WritableWorkbook wb = Workbook.createWorkbook(out);
            WritableSheet sh = wb.createSheet(sheet, 0);
            for (int c = 0; c < header.length; c++) {
                sh.addCell(new Label(c, 0, header[c]));
            }
            for (int r = 0; r < rows.size(); r++) {
                Object[] row = rows.get(r);
                for (int c = 0; c < row.length; c++) {
                    Object v = row[c];
                    sh.addCell(v instanceof java.lang.Number n ? new Number(c, r + 1, n.doubleValue()) : new Label(c, r + 1, Pdf.text(v)));
                }
            }
            wb.write();
            wb.close();
            return out.toByteArray();
        } catch (IOException | jxl.write.WriteException e) {
            throw new ApiError(500, "Excel: " + e.getMessage());
        }
    }

    static <T> String name(T x, Function<T, String> f) {
        return x == null ? null : f.apply(x);
    }

    static String time(Date d) {
        return d == null ? "" : Dates.time(d).toString().substring(0, 5);
    }

    private static String percent(int part, int all) {
        return all == 0 ? "" : Math.round(part * 100.0 / all) + "%";
    }

    private static List<Students> sorted(List<Students> list) {
        return list.stream().sorted(Comparator.comparing(Students::getId)).collect(Collectors.toList());
    }
}
