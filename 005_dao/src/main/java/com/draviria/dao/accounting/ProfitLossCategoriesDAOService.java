/*
 * Binds generic CRUD to profit-and-loss categories, adding no methods of its own.
 */
package com.draviria.dao.accounting;

import com.draviria.framework.dal.CRUDService;
import com.draviria.models.accounting.ProfitLossCategories;

public interface ProfitLossCategoriesDAOService extends CRUDService<ProfitLossCategories> {

}
