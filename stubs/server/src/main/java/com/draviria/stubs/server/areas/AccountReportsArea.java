// Stand-in for the program's REST server, written from the client's calls; not the real server.
package com.draviria.stubs.server.areas;

import static com.draviria.stubs.server.Router.V1;
import static com.draviria.stubs.server.Router.V2R;

import com.draviria.models.accounting.Expenditure;
import com.draviria.models.accounting.Income;
import com.draviria.models.accounting.IncomeStatus;
import com.draviria.models.accounting.InvoiceReceipts;
import com.draviria.models.accounting.Invoices;
import com.draviria.models.accounting.MovementCategories;
import com.draviria.models.accounting.Payments;
import com.draviria.models.accounting.ReferenceDocumentTypes;
import com.draviria.models.accounting.Receipts;
import com.draviria.models.accounting.dto.DepositDTO;
import com.draviria.models.drivingcenter.Lessons;
import com.draviria.models.drivingcenter.Students;
import com.draviria.models.drivingcenter.Teachers;
import com.draviria.stubs.server.ApiError;
import com.draviria.stubs.server.Area;
import com.draviria.stubs.server.Dates;
import com.draviria.stubs.server.Finance;
import com.draviria.stubs.server.Reply;
import com.draviria.stubs.server.Req;
import com.draviria.stubs.server.Router;
import com.draviria.stubs.server.Store;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * The bookkeeping reports, each a PDF built from the
 * stored rows: documents, income rows, payments, expenditures and deposits as the bookkeeping
 * areas store them. Revenue is the income rows of a category above 2 (sales; the receipt rows of
 * category 1 only record money received), not canceled; a canceled document and its credit net to
 * nothing. Expenditures: expenditureSumAfterTax is the sum with VAT, expenditureSumTotal without.
 * The document reprints return the PDF the document got when it was created (Pdf.kept).
 */
public final class AccountReportsArea implements Area {

    @Override
    public void register(Router r, Store s) {
        r.get(V1 + "students/reports/income", AccountReportsArea::income);
        r.get(V1 + "expenditure/reports/expenditure", AccountReportsArea::expenditures);
        r.get(V1 + "expenditure/reports/balance", AccountReportsArea::balance);
        r.get(V1 + "expenditure/reports/maam", AccountReportsArea::maam);
        r.get(V1 + "expenditure/reports/categoryIncomeExpenditure", AccountReportsArea::categories);
        r.get(V1 + "invoices/reports/Invoices", q -> documents(q, "דוח חשבוניות", Invoices.class, Invoices::getIncomeId,
                Invoices::getUniqueUserSequence, Invoices::getCanceled, Invoices::getCustomerName));
        r.get(V1 + "receipts/reports/receipts", q -> documents(q, "דוח קבלות", Receipts.class, Receipts::getDocumentIncomeId,
                Receipts::getUniqueUserSequence, Receipts::getCanceled, Receipts::getCustomerName));
        r.get(V1 + "invoicereceipts/reports/invoicereceipts", q -> documents(q, "דוח חשבוניות קבלה", InvoiceReceipts.class,
                InvoiceReceipts::getInvoiceReceiptIncomeId, InvoiceReceipts::getUniqueUserSequence, InvoiceReceipts::isCanceled,
                InvoiceReceipts::getCustomerName));
        r.get(V1 + "invoices/reports/Invoice", q -> reprint(q, Pdf.INVOICE, Invoices.class, Invoices::getUniqueUserSequence));
        r.get(V1 + "receipts/reports/receipt", q -> reprint(q, Pdf.RECEIPT, Receipts.class, Receipts::getUniqueUserSequence));
        r.get(V1 + "invoicereceipts/reports/invoicereceipt", q -> reprint(q, Pdf.INVOICE_RECEIPT, InvoiceReceipts.class,
                InvoiceReceipts::getUniqueUserSequence));
        r.get(V2R + "deposits/{id}", q -> {
            DepositDTO d = q.store.require(DepositDTO.class, q.var("id"), "ההפקדה לא נמצאה");
            return kept(q.store, Pdf.DEPOSIT, d.getUniqueUserSequence());
        });
        r.get(V1 + "invoicereceipts/reports/payments", AccountReportsArea::payments);
        r.get(V1 + "invoicereceipts/reports/activity", AccountReportsArea::activity);
        r.get(V1 + "income/reports/carIncome", AccountReportsArea::carIncome);
        r.get(V2R + "incomeDeposits", AccountReportsArea::incomeDeposits);
    }

    // ------------------------------------------------------------------ income and expenditure

    /** The revenue rows dated from..to, before VAT, VAT and in all. */
    private static Reply income(Req q) {
        Pdf p = period(q, "דוח הכנסות").table(null, "תאריך", "מסמך", "מס'", "לקוח", "תיאור", "לפני מע\"מ", "מע\"מ", "סה\"כ");
        double net = 0, tax = 0;
        for (Income i : revenue(q)) {
            p.row(i.getIncomeDate(), i.getReferenceDocumentType(), i.getUniqueUserSequence(), client(i.getClientId()),
                    i.getDescription(), i.getSumAfterTax(), i.getTaxSum(), i.getTotalSum());
            net += i.getSumAfterTax();
            tax += i.getTaxSum();
        }
        return Reply.pdf(p.total("סה\"כ לפני מע\"מ", net).total("סה\"כ מע\"מ", tax).total("סה\"כ הכנסות", net + tax).bytes());
    }

    /** Expenditures dated from..to (of the supplier named, when given), with totals per supplier. */
    private static Reply expenditures(Req q) {
        String supplier = q.q("suppliername");
        Pdf p = period(q, supplier == null ? "דוח הוצאות" : "דוח הוצאות לספק").param("ספק", supplier)
                .table(null, "תאריך", "ספק", "אסמכתא", "תיאור", "קטגוריה", "לפני מע\"מ", "מע\"מ", "סה\"כ");
        Map<String, Double> bySupplier = new TreeMap<>();
        double net = 0, tax = 0;
        for (Expenditure e : spent(q, e -> supplier == null || supplier.equals(supplier(e)))) {
            p.row(e.getExpenditureDate(), supplier(e), e.getReferenceDocumentId(), e.getExpenditureDescription(),
                    category(e.getMovementCategoryId()), e.getExpenditureSumTotal(), e.getExpenditureTaxSum(), gross(e));
            bySupplier.merge(supplier(e), (double) gross(e), Double::sum);
            net += e.getExpenditureSumTotal();
            tax += e.getExpenditureTaxSum();
        }
        if (supplier == null) {
            bySupplier.forEach((name, sum) -> p.total("סה\"כ " + name, sum));
        }
        return Reply.pdf(p.total("סה\"כ לפני מע\"מ", net).total("סה\"כ מע\"מ", tax).total("סה\"כ הוצאות", net + tax).bytes());
    }

    /** Revenue and expenditures of the period, before VAT, and what is left. */
    private static Reply balance(Req q) {
        List<Object[]> rows = new ArrayList<>();
        double in = 0, out = 0;
        for (Income i : revenue(q)) {
            rows.add(new Object[] { i.getIncomeDate(), "הכנסה", i.getReferenceDocumentType() + " " + i.getUniqueUserSequence(),
                    client(i.getClientId()), i.getSumAfterTax(), null });
            in += i.getSumAfterTax();
        }
        for (Expenditure e : spent(q, e -> true)) {
            rows.add(new Object[] { e.getExpenditureDate(), "הוצאה", e.getReferenceDocumentId(), supplier(e), null, e.getExpenditureSumTotal() });
            out += e.getExpenditureSumTotal();
        }
        Pdf p = period(q, "דוח תנועות").table(null, "תאריך", "סוג", "מסמך", "לקוח / ספק", "הכנסה", "הוצאה");
        byDate(rows).forEach(p::row);
        return Reply.pdf(p.total("סה\"כ הכנסות", in).total("סה\"כ הוצאות", out).total("יתרה", in - out).bytes());
    }

    /** VAT on revenue (sales) and on expenditures (inputs) of the period, and the difference to pay. */
    private static Reply maam(Req q) {
        List<Object[]> rows = new ArrayList<>();
        double sales = 0, inputs = 0;
        for (Income i : revenue(q)) {
            rows.add(new Object[] { i.getIncomeDate(), "עסקאות", i.getReferenceDocumentType() + " " + i.getUniqueUserSequence(),
                    client(i.getClientId()), i.getSumAfterTax(), i.getTaxSum() });
            sales += i.getTaxSum();
        }
        for (Expenditure e : spent(q, e -> true)) {
            rows.add(new Object[] { e.getExpenditureDate(), "תשומות", e.getReferenceDocumentId(), supplier(e),
                    e.getExpenditureSumTotal(), e.getExpenditureTaxSum() });
            inputs += e.getExpenditureTaxSum();
        }
        Pdf p = period(q, "דוח מע\"מ").table(null, "תאריך", "סוג", "מסמך", "לקוח / ספק", "לפני מע\"מ", "מע\"מ");
        byDate(rows).forEach(p::row);
        return Reply.pdf(p.total("מע\"מ עסקאות", sales).total("מע\"מ תשומות", inputs).total("מע\"מ לתשלום", sales - inputs).bytes());
    }

    /** Revenue and expenditures of the period (before VAT) by category and supplier. */
    private static Reply categories(Req q) {
        Map<String, double[]> by = new TreeMap<>();
        for (Income i : revenue(q)) {
            by.computeIfAbsent(category(i.getMovementCategoryId()) + "\t", k -> new double[2])[0] += i.getSumAfterTax();
        }
        for (Expenditure e : spent(q, e -> true)) {
            by.computeIfAbsent(category(e.getMovementCategoryId()) + "\t" + supplier(e), k -> new double[2])[1] += e.getExpenditureSumTotal();
        }
        Pdf p = period(q, "דוח הוצאות והכנסות לפי פריט וספק").table(null, "פריט", "ספק", "הכנסות", "הוצאות");
        double in = 0, out = 0;
        for (Map.Entry<String, double[]> e : by.entrySet()) {
            String[] k = e.getKey().split("\t", -1);
            p.row(k[0], k[1], e.getValue()[0], e.getValue()[1]);
            in += e.getValue()[0];
            out += e.getValue()[1];
        }
        return Reply.pdf(p.total("סה\"כ הכנסות", in).total("סה\"כ הוצאות", out).total("יתרה", in - out).bytes());
    }

    // ------------------------------------------------------------------ documents

    /** The documents whose date is within from..to, credits as negative rows. */
    private static <T> Reply documents(Req q, String title, Class<T> type, Function<T, Income> income,
            Function<T, Integer> number, Predicate<T> canceled, Function<T, String> customer) {
        LocalDate from = q.qDate("from"), to = q.qDate("to");
        List<T> list = q.store.where(type, d -> income.apply(d) != null && Dates.in(income.apply(d).getIncomeDate(), from, to));
        list.sort(Comparator.comparing(number, Comparator.nullsLast(Comparator.naturalOrder())));
        Pdf p = period(q, title).table(null, "מס'", "תאריך", "לקוח", "לפני מע\"מ", "מע\"מ", "סה\"כ", "מצב");
        double net = 0, tax = 0;
        for (T d : list) {
            Income i = income.apply(d);
            String state = i.getTotalSum() < 0 ? "זיכוי" : canceled.test(d) ? "בוטל" : i.getStatus() == IncomeStatus.OPEN ? "פתוח" : "";
            p.row(number.apply(d), i.getIncomeDate(), customer.apply(d) != null ? customer.apply(d) : client(i.getClientId()),
                    i.getSumAfterTax(), i.getTaxSum(), i.getTotalSum(), state);
            net += i.getSumAfterTax();
            tax += i.getTaxSum();
        }
        return Reply.pdf(p.total("מספר מסמכים", list.size()).total("סה\"כ לפני מע\"מ", net).total("סה\"כ מע\"מ", tax)
                .total("סה\"כ", net + tax).bytes());
    }

    /** By dbId (the stored row) or id (the number printed on it). */
    private static <T> Reply reprint(Req q, String kind, Class<T> type, Function<T, Integer> number) {
        if (q.has("dbId")) {
            return kept(q.store, kind, number.apply(q.store.require(type, q.q("dbId"), "המסמך לא נמצא")));
        }
        return kept(q.store, kind, q.qInt("id"));
    }

    private static Reply kept(Store s, String kind, Object number) {
        byte[] pdf = Pdf.kept(s, kind, number);
        if (pdf == null) {
            throw ApiError.notFound("המסמך לא נמצא");
        }
        return Reply.pdf(pdf);
    }

    // ------------------------------------------------------------------ payments and activity

    /** The payments received from..to (not of canceled documents), with totals per payment method. */
    private static Reply payments(Req q) {
        Pdf p = period(q, "דוח קופה").table(null, "תאריך", "לקוח", "אמצעי תשלום", "מסמך", "מס' המחאה/שובר", "תאריך פירעון", "סכום");
        Map<String, Double> byMethod = new TreeMap<>();
        double total = 0;
        for (Payments x : received(q)) {
            p.row(x.getPaymentDate(), client(x.getClientId()), method(x), document(x), x.getVoucherOrChequeNumber(),
                    x.getRepaymentOrValidityDate(), x.getPaymentSum());
            byMethod.merge(method(x), (double) x.getPaymentSum(), Double::sum);
            total += x.getPaymentSum();
        }
        byMethod.forEach((m, sum) -> p.total("סה\"כ " + m, sum));
        return Reply.pdf(p.total("סה\"כ בקופה", total).bytes());
    }

    /** The payments received from..to and how much of each was deposited. */
    private static Reply incomeDeposits(Req q) {
        Pdf p = period(q, "דוח הכנסות והפקדות").table(null, "תאריך", "לקוח", "אמצעי תשלום", "סכום", "הופקד", "יתרה להפקדה");
        double total = 0, deposited = 0;
        for (Payments x : received(q)) {
            float dep = BankArea.deposited(q.store, x.getPaymentId());
            p.row(x.getPaymentDate(), client(x.getClientId()), method(x), x.getPaymentSum(), dep, x.getPaymentSum() - dep);
            total += x.getPaymentSum();
            deposited += dep;
        }
        return Reply.pdf(p.total("סה\"כ הכנסות", total).total("סה\"כ הופקד", deposited).total("יתרה להפקדה", total - deposited).bytes());
    }

    /**
     * Per month of the period, the lessons and tests given (not canceled, due) and their
     * prices, and the expenditures; TEACHER_NAME / CAR_NAME (empty = all) keep that teacher's or
     * car's lessons and the expenditures of the car or of the teacher's supplier.
     */
    private static Reply activity(Req q) {
        String teacher = q.q("TEACHER_NAME"), car = q.q("CAR_NAME");
        Map<YearMonth, double[]> by = new TreeMap<>();
        for (Lessons l : LessonsArea.list(q.store, q.qDate("from"), q.qDate("to"), l -> !l.getCanceled() && Finance.due(l)
                && (teacher == null || l.getTeacherId() != null && teacher.equals(l.getTeacherId().getTeacherName()))
                && (car == null || l.getCarId() != null && car.equals(l.getCarId().getCarName())))) {
            double[] m = by.computeIfAbsent(YearMonth.from(Dates.day(l.getLessonDate())), k -> new double[4]);
            m[Finance.isLessonType(l) ? 0 : 1] += Finance.isLessonType(l) || Finance.isItem(l, Finance.TEST)
                    || Finance.isItem(l, Finance.INTERNAL_TEST) ? 1 : 0;
            m[2] += l.getPrice();
        }
        for (Expenditure e : spent(q, e -> (car == null || e.getExpenditureCarId() != null && car.equals(e.getExpenditureCarId().getCarName()))
                && (teacher == null || teacherSupplier(q.store, teacher, e)))) {
            by.computeIfAbsent(YearMonth.from(Dates.day(e.getExpenditureDate())), k -> new double[4])[3] += gross(e);
        }
        Pdf p = period(q, "דוח פעילות").param("מורה", teacher).param("רכב", car)
                .table(null, "חודש", "שיעורים", "טסטים", "הכנסות", "הוצאות", "יתרה");
        double[] t = new double[4];
        by.forEach((month, m) -> {
            p.row(month.getMonthValue() + "/" + month.getYear(), (int) m[0], (int) m[1], m[2], m[3], m[2] - m[3]);
            for (int i = 0; i < 4; i++) {
                t[i] += m[i];
            }
        });
        return Reply.pdf(p.total("סה\"כ שיעורים", (int) t[0]).total("סה\"כ טסטים", (int) t[1]).total("סה\"כ הכנסות", t[2])
                .total("סה\"כ הוצאות", t[3]).total("יתרה", t[2] - t[3]).bytes());
    }

    private static boolean teacherSupplier(Store s, String teacher, Expenditure e) {
        return e.getSupplierId() != null && s.all(Teachers.class).stream().anyMatch(t -> teacher.equals(t.getTeacherName())
                && t.getSupplierId() != null && Objects.equals(t.getSupplierId().getSupplierId(), e.getSupplierId().getSupplierId()));
    }

    /** Per car, the lessons given in the period and their prices, the car's expenditures, and the net. */
    private static Reply carIncome(Req q) {
        Map<String, double[]> by = new TreeMap<>();
        for (Lessons l : LessonsArea.list(q.store, q.qDate("from"), q.qDate("to"), l -> l.getCarId() != null
                && Finance.charged(q.store, l) && Finance.due(l))) {
            double[] c = by.computeIfAbsent(l.getCarId().getCarName(), k -> new double[3]);
            c[0] += l.getCanceled() ? 0 : 1;
            c[1] += l.getPrice();
        }
        for (Expenditure e : spent(q, e -> e.getExpenditureCarId() != null)) {
            by.computeIfAbsent(e.getExpenditureCarId().getCarName(), k -> new double[3])[2] += gross(e);
        }
        Pdf p = period(q, "דוח הכנסות לרכב").table(null, "רכב", "שיעורים", "הכנסות", "הוצאות", "נטו");
        double in = 0, out = 0;
        for (Map.Entry<String, double[]> e : by.entrySet()) {
            double[] c = e.getValue();
            p.row(e.getKey(), (int) c[0], c[1], c[2], c[1] - c[2]);
            in += c[1];
            out += c[2];
        }
        return Reply.pdf(p.total("סה\"כ הכנסות", in).total("סה\"כ הוצאות", out).total("נטו", in - out).bytes());
    }

    // ------------------------------------------------------------------ what a student paid

    /** What the student paid up to a day (as PaymentsArea counts it: payments and manual receipts). */
    static double paid(Store s, int studentId, LocalDate to) {
        return paidRows(s, studentId).stream().filter(r -> Dates.in((Date) r[0], null, to)).mapToDouble(r -> ((Number) r[2]).doubleValue()).sum();
    }

    /** The student's payments and manual receipts: {date, description, sum}. */
    static List<Object[]> paidRows(Store s, int studentId) {
        List<Object[]> out = new ArrayList<>();
        for (Payments x : s.where(Payments.class, x -> Books.sameClient(x.getClientId(), studentId))) {
            out.add(new Object[] { x.getPaymentDate(), "תשלום " + method(x) + " " + document(x), x.getPaymentSum() });
        }
        for (Income i : s.where(Income.class, i -> i.getReferenceDocumentType() == ReferenceDocumentTypes.MANUAL_RECEIPT
                && i.getStatus() != IncomeStatus.CANCELED && Books.sameClient(i.getClientId(), studentId))) {
            out.add(new Object[] { i.getIncomeDate(), ReferenceDocumentTypes.MANUAL_RECEIPT + " " + Pdf.text(i.getDescription()), i.getTotalSum() });
        }
        return out;
    }

    // ------------------------------------------------------------------ helpers

    private static Pdf period(Req q, String title) {
        return Pdf.titled(title).param("מתאריך", Dates.date(q.qDate("from"))).param("עד תאריך", Dates.date(q.qDate("to")));
    }

    private static List<Income> revenue(Req q) {
        List<Income> list = q.store.where(Income.class, i -> i.getStatus() != IncomeStatus.CANCELED && i.getMovementCategoryId() != null
                && i.getMovementCategoryId().getMovementCategoryId() != null && i.getMovementCategoryId().getMovementCategoryId() > 2
                && Dates.in(i.getIncomeDate(), q.qDate("from"), q.qDate("to")));
        list.sort(Comparator.comparing(Income::getIncomeDate).thenComparing(Income::getIncomeId));
        return list;
    }

    private static List<Expenditure> spent(Req q, Predicate<Expenditure> p) {
        List<Expenditure> list = q.store.where(Expenditure.class, e -> e.getStatus() != IncomeStatus.CANCELED
                && Dates.in(e.getExpenditureDate(), q.qDate("from"), q.qDate("to")) && p.test(e));
        list.sort(Comparator.comparing(Expenditure::getExpenditureDate).thenComparing(Expenditure::getExpenditureId));
        return list;
    }

    private static List<Payments> received(Req q) {
        List<Payments> list = q.store.where(Payments.class, x -> !Books.voided(x) && Dates.in(x.getPaymentDate(), q.qDate("from"), q.qDate("to")));
        list.sort(Comparator.comparing(Payments::getPaymentDate).thenComparing(Payments::getPaymentId));
        return list;
    }

    private static List<Object[]> byDate(List<Object[]> rows) {
        rows.sort(Comparator.comparing(r -> (Date) r[0], Comparator.nullsFirst(Comparator.naturalOrder())));
        return rows;
    }

    private static float gross(Expenditure e) {
        return e.getExpenditureSumAfterTax();
    }

    private static String supplier(Expenditure e) {
        return e.getSupplierId() == null ? "" : Pdf.text(e.getSupplierId().getSupplierName());
    }

    private static String category(MovementCategories c) {
        return c == null ? "" : Pdf.text(c.getMovementCategoryDescription());
    }

    private static String client(Students st) {
        return st == null ? "" : st.getStudentName();
    }

    private static String method(Payments x) {
        return x.getPaymentMethodId() == null ? "" : x.getPaymentMethodId().getPaymentMethod();
    }

    private static String document(Payments x) {
        return x.getInvoiceReceiptId() != null ? "חש' קבלה " + x.getInvoiceReceiptId().getUniqueUserSequence()
                : x.getReceiptId() != null ? "קבלה " + x.getReceiptId().getUniqueUserSequence()
                : x.getInvoiceId() != null ? "חשבונית " + x.getInvoiceId().getUniqueUserSequence() : "";
    }
}
