/*
 * Data-access contract for PickupPlaces that adds nothing to the inherited CRUDService operations.
 */
package com.draviria.dao.drivingcenter;

import com.draviria.framework.dal.CRUDService;
import com.draviria.models.drivingcenter.PickupPlaces;

public interface PickupPlacesDAOService extends CRUDService<PickupPlaces>
{

}
