/*
 * Declares the data-access contract for BusinessItems: the inherited CRUDService operations plus
 * three list queries, each able to throw any Exception.
 */
package com.draviria.dao.drivingcenter;

import com.draviria.framework.dal.CRUDService;
import com.draviria.models.drivingcenter.BusinessItems;

import java.util.List;

public interface BusinessItemsDAOService extends CRUDService<BusinessItems>
{
    public List<BusinessItems> getItemsForSale() throws Exception;
    public List<BusinessItems> getLessonTypes() throws Exception;
    public List<BusinessItems> getExternalTeacherLessonTypes() throws Exception;   
}
