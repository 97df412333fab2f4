/*
 * Keeps the full movement-categories list in memory after the first successful load, so later
 * get() calls return the same list without another request.
 */
package com.draviria.financemodule.rest.impl.cachedImpl;

import com.draviria.financemodule.rest.impl.MovementCategoriesDataStore;
import com.draviria.framework.printing.PdfPrintableViewFactory;
import com.draviria.http.ServerException;
import com.draviria.models.accounting.MovementCategories;
import com.draviria.rest.core.http.HttpService;

import java.io.IOException;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class MovementCategoriesCachedDataStore extends MovementCategoriesDataStore {

    private List<MovementCategories> cachedProfitRange;
    /**
     * Null until the first successful get(); nothing here clears it afterwards.
     */
    private List<MovementCategories> cachedData;


    @Inject
    public MovementCategoriesCachedDataStore(HttpService http, PdfPrintableViewFactory factory) {
        super(http);
    }



    @Override
    public  synchronized List<MovementCategories>  get() throws IOException, ServerException {
        if(cachedData != null)
            return cachedData;
        cachedData =  super.get();
        return cachedData;
    }


}
