/*
 * A JPA entity for the settings row whose properties are all bound: every setter stores the new
 * value and then fires a change event through changeSupport, so bindings and listeners see each
 * edit. getDefaultWorkHoursList derives the day's schedule slots from the start time, the end time
 * and the interval, and is annotated so that JPA, Jackson and JAXB do not treat it as data.
 * Equality and hashing rest on the ID column alone.
 */
package com.draviria.models.drivingcenter;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Transient;
import com.fasterxml.jackson.annotation.JsonIgnore;
import javax.xml.bind.annotation.XmlTransient;

/**
 * The driving centre's settings row in center_config: owner and contact details, default prices, the
 * working day's hours and schedule interval, and the VAT rate.
 */
@Entity
@Table(name = "center_config")
@NamedQueries({
    // findAll is the JPQL query that selects every row of the table.
    @NamedQuery(name = "CenterConfig.findAll", query = "SELECT c FROM CenterConfig c")})
public class CenterConfig implements Serializable {

  // @Transient keeps JPA from mapping the listener holder as a column. Each new entity gets its
  // own empty support object.
  @Transient
  private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
  private static final long serialVersionUID = 1L;
  // No generation strategy is declared, so the key must be set with setId before a new row is
  // persisted.
  @Id
  @Basic(optional = false)
  @Column(name = "ID")
  private Integer id;
  @Column(name = "OWNER_NAME")
  private String ownerName;
  @Column(name = "CENTER_NAME")
  private String centerName;
  @Column(name = "TELEPHONE")
  private String telephone;
  @Column(name = "CELLPHONE")
  private String cellphone;
  @Column(name = "EMAIL")
  private String email;
  @Column(name = "WEBSITE")
  private String website;
  @Column(name = "ADDRESS")
  private String address;
  @Column(name = "LICENSE")
  private String license;
  // The default prices are whole-number Longs, so no fractional amount can be stored in them.
  @Column(name = "DEF_PRICE_TEST")
  private Long defPriceTest;
  @Column(name = "DEF_PRICE_INTERNAL_TEST")
  private Long defPriceInternalTest;
  @Column(name = "DEF_PRICE_REGISTRATION_FEE")
  private Long defPriceRegistrationFee;
  // TemporalType.TIME stores only the time of day in the column.
  @Column(name = "DAY_START_TIME")
  @Temporal(TemporalType.TIME)
  private Date dayStartTime;
  @Column(name = "DAY_END_TIME")
  @Temporal(TemporalType.TIME)
  private Date dayEndTime;
  // The number of minutes between schedule rows, as read by getDefaultWorkHoursList; a null or
  // non-positive value gives no rows.
  @Column(name = "SCHEDULE_INTERVAL")
  private Integer scheduleInterval;
  @Column(name = "WORK_DAYS")
  private Integer workDays;
  @Column(name = "LESSON_LENGTH")
  private Integer lessonLength;
  @Column(name = "TAX")
  private Float tax;

  public CenterConfig() {
  }

  public Integer getId() {
    return id;
  }

  public void setId(Integer id) {
    Integer oldId = this.id;
    this.id = id;
    // firePropertyChange sends nothing when the old and new values are equal and non-null, so
    // setting the same id twice notifies listeners only once; this holds for every setter here.
    changeSupport.firePropertyChange("id", oldId, id);
  }

  public String getOwnerName() {
    return ownerName;
  }

  public void setOwnerName(String ownerName) {
    String oldOwnerName = this.ownerName;
    this.ownerName = ownerName;
    changeSupport.firePropertyChange("ownerName", oldOwnerName, ownerName);
  }

  public String getCenterName() {
    return centerName;
  }

  public void setCenterName(String centerName) {
    String oldCenterName = this.centerName;
    this.centerName = centerName;
    changeSupport.firePropertyChange("centerName", oldCenterName, centerName);
  }

  public String getTelephone() {
    return telephone;
  }

  public void setTelephone(String telephone) {
    String oldTelephone = this.telephone;
    this.telephone = telephone;
    changeSupport.firePropertyChange("telephone", oldTelephone, telephone);
  }

  public String getCellphone() {
    return cellphone;
  }

  public void setCellphone(String cellphone) {
    String oldCellphone = this.cellphone;
    this.cellphone = cellphone;
    changeSupport.firePropertyChange("cellphone", oldCellphone, cellphone);
  }

  public String getEmail() {
    return email;
  }

  public void setEmail(String email) {
    String oldEmail = this.email;
    this.email = email;
    changeSupport.firePropertyChange("email", oldEmail, email);
  }

  public String getWebsite() {
    return website;
  }

  public void setWebsite(String website) {
    String oldWebsite = this.website;
    this.website = website;
    changeSupport.firePropertyChange("website", oldWebsite, website);
  }

  public String getAddress() {
    return address;
  }

  public void setAddress(String address) {
    String oldAddress = this.address;
    this.address = address;
    changeSupport.firePropertyChange("address", oldAddress, address);
  }

  public String getLicense() {
    return license;
  }

  public void setLicense(String license) {
    String oldLicense = this.license;
    this.license = license;
    changeSupport.firePropertyChange("license", oldLicense, license);
  }

  public Long getDefPriceTest() {
    return defPriceTest;
  }

  public void setDefPriceTest(Long defPriceTest) {
    Long oldDefPriceTest = this.defPriceTest;
    this.defPriceTest = defPriceTest;
    changeSupport.firePropertyChange("defPriceTest", oldDefPriceTest, defPriceTest);
  }

  public Long getDefPriceInternalTest() {
    return defPriceInternalTest;
  }

  public void setDefPriceInternalTest(Long defPriceInternalTest) {
    Long oldDefPriceInternalTest = this.defPriceInternalTest;
    this.defPriceInternalTest = defPriceInternalTest;
    changeSupport.firePropertyChange("defPriceInternalTest", oldDefPriceInternalTest, defPriceInternalTest);
  }

  public Long getDefPriceRegistrationFee() {
    return defPriceRegistrationFee;
  }

  public void setDefPriceRegistrationFee(Long defPriceRegistrationFee) {
    Long oldDefPriceRegistrationFee = this.defPriceRegistrationFee;
    this.defPriceRegistrationFee = defPriceRegistrationFee;
    changeSupport.firePropertyChange("defPriceRegistrationFee", oldDefPriceRegistrationFee, defPriceRegistrationFee);
  }

  public Date getDayStartTime() {
    return dayStartTime;
  }

  public void setDayStartTime(Date dayStartTime) {
    Date oldDayStartTime = this.dayStartTime;
    this.dayStartTime = dayStartTime;
    // Dates compare by their millisecond value, so setting an equal Date held in another object
    // fires no event.
    changeSupport.firePropertyChange("dayStartTime", oldDayStartTime, dayStartTime);
  }

  public Date getDayEndTime() {
    return dayEndTime;
  }

  public void setDayEndTime(Date dayEndTime) {
    Date oldDayEndTime = this.dayEndTime;
    this.dayEndTime = dayEndTime;
    changeSupport.firePropertyChange("dayEndTime", oldDayEndTime, dayEndTime);
  }

  public Integer getScheduleInterval() {
    return scheduleInterval;
  }

  public void setScheduleInterval(Integer scheduleInterval) {
    Integer oldScheduleInterval = this.scheduleInterval;
    this.scheduleInterval = scheduleInterval;
    changeSupport.firePropertyChange("scheduleInterval", oldScheduleInterval, scheduleInterval);
  }

  public Integer getWorkDays() {
    return workDays;
  }

  public void setWorkDays(Integer workDays) {
    Integer oldWorkDays = this.workDays;
    this.workDays = workDays;
    changeSupport.firePropertyChange("workDays", oldWorkDays, workDays);
  }

  public Integer getLessonLength() {
    return lessonLength;
  }

  public void setLessonLength(Integer lessonLength) {
    Integer oldLessonLength = this.lessonLength;
    this.lessonLength = lessonLength;
    changeSupport.firePropertyChange("lessonLength", oldLessonLength, lessonLength);
  }

  public Float getTax() {
    return tax;
  }

  public void setTax(Float tax) {
    Float oldTax = this.tax;
    this.tax = tax;
    changeSupport.firePropertyChange("tax", oldTax, tax);
  }

  // Schedule rows of a day: dayStartTime, then every scheduleInterval minutes while before
  // dayEndTime. Derived, so it is never sent to the server.
  @Transient
  @JsonIgnore
  @XmlTransient
  public List<Date> getDefaultWorkHoursList() {
    // A new list is built on each call, so changing it does not affect the entity or later calls.
    List<Date> hours = new ArrayList<Date>();
    // A missing setting or a non-positive interval returns the empty list instead of looping
    // forever.
    if (dayStartTime == null || dayEndTime == null || scheduleInterval == null || scheduleInterval <= 0) {
      return hours;
    }
    // Calendar.getInstance uses the default time zone, so the minutes are added in that zone.
    Calendar iter = Calendar.getInstance();
    iter.setTime(dayStartTime);
    // The end is exclusive. For example, start 08:00, end 10:00 and interval 45 give 08:00, 08:45
    // and 09:30; the next value, 10:15, is not before the end, so the loop stops. A start at or
    // after the end gives an empty list.
    while (iter.getTime().before(dayEndTime)) {
      // Calendar.getTime returns a new Date on each call, so the later add calls do not change
      // entries already in the list.
      hours.add(iter.getTime());
      iter.add(Calendar.MINUTE, scheduleInterval);
    }
    return hours;
  }

  @Override
  public int hashCode() {
    // Uses only id, the same as equals, so two unsaved configs with null ids are equal and both
    // hash to 0.
    return (id != null ? id.hashCode() : 0);
  }

  @Override
  public boolean equals(Object object) {
    if (!(object instanceof CenterConfig)) {
      return false;
    }
    CenterConfig other = (CenterConfig) object;
    // Because equality follows the id, changing the id of a config held in a hash-based set or map
    // makes it unreachable there.
    return this.id == null ? other.id == null : this.id.equals(other.id);
  }

  @Override
  public String toString() {
    // Lists and combo boxes show the centre name, which stays null until one is set.
    return centerName;
  }

  // Listeners added here receive every setter's event until they are removed.
  public void addPropertyChangeListener(PropertyChangeListener listener) {
    changeSupport.addPropertyChangeListener(listener);
  }

  public void removePropertyChangeListener(PropertyChangeListener listener) {
    changeSupport.removePropertyChangeListener(listener);
  }
}
