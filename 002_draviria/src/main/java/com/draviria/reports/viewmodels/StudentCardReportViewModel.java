/*
 * Keeps the student whose card report is wanted, and the list to pick from, as bound properties
 * that fire changes through the inherited propertyChangeSupport. The constructor fills the list
 * from the students DAO and, if that throws, logs at SEVERE and leaves it null. generateReport
 * asks ReportService for the card of the selected student, identified by its id as a string.
 */
package com.draviria.reports.viewmodels;

import com.draviria.dao.drivingcenter.StudentsDAOService;
import com.draviria.dao.reports.ReportService;
import com.draviria.models.drivingcenter.Students;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.inject.Inject;
import javax.swing.JComponent;

public class StudentCardReportViewModel extends ReportViewModelBase {

  protected List<Students> studentList;
  public static final String PROP_STUDENTLIST = "studentList";

  public List<Students> getStudentList() {
    return studentList;
  }

  public void setStudentList(List<Students> studentList) {
    List<Students> oldStudentList = this.studentList;
    this.studentList = studentList;
    propertyChangeSupport.firePropertyChange(PROP_STUDENTLIST, oldStudentList, studentList);
  }

  protected Students student;
  public static final String PROP_STUDENT = "student";

  public Students getStudent() {
    return student;
  }

  public void setStudent(Students student) {
    Students oldStudent = this.student;
    this.student = student;
    propertyChangeSupport.firePropertyChange(PROP_STUDENT, oldStudent, student);
  }

  @Inject
  public StudentCardReportViewModel(ReportService service, StudentsDAOService studentsDao) {
    super(service);
    try {
      studentList = studentsDao.get();
    } catch (Exception ex) {
      Logger.getLogger(StudentCardReportViewModel.class.getName()).log(Level.SEVERE, "Could not load students", ex);
    }
  }

  @Override
  public JComponent generateReport() throws Exception {
    // A student must be chosen first: with student null, student.getId() throws
    // NullPointerException out of this method. No null entry is added to studentList, so the list
    // offers no empty choice.
    return service.getStudentCardReport(student.getId().toString()).getReportComponent();
  }

}
