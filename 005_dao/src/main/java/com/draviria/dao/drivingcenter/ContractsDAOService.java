/*
 * Data-access contract for Contracts keyed by student: get and cancelContract take a Students,
 * while createFromDate takes the contract, a start Date and the student.
 */
package com.draviria.dao.drivingcenter;

import com.draviria.framework.dal.CRUDService;
import com.draviria.framework.dal.validation.EntityValidationException;
import com.draviria.models.drivingcenter.Contracts;
import com.draviria.models.drivingcenter.Students;

import java.util.Date;

public interface ContractsDAOService extends CRUDService<Contracts>
{
    public Contracts get(Students student) throws Exception;
    public void cancelContract(Students student) throws Exception;
    /**
     * EntityValidationException is declared next to Exception, which names validation failure as
     * one expected outcome of this call.
     */
    public void createFromDate(Contracts contract,Date fromDate,Students student) throws EntityValidationException, Exception;    
}
