/*
 * Extends generic CRUD for movement categories with a lookup by a profit range given as int min
 * and max.
 */
package com.draviria.dao.accounting;

import com.draviria.framework.dal.CRUDService;
import com.draviria.models.accounting.MovementCategories;

import java.util.List;

public interface MovementCategoriesDAOService extends CRUDService<MovementCategories> {

    public List<MovementCategories> getInProfitRange(int min, int max) throws Exception;
}
