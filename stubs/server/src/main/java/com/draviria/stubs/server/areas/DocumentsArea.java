// Stand-in for the program's REST server, written from the client's calls; not the real server.
package com.draviria.stubs.server.areas;

import static com.draviria.models.accounting.IncomeStatus.CLOSED;
import static com.draviria.models.accounting.IncomeStatus.CREDITED;
import static com.draviria.models.accounting.IncomeStatus.OPEN;
import static com.draviria.stubs.server.Router.V1;

import com.draviria.models.accounting.Expenses;
import com.draviria.models.accounting.Income;
import com.draviria.models.accounting.InvoiceReceipts;
import com.draviria.models.accounting.Invoices;
import com.draviria.models.accounting.Payments;
import com.draviria.models.accounting.Receipts;
import com.draviria.models.accounting.ReferenceDocumentTypes;
import com.draviria.models.drivingcenter.Students;
import com.draviria.stubs.server.ApiError;
import com.draviria.stubs.server.Area;
import com.draviria.stubs.server.Crud;
import com.draviria.stubs.server.Dates;
import com.draviria.stubs.server.Reply;
import com.draviria.stubs.server.Req;
import com.draviria.stubs.server.Router;
import com.draviria.stubs.server.Store;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * The numbered documents: invoices, receipts and invoice-receipts.
 * POST stores the document (its number, its Income rows, lines and payments; rules in
 * {@link Books}) and answers its PDF, which is kept for reprints ({@link Pdf}). The PUT
 * …/cancelnoprint calls mark the original canceled and store and return the credit document.
 * Numbered documents are never deleted (400).
 */
public final class DocumentsArea implements Area {
    private static final String NO_DELETE = "לא ניתן למחוק מסמך ממוספר; יש לבטל אותו";

    @Override
    public void register(Router r, Store s) {

        // ---------------------------------------------------------------- invoices
        Crud.of(Invoices.class, V1 + "invoices").without(Crud.Route.CREATE)
                .check((x, old, q) -> keepNumber(x::setUniqueUserSequence, x::setCanceled, old == null ? null
                        : old.getUniqueUserSequence(), old != null && old.getCanceled()))
                .deleting(x -> {
                    throw ApiError.bad(NO_DELETE);
                }).register(r);
        r.post(V1 + "invoices", q -> Reply.pdf(Pdf.kept(q.store, Pdf.INVOICE, createInvoice(q.store,
                body(q, Invoices.class), q.qInt("clientId"), q.qNum("totalSum"), q.qNum("vat"), false).getUniqueUserSequence())));
        r.get(V1 + "invoices/{from}/{to}", q -> range(q, Invoices.class, Invoices::getIncomeId, x -> true));
        r.get(V1 + "invoices/open/{from}/{to}", q -> range(q, Invoices.class, Invoices::getIncomeId,
                x -> !x.getCanceled() && x.getIncomeId().getStatus() == OPEN));
        r.get(V1 + "invoices/openinvoices/{from}/{to}", q -> range(q, Invoices.class, Invoices::getIncomeId, DocumentsArea::unpaid));
        r.get(V1 + "invoices/openinvoices/{studentId}", q -> q.store.where(Invoices.class,
                x -> unpaid(x) && Books.sameClient(x.getIncomeId().getClientId(), q.intVar("studentId"))));
        r.get(V1 + "invoices/byIncomeId/{incomeId}", q -> first(q.store, Invoices.class,
                x -> has(x.getIncomeId(), q.intVar("incomeId"))));
        r.put(V1 + "invoices/{id}/cancelnoprint", q -> cancel(q.store, find(q.store, Invoices.class, q.var("id"),
                q.var("id"), Invoices::getUniqueUserSequence)));

        // ---------------------------------------------------------------- receipts
        Crud.of(Receipts.class, V1 + "receipts").without(Crud.Route.CREATE)
                .check((x, old, q) -> keepNumber(x::setUniqueUserSequence, x::setCanceled, old == null ? null
                        : old.getUniqueUserSequence(), old != null && old.getCanceled()))
                .deleting(x -> {
                    throw ApiError.bad(NO_DELETE);
                }).register(r);
        r.post(V1 + "receipts", q -> Reply.pdf(Pdf.kept(q.store, Pdf.RECEIPT, createReceipt(q.store,
                body(q, Receipts.class), q.qInt("clientId"), q.qInt("invoiceId")).getUniqueUserSequence())));
        r.get(V1 + "receipts/{from}/{to}", q -> range(q, Receipts.class, Receipts::getDocumentIncomeId, x -> true));
        // Receipts whose payments are not yet covered by an invoice.
        r.get(V1 + "receipts/open/{from}/{to}", q -> range(q, Receipts.class, Receipts::getDocumentIncomeId,
                x -> !x.getCanceled() && x.getDocumentIncomeId().getTotalSum() > 0
                        && x.getPaymentsCollection().stream().anyMatch(p -> p.getInvoiceId() == null)));
        r.get(V1 + "receipts/byIncomeId/{incomeId}", q -> first(q.store, Receipts.class,
                x -> has(x.getDocumentIncomeId(), q.intVar("incomeId"))));
        // The path holds the receipt's number, the query its database id.
        r.put(V1 + "receipts/{number}/cancelnoprint", q -> cancel(q.store, find(q.store, Receipts.class,
                q.q("uniqueId"), q.var("number"), Receipts::getUniqueUserSequence)));

        // ---------------------------------------------------------------- invoice-receipts
        Crud.of(InvoiceReceipts.class, V1 + "invoicereceipts").without(Crud.Route.CREATE)
                .check((x, old, q) -> keepNumber(x::setUniqueUserSequence, x::setCanceled, old == null ? null
                        : old.getUniqueUserSequence(), old != null && old.isCanceled()))
                .deleting(x -> {
                    throw ApiError.bad(NO_DELETE);
                }).register(r);
        r.post(V1 + "invoicereceipts", q -> Reply.pdf(Pdf.kept(q.store, Pdf.INVOICE_RECEIPT, createInvoiceReceipt(q.store,
                body(q, InvoiceReceipts.class), q.qInt("clientId"), q.qNum("totalSum"), q.qNum("vat")).getUniqueUserSequence())));
        r.get(V1 + "invoicereceipts/{from}/{to}", q -> range(q, InvoiceReceipts.class,
                InvoiceReceipts::getInvoiceReceiptIncomeId, x -> true));
        r.get(V1 + "invoicereceipts/open/{from}/{to}", q -> range(q, InvoiceReceipts.class,
                InvoiceReceipts::getInvoiceReceiptIncomeId, x -> !x.isCanceled() && x.getSumLeft() > 0));
        r.get(V1 + "invoicereceipts/byIncomeId/{incomeId}", q -> first(q.store, InvoiceReceipts.class,
                x -> has(x.getInvoiceReceiptIncomeId(), q.intVar("incomeId")) || has(x.getDocumentIncomeId(), q.intVar("incomeId"))));
        r.put(V1 + "invoicereceipts/{id}/cancelnoprint", q -> cancel(q.store, find(q.store, InvoiceReceipts.class,
                q.var("id"), q.var("id"), InvoiceReceipts::getUniqueUserSequence)));
    }

    // ==================================================================== creating

    /**
     * Stores a new invoice with its Income row (client from the query or the body, VAT from the
     * query, else the body, else the centre) and lines; {@code paid} closes it at once (invoices
     * made for payments already received). Keeps its PDF.
     */
    static Invoices createInvoice(Store s, Invoices inv, Integer clientId, Double total, Double vat, boolean paid) {
        Income in = inv.getIncomeId() != null ? inv.getIncomeId() : new Income();
        Students client = Books.client(s, clientId, in.getClientId());
        float v = vat(s, vat, in);
        if (in.getTotalSum() == 0 && total != null) {
            in.setTotalSum(total.floatValue());
        }
        // A manual credit invoice comes with a negative total and is stored as credited.
        boolean credit = in.getReferenceDocumentType() == ReferenceDocumentTypes.CREDIT_INVOICE;
        if (credit ? in.getTotalSum() >= 0 : in.getTotalSum() <= 0) {
            throw ApiError.bad(credit ? "סכום חשבונית הזיכוי חייב להיות שלילי" : "סכום החשבונית חייב להיות גדול מאפס");
        }
        paid |= credit;
        int n = Books.next(s, Invoices.class, Invoices::getUniqueUserSequence);
        inv.setIncomeId(Books.income(s, in, client, credit ? ReferenceDocumentTypes.CREDIT_INVOICE : ReferenceDocumentTypes.INVOICE,
                credit ? CREDITED : paid ? CLOSED : OPEN, Books.SALES, n, (credit ? "חשבונית זיכוי מס' " : "חשבונית מס' ") + n, v));
        inv.setInvoiceNumber(null);
        inv.setUniqueUserSequence(n);
        inv.setCanceled(false);
        inv.setReceiptId(null);
        inv.setTotalSumLeft(paid ? 0 : in.getTotalSum());
        customer(inv.getCustomerName(), client, inv::setCustomerName, inv::setCustomerAddress);
        inv.setExpensesCollection(lines(s, inv.getExpensesCollection(), n, in));
        inv.setExpenseSum(lineSum(inv.getExpenseSum(), inv.getExpensesCollection()));
        s.insert(inv);
        inv.getExpensesCollection().forEach(e -> e.setInvoiceId(inv));
        keep(s, inv);
        return inv;
    }

    /** Stores a new receipt with its payments, optionally paying one invoice of the client. */
    static Receipts createReceipt(Store s, Receipts rc, Integer clientId, Integer invoiceNumber) {
        Income in = rc.getDocumentIncomeId() != null ? rc.getDocumentIncomeId() : new Income();
        Students client = Books.client(s, clientId, in.getClientId());
        List<Payments> pays = payments(rc.getPaymentsCollection());
        float sum = sum(pays);
        if (sum <= 0) {
            throw ApiError.bad("יש להזין לפחות תשלום אחד בסכום חיובי");
        }
        List<Invoices> sent = rc.getInvoicesCollection() == null ? List.of() : rc.getInvoicesCollection();
        Invoices paid = null;
        if (invoiceNumber != null || !sent.isEmpty()) {
            Integer number = invoiceNumber != null ? invoiceNumber : sent.get(0).getUniqueUserSequence();
            paid = invoiceNumber == null && sent.get(0).getInvoiceNumber() != null
                    ? s.find(Invoices.class, sent.get(0).getInvoiceNumber())
                    : first(s, Invoices.class, x -> Objects.equals(number, x.getUniqueUserSequence()));
            if (paid == null) {
                throw ApiError.bad("החשבונית לא נמצאה");
            }
            if (paid.getCanceled()) {
                throw ApiError.bad("החשבונית בוטלה");
            }
            if (!Books.sameClient(paid.getIncomeId().getClientId(), client.getId())) {
                throw ApiError.bad("החשבונית שייכת ללקוח אחר");
            }
            if (paid.getTotalSumLeft() <= 0) {
                throw ApiError.bad("החשבונית כבר שולמה");
            }
        }
        int n = Books.next(s, Receipts.class, Receipts::getUniqueUserSequence);
        in.setTotalSum(sum);
        in.setSumAfterTax(sum);
        in.setTaxSum(0);
        in.setMovementCategoryId(null);
        rc.setDocumentIncomeId(Books.income(s, in, client, ReferenceDocumentTypes.RECEIPT, CLOSED, Books.RECEIPTS, n,
                "קבלה מס' " + n, 0));
        rc.setDocumentId(null);
        rc.setUniqueUserSequence(n);
        rc.setCanceled(false);
        customer(rc.getCustomerName(), client, rc::setCustomerName, rc::setCustomerAddress);
        float applied = 0;
        if (paid != null) {
            applied = Math.min(paid.getTotalSumLeft(), sum);
            paid.setTotalSumLeft(Books.round(paid.getTotalSumLeft() - applied, 2));
            if (paid.getTotalSumLeft() <= 0.005f) {
                paid.setTotalSumLeft(0);
                paid.getIncomeId().setStatus(CLOSED);
            }
        }
        rc.setPaymentWithoutInvoice(Books.round(sum - applied, 2));
        rc.setInvoicesCollection(paid == null ? new ArrayList<>() : new ArrayList<>(List.of(paid)));
        rc.setPaymentsCollection(new ArrayList<>());
        s.insert(rc);
        Invoices forInvoice = paid;
        rc.setPaymentsCollection(storePayments(s, pays, client, in.getIncomeDate(), p -> {
            p.setReceiptId(rc);
            p.setInvoiceId(forInvoice);
        }));
        keep(s, rc);
        return rc;
    }

    /**
     * Stores a new invoice-receipt: the invoice part (invoiceReceiptIncomeId, category
     * {@link Books#SALES}, CLOSED when fully paid) and the receipt part (documentIncomeId, the
     * payments' sum, category {@link Books#RECEIPTS}), lines and payments.
     */
    static InvoiceReceipts createInvoiceReceipt(Store s, InvoiceReceipts ir, Integer clientId, Double total, Double vat) {
        Income inv = ir.getInvoiceReceiptIncomeId() != null ? ir.getInvoiceReceiptIncomeId() : new Income();
        Income rec = ir.getDocumentIncomeId() != null ? ir.getDocumentIncomeId() : new Income();
        Students client = Books.client(s, clientId, inv.getClientId() != null ? inv.getClientId() : rec.getClientId());
        float v = vat(s, vat, inv);
        if (inv.getTotalSum() == 0 && total != null) {
            inv.setTotalSum(total.floatValue());
        }
        if (inv.getTotalSum() <= 0) {
            throw ApiError.bad("סכום החשבונית חייב להיות גדול מאפס");
        }
        List<Payments> pays = payments(ir.getPaymentsCollection());
        float paid = sum(pays);
        float left = Math.max(0, Books.round(inv.getTotalSum() - paid, 2));
        int n = Books.next(s, InvoiceReceipts.class, InvoiceReceipts::getUniqueUserSequence);
        String title = "חשבונית מס קבלה מס' " + n;
        ir.setInvoiceReceiptIncomeId(Books.income(s, inv, client, ReferenceDocumentTypes.INVOICE_RECEIPT,
                left > 0 ? OPEN : CLOSED, Books.SALES, n, title, v));
        rec.setTotalSum(paid);
        rec.setSumAfterTax(paid);
        rec.setTaxSum(0);
        rec.setMovementCategoryId(null);
        rec.setIncomeDate(inv.getIncomeDate());
        ir.setDocumentIncomeId(Books.income(s, rec, client, ReferenceDocumentTypes.INVOICE_RECEIPT, CLOSED,
                Books.RECEIPTS, n, title, 0));
        ir.setDocumentId(null);
        ir.setUniqueUserSequence(n);
        ir.setCanceled(false);
        ir.setSumLeft(left);
        ir.setPaymentWithoutInvoice(Math.max(0, Books.round(paid - inv.getTotalSum(), 2)));
        customer(ir.getCustomerName(), client, ir::setCustomerName, ir::setCustomerAddress);
        ir.setExpensesCollection(lines(s, ir.getExpensesCollection(), n, inv));
        ir.setExpenseSum(lineSum(ir.getExpenseSum(), ir.getExpensesCollection()));
        ir.setPaymentsCollection(new ArrayList<>());
        s.insert(ir);
        ir.getExpensesCollection().forEach(e -> e.setInvoiceReceiptId(ir));
        ir.setPaymentsCollection(storePayments(s, pays, client, inv.getIncomeDate(), p -> p.setInvoiceReceiptId(ir)));
        keep(s, ir);
        return ir;
    }

    // ==================================================================== cancelling

    private static Invoices cancel(Store s, Invoices o) {
        checkCancel(o.getCanceled(), o.getIncomeId());
        Invoices c = new Invoices(o);
        int n = Books.next(s, Invoices.class, Invoices::getUniqueUserSequence);
        Students client = o.getIncomeId().getClientId();
        c.setIncomeId(Books.income(s, c.getIncomeId(), client, ReferenceDocumentTypes.CREDIT_INVOICE, CREDITED,
                Books.SALES, n, null, o.getIncomeId().getVatPercent()));
        c.setUniqueUserSequence(n);
        c.setCustomerName(o.getCustomerName());
        c.setCustomerAddress(o.getCustomerAddress());
        c.setInvoiceNotes("זיכוי עבור חשבונית מס' " + o.getUniqueUserSequence());
        c.setExpensesCollection(lines(s, c.getExpensesCollection(), n, c.getIncomeId()));
        o.setCanceled(true);
        o.getIncomeId().setStatus(CREDITED);
        // a credited invoice leaves nothing to pay
        o.setTotalSumLeft(0);
        // payments the invoice covered are open again
        s.where(Payments.class, p -> p.getInvoiceId() == o).forEach(p -> p.setInvoiceId(null));
        s.insert(c);
        c.getExpensesCollection().forEach(e -> e.setInvoiceId(c));
        keep(s, c);
        return c;
    }

    private static Receipts cancel(Store s, Receipts o) {
        checkCancel(o.getCanceled(), o.getDocumentIncomeId());
        Receipts c = new Receipts(o);
        int n = Books.next(s, Receipts.class, Receipts::getUniqueUserSequence);
        Students client = o.getDocumentIncomeId().getClientId();
        c.setDocumentIncomeId(Books.income(s, c.getDocumentIncomeId(), client,
                ReferenceDocumentTypes.CREDIT_INVOICE_RECEIPT, CREDITED, Books.RECEIPTS, n, null, 0));
        c.setUniqueUserSequence(n);
        c.setDocumentNotes("זיכוי עבור קבלה מס' " + o.getUniqueUserSequence());
        c.setInvoicesCollection(new ArrayList<>());
        List<Payments> pays = c.getPaymentsCollection();
        c.setPaymentsCollection(new ArrayList<>());
        o.setCanceled(true);
        o.getDocumentIncomeId().setStatus(CREDITED);
        // what the receipt paid of an invoice is owed again
        float applied = o.getDocumentIncomeId().getTotalSum() - o.getPaymentWithoutInvoice();
        for (Invoices inv : o.getInvoicesCollection()) {
            if (applied > 0 && !inv.getCanceled()) {
                inv.setTotalSumLeft(Math.min(inv.getIncomeId().getTotalSum(), Books.round(inv.getTotalSumLeft() + applied, 2)));
                inv.getIncomeId().setStatus(OPEN);
            }
        }
        s.insert(c);
        c.setPaymentsCollection(storePayments(s, pays, client, c.getDocumentIncomeId().getIncomeDate(), p -> p.setReceiptId(c)));
        keep(s, c);
        return c;
    }

    private static InvoiceReceipts cancel(Store s, InvoiceReceipts o) {
        checkCancel(o.isCanceled(), o.getInvoiceReceiptIncomeId());
        InvoiceReceipts c = new InvoiceReceipts(o);
        int n = Books.next(s, InvoiceReceipts.class, InvoiceReceipts::getUniqueUserSequence);
        Students client = o.getInvoiceReceiptIncomeId().getClientId();
        c.setInvoiceReceiptIncomeId(Books.income(s, c.getInvoiceReceiptIncomeId(), client,
                ReferenceDocumentTypes.INVOICE_RECEIPT, CREDITED, Books.SALES, n, null,
                o.getInvoiceReceiptIncomeId().getVatPercent()));
        c.setDocumentIncomeId(Books.income(s, c.getDocumentIncomeId(), client, ReferenceDocumentTypes.INVOICE_RECEIPT,
                CREDITED, Books.RECEIPTS, n, null, 0));
        c.setUniqueUserSequence(n);
        c.setSumLeft(0);
        c.setDocumentNotes("זיכוי עבור חשבונית מס קבלה מס' " + o.getUniqueUserSequence());
        c.setExpensesCollection(lines(s, c.getExpensesCollection(), n, c.getInvoiceReceiptIncomeId()));
        List<Payments> pays = c.getPaymentsCollection();
        c.setPaymentsCollection(new ArrayList<>());
        o.setCanceled(true);
        o.getInvoiceReceiptIncomeId().setStatus(CREDITED);
        o.getDocumentIncomeId().setStatus(CREDITED);
        s.insert(c);
        c.getExpensesCollection().forEach(e -> e.setInvoiceReceiptId(c));
        c.setPaymentsCollection(storePayments(s, pays, client, c.getInvoiceReceiptIncomeId().getIncomeDate(),
                p -> p.setInvoiceReceiptId(c)));
        keep(s, c);
        return c;
    }

    private static void checkCancel(boolean canceled, Income in) {
        if (canceled) {
            throw ApiError.bad("המסמך כבר בוטל");
        }
        if (in == null || in.getTotalSum() < 0) {
            throw ApiError.bad("לא ניתן לבטל מסמך זיכוי");
        }
    }

    // ==================================================================== PDFs

    private static void keep(Store s, Invoices inv) {
        Income in = inv.getIncomeId();
        boolean credit = in.getReferenceDocumentType() == ReferenceDocumentTypes.CREDIT_INVOICE;
        Pdf p = Books.head(s, (credit ? "חשבונית זיכוי" : "חשבונית מס") + " מס' " + inv.getUniqueUserSequence(),
                in.getIncomeDate(), inv.getCustomerName(), inv.getCustomerAddress(), in.getClientId())
                .param("לתשלום עד", inv.getInvoicePaymentDueDate()).param("הערות", inv.getInvoiceNotes());
        lines(p, inv.getExpensesCollection());
        sums(p, inv.getExpenseSum(), inv.getDiscountPercent(), in);
        Pdf.keep(s, Pdf.INVOICE, inv.getUniqueUserSequence(), p.bytes());
    }

    private static void keep(Store s, Receipts rc) {
        Income in = rc.getDocumentIncomeId();
        boolean credit = in.getTotalSum() < 0;
        Pdf p = Books.head(s, (credit ? "קבלה - זיכוי" : "קבלה") + " מס' " + rc.getUniqueUserSequence(),
                in.getIncomeDate(), rc.getCustomerName(), rc.getCustomerAddress(), in.getClientId())
                .param("עבור חשבונית מס'", rc.getInvoicesCollection().isEmpty() ? null
                        : rc.getInvoicesCollection().get(0).getUniqueUserSequence())
                .param("הערות", rc.getDocumentNotes());
        payments(p, rc.getPaymentsCollection());
        p.total("סה\"כ התקבל", in.getTotalSum());
        Pdf.keep(s, Pdf.RECEIPT, rc.getUniqueUserSequence(), p.bytes());
    }

    private static void keep(Store s, InvoiceReceipts ir) {
        Income in = ir.getInvoiceReceiptIncomeId();
        boolean credit = in.getTotalSum() < 0;
        Pdf p = Books.head(s, (credit ? "חשבונית מס קבלה - זיכוי" : "חשבונית מס קבלה") + " מס' " + ir.getUniqueUserSequence(),
                in.getIncomeDate(), ir.getCustomerName(), ir.getCustomerAddress(), in.getClientId())
                .param("הערות", ir.getDocumentNotes());
        lines(p, ir.getExpensesCollection());
        sums(p, ir.getExpenseSum(), ir.getDiscountPercent(), in);
        payments(p, ir.getPaymentsCollection());
        p.total("סה\"כ שולם", ir.getDocumentIncomeId().getTotalSum());
        if (ir.getSumLeft() > 0) {
            p.total("יתרה לתשלום", ir.getSumLeft());
        }
        Pdf.keep(s, Pdf.INVOICE_RECEIPT, ir.getUniqueUserSequence(), p.bytes());
    }

    private static void lines(Pdf p, List<Expenses> lines) {
        p.table("פירוט", "תיאור", "כמות", "מחיר ליחידה", "סה\"כ");
        for (Expenses e : lines) {
            p.row(e.getExpenseDescription(), Pdf.number(e.getExpenseAmount() == null ? 1 : e.getExpenseAmount()),
                    e.getExpensePrice(), e.getExepenseTotalSum());
        }
    }

    private static void sums(Pdf p, float lineSum, float discount, Income in) {
        if (discount != 0) {
            p.total("סה\"כ שורות", lineSum).total("הנחה", Pdf.number(Math.abs(discount)) + "%");
        }
        p.total("סה\"כ לפני מע\"מ", in.getSumAfterTax())
                .total("מע\"מ " + Pdf.number(in.getVatPercent()) + "%", in.getTaxSum())
                .total("סה\"כ כולל מע\"מ", in.getTotalSum());
    }

    private static void payments(Pdf p, List<Payments> pays) {
        p.table("תקבולים", "אמצעי תשלום", "תאריך", "מס' המחאה / כרטיס", "בנק", "סניף", "תאריך פירעון", "סכום");
        for (Payments x : pays) {
            p.row(x.getPaymentMethodId() == null ? "" : x.getPaymentMethodId().getPaymentMethod(), x.getPaymentDate(),
                    x.getVoucherOrChequeNumber() != null ? x.getVoucherOrChequeNumber() : x.getAcountOrCardNumber(),
                    x.getBankNumber() == 0 ? "" : x.getBankNumber(), x.getBranchNumber() == 0 ? "" : x.getBranchNumber(),
                    x.getRepaymentOrValidityDate(), x.getPaymentSum());
        }
    }

    // ==================================================================== helpers

    /** The lines of a new document, stored with its number and their sums filled in. */
    private static List<Expenses> lines(Store s, List<Expenses> sent, int number, Income in) {
        List<Expenses> out = new ArrayList<>();
        for (Expenses e : sent == null ? List.<Expenses>of() : sent) {
            if (e == null) {
                continue;
            }
            e.setExpenseId(null);
            e.setUniqueUserSequence(number);
            if (e.getExpenseDate() == null) {
                e.setExpenseDate(in.getIncomeDate());
            }
            float amount = e.getExpenseAmount() == null ? 1 : e.getExpenseAmount();
            e.setExpenseAmount(amount);
            if (e.getExepenseTotalSum() == 0) {
                e.setExepenseTotalSum(Books.round(amount * e.getExpensePrice(), 2));
            }
            if (e.getExpenseTotalSumWithTax() == 0) {
                e.setExpenseTotalSumWithTax(Books.round(e.getExepenseTotalSum() * (1 + in.getVatPercent() / 100), 2));
            }
            s.insert(e);
            if (e.getExpenseDescription() == null && e.getExpenseCategoryId() != null) {
                e.setExpenseDescription(e.getExpenseCategoryId().getItemName());
            }
            out.add(e);
        }
        return out;
    }

    private static float lineSum(float sent, List<Expenses> lines) {
        return sent != 0 ? sent : Books.round((float) lines.stream().mapToDouble(Expenses::getExepenseTotalSum).sum(), 2);
    }

    /** The payments sent, without empty ones; 400 on a negative one. */
    private static List<Payments> payments(List<Payments> sent) {
        List<Payments> out = new ArrayList<>();
        for (Payments p : sent == null ? List.<Payments>of() : sent) {
            if (p == null || p.getPaymentSum() == 0) {
                continue;
            }
            if (p.getPaymentSum() < 0) {
                throw ApiError.bad("סכום תשלום אינו יכול להיות שלילי");
            }
            out.add(p);
        }
        return out;
    }

    private static float sum(List<Payments> pays) {
        return Books.round((float) pays.stream().mapToDouble(Payments::getPaymentSum).sum(), 2);
    }

    /** Stores a document's payments: client, date, running number, then the document's links. */
    private static List<Payments> storePayments(Store s, List<Payments> pays, Students client, Date date,
            Consumer<Payments> link) {
        List<Payments> out = new ArrayList<>();
        long number = Books.next(s, Payments.class, Payments::getUniqueUserSequence);
        for (Payments p : pays) {
            p.setPaymentId(null);
            p.setClientId(client);
            if (p.getPaymentDate() == null) {
                p.setPaymentDate(date);
            }
            p.setUniqueUserSequence(number++);
            p.setAlreadyDepositedSum(0);
            p.setInvoiceId(null);
            link.accept(p);
            out.add(s.insert(p));
        }
        return out;
    }

    private static float vat(Store s, Double vat, Income in) {
        return vat != null ? vat.floatValue() : in.getVatPercent() != 0 ? in.getVatPercent() : Books.tax(s);
    }

    private static void customer(String name, Students client, Consumer<String> setName, Consumer<String> setAddress) {
        if (name == null) {
            setName.accept(client.getStudentName());
            setAddress.accept(client.getAddress());
        }
    }

    /** On edit (PUT root) the number and the canceled flag stay as stored. */
    private static void keepNumber(Consumer<Integer> setNumber, Consumer<Boolean> setCanceled, Integer number, boolean canceled) {
        if (number != null) {
            setNumber.accept(number);
            setCanceled.accept(canceled);
        }
    }

    private static <T> T body(Req q, Class<T> type) {
        T x = q.body(type);
        if (x == null) {
            throw ApiError.bad("לא נשלחו נתונים");
        }
        return x;
    }

    static boolean unpaid(Invoices x) {
        return !x.getCanceled() && x.getTotalSumLeft() > 0 && x.getIncomeId().getTotalSum() > 0;
    }

    private static boolean has(Income in, Integer id) {
        return in != null && id != null && id.equals(in.getIncomeId());
    }

    static <T> T first(Store s, Class<T> type, Predicate<T> p) {
        return s.all(type).stream().filter(p).findFirst().orElse(null);
    }

    /** A document by its database id, else by its number; 404 when neither finds one. */
    private static <T> T find(Store s, Class<T> type, String id, String number, Function<T, Integer> numberOf) {
        T x = id == null ? null : s.find(type, id);
        if (x == null && number != null) {
            x = first(s, type, d -> number.equals(String.valueOf(numberOf.apply(d))));
        }
        if (x == null) {
            throw ApiError.notFound("המסמך לא נמצא (" + number + ")");
        }
        return x;
    }

    /** Documents whose income date is within {from}/{to}, in number order. */
    private static <T> List<T> range(Req q, Class<T> type, Function<T, Income> income, Predicate<T> p) {
        LocalDate from = q.dateVar("from");
        LocalDate to = q.dateVar("to");
        List<T> list = q.store.where(type, x -> income.apply(x) != null && Dates.in(income.apply(x).getIncomeDate(), from, to)
                && p.test(x));
        list.sort(Comparator.comparing(x -> income.apply(x).getUniqueUserSequence(), Comparator.nullsFirst(Comparator.naturalOrder())));
        return list;
    }
}
