package com.draviria.models.drivingcenter.dto;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Date;

/**
 * 
 * Java Bean implements DTO StudentRegistry object
 * 
 */
public class StudentRegistryDTO
{

	// @formatter:off
	/**
	 * Eye exam date field prop name constant
	 */
	public static final String PROP_EYEEXAMDATE = "eyeExamDate";
	/**
	 * Medical exam date field prop name constant
	 */
	public static final String PROP_MEDICALEXAMDATE = "medicalExamDate";
	/**
	 * Medical certicicate date field prop name constant
	 */
	public static final String PROP_MEDICALCERTIFICATEDATE = "medicalCertificateDate";
	/**
	 * Theory exam date field prop name constant
	 */
	public static final String PROP_THEORYEXAMDATE = "theoryExamDate";
	/**
	 * Medical center date field prop name constant
	 */
	public static final String PROP_MEDICALCENTERDATE = "medicalCenterDate";
	/**
	 * Honesty Certificate date field prop name constant
	 */
	public static final String PROP_HONESTYCERTIFICATEDATE = "honestyCertificateDate";
	/**
	 * Typeing date field prop name constant
	 */
	public static final String PROP_TYPINGDATE = "typingDate";
	/**
	 * Medical center field prop name constant
	 */
	public static final String PROP_MEDICALCENTER = "medicalCenter";
	/**
	 * Start lessons field prop name constant
	 */
	public static final String PROP_STARTLESSONS = "startLessons";
	/**
	 * Start Balance field prop name constant
	 */
	public static final String PROP_STARTBALANCE = "startBalance";
	/**
	 * Start tests field prop name constant
	 */
	public static final String PROP_STARTTESTS = "startTests";
	/**
	 * Start internal tests field prop name constant
	 */
	public static final String PROP_STARTINTERNALTESTS = "startInternalTests";
	/**
	 * Start date field prop name constant
	 */
	public static final String PROP_STARTDATE = "startDate";
	/**
	 * End date field prop name constant.
	 */
	public static final String PROP_ENDDATE = "endDate";
	// @formatter:on

	/**
	 * Eye exam date field
	 */
	private Date eyeExamDate;
	/**
	 * Medical exam date field
	 */
	private Date medicalExamDate;
	/**
	 * Medical certificate date field
	 */
	private Date medicalCertificateDate;
	/**
	 * Theory exam date field
	 */
	private Date theoryExamDate;
	/**
	 * Medical center date field
	 */
	private Date medicalCenterDate;
	/**
	 * Honesty certifacte date field
	 */
	private Date honestyCertificateDate;
	/**
	 * Typing date field
	 */
	private Date typingDate;
	/**
	 * Medical center field
	 */
	private boolean medicalCenter;
	/**
	 * Start lessopns field
	 */
	private float startLessons;
	/**
	 * Start balance field
	 */
	private int startBalance;
	/**
	 * Start tests field
	 */
	private int startTests;
	/**
	 * Start internal tests field
	 */
	private int startInternalTests;
	/**
	 * Start date field
	 */
	private Date startDate;
	/**
	 * End date field
	 */
	private Date endDate;

	/**
	 * transient PropertyChangeSupport created by constructor of type.
	 */
	private final transient PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

	public void addPropertyChangeListener(final PropertyChangeListener listener) {
		this.propertyChangeSupport.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(final PropertyChangeListener listener) {
		this.propertyChangeSupport.removePropertyChangeListener(listener);
	}

	public Date getEyeExamDate() {
		return this.eyeExamDate;
	}

	/**
	 * Every Date field starts null. The getters return the stored Date itself, so mutating a
	 * returned Date changes this object without firing an event.
	 */
	public void setEyeExamDate(final Date eyeExamDate) {
		final Date oldEyeExamDate = this.eyeExamDate;
		this.eyeExamDate = eyeExamDate;
		// Date equality compares the instant, so setting a new Date with the same millisecond
		// value sends no event.
		this.propertyChangeSupport.firePropertyChange(PROP_EYEEXAMDATE, oldEyeExamDate, eyeExamDate);
	}

	public Date getMedicalExamDate() {
		return this.medicalExamDate;
	}

	public void setMedicalExamDate(final Date medicalExamDate) {
		final Date oldMedicalExamDate = this.medicalExamDate;
		this.medicalExamDate = medicalExamDate;
		this.propertyChangeSupport.firePropertyChange(PROP_MEDICALEXAMDATE, oldMedicalExamDate, medicalExamDate);
	}

	public Date getMedicalCertificateDate() {
		return this.medicalCertificateDate;
	}

	public void setMedicalCertificateDate(final Date medicalCertificateDate) {
		final Date oldMedicalCertificateDate = this.medicalCertificateDate;
		this.medicalCertificateDate = medicalCertificateDate;
		this.propertyChangeSupport.firePropertyChange(PROP_MEDICALCERTIFICATEDATE, oldMedicalCertificateDate, medicalCertificateDate);
	}

	public Date getTheoryExamDate() {
		return this.theoryExamDate;
	}

	public void setTheoryExamDate(final Date theoryExamDate) {
		final Date oldTheoryExamDate = this.theoryExamDate;
		this.theoryExamDate = theoryExamDate;
		this.propertyChangeSupport.firePropertyChange(PROP_THEORYEXAMDATE, oldTheoryExamDate, theoryExamDate);
	}

	public Date getMedicalCenterDate() {
		return this.medicalCenterDate;
	}

	public void setMedicalCenterDate(final Date medicalCenterDate) {
		final Date oldMedicalCenterDate = this.medicalCenterDate;
		this.medicalCenterDate = medicalCenterDate;
		this.propertyChangeSupport.firePropertyChange(PROP_MEDICALCENTERDATE, oldMedicalCenterDate, medicalCenterDate);
	}

	public Date getHonestyCertificateDate() {
		return this.honestyCertificateDate;
	}

	public void setHonestyCertificateDate(final Date honestyCertificateDate) {
		final Date oldHonestyCertificateDate = this.honestyCertificateDate;
		this.honestyCertificateDate = honestyCertificateDate;
		this.propertyChangeSupport.firePropertyChange(PROP_HONESTYCERTIFICATEDATE, oldHonestyCertificateDate, honestyCertificateDate);
	}

	public Date getTypingDate() {
		return this.typingDate;
	}

	public void setTypingDate(final Date typingDate) {
		final Date oldTypingDate = this.typingDate;
		this.typingDate = typingDate;
		this.propertyChangeSupport.firePropertyChange(PROP_TYPINGDATE, oldTypingDate, typingDate);
	}

	public boolean isMedicalCenter() {
		return this.medicalCenter;
	}

	/**
	 * Defaults to false. The boolean overload of firePropertyChange skips the event when the value
	 * is unchanged.
	 */
	public void setMedicalCenter(final boolean medicalCenter) {
		final boolean oldMedicalCenter = this.medicalCenter;
		this.medicalCenter = medicalCenter;
		this.propertyChangeSupport.firePropertyChange(PROP_MEDICALCENTER, oldMedicalCenter, medicalCenter);
	}

	public float getStartLessons() {
		return this.startLessons;
	}

	/**
	 * A float, so fractional counts such as 10.5 can be stored.
	 */
	public void setStartLessons(final float startLessons) {
		final float oldStartLessons = this.startLessons;
		this.startLessons = startLessons;
		// There is no float overload of firePropertyChange, so both values are boxed to Float and
		// compared with equals. Setting 10.5 over 10.5 sends nothing, but 0.0f over -0.0f does
		// send an event.
		this.propertyChangeSupport.firePropertyChange(PROP_STARTLESSONS, oldStartLessons, startLessons);
	}

	public int getStartBalance() {
		return this.startBalance;
	}

	/**
	 * The int fields default to 0, so a new registry reports a zero start balance and zero start
	 * tests rather than unset values.
	 */
	public void setStartBalance(final int startBalance) {
		final int oldStartBalance = this.startBalance;
		this.startBalance = startBalance;
		this.propertyChangeSupport.firePropertyChange(PROP_STARTBALANCE, oldStartBalance, startBalance);
	}

	public int getStartTests() {
		return this.startTests;
	}

	public void setStartTests(final int startTests) {
		final int oldStartTests = this.startTests;
		this.startTests = startTests;
		this.propertyChangeSupport.firePropertyChange(PROP_STARTTESTS, oldStartTests, startTests);
	}

	public int getStartInternalTests() {
		return this.startInternalTests;
	}

	/**
	 * Kept separate from startTests, with its own property name; the two counts are not summed or
	 * checked against each other here.
	 */
	public void setStartInternalTests(final int startInternalTests) {
		final int oldStartInternalTests = this.startInternalTests;
		this.startInternalTests = startInternalTests;
		this.propertyChangeSupport.firePropertyChange(PROP_STARTINTERNALTESTS, oldStartInternalTests, startInternalTests);
	}

	public Date getStartDate() {
		return this.startDate;
	}

	/**
	 * No ordering between startDate and endDate is enforced here, and either may be null.
	 */
	public void setStartDate(final Date startDate) {
		final Date oldStartDate = this.startDate;
		this.startDate = startDate;
		this.propertyChangeSupport.firePropertyChange(PROP_STARTDATE, oldStartDate, startDate);
	}

	public Date getEndDate() {
		return this.endDate;
	}

	public void setEndDate(final Date endDate) {
		final Date oldEndDate = this.endDate;
		this.endDate = endDate;
		this.propertyChangeSupport.firePropertyChange(PROP_ENDDATE, oldEndDate, endDate);
	}
}
