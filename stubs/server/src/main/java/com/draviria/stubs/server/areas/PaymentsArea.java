// Stand-in for the program's REST server, written from the client's calls; not the real server.
package com.draviria.stubs.server.areas;

import static com.draviria.stubs.server.Router.V1;
import static com.draviria.stubs.server.Router.V2;

import com.draviria.models.accounting.Expenses;
import com.draviria.models.accounting.Income;
import com.draviria.models.accounting.IncomeStatus;
import com.draviria.models.accounting.Invoices;
import com.draviria.models.accounting.Payments;
import com.draviria.models.accounting.ReferenceDocumentTypes;
import com.draviria.models.accounting.dto.PaymentDTO;
import com.draviria.stubs.server.ApiError;
import com.draviria.stubs.server.Area;
import com.draviria.stubs.server.Crud;
import com.draviria.stubs.server.Dates;
import com.draviria.stubs.server.Finance;
import com.draviria.stubs.server.Router;
import com.draviria.stubs.server.Store;
import com.draviria.models.drivingcenter.Students;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * Payments, v1 and v2. Every payment is a stored v1 Payments row (those of
 * receipts and invoice-receipts too); the v2 calls show them as PaymentDTO with their deposit
 * rows. What a student paid (Finance.paidByStudent) is the sum of the student's payments (credit
 * payments are negative) plus the manual receipts (MANUAL_RECEIPT income rows).
 */
public final class PaymentsArea implements Area {

    @Override
    public void register(Router r, Store s) {
        Finance.paidByStudent = PaymentsArea::paid;

        Crud.of(Payments.class, V1 + "payments")
                .prepare(p -> {
                    if (p.getPaymentDate() == null) {
                        p.setPaymentDate(new Date());
                    }
                })
                .check((p, old, q) -> {
                    if (p.getClientId() == null || q.store.find(Students.class, p.getClientId().getId()) == null) {
                        throw ApiError.bad("יש לבחור לקוח");
                    }
                    if (p.getPaymentSum() == 0) {
                        throw ApiError.bad("סכום התשלום אפס");
                    }
                })
                .deleting(p -> {
                    if (p.getReceiptId() != null || p.getInvoiceReceiptId() != null || BankArea.deposited(s, p.getPaymentId()) != 0) {
                        throw ApiError.bad("לא ניתן למחוק תשלום של מסמך או תשלום שהופקד");
                    }
                })
                .register(r);
        r.get(V1 + "payments/deffered/{from}/{to}", q -> deferred(q.store, q.dateVar("from"), q.dateVar("to")));
        r.get(V1 + "payments/open", q -> open(q.store));
        r.post(V1 + "payments/createInvoices", q -> {
            invoiceFor(q.store, stored(q.store, q.bodyList(Payments.class), Payments::getPaymentId), q.qBool("tax", true));
            return null;
        });

        r.get(V2 + "payments/deferred", q -> dtos(q.store, deferred(q.store, q.qDate("from"), q.qDate("to"))));
        r.get(V2 + "payments/notdeposited", q -> dtos(q.store, q.store.where(Payments.class,
                p -> !Books.voided(p) && available(q.store, p) > 0.005)));
        r.get(V2 + "payments/sum", q -> BigDecimal.valueOf(q.store.all(Payments.class).stream()
                .mapToDouble(Payments::getPaymentSum).sum()).setScale(2, RoundingMode.HALF_UP));
        r.get(V2 + "payments/open", q -> dtos(q.store, open(q.store)));
        // V2P-5: tax=false issues the invoices without VAT.
        r.post(V2 + "payments/open", q -> {
            invoiceFor(q.store, stored(q.store, q.bodyList(PaymentDTO.class), PaymentDTO::getPaymentId), q.qBool("tax", true));
            return null;
        });
    }

    /** Paid by a student: payments (credits negative) and manual receipts. */
    static double paid(Store s, int studentId) {
        double payments = s.where(Payments.class, p -> Books.sameClient(p.getClientId(), studentId)).stream()
                .mapToDouble(Payments::getPaymentSum).sum();
        double manual = s.where(Income.class, i -> i.getReferenceDocumentType() == ReferenceDocumentTypes.MANUAL_RECEIPT
                && i.getStatus() != IncomeStatus.CANCELED && Books.sameClient(i.getClientId(), studentId)).stream()
                .mapToDouble(Income::getTotalSum).sum();
        return payments + manual;
    }

    /** Post-dated payments (repayment date after the payment day) falling due within the range. */
    static List<Payments> deferred(Store s, LocalDate from, LocalDate to) {
        return s.where(Payments.class, p -> !Books.voided(p) && p.getRepaymentOrValidityDate() != null
                && (p.getPaymentDate() == null
                        || Dates.day(p.getRepaymentOrValidityDate()).isAfter(Dates.day(p.getPaymentDate())))
                && Dates.in(p.getRepaymentOrValidityDate(), from, to));
    }

    /** Payments received without an invoice (receipts and lone payments), not canceled. */
    static List<Payments> open(Store s) {
        return s.where(Payments.class, PaymentsArea::isOpen);
    }

    private static boolean isOpen(Payments p) {
        return !Books.voided(p) && p.getInvoiceId() == null && p.getInvoiceReceiptId() == null;
    }

    static float available(Store s, Payments p) {
        return Books.round(p.getPaymentSum() - BankArea.deposited(s, p.getPaymentId()), 2);
    }

    private static <T> List<Payments> stored(Store s, List<T> sent, Function<T, Integer> id) {
        List<Payments> out = new ArrayList<>();
        for (T x : sent) {
            Payments p = x == null ? null : s.find(Payments.class, id.apply(x));
            if (p == null) {
                throw ApiError.bad("התשלום לא נמצא");
            }
            out.add(p);
        }
        return out;
    }

    /**
     * One closed invoice per client for the chosen open payments, a line for each payment; with
     * tax the sums include the centre's VAT, otherwise VAT 0.
     */
    static void invoiceFor(Store s, List<Payments> payments, boolean tax) {
        if (payments.isEmpty()) {
            throw ApiError.bad("לא נבחרו תשלומים");
        }
        Map<Integer, List<Payments>> byClient = new LinkedHashMap<>();
        for (Payments p : payments) {
            if (!isOpen(p)) {
                throw ApiError.bad("התשלום מתאריך " + Pdf.date(p.getPaymentDate()) + " כבר כלול בחשבונית או בוטל");
            }
            byClient.computeIfAbsent(p.getClientId().getId(), k -> new ArrayList<>()).add(p);
        }
        float vat = tax ? Books.tax(s) : 0;
        for (Map.Entry<Integer, List<Payments>> e : byClient.entrySet()) {
            Invoices inv = new Invoices();
            float sum = 0;
            for (Payments p : e.getValue()) {
                Expenses line = new Expenses();
                line.setExpenseDescription("תשלום מתאריך " + Pdf.date(p.getPaymentDate())
                        + (p.getPaymentMethodId() == null ? "" : " (" + p.getPaymentMethodId().getPaymentMethod() + ")"));
                line.setExpenseAmount(1f);
                line.setExpensePrice(Books.round(p.getPaymentSum() / (1 + vat / 100), 2));
                line.setExpenseDate(p.getPaymentDate());
                inv.getExpensesCollection().add(line);
                sum += p.getPaymentSum();
            }
            inv.getIncomeId().setTotalSum(Books.round(sum, 2));
            Invoices stored = DocumentsArea.createInvoice(s, inv, e.getKey(), null, (double) vat, true);
            e.getValue().forEach(p -> p.setInvoiceId(stored));
        }
    }

    static List<PaymentDTO> dtos(Store s, List<Payments> list) {
        return list.stream().map(p -> dto(s, p)).collect(Collectors.toList());
    }

    static PaymentDTO dto(Store s, Payments p) {
        PaymentDTO d = new PaymentDTO();
        d.setPaymentId(p.getPaymentId());
        d.setPaymentSum(Books.dec(p.getPaymentSum()));
        d.setPaymentDate(p.getPaymentDate());
        d.setRepaymentOrValidityDate(p.getRepaymentOrValidityDate());
        d.setAcountOrCardNumber(p.getAcountOrCardNumber());
        d.setVoucherOrChequeNumber(p.getVoucherOrChequeNumber());
        d.setBranchNumber(p.getBranchNumber());
        d.setBankNumber(p.getBankNumber());
        d.setPaymentMethodId(p.getPaymentMethodId() == null ? null : p.getPaymentMethodId().getPaymentMethodId());
        d.setClientId(Books.idOf(p.getClientId()));
        d.setDepositRows(BankArea.rowsOf(s, p.getPaymentId()));
        return d;
    }
}
