// Stand-in for the program's REST server, written from the client's calls; not the real server.
package com.draviria.stubs.server.areas;

import static com.draviria.stubs.server.Router.V1;
import static com.draviria.stubs.server.Router.V2;

import com.draviria.models.accounting.BankAccounts;
import com.draviria.models.accounting.Expenditure;
import com.draviria.models.accounting.IncomeStatus;
import com.draviria.models.accounting.MovementCategories;
import com.draviria.models.accounting.Suppliers;
import com.draviria.models.accounting.dto.ExpenditureDTO;
import com.draviria.models.drivingcenter.Cars;
import com.draviria.stubs.server.ApiError;
import com.draviria.stubs.server.Area;
import com.draviria.stubs.server.Crud;
import com.draviria.stubs.server.Dates;
import com.draviria.stubs.server.Req;
import com.draviria.stubs.server.Router;
import com.draviria.stubs.server.Store;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Suppliers and expenditures, v1 and v2. Expenditures are stored as v1
 * Expenditure rows and shown to v2 as ExpenditureDTO. A canceled expenditure stays with status
 * CANCELED and is left out of the lists and sums. Lists by date go by expenditureDate.
 */
public final class SuppliersArea implements Area {
    private static final Pattern SUPPLIER_SEGMENT = Pattern.compile("suppliers/(\\d+)/expenditures");

    static final Crud<Expenditure> EXPENDITURE = Crud.of(Expenditure.class, V1 + "expenditure")
            .check(SuppliersArea::check).softDelete(e -> e.setStatus(IncomeStatus.CANCELED));

    @Override
    public void register(Router r, Store s) {
        Crud.of(Suppliers.class, V1 + "suppliers").list(Suppliers::isActive).softDelete(x -> x.setActive(false))
                .check((x, old, q) -> {
                    if (x.getSupplierName() == null || x.getSupplierName().isBlank()) {
                        throw ApiError.bad("חובה להזין שם ספק");
                    }
                    if (x.getSupplierRegistrationDate() == null) {
                        x.setSupplierRegistrationDate(new Date());
                    }
                }).register(r);
        r.get(V1 + "suppliers/notActive", q -> q.store.where(Suppliers.class, x -> !x.isActive()));
        r.get(V1 + "suppliers/{id}/expenditures/{from}/{to}", q -> inRange(q, bySupplier(q.intVar("id"))));

        EXPENDITURE.register(r);
        r.get(V1 + "expenditure/{from}/{to}", q -> inRange(q, e -> true));

        r.get(V2 + "expenditure/{from}/{to}", q -> dtos(inRange(q, e -> true)));
        // V2X-2: "suppliers/{id}/expenditures" arrives as one (encoded) segment.
        r.get(V2 + "expenditure/{supplier}/{from}/{to}", q -> {
            Matcher m = SUPPLIER_SEGMENT.matcher(q.var("supplier"));
            if (!m.matches()) {
                throw ApiError.notFound("לא נמצא: " + q.var("supplier"));
            }
            return dtos(inRange(q, bySupplier(Integer.valueOf(m.group(1)))));
        });
        r.get(V2 + "expenditure/{id}", q -> dto(q.store.find(Expenditure.class, q.var("id"))));
        r.post(V2 + "expenditure", q -> {
            ExpenditureDTO d = q.body(ExpenditureDTO.class);
            if (d == null) {
                throw ApiError.bad("לא נשלחו נתונים");
            }
            return dto(EXPENDITURE.create(q, entity(q.store, d)));
        });
        r.delete(V2 + "expenditure/{id}", q -> {
            EXPENDITURE.delete(q, q.var("id"));
            return null;
        });
    }

    /** Supplier (stored), category (the supplier's default when none), a sum; fills dates and sums. */
    private static void check(Expenditure e, Expenditure old, Req q) {
        Store s = q.store;
        if (e.getSupplierId() == null || s.find(Suppliers.class, e.getSupplierId().getSupplierId()) == null) {
            throw ApiError.bad("יש לבחור ספק");
        }
        if (e.getMovementCategoryId() == null) {
            e.setMovementCategoryId(e.getSupplierId().getDefaultMovementCategoryId());
        }
        if (e.getMovementCategoryId() == null
                || s.find(MovementCategories.class, e.getMovementCategoryId().getMovementCategoryId()) == null) {
            throw ApiError.bad("יש לבחור קטגוריה להוצאה");
        }
        if (e.getBankAccount() != null && s.find(BankAccounts.class, e.getBankAccount().getBankAccountId()) == null) {
            throw ApiError.bad("חשבון הבנק לא נמצא");
        }
        if (e.getExpenditureSumAfterTax() == 0) {
            e.setExpenditureSumAfterTax(e.getExpenditureSumTotal() + e.getExpenditureTaxSum());
        }
        if (e.getExpenditureSumTotal() == 0) {
            e.setExpenditureSumTotal(e.getExpenditureSumAfterTax() - e.getExpenditureTaxSum());
        }
        if (e.getExpenditureSumAfterTax() == 0) {
            throw ApiError.bad("סכום ההוצאה אפס");
        }
        if (e.getExpenditureDate() == null) {
            e.setExpenditureDate(new Date());
        }
        if (e.getDatePayed() == null) {
            e.setDatePayed(e.getExpenditureDate());
        }
        if (e.getStatus() == null) {
            e.setStatus(old != null && old.getStatus() != null ? old.getStatus() : IncomeStatus.CLOSED);
        }
    }

    private static Predicate<Expenditure> bySupplier(Integer id) {
        return e -> e.getSupplierId() != null && id != null && id.equals(e.getSupplierId().getSupplierId());
    }

    /** Not canceled expenditures whose date is within {from}/{to}. */
    private static List<Expenditure> inRange(Req q, Predicate<Expenditure> p) {
        return q.store.where(Expenditure.class, e -> e.getStatus() != IncomeStatus.CANCELED
                && Dates.in(e.getExpenditureDate(), q.dateVar("from"), q.dateVar("to")) && p.test(e));
    }

    private static List<ExpenditureDTO> dtos(List<Expenditure> list) {
        return list.stream().map(SuppliersArea::dto).collect(Collectors.toList());
    }

    static ExpenditureDTO dto(Expenditure e) {
        if (e == null) {
            return null;
        }
        ExpenditureDTO d = new ExpenditureDTO();
        d.setExpenditureId(e.getExpenditureId());
        d.setExpenditureDate(e.getExpenditureDate());
        d.setDatePayed(e.getDatePayed());
        d.setReferenceDocumentId(e.getReferenceDocumentId());
        d.setExpenditureDescription(e.getExpenditureDescription());
        d.setPaymentDetails(e.getPaymentDetails());
        d.setExpenditureSumTotal(Books.dec(e.getExpenditureSumTotal()));
        d.setExpenditureSumAfterTax(Books.dec(e.getExpenditureSumAfterTax()));
        d.setExpenditureTaxSum(Books.dec(e.getExpenditureTaxSum()));
        d.setSupplierId(e.getSupplierId() == null ? null : e.getSupplierId().getSupplierId());
        d.setMovementCategoryId(e.getMovementCategoryId() == null ? null : e.getMovementCategoryId().getMovementCategoryId());
        d.setExpenditureCarId(e.getExpenditureCarId() == null ? null : e.getExpenditureCarId().getId());
        d.setBankAccountId(e.getBankAccount() == null ? null : e.getBankAccount().getBankAccountId());
        return d;
    }

    private static Expenditure entity(Store s, ExpenditureDTO d) {
        Expenditure e = new Expenditure();
        e.setExpenditureDate(d.getExpenditureDate());
        e.setDatePayed(d.getDatePayed());
        e.setReferenceDocumentId(d.getReferenceDocumentId());
        e.setExpenditureDescription(d.getExpenditureDescription());
        e.setPaymentDetails(d.getPaymentDetails());
        e.setExpenditureSumTotal(f(d.getExpenditureSumTotal()));
        e.setExpenditureSumAfterTax(f(d.getExpenditureSumAfterTax()));
        e.setExpenditureTaxSum(f(d.getExpenditureTaxSum()));
        e.setSupplierId(s.find(Suppliers.class, d.getSupplierId()));
        e.setMovementCategoryId(s.find(MovementCategories.class, d.getMovementCategoryId()));
        e.setExpenditureCarId(s.find(Cars.class, d.getExpenditureCarId()));
        if (d.getBankAccountId() != null) {
            e.setBankAccount(s.find(BankAccounts.class, d.getBankAccountId()));
            if (e.getBankAccount() == null) {
                throw ApiError.bad("חשבון הבנק לא נמצא");
            }
        }
        return e;
    }

    private static float f(BigDecimal b) {
        return b == null ? 0 : b.floatValue();
    }
}
