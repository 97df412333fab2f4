/*
 * View model for the activity report, which adds an optional car and teacher to the date range
 * inherited from PeriodicReportViewModel. The constructor loads the choice lists for both once.
 * generateReport turns the current selections into arguments for ReportService.getActivityReport.
 * Each setter fires a property change under its PROP_ constant so that bound controls stay in
 * sync.
 */
package com.draviria.reports.viewmodels;

import com.draviria.dao.drivingcenter.CarsDAOService;
import com.draviria.dao.drivingcenter.TeachersDAOService;
import com.draviria.dao.reports.ReportService;
import com.draviria.models.drivingcenter.Cars;
import com.draviria.models.drivingcenter.Teachers;

import java.util.List;

import javax.inject.Inject;
import javax.swing.JComponent;

public class ActivityReportViewModel extends PeriodicReportViewModel {
	
	protected Cars car;
	public static final String PROP_CAR = "car";

	public Cars getCar() {
		return car;
	}

	public void setCar(Cars car) {
		Cars oldCar = this.car;
		this.car = car;
		propertyChangeSupport.firePropertyChange(PROP_CAR, oldCar, car);
	}

	protected Teachers teacher;
	public static final String PROP_TEACHER = "teacher";

	public Teachers getTeacher() {
		return teacher;
	}

	public void setTeacher(Teachers teacher) {
		Teachers oldTeacher = this.teacher;
		this.teacher = teacher;
		propertyChangeSupport.firePropertyChange(PROP_TEACHER, oldTeacher, teacher);
	}
	
	protected List<Cars> carList;
	public static final String PROP_CARLIST = "carList";

	public List<Cars> getCarList() {
		return carList;
	}

	public void setCarList(List<Cars> carList) {
		List<Cars> oldCarList = this.carList;
		this.carList = carList;
		propertyChangeSupport.firePropertyChange(PROP_CARLIST, oldCarList, carList);
	}
	
	protected List<Teachers> teacherList;
	public static final String PROP_TEACHERLIST = "teacherList";

	public List<Teachers> getTeacherList() {
		return teacherList;
	}

	public void setTeacherList(List<Teachers> teacherList) {
		List<Teachers> oldTeacherList = this.teacherList;
		this.teacherList = teacherList;
		propertyChangeSupport.firePropertyChange(PROP_TEACHERLIST, oldTeacherList, teacherList);
	}
	
	@Inject
	public ActivityReportViewModel(ReportService service, CarsDAOService carsDAO, 
			TeachersDAOService teachersDAO) {
		super(service);
		try {
			// get() must return a mutable list, because a null entry is appended right after. If a
			// load throws, the catch keeps whatever was assigned so far: for example, a failing
			// teachersDAO.get() leaves carList loaded but without its null entry, and teacherList
			// null.
			carList = carsDAO.get();
			teacherList = teachersDAO.get();
			// a null entry lets the user select no car / no teacher
			carList.add(null);
			teacherList.add(null);
		} catch (Exception e) {
			
		}
	}

	@Override
	public JComponent generateReport() throws Exception {
		// When no teacher or no car is selected, an empty string is sent for that name, never
		// null.
		return service.getActivityReport(startDate, endDate, teacher != null ? teacher.getTeacherName() : "", 
				car != null ? car.getCarName() : "").getReportComponent();
	}

}
