/*
 * Data-access contract for Tests. It declares lookups by lesson id, day, week range and student,
 * free and canceled variants, and an async day query that takes a Callback, as LessonsDAOService
 * does.
 */
package com.draviria.dao.drivingcenter;

import com.draviria.framework.dal.CRUDService;
import com.draviria.framework.mvvm.task.Callback;
import com.draviria.models.drivingcenter.Students;
import com.draviria.models.drivingcenter.Tests;

import java.util.Date;
import java.util.List;

public interface TestsDAOService extends CRUDService<Tests>
{
	/**
	 * getByLesson takes the lesson id as an Integer rather than a Lessons entity.
	 */
	public Tests getByLesson(Integer id) throws Exception;
	public List<Tests> get(Date day) throws Exception;
	public List<Tests> getAsync(Date day,Callback<List<Tests>> callback) throws Exception;
	public List<Tests> getFree(Date day) throws Exception;
	public List<Tests> getCanceled(Date day) throws Exception;
	public List<Tests> get(Date firstDayOfWeek,Date lastDayOfWeek) throws Exception;
	public List<Tests> get(Students student) throws Exception;
	public List<Tests> getCanceled(Date fromDate,Date toDate) throws Exception;
	public Tests getFreeTest(Date startsAt,Date endsAt) throws Exception;
}
