/*
 * Data-access contract for Reminders, queried by student, car or teacher, plus reload, which
 * unlike the queries declares no checked exception.
 */
package com.draviria.dao.drivingcenter;

import com.draviria.framework.dal.CRUDService;
import com.draviria.models.drivingcenter.Cars;
import com.draviria.models.drivingcenter.Reminders;
import com.draviria.models.drivingcenter.Students;
import com.draviria.models.drivingcenter.Teachers;

import java.util.List;

public interface RemindersDAOService extends CRUDService<Reminders>
{
	public List<Reminders> get(Students student) throws Exception;
	public List<Reminders> get(Cars car) throws Exception;
	public List<Reminders> get(Teachers teacher) throws Exception;
	public void reload();
}
