/*
 * Holds the schedule report's parameters, a date and an optional teacher, as bound properties and
 * turns them into a Swing component through the injected ReportService. Each setter keeps the old
 * value, stores the new one and fires a change through the inherited propertyChangeSupport, so
 * bound controls stay in step. The constructor loads the teachers and appends a null entry, which
 * generateReport turns into a null teacher argument.
 */
package com.draviria.reports.viewmodels;

import com.draviria.dao.drivingcenter.TeachersDAOService;
import com.draviria.dao.reports.ReportService;
import com.draviria.models.drivingcenter.Teachers;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.inject.Inject;
import javax.swing.JComponent;

public class ScheduleReportViewModel extends ReportViewModelBase {

  /**
   * Defaults to the instant this view model is built, since Calendar.getInstance() reads the
   * current time.
   */
  protected Date currentDate = Calendar.getInstance().getTime();
  public static final String PROP_CURRENTDATE = "currentDate";

  public Date getCurrentDate() {
    return currentDate;
  }

  public void setCurrentDate(Date currentDate) {
    Date oldCurrentDate = this.currentDate;
    this.currentDate = currentDate;
    // PropertyChangeSupport sends nothing when old and new are equal and non-null, so setting the
    // same date twice notifies listeners once.
    propertyChangeSupport.firePropertyChange(PROP_CURRENTDATE, oldCurrentDate, currentDate);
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
  public ScheduleReportViewModel(ReportService service, TeachersDAOService teachersDao) {
    super(service);
    try {
      // If get() throws, teacherList stays null; if the returned list rejects add, the teachers
      // are kept without the null entry. Either failure is only logged at WARNING and construction
      // still completes.
      teacherList = teachersDao.get();
      teacherList.add(null);
    } catch (Exception ex) {
      Logger.getLogger(ScheduleReportViewModel.class.getName()).log(Level.WARNING,
          "Could not prepare the teacher list", ex);
    }
  }

  @Override
  public JComponent generateReport() throws Exception {
    // The teacher's id is sent as a string; with no teacher (the null entry) the report covers all.
    return service.getScheduleReport(currentDate, teacher == null ? null : teacher.getId().toString()).getReportComponent();
  }

}
