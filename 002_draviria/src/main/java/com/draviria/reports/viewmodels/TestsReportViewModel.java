/*
 * Collects the tests report's parameters, the inherited date range plus an optional car and
 * teacher, and loads the lists those choices come from. The constructor fetches cars, then
 * teachers, and appends a null entry to each so a bound combo box can show an empty choice.
 * generateReport sends the chosen teacher's and car's names, or an empty string for each left
 * unset.
 */
package com.draviria.reports.viewmodels;

import com.draviria.dao.drivingcenter.CarsDAOService;
import com.draviria.dao.drivingcenter.TeachersDAOService;
import com.draviria.dao.reports.ReportService;
import com.draviria.models.drivingcenter.Cars;
import com.draviria.models.drivingcenter.Teachers;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.inject.Inject;
import javax.swing.JComponent;

public class TestsReportViewModel extends PeriodicReportViewModel {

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
  public TestsReportViewModel(ReportService service, CarsDAOService carDao, TeachersDAOService teachersDao) {
    super(service);
    try {
      // Both fetches run before either null is appended, so if teachersDao.get() throws, carList
      // holds the cars without its null entry and teacherList stays null; the error is logged at
      // SEVERE.
      carList = carDao.get();
      teacherList = teachersDao.get();
      carList.add(null);
      teacherList.add(null);
    } catch (Exception ex) {
      Logger.getLogger(TestsReportViewModel.class.getName()).log(Level.SEVERE, "Could not load cars or teachers", ex);
    }
  }

  @Override
  public JComponent generateReport() throws Exception {
    // Names are sent here, not ids, and an unset choice becomes "" rather than null: no teacher
    // and car "X" sends "" and "X".
    return service.getTestsReport(startDate, endDate,
            teacher != null ? teacher.getTeacherName() : "",
            car != null ? car.getCarName() : "").getReportComponent();

  }

}
