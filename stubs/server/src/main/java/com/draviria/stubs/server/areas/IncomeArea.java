// Stand-in for the program's REST server, written from the client's calls; not the real server.
package com.draviria.stubs.server.areas;

import static com.draviria.stubs.server.Router.V1;

import com.draviria.models.accounting.Expenditure;
import com.draviria.models.accounting.Expenses;
import com.draviria.models.accounting.Income;
import com.draviria.models.accounting.IncomeStatus;
import com.draviria.models.accounting.MovementCategories;
import com.draviria.models.accounting.ReferenceDocumentTypes;
import com.draviria.models.accounting.Suppliers;
import com.draviria.models.drivingcenter.Students;
import com.draviria.stubs.server.ApiError;
import com.draviria.stubs.server.Area;
import com.draviria.stubs.server.Crud;
import com.draviria.stubs.server.Dates;
import com.draviria.stubs.server.Router;
import com.draviria.stubs.server.Store;
import java.util.Date;
import java.util.Objects;

/**
 * Income rows, movement categories and expense lines.
 * Documents make their own income rows (DocumentsArea); POST income is a manual one
 * (MANUAL_RECEIPT unless another manual type is sent), and only manual rows may be deleted.
 */
public final class IncomeArea implements Area {

    @Override
    public void register(Router r, Store s) {

        Crud.of(Income.class, V1 + "income").without(Crud.Route.LIST, Crud.Route.DELETE)
                .check((i, old, q) -> {
                    if (i.getClientId() == null || q.store.find(Students.class, i.getClientId().getId()) == null) {
                        throw ApiError.bad("יש לבחור לקוח");
                    }
                    if (i.getMovementCategoryId() == null || q.store.find(MovementCategories.class,
                            i.getMovementCategoryId().getMovementCategoryId()) == null) {
                        throw ApiError.bad("יש לבחור קטגוריה");
                    }
                    if (i.getTotalSum() == 0) {
                        throw ApiError.bad("סכום ההכנסה אפס");
                    }
                    if (old == null && !manual(i)) {
                        i.setReferenceDocumentType(ReferenceDocumentTypes.MANUAL_RECEIPT);
                    }
                    if (i.getIncomeDate() == null) {
                        i.setIncomeDate(new Date());
                    }
                    if (i.getStatus() == null) {
                        i.setStatus(IncomeStatus.OPEN);
                    }
                }).register(r);
        // Every income row, or a student's (studentId).
        r.get(V1 + "income", q -> {
            Integer student = q.qInt("studentId");
            return q.store.where(Income.class, i -> student == null || Books.sameClient(i.getClientId(), student));
        });
        r.get(V1 + "income/{from}/{to}", q -> q.store.where(Income.class,
                i -> Dates.in(i.getIncomeDate(), q.dateVar("from"), q.dateVar("to"))));
        r.get(V1 + "income/manual/{from}/{to}", q -> q.store.where(Income.class,
                i -> manual(i) && Dates.in(i.getIncomeDate(), q.dateVar("from"), q.dateVar("to"))));
        // Only manual rows; a document's rows go with the document (cancel it instead).
        r.delete(V1 + "income/{id}", q -> {
            Income i = q.store.require(Income.class, q.var("id"), "ההכנסה לא נמצאה");
            if (!manual(i)) {
                throw ApiError.bad("ניתן למחוק רק הכנסה ידנית; מסמך יש לבטל");
            }
            q.store.remove(Income.class, i.getIncomeId());
            return null;
        });

        r.get(V1 + "income/movementCategories", q -> q.store.all(MovementCategories.class));
        r.get(V1 + "income/movementCategories/{id}", q -> q.store.find(MovementCategories.class, q.var("id")));
        Crud.of(MovementCategories.class, V1 + "movementcategories").without(Crud.Route.LIST, Crud.Route.ONE)
                .check(LookupsArea.named(MovementCategories::getMovementCategoryDescription, "חובה להזין תיאור קטגוריה"))
                .deleting(c -> {
                    Integer id = c.getMovementCategoryId();
                    if (id == Books.RECEIPTS || id == Books.SALES || id == 400
                            || !s.where(Income.class, i -> used(i.getMovementCategoryId(), id)).isEmpty()
                            || !s.where(Expenditure.class, e -> used(e.getMovementCategoryId(), id)).isEmpty()
                            || !s.where(Suppliers.class, x -> used(x.getDefaultMovementCategoryId(), id)).isEmpty()) {
                        throw ApiError.bad("לא ניתן למחוק קטגוריה שבשימוש");
                    }
                }).register(r);

        Crud.of(Expenses.class, V1 + "expenses").register(r);
    }

    private static boolean manual(Income i) {
        return i.getReferenceDocumentType() == ReferenceDocumentTypes.MANUAL_RECEIPT
                || i.getReferenceDocumentType() == ReferenceDocumentTypes.MANUAL_INVOICE;
    }

    private static boolean used(MovementCategories c, Integer id) {
        return c != null && Objects.equals(c.getMovementCategoryId(), id);
    }
}
