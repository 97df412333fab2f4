// Stand-in for the program's REST server, written from the client's calls; not the real server.
package com.draviria.stubs.server.areas;

import com.draviria.models.accounting.Income;
import com.draviria.models.accounting.IncomeStatus;
import com.draviria.models.accounting.InvoiceReceipts;
import com.draviria.models.accounting.MovementCategories;
import com.draviria.models.accounting.Payments;
import com.draviria.models.accounting.ProfitLossCategories;
import com.draviria.models.accounting.ReferenceDocumentTypes;
import com.draviria.models.accounting.Receipts;
import com.draviria.models.accounting.TaxCategories;
import com.draviria.models.drivingcenter.CenterConfig;
import com.draviria.models.drivingcenter.Students;
import com.draviria.stubs.server.ApiError;
import com.draviria.stubs.server.Store;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Objects;
import java.util.function.Function;

/**
 * Shared bookkeeping rules of the stand-in.
 * <ul>
 * <li>Movement categories: income rows of invoices go to {@link #SALES} (3), those of
 * receipts to {@link #RECEIPTS} (2). FinanceManager sums as "invoiced" only incomes whose
 * category id is above 2, so the receipt part of an invoice-receipt is not counted twice.</li>
 * <li>Statuses: an invoice is OPEN until paid (then CLOSED); receipts are CLOSED. Cancelling marks
 * the original canceled and its incomes CREDITED, and stores a credit document whose incomes are
 * CREDITED with negated sums, so the pair nets to nothing in every sum. Credit types: a credit
 * invoice is CREDIT_INVOICE, a credit receipt CREDIT_INVOICE_RECEIPT (the client opens those
 * through the receipts store), a credit invoice-receipt keeps INVOICE_RECEIPT (opened through
 * the invoice-receipts store). A credit document has a negative total.</li>
 * <li>Numbers (uniqueUserSequence) run per document class: one past the highest stored.</li>
 * </ul>
 */
final class Books {
    private Books() {
    }

    /** The seed's movement categories, as the model names them (MovementCategories.RECITES, INCOME_WITH_TAX). */
    static final int RECEIPTS = MovementCategories.RECITES, SALES = MovementCategories.INCOME_WITH_TAX;

    /** The centre's VAT percent (e.g. 17). */
    static float tax(Store s) {
        CenterConfig c = s.config();
        return c == null || c.getTax() == null ? 0 : c.getTax();
    }

    /** One past the highest number stored in the class. */
    static <T> int next(Store s, Class<T> type, Function<T, ? extends Number> number) {
        return s.all(type).stream().map(number).filter(Objects::nonNull).mapToInt(Number::intValue).max().orElse(0) + 1;
    }

    /** The stored student of a document: the query's clientId, else the body's; 400 without one. */
    static Students client(Store s, Integer queryId, Students body) {
        Integer id = queryId != null ? queryId : body == null ? null : body.getId();
        Students st = s.find(Students.class, id);
        if (st == null) {
            throw ApiError.bad("יש לבחור לקוח");
        }
        return st;
    }

    /**
     * Fills and stores a document's income row: client, type, status, number, date (kept when
     * sent), category (kept when it is a stored one, else {@code category}), VAT; the sum before
     * tax and the tax are split out of totalSum when they were not sent.
     */
    static Income income(Store s, Income in, Students client, ReferenceDocumentTypes type, IncomeStatus status,
            int category, int number, String description, float vat) {
        in.setIncomeId(null);
        in.setClientId(client);
        in.setReferenceDocumentType(type);
        in.setStatus(status);
        in.setUniqueUserSequence(number);
        in.setReferenceDocumentId(String.valueOf(number));
        if (description != null) {
            in.setDescription(description);
        }
        if (in.getIncomeDate() == null) {
            in.setIncomeDate(new Date());
        }
        MovementCategories mc = in.getMovementCategoryId() == null ? null
                : s.find(MovementCategories.class, in.getMovementCategoryId().getMovementCategoryId());
        in.setMovementCategoryId(mc != null ? mc : s.find(MovementCategories.class, category));
        in.setVatPercent(vat);
        if (in.getTotalSum() != 0 && in.getSumAfterTax() == 0) {
            in.setSumAfterTax(round(in.getTotalSum() / (1 + vat / 100), 2));
            in.setTaxSum(round(in.getTotalSum() - in.getSumAfterTax(), 2));
        }
        return s.insert(in);
    }

    /** Whether the payment belongs to a canceled receipt or invoice-receipt, or is a credit (negative). */
    static boolean voided(Payments p) {
        Receipts r = p.getReceiptId();
        InvoiceReceipts ir = p.getInvoiceReceiptId();
        return p.getPaymentSum() < 0 || r != null && r.getCanceled() || ir != null && ir.isCanceled();
    }

    static BigDecimal dec(float f) {
        return new BigDecimal(Float.toString(f));
    }

    static float round(float v, int places) {
        return new BigDecimal(Float.toString(v)).setScale(places, java.math.RoundingMode.HALF_UP).floatValue();
    }

    static Integer idOf(Students st) {
        return st == null ? null : st.getId();
    }

    static boolean sameClient(Students a, Integer id) {
        return a != null && id != null && id.equals(a.getId());
    }

    /** The top of every document PDF: centre, date, client. */
    static Pdf head(Store s, String title, Date date, String name, String address, Students client) {
        CenterConfig c = s.config();
        Pdf p = Pdf.titled(title);
        if (c != null) {
            p.line(c.getCenterName()).param("כתובת", c.getAddress()).param("טלפון", c.getTelephone());
        }
        return p.param("תאריך", date)
                .param("לקוח", name != null ? name : client == null ? null : client.getStudentName())
                .param("כתובת הלקוח", address != null ? address : client == null ? null : client.getAddress())
                .param("מס' תלמיד", client == null ? null : client.getDisplayId() != null ? client.getDisplayId() : client.getId());
    }
}
