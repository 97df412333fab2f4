/*
 * Binds generic CRUD to tax categories without adding any methods.
 */
package com.draviria.dao.accounting;

import com.draviria.framework.dal.CRUDService;
import com.draviria.models.accounting.TaxCategories;

public interface TaxCategoriesDAOService extends CRUDService<TaxCategories> {
    
}
