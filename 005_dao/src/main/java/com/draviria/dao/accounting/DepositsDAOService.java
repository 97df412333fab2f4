/*
 * Extends generic CRUD for deposits with cancellation, date-range listing overall or per bank
 * account, and a total of all deposits.
 */
package com.draviria.dao.accounting;

import com.draviria.framework.dal.CRUDService;
import com.draviria.models.accounting.BankAccounts;
import com.draviria.models.accounting.Deposits;

import java.util.Date;
import java.util.List;

public interface DepositsDAOService extends CRUDService<Deposits> {
    
    /**
     * cancel declares no checked exception, unlike every other method added here.
     */
    public Deposits cancel(Deposits deposit);
    
    public List<Deposits> get(Date from, Date to) throws Exception;
    
    public List<Deposits> get(BankAccounts account, Date from, Date to) throws Exception;
    
    public Double getDepositsSum() throws Exception;
}
