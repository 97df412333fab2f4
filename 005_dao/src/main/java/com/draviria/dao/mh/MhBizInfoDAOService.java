/*
 * Binds the generic CRUDService contract to Mhbizinfo records and adds no methods of its own.
 */
package com.draviria.dao.mh;

import com.draviria.framework.dal.CRUDService;
import com.draviria.models.mh.Mhbizinfo;

public interface MhBizInfoDAOService extends CRUDService<Mhbizinfo> {

}
