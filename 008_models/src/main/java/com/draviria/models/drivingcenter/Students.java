/*
 * Maps one row of the students table to a JPA entity. Its scalar columns and its links to
 * Contracts, LicenseTypes, PaymentMethods, Sources, Teachers and Cars are exposed as bean
 * properties. Nearly every setter saves the old value, stores the new one and then reports the
 * change through one shared PropertyChangeSupport, so views registered with
 * addPropertyChangeListener can follow edits. The no-argument constructor seeds flags, counters
 * and the start date, while the id-taking constructors leave them unset. Equality and hashing
 * depend on the id alone.
 */
package com.draviria.models.drivingcenter;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

/**
 * The Students.findAll named query returns every row of the table, with no filter and no ordering.
 */
@Entity
@Table(name = "students")
@NamedQueries({ @NamedQuery(name = "Students.findAll", query = "SELECT s FROM Students s") })
public class Students implements Serializable {
	// JPA skips this field because of @Transient. It is built with this entity as its source, so
	// every event a listener receives reports this instance from getSource().
	@Transient
	private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
	private static final long serialVersionUID = 1L;

	// No generator annotation is present, so the id must be assigned by the caller before the
	// entity is persisted.
	@Id
	@Basic(optional = false)
	@Column(name = "ID")
	private Integer id;

	@Basic(optional = false)
	@Column(name = "STUDENT_NAME")
	private String studentName;

	// A required column that is separate from id, so changing it never affects equals or hashCode.
	@Basic(optional = false)
	@Column(name = "DISPLAY_ID")
	private Integer displayId;

	// TemporalType.DATE keeps only the calendar day. Any time of day in the Date is not kept in
	// the column.
	@Column(name = "BIRTHDAY")
	@Temporal(TemporalType.DATE)
	private Date birthday;
	@Column(name = "CELL_NUM")
	private String cellNum;
	@Column(name = "PHONE_NUM")
	private String phoneNum;
	@Column(name = "ADDRESS")
	private String address;
	@Column(name = "EYE_EXAM_DATE")
	@Temporal(TemporalType.DATE)
	private Date eyeExamDate;
	@Column(name = "MEDICAL_EXAM_DATE")
	@Temporal(TemporalType.DATE)
	private Date medicalExamDate;
	@Column(name = "THEORY_EXAM_DATE")
	@Temporal(TemporalType.DATE)
	private Date theoryExamDate;
	// The primitive boolean flags default to false on every instance until a setter or the JPA
	// load assigns them.
	@Column(name = "GLASSES")
	private boolean glasses;
	@Column(name = "ACTIVE")
	private boolean active;
	@Column(name = "CLOSED")
	private boolean closed;
	@Column(name = "MEDICAL_CENTER")
	private boolean medicalCenter;
	@Column(name = "notes")
	private String notes;
	@Column(name = "EMAIL")
	private String email;
	// Declared as Float rather than Integer, so it can hold a fractional count such as 1.5.
	@Column(name = "START_LESSONS")
	private Float startLessons;
	@Column(name = "START_BALANCE")
	private Integer startBalance;
	@Column(name = "START_TESTS")
	private Integer startTests;
	@Column(name = "LESSON_PRICE")
	private Integer lessonPrice;
	@Column(name = "START_INTERNAL_TESTS")
	private Integer startInternalTests;
	@Column(name = "MEDICAL_CERTIFICATE_DATE")
	@Temporal(TemporalType.DATE)
	private Date medicalCertificateDate;
	@Column(name = "MEDICAL_CENTER_DATE")
	@Temporal(TemporalType.DATE)
	private Date medicalCenterDate;
	@Column(name = "HONESTY_CERTIFICATE_DATE")
	@Temporal(TemporalType.DATE)
	private Date honestyCertificateDate;
	@Column(name = "TYPING_DATE")
	@Temporal(TemporalType.DATE)
	private Date typingDate;

	@Column(name = "EXTERNAL_TEACHER")
	private boolean externalTeacher;

	@Column(name = "start_date")
	@Temporal(TemporalType.DATE)
	private Date startDate;
	@Column(name = "end_date")
	@Temporal(TemporalType.DATE)
	private Date endDate;

	@Column(name = "MAX_DEBT")
	private Integer maxDebt;

	// Holds the whole Contracts entity, not a number, despite its name. It is joined through the
	// CONTRACT_ID column on both tables.
	@JoinColumn(name = "CONTRACT_ID", referencedColumnName = "CONTRACT_ID")
	@ManyToOne
	private Contracts contractId;
	@JoinColumn(name = "LICENSE_TYPE_ID", referencedColumnName = "LICENSE_TYPE_ID")
	@ManyToOne
	private LicenseTypes licenseTypeId;
	@JoinColumn(name = "PAYMENT_METHOD_ID", referencedColumnName = "PAYMENT_METHOD_ID")
	@ManyToOne
	private PaymentMethods paymentMethodId;
	@JoinColumn(name = "SOURCE_ID", referencedColumnName = "SOURCE_ID")
	@ManyToOne
	private Sources sourceId;
	// Joined from this table's TEACHER_ID column to the ID column of teachers, and held as a
	// Teachers entity.
	@JoinColumn(name = "TEACHER_ID", referencedColumnName = "ID")
	@OneToOne
	private Teachers teacherId;
	@JoinColumn(name = "CAR_ID", referencedColumnName = "ID")
	@OneToOne
	private Cars carId;

	@Column(name = "TEST_FEE_PAYED")
	private boolean testFeePayed;

	@Column(name = "REGISTRATION_FEE_PAYED")
	private boolean registrationFeePayed;

	// Seeds the defaults through the setters, so each one fires a change event. No listener can be
	// registered before construction finishes, so these events reach nobody. The start date is the
	// moment the object is created, and it is stored truncated to the day.
	public Students() {
		setActive(true);
		setGlasses(false);
		setMedicalCenter(false);
		setStartLessons(0f);
		setStartBalance(0);
		setStartTests(0);
		setClosed(false);
		setStartInternalTests(0);
		setExternalTeacher(false);
		// Calendar.getInstance() uses the default time zone and locale, so the current instant is
		// read as of the machine running the code.
		setStartDate(Calendar.getInstance().getTime());
		setLessonPrice(0);
	}

	// Runs none of the defaults from the no-argument constructor. Flags stay false, and
	// startLessons, startBalance, startTests, lessonPrice and startDate stay null. Unboxing any of
	// them, for example int b = getStartBalance(), throws NullPointerException.
	public Students(Integer id) {
		this.id = id;
	}

	// Like the single-id constructor, it sets only the given fields and leaves every default
	// unset.
	public Students(Integer id, String studentName) {
		this.id = id;
		this.studentName = studentName;
	}

	public Integer getId() {
		return id;
	}

	// hashCode depends on id. If an instance sits in a HashSet or is a HashMap key and its id
	// changes, it can no longer be found there.
	public void setId(Integer id) {
		Integer oldId = this.id;
		this.id = id;
		// PropertyChangeSupport sends no event when the old and new values are both non-null and
		// equal. Setting null over null still fires an event.
		changeSupport.firePropertyChange("id", oldId, id);
	}

	public Integer getDisplayId() {
		return displayId;
	}

	public void setDisplayId(Integer displayId) {
		Integer oldDisplayId = this.displayId;
		this.displayId = displayId;
		changeSupport.firePropertyChange("displayId", oldDisplayId, displayId);
	}

	public String getStudentName() {
		return studentName;
	}

	public void setStudentName(String studentName) {
		String oldStudentName = this.studentName;
		this.studentName = studentName;
		// The listener receives the property name studentName together with the previous and the
		// new name.
		changeSupport.firePropertyChange("studentName", oldStudentName,
				studentName);
	}

	public Teachers getTeacherId() {
		return teacherId;
	}

	public void setTeacherId(Teachers teacherId) {
		Teachers oldTeacherId = this.teacherId;
		this.teacherId = teacherId;
		changeSupport.firePropertyChange("teacherId", oldTeacherId, teacherId);
	}

	public Cars getCarId() {
		return carId;
	}

	// The Cars reference is stored as given, and the event compares old and new with Cars.equals.
	public void setCarId(Cars carId) {
		Cars oldCarId = this.carId;
		this.carId = carId;
		changeSupport.firePropertyChange("carId", oldCarId, carId);
	}

	public Date getBirthday() {
		return birthday;
	}

	// The caller's Date object is stored, not a copy. Later changes made to that Date change this
	// entity without firing any event.
	public void setBirthday(Date birthday) {
		Date oldBirthday = this.birthday;
		this.birthday = birthday;
		changeSupport.firePropertyChange("birthday", oldBirthday, birthday);
	}

	public String getCellNum() {
		return cellNum;
	}

	public void setCellNum(String cellNum) {
		String oldCellNum = this.cellNum;
		this.cellNum = cellNum;
		changeSupport.firePropertyChange("cellNum", oldCellNum, cellNum);
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		String oldPhoneNum = this.phoneNum;
		this.phoneNum = phoneNum;
		changeSupport.firePropertyChange("phoneNum", oldPhoneNum, phoneNum);
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		String oldAddress = this.address;
		this.address = address;
		changeSupport.firePropertyChange("address", oldAddress, address);
	}

	public Contracts getContractId() {
		return contractId;
	}

	public void setContractId(Contracts contractId) {
		Contracts oldContractId = this.contractId;
		this.contractId = contractId;
		// The event goes out after the field is updated, so a listener that reads getContractId()
		// already sees the new value.
		changeSupport.firePropertyChange("contractId", oldContractId,
				contractId);
	}

	public Date getEyeExamDate() {
		return eyeExamDate;
	}

	public void setEyeExamDate(Date eyeExamDate) {
		Date oldEyeExamDate = this.eyeExamDate;
		this.eyeExamDate = eyeExamDate;
		changeSupport.firePropertyChange("eyeExamDate", oldEyeExamDate,
				eyeExamDate);
	}

	public Date getMedicalExamDate() {
		return medicalExamDate;
	}

	public void setMedicalExamDate(Date medicalExamDate) {
		Date oldMedicalExamDate = this.medicalExamDate;
		this.medicalExamDate = medicalExamDate;
		changeSupport.firePropertyChange("medicalExamDate", oldMedicalExamDate,
				medicalExamDate);
	}

	public Date getTheoryExamDate() {
		return theoryExamDate;
	}

	public void setTheoryExamDate(Date theoryExamDate) {
		Date oldTheoryExamDate = this.theoryExamDate;
		this.theoryExamDate = theoryExamDate;
		changeSupport.firePropertyChange("theoryExamDate", oldTheoryExamDate,
				theoryExamDate);
	}

	public PaymentMethods getPaymentMethodId() {
		return paymentMethodId;
	}

	public void setPaymentMethodId(PaymentMethods paymentMethodId) {
		PaymentMethods oldPaymentMethodId = this.paymentMethodId;
		this.paymentMethodId = paymentMethodId;
		changeSupport.firePropertyChange("paymentMethodId",
				oldPaymentMethodId, paymentMethodId);
	}

	public LicenseTypes getLicenseTypeId() {
		return licenseTypeId;
	}

	public void setLicenseTypeId(LicenseTypes licenseTypeId) {
		LicenseTypes oldLicenseTypeId = this.licenseTypeId;
		this.licenseTypeId = licenseTypeId;
		changeSupport.firePropertyChange("licenseTypeId", oldLicenseTypeId,
				licenseTypeId);
	}

	// The primitive boolean getters use the get prefix rather than is. JavaBeans introspection
	// accepts both forms for boolean properties.
	public boolean getGlasses() {
		return glasses;
	}

	public void setGlasses(boolean glasses) {
		boolean oldGlasses = this.glasses;
		this.glasses = glasses;
		// The boolean overload of firePropertyChange fires only when the two values differ. For
		// example, calling setGlasses(false) on a fresh instance sends nothing.
		changeSupport.firePropertyChange("glasses", oldGlasses, glasses);
	}

	public boolean getActive() {
		return active;
	}

	public void setActive(boolean active) {
		boolean oldActive = this.active;
		this.active = active;
		changeSupport.firePropertyChange("active", oldActive, active);
	}

	public boolean getClosed() {
		return closed;
	}

	public void setClosed(boolean closed) {
		boolean oldClosed = this.closed;
		this.closed = closed;
		changeSupport.firePropertyChange("closed", oldClosed, closed);
	}

	public boolean getMedicalCenter() {
		return medicalCenter;
	}

	public void setMedicalCenter(boolean medicalCenter) {
		boolean oldMedicalCenter = this.medicalCenter;
		this.medicalCenter = medicalCenter;
		changeSupport.firePropertyChange("medicalCenter", oldMedicalCenter,
				medicalCenter);
	}

	public Sources getSourceId() {
		return sourceId;
	}

	public void setSourceId(Sources sourceId) {
		Sources oldSourceId = this.sourceId;
		this.sourceId = sourceId;
		changeSupport.firePropertyChange("sourceId", oldSourceId, sourceId);
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		String oldNotes = this.notes;
		this.notes = notes;
		changeSupport.firePropertyChange("notes", oldNotes, notes);
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		String oldEmail = this.email;
		this.email = email;
		changeSupport.firePropertyChange("email", oldEmail, email);
	}

	public Float getStartLessons() {
		return startLessons;
	}

	// A null argument is accepted and stored. Code that unboxes the getter result must allow for
	// it.
	public void setStartLessons(Float startLessons) {
		Float oldStartLessons = this.startLessons;
		this.startLessons = startLessons;
		changeSupport.firePropertyChange("startLessons", oldStartLessons,
				startLessons);
	}

	public Integer getStartBalance() {
		return startBalance;
	}

	public void setStartBalance(Integer startBalance) {
		Integer oldStartBalance = this.startBalance;
		this.startBalance = startBalance;
		changeSupport.firePropertyChange("startBalance", oldStartBalance,
				startBalance);
	}

	public Integer getStartTests() {
		return startTests;
	}

	public void setStartTests(Integer startTests) {
		Integer oldStartTests = this.startTests;
		this.startTests = startTests;
		changeSupport.firePropertyChange("startTests", oldStartTests,
				startTests);
	}

	public Integer getLessonPrice() {
		return lessonPrice;
	}

	public void setLessonPrice(Integer lessonPrice) {
		Integer oldLessonPrice = this.lessonPrice;
		this.lessonPrice = lessonPrice;
		changeSupport.firePropertyChange("lessonPrice", oldLessonPrice,
				lessonPrice);
	}

	public Integer getStartInternalTests() {
		return startInternalTests;
	}

	public void setStartInternalTests(Integer startInternalTests) {
		Integer oldStartInternalTests = this.startInternalTests;
		this.startInternalTests = startInternalTests;
		changeSupport.firePropertyChange("startInternalTests",
				oldStartInternalTests, startInternalTests);
	}

	public Date getMedicalCertificateDate() {
		return medicalCertificateDate;
	}

	public void setMedicalCertificateDate(Date medicalCertificateDate) {
		Date oldMedicalCertificateDate = this.medicalCertificateDate;
		this.medicalCertificateDate = medicalCertificateDate;
		changeSupport.firePropertyChange("medicalCertificateDate",
				oldMedicalCertificateDate, medicalCertificateDate);
	}

	public boolean getExternalTeacher() {
		return externalTeacher;
	}

	public void setExternalTeacher(boolean externalTeacher) {
		boolean oldExternalTeacher = this.externalTeacher;
		this.externalTeacher = externalTeacher;
		changeSupport.firePropertyChange("externalTeacher", oldExternalTeacher,
				externalTeacher);
	}

	// Returns the stored Date itself. Changing the returned object changes the entity without
	// notifying listeners.
	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		Date oldStartDate = this.startDate;
		this.startDate = startDate;
		changeSupport.firePropertyChange("startDate", oldStartDate, startDate);
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		Date oldEndDate = this.endDate;
		this.endDate = endDate;
		changeSupport.firePropertyChange("endDate", oldEndDate, endDate);
	}

	public Date getHonestyCertificateDate() {
		return honestyCertificateDate;
	}

	public void setHonestyCertificateDate(Date honestyCertificateDate) {
		Date oldDate = this.honestyCertificateDate;
		this.honestyCertificateDate = honestyCertificateDate;
		changeSupport.firePropertyChange("honestyCertificateDate", oldDate,
				honestyCertificateDate);
	}

	public Date getMedicalCenterDate() {
		return medicalCenterDate;
	}

	public void setMedicalCenterDate(Date medicalCenterDate) {
		Date oldDate = this.medicalCenterDate;
		this.medicalCenterDate = medicalCenterDate;
		changeSupport.firePropertyChange("medicalCenterDate", oldDate,
				medicalCenterDate);
	}

	// Uses the is prefix, unlike the other boolean getters in this class. Both forms are valid
	// JavaBeans boolean accessors.
	public boolean isTestFeePayed() {
		return testFeePayed;
	}

	public void setTestFeePayed(boolean testFeePayed) {
		boolean oldTestFeePayed = this.testFeePayed;
		this.testFeePayed = testFeePayed;
		changeSupport.firePropertyChange("testFeePayed", oldTestFeePayed,
				testFeePayed);
	}

	public Date getTypingDate() {
		return typingDate;
	}

	public void setTypingDate(Date typingDate) {
		Date oldDate = this.typingDate;
		this.typingDate = typingDate;
		changeSupport.firePropertyChange("typingDate", oldDate, typingDate);
	}

	// No constructor seeds maxDebt, so it is null until it is set or loaded.
	public Integer getMaxDebt() {
		return maxDebt;
	}

	public void setMaxDebt(Integer maxDebt) {
		Integer old = this.maxDebt;
		this.maxDebt = maxDebt;
		changeSupport.firePropertyChange("maxDebt", old, maxDebt);
	}

	public boolean isRegistrationFeePayed() {
		return registrationFeePayed;
	}

	// This setter assigns the flag and fires no property change event.
	public void setRegistrationFeePayed(boolean registrationFeePayed) {
		this.registrationFeePayed = registrationFeePayed;
	}

	// Returns the id's hash and 0 when the id is null. For example, id 7 gives 7, because
	// Integer.hashCode is the int value itself.
	@Override
	public int hashCode() {
		int hash = 0;
		hash += (id != null ? id.hashCode() : 0);
		return hash;
	}

	// Two instances are equal when both ids are null or both ids are equal. For example, two
	// unsaved students with null ids are equal, and ids 5 and 5 are equal whatever the names.
	// instanceof rejects null and any non-Students object, but it accepts subclasses.
	@Override
	public boolean equals(Object object) {
		// TODO: Warning - this method won't work in the case the id fields are
		// not set
		if (!(object instanceof Students)) {
			return false;
		}
		Students other = (Students) object;
		if ((this.id == null && other.id != null)
				|| (this.id != null && !this.id.equals(other.id))) {
			return false;
		}
		return true;
	}

	// Returns only the name. It is null for an instance built with Students(Integer id).
	@Override
	public String toString() {
		return studentName;
	}

	// PropertyChangeSupport keeps duplicates, so a listener added twice gets each event twice.
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		changeSupport.addPropertyChangeListener(listener);
	}

	// Removes one registration of the listener. A null listener, or one never added, is ignored.
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		changeSupport.removePropertyChangeListener(listener);
	}
}
