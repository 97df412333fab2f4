/*
 * Binds generic CRUD to Expenses without adding any methods.
 */
package com.draviria.dao.accounting;

import com.draviria.framework.dal.CRUDService;
import com.draviria.models.accounting.Expenses;

public interface ExpensesDAOService extends CRUDService<Expenses> {
    
}
