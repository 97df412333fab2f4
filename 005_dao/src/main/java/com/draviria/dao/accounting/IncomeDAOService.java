/*
 * Extends generic CRUD for income with listings by date range, by student, and for manual income
 * within a date range.
 */
package com.draviria.dao.accounting;

import com.draviria.framework.dal.CRUDService;
import com.draviria.models.accounting.Income;
import com.draviria.models.drivingcenter.Students;

import java.util.Date;
import java.util.List;

public interface IncomeDAOService extends CRUDService<Income> {

    public List<Income> get(Date from, Date to) throws Exception;
    
    public List<Income> get(Students student) throws Exception;

    public List<Income> getManualIncome(Date from, Date to) throws Exception;

}
