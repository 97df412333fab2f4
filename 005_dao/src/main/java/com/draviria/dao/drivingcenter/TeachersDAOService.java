/*
 * Data-access contract for Teachers, adding an inactive list and getTeacherStartBalance, which
 * returns a TeacherBalance for one teacher as of a given Date.
 */
package com.draviria.dao.drivingcenter;

import com.draviria.framework.dal.CRUDService;
import com.draviria.models.drivingcenter.TeacherBalance;
import com.draviria.models.drivingcenter.Teachers;

import java.util.Date;
import java.util.List;

public interface TeachersDAOService extends CRUDService<Teachers>
{
	public List<Teachers> getInactive() throws Exception;
	public TeacherBalance getTeacherStartBalance(Teachers teacher, Date date) throws Exception;
}
