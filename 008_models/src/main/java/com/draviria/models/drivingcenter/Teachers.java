/*
 * Maps a row of the teachers table to a JPA entity. It holds contact data, a display color, an
 * active flag, per-item profit figures, a salary type stored by enum name and a one-to-one link to
 * an accounting supplier. Setters for the core fields fire events through a transient
 * PropertyChangeSupport, while the profit and supplier setters only assign, so listeners see
 * changes to the core fields alone. Every constructor runs the no-argument one first, so new
 * instances start with color 255 and the FIXED salary type. Equality and hash code depend only on
 * id.
 */
package com.draviria.models.drivingcenter;

import com.draviria.models.accounting.Suppliers;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * The Teachers.findAll named query returns all rows, with no filter and no ordering.
 */
@Entity
@Table(name = "teachers")
@NamedQueries({ @NamedQuery(name = "Teachers.findAll", query = "SELECT t FROM Teachers t") })
public class Teachers implements Serializable {
	// JPA ignores this field. Events it sends name this teacher as their source.
	@Transient
	private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
	private static final long serialVersionUID = 1L;

	@Id
	@Basic(optional = false)
	@Column(name = "ID")
	private Integer id;

	@Basic(optional = false)
	@Column(name = "TEACHER_NAME")
	private String teacherName;

	@Column(name = "PHONE_NUM")
	private String phoneNum;

	@Column(name = "COLOR")
	private Integer color;

	// The initializer runs for every constructor. The field is a boxed Boolean, so setActive(null)
	// is accepted, and callers that unbox getActive() must allow for null.
	@Column(name = "ACTIVE")
	private Boolean active = true;

	@Column(name = "LICENSE_ID")
	private Integer licenseId;
	
	@Column(name = "DISPLAY_ID")
	private Integer displayId;

	// The profit fields are primitive floats, so they read 0.0 until they are set or loaded.
	@Column(name = "LESSON_PROFIT")
	private float lessonProfit;
	
	@Column(name = "TEST_PROFIT")
	private float testProfit;
	
	@Column(name = "INTERNAL_TEST_PROFIT")
	private float internalTestProfit;
	
	// EnumType.STRING stores the constant's name. If a SalaryType constant is renamed, existing
	// rows that hold the old name no longer match it.
	@Column(name = "SALARY_TYPE")
	@Enumerated(EnumType.STRING)
	private SalaryType salaryType;

	// Joined through SUPPLIER_ID to an entity from the accounting package.
	@JoinColumn(name = "SUPPLIER_ID", referencedColumnName = "SUPPLIER_ID")
	@OneToOne
	private Suppliers supplierId;

	// Sets the defaults directly instead of through setters, so no events fire here.
	public Teachers() {
		color = 255;
		this.salaryType = SalaryType.FIXED;
	}

	// Calls this() first, so the color and salary-type defaults survive before the id is assigned.
	public Teachers(Integer id) {
		this();
		this.id = id;
	}

	// Also chains to this(), then assigns the id and the name without firing events.
	public Teachers(Integer id, String teacherName) {
		this();
		this.id = id;
		this.teacherName = teacherName;
	}

	public Integer getDisplayId() {
		return displayId;
	}
	
	// The parameter named id is stored in displayId, and the event is reported under displayId.
	public void setDisplayId(Integer id) {
		Integer oldId = this.displayId;
		this.displayId = id;
		changeSupport.firePropertyChange("displayId", oldId, id);		
	}
	
	public String getTeacherName() {
		return teacherName;
	}

	public void setTeacherName(String teacherName) {
		String oldTeacherName = this.teacherName;
		this.teacherName = teacherName;
		changeSupport.firePropertyChange("teacherName", oldTeacherName,
				teacherName);
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		String oldPhoneNum = this.phoneNum;
		this.phoneNum = phoneNum;
		changeSupport.firePropertyChange("phoneNum", oldPhoneNum, phoneNum);
	}

	public Integer getColor() {
		return color;
	}

	public void setColor(Integer color) {
		Integer oldColor = this.color;
		this.color = color;
		changeSupport.firePropertyChange("color", oldColor, color);
	}

	public Boolean getActive() {
		return active;
	}

	public void setActive(Boolean active) {
		Boolean oldActive = this.active;
		this.active = active;
		changeSupport.firePropertyChange("active", oldActive, active);
	}

	public Integer getLicenseId() {
		return licenseId;
	}

	public void setLicenseId(Integer licenseId) {
		Integer oldLicenseId = this.licenseId;
		this.licenseId = licenseId;
		changeSupport.firePropertyChange("licenseId", oldLicenseId, licenseId);
	}

	public Integer getId() {
		return id;
	}

	// The argument becomes id, and the event is sent under the property name UniqueId, so
	// listeners must watch that name to see id changes.
	public void setId(Integer displayId) {
		Integer old = this.id;
		this.id = displayId;
		changeSupport.firePropertyChange("UniqueId", old, displayId);
	}

	// Returns the id's value as the hash, or 0 for a null id. An id of 12 hashes to 12.
	@Override
	public int hashCode() {
		int hash = 0;
		hash += (id != null ? id.hashCode() : 0);
		return hash;
	}

	// Matches on id alone. Two teachers with null ids are equal, and ids 3 and 3 are equal even
	// when the names differ.
	@Override
	public boolean equals(Object object) {
		// TODO: Warning - this method won't work in the case the id fields are
		// not set
		if (!(object instanceof Teachers)) {
			return false;
		}
		Teachers other = (Teachers) object;
		if ((this.id == null && other.id != null)
				|| (this.id != null && !this.id.equals(other.id))) {
			return false;
		}
		return true;
	}

	// Returns the teacher name, which is null when only an id was given.
	@Override
	public String toString() {
		return teacherName;
	}

	// Duplicate registrations are kept, so a listener added twice gets each event twice.
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		changeSupport.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		changeSupport.removePropertyChangeListener(listener);
	}

	public float getInternalTestProfit() {
		return internalTestProfit;
	}

	// The profit setters assign the value without firing an event.
	public void setInternalTestProfit(float internalTestProfit) {
		this.internalTestProfit = internalTestProfit;
	}

	public float getLessonProfit() {
		return lessonProfit;
	}

	public void setLessonProfit(float lessonProfit) {
		this.lessonProfit = lessonProfit;
	}

	public SalaryType getSalaryType() {
		return salaryType;
	}

	// The event carries the newly stored value. Because the enum compares by identity, re-setting
	// the same constant fires nothing.
	public void setSalaryType(SalaryType salaryType) {
		SalaryType old = this.salaryType;
		this.salaryType = salaryType;
		changeSupport.firePropertyChange("salaryType", old, this.salaryType);
	}

	public float getTestProfit() {
		return testProfit;
	}

	public void setTestProfit(float testProfit) {
		this.testProfit = testProfit;
	}

	public Suppliers getSupplierId() {
		return supplierId;
	}

	// The supplier link changes without a change event.
	public void setSupplierId(Suppliers supplierId) {
		this.supplierId = supplierId;
	}
}
