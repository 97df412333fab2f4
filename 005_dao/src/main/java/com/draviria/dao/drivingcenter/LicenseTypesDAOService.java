/*
 * Data-access contract for LicenseTypes that adds nothing to the inherited CRUDService operations.
 */
package com.draviria.dao.drivingcenter;

import com.draviria.framework.dal.CRUDService;
import com.draviria.models.drivingcenter.LicenseTypes;

public interface LicenseTypesDAOService extends CRUDService<LicenseTypes> 
{

}
