// Stand-in for the program's REST server, written from the client's calls; not the real server.
package com.draviria.stubs.server.areas;

import static com.draviria.stubs.server.Router.V2;

import com.draviria.models.accounting.BankAccounts;
import com.draviria.models.accounting.Expenditure;
import com.draviria.models.accounting.IncomeStatus;
import com.draviria.models.accounting.Payments;
import com.draviria.models.accounting.dto.BankAccountDTO;
import com.draviria.models.accounting.dto.DepositDTO;
import com.draviria.models.accounting.dto.DepositRowDTO;
import com.draviria.models.accounting.dto.ExpenditureDTO;
import com.draviria.models.drivingcenter.CenterConfig;
import com.draviria.stubs.server.ApiError;
import com.draviria.stubs.server.Area;
import com.draviria.stubs.server.Dates;
import com.draviria.stubs.server.Reply;
import com.draviria.stubs.server.Router;
import com.draviria.stubs.server.Store;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * Bank accounts and deposits, v2. Accounts are stored as v1 BankAccounts rows
 * (the seed's 9999 is the petty cash) and shown as BankAccountDTO; deposits are stored as
 * DepositDTO rows whose depositRows take parts of payments (a payment's deposited part is the sum
 * of its rows, also written to Payments.alreadyDepositedSum). An account's balance is its deposits
 * less the expenditures paid from it (by datePayed, the sum paid, VAT included). The statement's
 * expenditure rows carry that sum as their expenditureSumTotal, which the client's Movement reads.
 */
public final class BankArea implements Area {

    @Override
    public void register(Router r, Store s) {
        r.get(V2 + "bankaccounts", q -> q.store.all(BankAccounts.class).stream().map(BankArea::dto).collect(Collectors.toList()));
        r.get(V2 + "bankaccounts/{id}", q -> dto(q.store.find(BankAccounts.class, q.var("id"))));
        // V2B-3 stores a new account; the PUT saves an existing one from the card.
        r.post(V2 + "bankaccounts", q -> dto(save(q.store, q.body(BankAccountDTO.class), false)));
        r.put(V2 + "bankaccounts", q -> dto(save(q.store, q.body(BankAccountDTO.class), true)));
        // V2B-4: the balance before the day (the statement's opening balance).
        r.get(V2 + "bankaccounts/{id}/balance", q -> {
            BankAccounts a = account(q.store, q.var("id"));
            LocalDate to = q.qDate("to");
            double in = deposits(q.store, a.getBankAccountId()).stream()
                    .filter(d -> to == null || d.getDepositDate() != null && Dates.day(d.getDepositDate()).isBefore(to))
                    .mapToDouble(d -> d.getDepositSum().doubleValue()).sum();
            double out = expenditures(q.store, a.getBankAccountId()).stream()
                    .filter(e -> to == null || paidOn(e) != null && Dates.day(paidOn(e)).isBefore(to))
                    .mapToDouble(Expenditure::getExpenditureSumAfterTax).sum();
            return BigDecimal.valueOf(in - out).setScale(2, RoundingMode.HALF_UP);
        });
        r.get(V2 + "bankaccounts/{id}/deposits", q -> deposits(q.store, account(q.store, q.var("id")).getBankAccountId())
                .stream().filter(d -> Dates.in(d.getDepositDate(), q.qDate("from"), q.qDate("to"))).collect(Collectors.toList()));
        r.get(V2 + "bankaccounts/{id}/expenditure", q -> expenditures(q.store, account(q.store, q.var("id")).getBankAccountId())
                .stream().filter(e -> Dates.in(paidOn(e), q.qDate("from"), q.qDate("to")))
                .map(e -> {
                    ExpenditureDTO d = SuppliersArea.dto(e);
                    d.setExpenditureSumTotal(d.getExpenditureSumAfterTax());
                    return d;
                }).collect(Collectors.toList()));

        r.get(V2 + "deposits", q -> q.store.where(DepositDTO.class, d -> Dates.in(d.getDepositDate(), q.qDate("from"), q.qDate("to"))));
        r.get(V2 + "deposits/sum", q -> q.store.all(DepositDTO.class).stream().map(DepositDTO::getDepositSum)
                .reduce(BigDecimal.ZERO, BigDecimal::add).setScale(2, RoundingMode.HALF_UP));
        r.get(V2 + "deposits/{id}", q -> q.store.find(DepositDTO.class, q.var("id")));
        r.post(V2 + "deposits", q -> {
            DepositDTO d = deposit(q.store, q.body(DepositDTO.class));
            return Reply.pdf(Pdf.kept(q.store, Pdf.DEPOSIT, d.getUniqueUserSequence()));
        });
        // V2D-5: cancels the deposit; its payments are available for deposit again.
        r.delete(V2 + "deposits/{id}", q -> {
            DepositDTO d = q.store.require(DepositDTO.class, q.var("id"), "ההפקדה לא נמצאה");
            q.store.remove(DepositDTO.class, d.getDepositId());
            for (DepositRowDTO row : d.getDepositRows()) {
                markDeposited(q.store, q.store.find(Payments.class, row.getPaymentId()));
            }
            return null;
        });
    }

    // ------------------------------------------------------------------ accounts

    private static BankAccounts account(Store s, Object id) {
        return s.require(BankAccounts.class, id, "חשבון הבנק לא נמצא");
    }

    private static BankAccounts save(Store s, BankAccountDTO d, boolean existing) {
        if (d == null) {
            throw ApiError.bad("לא נשלחו נתונים");
        }
        if (d.getBankName() == null || d.getBankName().isBlank()) {
            throw ApiError.bad("יש להזין שם בנק");
        }
        BankAccounts a = existing ? account(s, d.getBankAccountId()) : s.insert(new BankAccounts(d.getBankAccountId()));
        a.setBankName(d.getBankName());
        a.setBankNumber(d.getBankNumber() == null ? 0 : d.getBankNumber());
        a.setBranchNumber(d.getBranchNumber() == null ? 0 : d.getBranchNumber());
        a.setAccountNumber(d.getAccountNumber() == null ? 0 : d.getAccountNumber());
        a.setBankAccountNotes(d.getBankAccountNotes());
        return a;
    }

    static BankAccountDTO dto(BankAccounts a) {
        if (a == null) {
            return null;
        }
        BankAccountDTO d = new BankAccountDTO();
        d.setBankAccountId(a.getBankAccountId());
        d.setBankName(a.getBankName());
        d.setBankNumber(a.getBankNumber());
        d.setBranchNumber(a.getBranchNumber());
        d.setAccountNumber(a.getAccountNumber());
        d.setBankAccountNotes(a.getBankAccountNotes());
        return d;
    }

    private static List<DepositDTO> deposits(Store s, Integer account) {
        return s.where(DepositDTO.class, d -> Objects.equals(account, d.getDepositBankAccountId()));
    }

    private static List<Expenditure> expenditures(Store s, Integer account) {
        return s.where(Expenditure.class, e -> e.getStatus() != IncomeStatus.CANCELED && e.getBankAccount() != null
                && Objects.equals(account, e.getBankAccount().getBankAccountId()));
    }

    private static Date paidOn(Expenditure e) {
        return e.getDatePayed() != null ? e.getDatePayed() : e.getExpenditureDate();
    }

    // ------------------------------------------------------------------ deposits

    /** The deposit rows that take parts of a payment. */
    static List<DepositRowDTO> rowsOf(Store s, Integer paymentId) {
        List<DepositRowDTO> out = new ArrayList<>();
        for (DepositDTO d : s.all(DepositDTO.class)) {
            for (DepositRowDTO row : d.getDepositRows()) {
                if (Objects.equals(paymentId, row.getPaymentId())) {
                    out.add(row);
                }
            }
        }
        return out;
    }

    /** How much of a payment is deposited. */
    static float deposited(Store s, Integer paymentId) {
        return (float) rowsOf(s, paymentId).stream().mapToDouble(r -> r.getDepositSum().doubleValue()).sum();
    }

    private static void markDeposited(Store s, Payments p) {
        if (p != null) {
            p.setAlreadyDepositedSum(Books.round(deposited(s, p.getPaymentId()), 2));
        }
    }

    /** Checks and stores a deposit (number, rows, sum), marks its payments and keeps its slip. */
    private static DepositDTO deposit(Store s, DepositDTO d) {
        if (d == null) {
            throw ApiError.bad("לא נשלחו נתונים");
        }
        BankAccounts a = d.getDepositBankAccountId() == null ? null : s.find(BankAccounts.class, d.getDepositBankAccountId());
        if (a == null) {
            throw ApiError.bad("יש לבחור חשבון בנק");
        }
        List<DepositRowDTO> rows = d.getDepositRows() == null ? List.of() : d.getDepositRows();
        if (rows.isEmpty()) {
            throw ApiError.bad("לא נבחרו תשלומים להפקדה");
        }
        List<Payments> payments = new ArrayList<>();
        BigDecimal sum = BigDecimal.ZERO;
        for (DepositRowDTO row : rows) {
            Payments p = row == null ? null : s.find(Payments.class, row.getPaymentId());
            if (p == null) {
                throw ApiError.bad("התשלום לא נמצא");
            }
            if (payments.contains(p)) {
                throw ApiError.bad("התשלום נבחר פעמיים");
            }
            if (Books.voided(p)) {
                throw ApiError.bad("לא ניתן להפקיד תשלום של מסמך שבוטל");
            }
            float available = PaymentsArea.available(s, p);
            BigDecimal part = row.getDepositSum() == null ? Books.dec(available) : row.getDepositSum();
            if (part.signum() <= 0 || part.doubleValue() > available + 0.005) {
                throw ApiError.bad("סכום ההפקדה של התשלום מתאריך " + Pdf.date(p.getPaymentDate())
                        + " גדול מהיתרה להפקדה (" + Pdf.money(available) + ")");
            }
            row.setDepositSum(part.setScale(2, RoundingMode.HALF_UP));
            sum = sum.add(row.getDepositSum());
            payments.add(p);
        }
        d.setDepositId(null);
        d.setUniqueUserSequence(Books.next(s, DepositDTO.class, DepositDTO::getUniqueUserSequence));
        if (d.getDepositDate() == null) {
            d.setDepositDate(Dates.date(Dates.today()));
        }
        d.setDepositSum(sum);
        s.insert(d);
        int rowId = s.all(DepositDTO.class).stream().flatMap(x -> x.getDepositRows().stream())
                .map(DepositRowDTO::getDepositRowId).filter(Objects::nonNull).mapToInt(Integer::intValue).max().orElse(0);
        for (DepositRowDTO row : rows) {
            row.setDepositRowId(++rowId);
            row.setDepositId(d.getDepositId());
        }
        d.setDepositRows(new ArrayList<>(rows));
        payments.forEach(p -> markDeposited(s, p));
        keep(s, d, a, payments);
        return d;
    }

    private static void keep(Store s, DepositDTO d, BankAccounts a, List<Payments> payments) {
        CenterConfig c = s.config();
        Pdf p = Pdf.titled("הפקדה מס' " + d.getUniqueUserSequence()).line(c == null ? null : c.getCenterName())
                .param("תאריך הפקדה", d.getDepositDate())
                .param("לחשבון", a.getBankName() + (a.getAccountNumber() == 0 ? "" : " " + a.getAccountNumber()))
                .param("בנק", a.getBankNumber() == 0 ? null : a.getBankNumber())
                .param("סניף", a.getBranchNumber() == 0 ? null : a.getBranchNumber())
                .param("תיאור", d.getDepositDescription())
                .table("התשלומים המופקדים", "תאריך תשלום", "לקוח", "אמצעי תשלום", "מס' המחאה", "תאריך פירעון", "סכום");
        for (int i = 0; i < payments.size(); i++) {
            Payments x = payments.get(i);
            p.row(x.getPaymentDate(), x.getClientId() == null ? "" : x.getClientId().getStudentName(),
                    x.getPaymentMethodId() == null ? "" : x.getPaymentMethodId().getPaymentMethod(),
                    x.getVoucherOrChequeNumber(), x.getRepaymentOrValidityDate(), d.getDepositRows().get(i).getDepositSum());
        }
        p.total("סה\"כ הפקדה", d.getDepositSum());
        Pdf.keep(s, Pdf.DEPOSIT, d.getUniqueUserSequence(), p.bytes());
    }
}
