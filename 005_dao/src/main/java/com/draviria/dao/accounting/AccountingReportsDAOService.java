/*
 * Declares accounting reports built over a from-to date range: movements, profit and loss, and
 * income against expenditure narrowed by car and teacher.
 */
package com.draviria.dao.accounting;

import com.draviria.models.accounting.IncomeExpenditureReportData;
import com.draviria.models.accounting.MovementData;
import com.draviria.models.accounting.ProfitLossData;
import com.draviria.models.drivingcenter.Cars;
import com.draviria.models.drivingcenter.Teachers;

import java.util.Date;

public interface AccountingReportsDAOService {

    public MovementData generateMovementReport(Date from, Date to) throws Exception;

    /**
     * The income and expenditure sides share the ProfitLossData return type and differ only by
     * which method is called.
     */
    public ProfitLossData generateProfitLossIncomeReport(Date from, Date to) throws Exception;

    public ProfitLossData generateProfitLossExpenditureReport(Date from, Date to) throws Exception;

    public IncomeExpenditureReportData generateIncomeExpenditureReport(Date from, Date to, Cars car, Teachers teacher) throws Exception;
}
