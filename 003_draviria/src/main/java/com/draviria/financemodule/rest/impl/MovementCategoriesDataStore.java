/*
 * Singleton REST store for movement categories, read from the income root under
 * "movementCategories" rather than rootPath. getInProfitRange filters on the client side over the
 * full list. AccountingRESTModule binds the interface to the cached class, not to this one.
 */
package com.draviria.financemodule.rest.impl;

import com.draviria.dao.accounting.MovementCategoriesDAOService;
import com.draviria.http.ServerException;
import com.draviria.http.utils.UrlBuilder;
import com.draviria.models.accounting.MovementCategories;
import com.draviria.rest.core.AbstractDataStore;
import com.draviria.rest.core.http.HttpService;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

@Singleton
public class MovementCategoriesDataStore extends AbstractDataStore<MovementCategories> implements MovementCategoriesDAOService {

    @Inject
    public MovementCategoriesDataStore(final HttpService http) {
        super(http, MovementCategories.class);
    }

    
    @Override
    public List<MovementCategories> getInProfitRange(int minValue, int maxValue) throws Exception {
        // Fetches the whole list on every call and keeps categories whose profit-loss category id
        // lies in the inclusive range minValue to maxValue. With 100 and 199, ids 100 and 199 are
        // kept and 200 is dropped. Null entries are skipped, and minValue greater than maxValue
        // gives an empty list.
        List<MovementCategories> results = new LinkedList<MovementCategories>();
        
        for (MovementCategories mc: get()) {
            if ((mc != null) && (mc.getProfitLossCategoryId().getProfitLossCategoryId().intValue() <= maxValue) &&
                    (mc.getProfitLossCategoryId().getProfitLossCategoryId().intValue() >= minValue)) {
                results.add(mc);
            }
        }
        
        return results;
    }

    @Override
    public List<MovementCategories> get() throws IOException, ServerException {
        // Every category sits under income/movementCategories.
        return super.getItems(UrlBuilder.from("income").where("movementCategories").build());
    }

    @Override
    public MovementCategories get(Object id) throws IOException, ServerException {
        // Appends the id's toString after the list path, so a null id throws.
        return (MovementCategories) super.get(UrlBuilder.from("income").where("movementCategories").where(id.toString()).build());
    }
    
    
    
}
