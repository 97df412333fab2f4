/*
 * Data-access contract for Cars, adding the getInactive list query and undelete, which takes the
 * Cars item to act on.
 */
package com.draviria.dao.drivingcenter;

import com.draviria.framework.dal.CRUDService;
import com.draviria.models.drivingcenter.Cars;

import java.util.List;

public interface CarsDAOService extends CRUDService<Cars> 
{
	public List<Cars> getInactive() throws Exception;
	public void undelete(Cars item) throws Exception;
}
