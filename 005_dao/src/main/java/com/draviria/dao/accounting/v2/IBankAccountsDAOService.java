/*
 * Declares bank-account access over DTOs rather than entities, with lookup by id, listing all,
 * create, edit, and a dated balance.
 */
package com.draviria.dao.accounting.v2;

import com.draviria.models.accounting.dto.BankAccountDTO;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public interface IBankAccountsDAOService {
    public BankAccountDTO get(Integer id) throws Exception;

    public List<BankAccountDTO> get() throws Exception;

    public void create(BankAccountDTO bankAccount) throws Exception;

    public void edit(BankAccountDTO bankAccount) throws Exception;

    /**
     * Returns the balance as a BigDecimal.
     */
    public BigDecimal getBalanceToDate(BankAccountDTO account, Date date) throws Exception;
}
