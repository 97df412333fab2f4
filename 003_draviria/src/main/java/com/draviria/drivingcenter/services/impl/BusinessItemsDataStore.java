/*
 * Reads business items from the REST server, with separate request paths for all items and for
 * items for sale. Lesson types come from the inherited unfiltered get. External-teacher lesson
 * types are worked out on the client from the full list.
 */
package com.draviria.drivingcenter.services.impl;

import com.draviria.dao.drivingcenter.BusinessItemsDAOService;
import com.draviria.http.ServerException;
import com.draviria.models.drivingcenter.BusinessItems;
import com.draviria.rest.core.AbstractDataStore;
import com.draviria.rest.core.http.HttpService;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

@Singleton
public class BusinessItemsDataStore extends AbstractDataStore<BusinessItems> implements BusinessItemsDAOService {

    @Inject
    public BusinessItemsDataStore(HttpService service) {
        super(service, BusinessItems.class);
    }

    /**
     * Overrides the inherited get so the plain list asks for rootPath + "/nofilter" instead of
     * rootPath.
     */
    @Override
    public List<BusinessItems> get() throws IOException, ServerException {
        return getItems(rootPath + "/nofilter");
    }
    
    @Override
    public List<BusinessItems> getItemsForSale() throws Exception {
        return getItems(rootPath + "/forsale");
    }

    /**
     * Calls super.get(), so it does not use the /nofilter path of the override above.
     */
    @Override
    public List<BusinessItems> getLessonTypes() throws Exception {
        return super.get();
    }

    /**
     * Keeps items that are neither a lesson type nor a special lesson type; it uses this class's
     * get(), i.e. the /nofilter list.
     */
    @Override
    public List<BusinessItems> getExternalTeacherLessonTypes() throws Exception {
        List<BusinessItems> results = new LinkedList<>();
        for (BusinessItems bi : get()){
            if (!bi.getIsLessonType() && !bi.getIsSpecialLessonType()){
                results.add(bi);
            }
        }
        return results;
    }
}
