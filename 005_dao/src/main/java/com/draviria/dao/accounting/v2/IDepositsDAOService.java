/*
 * Declares deposit handling over DTOs: PDF rendering, creation, lookup by deposit number,
 * date-range listings overall or per bank account, cancellation, and a BigDecimal total.
 */
package com.draviria.dao.accounting.v2;

import com.draviria.framework.printing.PrintableView;
import com.draviria.models.accounting.dto.BankAccountDTO;
import com.draviria.models.accounting.dto.DepositDTO;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public interface IDepositsDAOService {

    PrintableView createPdf(DepositDTO deposit) throws Exception;

    void create(DepositDTO deposit) throws Exception;

    /**
     * Lookup takes an Integer deposit number, not an entity or DTO.
     */
    DepositDTO get(Integer depositNumber) throws Exception;

    List<DepositDTO> get(Date from, Date to) throws Exception;

    List<DepositDTO> get(BankAccountDTO bankAccount, Date from, Date to) throws Exception;

    void cancel(DepositDTO deposit) throws Exception;

    BigDecimal getDepositsSum() throws Exception;
    
}
