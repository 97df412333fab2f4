/*
 * Data-access contract for Students. Beyond CRUD it declares the getClosed and getInactive lists,
 * queries by teacher and car, finance summaries as StudentFinanceInfo, pickup-place lookups, card
 * closing, and lesson price changes over a date range.
 */
package com.draviria.dao.drivingcenter;

import com.draviria.framework.dal.CRUDService;
import com.draviria.models.accounting.StudentFinanceInfo;
import com.draviria.models.drivingcenter.Cars;
import com.draviria.models.drivingcenter.StudentPickupPlaces;
import com.draviria.models.drivingcenter.Students;
import com.draviria.models.drivingcenter.Teachers;

import java.util.Date;
import java.util.List;

public interface StudentsDAOService extends CRUDService<Students>
{
	public List<Students> getClosed() throws Exception;
	/**
	 * createAndRegister and editAndRegister pair the save with a Float amount in one call.
	 */
	public void createAndRegister(Students item,Float amount) throws Exception;
	public void editAndRegister(Students item,Float amount) throws Exception;
	/**
	 * getInactive and getInactiveExternalTeachers carry no public modifier, but interface methods
	 * are implicitly public, so callers reach them like the rest.
	 */
	List<Students> getInactive() throws Exception;
	public List<Students> get(Teachers teacher) throws Exception;
	public List<Students> get(Cars car) throws Exception;
	public List<Students> getExternalTeachers() throws Exception;
	List<Students> getInactiveExternalTeachers() throws Exception;
	public StudentFinanceInfo getFinanceInfo(Students student) throws Exception;
	public List<StudentFinanceInfo> getFinanceInfo(boolean onlyWithDebt) throws Exception;
	public List<StudentFinanceInfo> getFinanceInfo(Teachers teacher) throws Exception;
	public void closeStudentCard(Students item) throws Exception;
	public void changeLessonPrice(Students selectedItem,Date from,Date to,Long price) throws Exception;
        public List<StudentPickupPlaces> getStudentPickupPlaces() throws Exception;
        public StudentPickupPlaces getStudentPickupPlaces(Students student) throws Exception;
}
