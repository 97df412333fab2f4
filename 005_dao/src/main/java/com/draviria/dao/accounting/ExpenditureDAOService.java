/*
 * Extends generic CRUD for expenditure with three date-range listings: unfiltered, limited to one
 * supplier, or limited to one bank account. The overloads differ only by their first parameter
 * type.
 */
package com.draviria.dao.accounting;

import com.draviria.framework.dal.CRUDService;
import com.draviria.models.accounting.BankAccounts;
import com.draviria.models.accounting.Expenditure;
import com.draviria.models.accounting.Suppliers;

import java.util.Date;
import java.util.List;

public interface ExpenditureDAOService extends CRUDService<Expenditure> {
    
    public List<Expenditure> get(Date from, Date to) throws Exception;
    
    public List<Expenditure> get(Suppliers supplier, Date from, Date to) throws Exception;
    
    public List<Expenditure> get(BankAccounts account, Date from, Date to) throws Exception;
}
