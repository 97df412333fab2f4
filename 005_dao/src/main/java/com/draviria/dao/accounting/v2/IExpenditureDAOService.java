/*
 * Declares expenditure handling over DTOs: date-range listings that are unfiltered, per supplier,
 * or per bank account, plus creation and cancellation.
 */
package com.draviria.dao.accounting.v2;

import com.draviria.models.accounting.dto.BankAccountDTO;
import com.draviria.models.accounting.dto.ExpenditureDTO;
import com.draviria.models.accounting.dto.SupplierDTO;

import java.util.Date;
import java.util.List;

public interface IExpenditureDAOService {

    List<ExpenditureDTO> get(Date dateFrom, Date dateTo) throws Exception;

    List<ExpenditureDTO> get(SupplierDTO supplier, Date dateFrom, Date dateTo) throws Exception;

    List<ExpenditureDTO> get(BankAccountDTO account, Date dateFrom, Date dateTo) throws Exception;

    void create(ExpenditureDTO expenditure) throws Exception;

    /**
     * No edit or delete is declared; through this interface an expenditure is only created or
     * cancelled.
     */
    void cancel(ExpenditureDTO expenditure) throws Exception;
}
