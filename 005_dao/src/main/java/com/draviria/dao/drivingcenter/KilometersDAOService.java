/*
 * Data-access contract for Kilometers records, adding batch create and edit over lists and queries
 * by car for one day or a date range.
 */
package com.draviria.dao.drivingcenter;

import com.draviria.framework.dal.CRUDService;
import com.draviria.framework.dal.validation.EntityValidationException;
import com.draviria.models.drivingcenter.Cars;
import com.draviria.models.drivingcenter.Kilometers;

import java.util.Date;
import java.util.List;

public interface KilometersDAOService extends CRUDService<Kilometers>
{
    public void createList(List<Kilometers> kilometers) throws EntityValidationException, Exception;
    public void editList(List<Kilometers> kilometers) throws EntityValidationException, Exception;
    /**
     * The two get overloads differ only in taking a single day or a from and to pair; both take
     * the car last.
     */
    public List<Kilometers> get(Date day,Cars car) throws Exception;
    public List<Kilometers> get(Date from,Date to,Cars car) throws Exception;    
}
