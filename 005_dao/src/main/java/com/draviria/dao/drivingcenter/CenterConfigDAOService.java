/*
 * Data-access contract for CenterConfig; getConfig returns one object, and invalidate declares no
 * checked exception.
 */
package com.draviria.dao.drivingcenter;

import com.draviria.framework.dal.CRUDService;
import com.draviria.models.drivingcenter.CenterConfig;

public interface CenterConfigDAOService extends CRUDService<CenterConfig>
{
	public CenterConfig getConfig() throws Exception;
	public void invalidate();
}
