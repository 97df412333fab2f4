/*
 * Extends generic CRUD for bank accounts with a balance-as-of-date query returned as a double.
 */
package com.draviria.dao.accounting;

import com.draviria.framework.dal.CRUDService;
import com.draviria.models.accounting.BankAccounts;

import java.util.Date;

public interface BankAccountsDAOService extends CRUDService<BankAccounts> {

    public double getBalanceToDate(BankAccounts account, Date date) throws Exception;
}
