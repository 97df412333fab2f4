// Stand-in for the program's REST server, written from the client's calls; not the real server.
package com.draviria.stubs.server.areas;

import static com.draviria.stubs.server.Router.V1;

import com.draviria.models.drivingcenter.BusinessItems;
import com.draviria.models.drivingcenter.LicenseTypes;
import com.draviria.models.drivingcenter.PaymentMethods;
import com.draviria.models.drivingcenter.PickupPlaces;
import com.draviria.models.drivingcenter.Sources;
import com.draviria.stubs.server.ApiError;
import com.draviria.stubs.server.Area;
import com.draviria.stubs.server.Crud;
import com.draviria.stubs.server.Router;
import com.draviria.stubs.server.Store;
import java.util.function.Function;

/**
 * The lookup lists: business items, license types, payment methods,
 * pickup places and sources.
 */
public final class LookupsArea implements Area {

    @Override
    public void register(Router r, Store s) {
        // The root list is the "lesson types", the items shown for choosing (isVisible).
        Crud.of(BusinessItems.class, V1 + "businessitems").list(BusinessItems::getIsVisible)
                .check(named(BusinessItems::getItemName, "חובה להזין שם פריט")).register(r);
        // Every item; the items for sale.
        r.get(V1 + "businessitems/nofilter", q -> q.store.all(BusinessItems.class));
        r.get(V1 + "businessitems/forsale", q -> q.store.where(BusinessItems.class, BusinessItems::getIsForSale));

        Crud.of(LicenseTypes.class, V1 + "licensetypes")
                .check(named(LicenseTypes::getLicenseType, "חובה להזין סוג רישיון")).register(r);
        Crud.of(PaymentMethods.class, V1 + "paymentmethods")
                .check(named(PaymentMethods::getPaymentMethod, "חובה להזין אמצעי תשלום")).register(r);
        Crud.of(PickupPlaces.class, V1 + "pickupplaces")
                .check(named(PickupPlaces::getPickupPlace, "חובה להזין מקום איסוף")).register(r);
        Crud.of(Sources.class, V1 + "sources")
                .check(named(Sources::getSource, "חובה להזין מקור")).register(r);
    }

    /** A check that the named text property is filled in. */
    static <T> Crud.Check<T> named(Function<T, String> name, String message) {
        return (x, old, q) -> {
            String n = name.apply(x);
            if (n == null || n.isBlank()) {
                throw ApiError.bad(message);
            }
        };
    }
}
