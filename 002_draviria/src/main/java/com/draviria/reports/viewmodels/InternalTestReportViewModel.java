/*
 * View model for the internal tests report. The constructor loads the test types, teachers and
 * students. The user then picks a type, a teacher or a student, and a tester name, and
 * generateReport maps those picks to ReportService.getInTestsReport over the inherited date range.
 * The class keeps its own PropertyChangeSupport and routes listener registration to it, so the
 * setters declared here notify listeners added through this object. testTypes is loaded once and
 * has no setter.
 */
package com.draviria.reports.viewmodels;

import com.draviria.dao.drivingcenter.BusinessItemsDAOService;
import com.draviria.dao.drivingcenter.CarsDAOService;
import com.draviria.dao.drivingcenter.StudentsDAOService;
import com.draviria.dao.drivingcenter.TeachersDAOService;
import com.draviria.dao.reports.ReportService;
import com.draviria.models.drivingcenter.BusinessItems;
import com.draviria.models.drivingcenter.Students;
import com.draviria.models.drivingcenter.Teachers;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.inject.Inject;
import javax.swing.JComponent;

public class InternalTestReportViewModel extends PeriodicReportViewModel {
	protected BusinessItems testType;
	public static final String PROP_TEST_TYPE = "testType";

	public BusinessItems getTestType() {
		return testType;
	}

	public void setTestType(BusinessItems testType) {
		BusinessItems oldCar = this.testType;
		this.testType = testType;
		propertyChangeSupport.firePropertyChange(PROP_TEST_TYPE, oldCar, testType);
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
	
	private Students student;
	public static final String PROP_STUDENT = "student";

	public Students getStudent() {
		return student;
	}

	public void setStudent(Students student) {
		Students oldStudent = this.student;
		this.student = student;
		propertyChangeSupport.firePropertyChange(PROP_STUDENT, oldStudent, student);
	}
	
	protected List<BusinessItems> testTypes;
	public static final String PROP_TYPELIST = "testTypes";
	
	public List<BusinessItems> getTestTypes() {
		return testTypes;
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
	
	private List<Students> students;
	public static final String PROP_STUDENTS = "students";

	public List<Students> getStudents() {
		return students;
	}

	public void setStudents(List<Students> students) {
		List<Students> oldStudents = this.students;
		this.students = students;
		propertyChangeSupport.firePropertyChange(PROP_STUDENTS, oldStudents, students);
	}
	
	private String tester;
	public static final String PROP_TESTER = "tester";

	public String getTester() {
		return tester;
	}

	public void setTester(String tester) {
		String oldTester = this.tester;
		this.tester = tester;
		propertyChangeSupport.firePropertyChange(PROP_TESTER, oldTester, tester);
	}
	
	/**
	 * This private field has the same name as the base class's protected propertyChangeSupport.
	 * Inside this class it hides the base one, so every setter declared here fires on this
	 * instance.
	 */
	private final transient PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(
			this);

	/**
	 * Overridden together with removePropertyChangeListener so that listeners attach to the same
	 * support object the setters above fire on.
	 */
	@Override
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		propertyChangeSupport.addPropertyChangeListener(listener);
	}

	@Override
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		propertyChangeSupport.removePropertyChangeListener(listener);
	}
	
	@Inject
	public InternalTestReportViewModel(ReportService service, TeachersDAOService teachersDAO,
			CarsDAOService carsDAO, BusinessItemsDAOService buDao, StudentsDAOService studentsDAO) {
		super(service);
		try {
			// only lesson types 6 and 3 are offered; a null entry means no type selected
			testTypes =new ArrayList<>();
			for (BusinessItems item : buDao.getLessonTypes()){
				if (item.getItemId().equals(6) || item.getItemId().equals(3)) {
					testTypes.add(item);
				}
			}
			testTypes.add(null);
			
			teacherList = teachersDAO.get();
			teacherList.add(null);
			
			// students gets no null entry, unlike testTypes and teacherList. If a load throws, the
			// later lists stay null: for example, a failing getLessonTypes leaves both teacherList
			// and students unset.
			students = studentsDAO.get();
		} catch (Exception e) {
			Logger.getLogger(InternalTestReportViewModel.class.getName()).log(Level.SEVERE, "Could not load the report filter lists", e);
			
		}
	}
	
	@Override
	public JComponent generateReport() throws Exception {		
		
		// type 3 filters by teacher, type 6 by student
		boolean sendTeacher = testType != null && testType.getItemId().equals(3);
		boolean sendStudent = testType != null && testType.getItemId().equals(6);
		
		// Worked cases. Type 3 with teacher T and student S sends T's id, null, 3 and tester. Type
		// 6 sends null, S's id, 6 and tester. No type sends null for all three ids. tester is
		// passed unchanged, including when it is null.
		return service.getInTestsReport(startDate, endDate, 
				sendTeacher && teacher != null ? teacher.getId(): null, 
				sendStudent && student != null ? student.getId(): null, 
				testType != null ? testType.getItemId(): null, 
				tester).getReportComponent();
	}
}
