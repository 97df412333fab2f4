/*
 * Maps a row of the cars table to a JPA entity that holds a vehicle's dates, prices, lesson timing
 * and license category. Named queries look up cars by single fields. Setters record each change
 * through a shared PropertyChangeSupport for registered listeners. generateWorkHoursList turns the
 * stored lessonLength into a list of slot start times between two given instants. Equality and
 * hashing use only id.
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
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

@Entity
@Table(name = "cars")
@NamedQueries({
    // Each query filters on an entity field name (c.id, c.carName and so on) and binds a parameter
    // of the same name. Renaming a field means updating its query too.
    @NamedQuery(name = "Cars.findAll", query = "SELECT c FROM Cars c"),
    @NamedQuery(name = "Cars.findById", query = "SELECT c FROM Cars c WHERE c.id = :id"),
    @NamedQuery(name = "Cars.findByCarName", query = "SELECT c FROM Cars c WHERE c.carName = :carName"),
    @NamedQuery(name = "Cars.findByProductionYear", query = "SELECT c FROM Cars c WHERE c.productionYear = :productionYear"),
    @NamedQuery(name = "Cars.findByInsuranceDate", query = "SELECT c FROM Cars c WHERE c.insuranceDate = :insuranceDate"),
    @NamedQuery(name = "Cars.findByLicenseDate", query = "SELECT c FROM Cars c WHERE c.licenseDate = :licenseDate"),
    @NamedQuery(name = "Cars.findByActive", query = "SELECT c FROM Cars c WHERE c.active = :active"),
    @NamedQuery(name = "Cars.findByPrice", query = "SELECT c FROM Cars c WHERE c.price = :price"),
    @NamedQuery(name = "Cars.findByLessonLength", query = "SELECT c FROM Cars c WHERE c.lessonLength = :lessonLength"),
    @NamedQuery(name = "Cars.findByDayStart", query = "SELECT c FROM Cars c WHERE c.dayStart = :dayStart")})
public class Cars implements Serializable {

  // Excluded from the JPA mapping, and created per instance by the field initializer, so it exists
  // for both constructors and for entities that JPA loads.
  @Transient
  private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
  private static final long serialVersionUID = 1L;
  @Id
  @Basic(optional = false)
  @Column(name = "ID")
  private Integer id;
  @Basic(optional = false)
  @Column(name = "CAR_NAME")
  private String carName;
  // Stored as a DATE, so a full day-precision date is kept, not just a year number.
  @Column(name = "PRODUCTION_YEAR")
  @Temporal(TemporalType.DATE)
  private Date productionYear;
  @Column(name = "INSURANCE_DATE")
  @Temporal(TemporalType.DATE)
  private Date insuranceDate;
  @Column(name = "LICENSE_DATE")
  @Temporal(TemporalType.DATE)
  private Date licenseDate;
  @Column(name = "ACTIVE")
  private boolean active;
  @Column(name = "PRICE")
  private Long price;
  @Column(name = "TEST_PRICE")
  private Long testPrice;
  @Column(name = "INTERNAL_TEST_PRICE")
  private Long internalTestPrice;
  @Column(name = "INTERNAL_EXAM_PRICE")
  private Long internalExamPrice;
  @Column(name = "RENT_PRICE")
  private Long rentPrice;
  // Read as a number of minutes by generateWorkHoursList.
  @Column(name = "LESSON_LENGTH")
  private Integer lessonLength;
  @Column(name = "LESSON_UNIT")
  private Integer lessonUnit;
  // Stored as TIME, so only the time of day survives a round trip through the database.
  @Column(name = "DAY_START")
  @Temporal(TemporalType.TIME)
  private Date dayStart;
  // Required many-to-one link. The CATEGORY_ID column joins to LicenseTypes' LICENSE_TYPE_ID, and
  // optional = false means a car must have a category to be persisted.
  @JoinColumn(name = "CATEGORY_ID", referencedColumnName = "LICENSE_TYPE_ID")
  @ManyToOne(optional = false)
  private LicenseTypes categoryId;
  @Column(name = "DISPLAY_ID")
  private Integer displayId;

  public Cars() {
  }

  // Calls this() and fills the two non-optional columns. The category must still be set before
  // persisting.
  public Cars(Integer id, String carName) {
    this();
    this.id = id;
    this.carName = carName;
  }

  public Integer getId() {
    return id;
  }

  // Every setter follows this pattern: save the old value, assign, then fire.
  // PropertyChangeSupport suppresses the event when old and new are equal and non-null.
  public void setId(Integer id) {
    Integer oldId = this.id;
    this.id = id;
    changeSupport.firePropertyChange("id", oldId, id);
  }

  public String getCarName() {
    return carName;
  }

  public void setCarName(String carName) {
    String oldCarName = this.carName;
    this.carName = carName;
    changeSupport.firePropertyChange("carName", oldCarName, carName);
  }

  public Date getProductionYear() {
    return productionYear;
  }

  public void setProductionYear(Date productionYear) {
    Date oldProductionYear = this.productionYear;
    this.productionYear = productionYear;
    changeSupport.firePropertyChange("productionYear", oldProductionYear, productionYear);
  }

  public Date getInsuranceDate() {
    return insuranceDate;
  }

  public void setInsuranceDate(Date insuranceDate) {
    Date oldInsuranceDate = this.insuranceDate;
    this.insuranceDate = insuranceDate;
    changeSupport.firePropertyChange("insuranceDate", oldInsuranceDate, insuranceDate);
  }

  public Date getLicenseDate() {
    return licenseDate;
  }

  public void setLicenseDate(Date licenseDate) {
    Date oldLicenseDate = this.licenseDate;
    this.licenseDate = licenseDate;
    changeSupport.firePropertyChange("licenseDate", oldLicenseDate, licenseDate);
  }

  public boolean getActive() {
    return active;
  }

  public void setActive(boolean active) {
    boolean oldActive = this.active;
    this.active = active;
    changeSupport.firePropertyChange("active", oldActive, active);
  }

  public Long getPrice() {
    return price;
  }

  public void setPrice(Long price) {
    Long oldPrice = this.price;
    this.price = price;
    changeSupport.firePropertyChange("price", oldPrice, price);
  }

  public Integer getLessonLength() {
    return lessonLength;
  }

  public void setLessonLength(Integer lessonLength) {
    Integer oldLessonLength = this.lessonLength;
    this.lessonLength = lessonLength;
    changeSupport.firePropertyChange("lessonLength", oldLessonLength, lessonLength);
  }

  public Date getDayStart() {
    return dayStart;
  }

  public void setDayStart(Date dayStart) {
    Date oldDayStart = this.dayStart;
    this.dayStart = dayStart;
    changeSupport.firePropertyChange("dayStart", oldDayStart, dayStart);
  }

  public Long getTestPrice() {
    return testPrice;
  }

  public void setTestPrice(Long testPrice) {
    Long oldTestPrice = this.testPrice;
    this.testPrice = testPrice;
    changeSupport.firePropertyChange("testPrice", oldTestPrice, testPrice);
  }

  public Long getInternalTestPrice() {
    return internalTestPrice;
  }

  public void setInternalTestPrice(Long internalTestPrice) {
    Long oldInternalTestPrice = this.internalTestPrice;
    this.internalTestPrice = internalTestPrice;
    changeSupport.firePropertyChange("internalTestPrice", oldInternalTestPrice, internalTestPrice);
  }

  public Long getRentPrice() {
    return rentPrice;
  }

  public void setRentPrice(Long rentPrice) {
    Long oldRentPrice = this.rentPrice;
    this.rentPrice = rentPrice;
    changeSupport.firePropertyChange("rentPrice", oldRentPrice, rentPrice);
  }

  public Integer getLessonUnit() {
    return lessonUnit;
  }

  public void setLessonUnit(Integer lessonUnit) {
    Integer oldLessonUnit = this.lessonUnit;
    this.lessonUnit = lessonUnit;
    changeSupport.firePropertyChange("lessonUnit", oldLessonUnit, lessonUnit);
  }

  public Long getInternalExamPrice() {
    return internalExamPrice;
  }

  public void setInternalExamPrice(Long internalExamPrice) {
    Long oldInternalExamPrice = this.internalExamPrice;
    this.internalExamPrice = internalExamPrice;
    changeSupport.firePropertyChange("internalExamPrice", oldInternalExamPrice, internalExamPrice);
  }

  public LicenseTypes getCategoryId() {
    return categoryId;
  }

  public void setCategoryId(LicenseTypes categoryId) {
    LicenseTypes oldCategoryId = this.categoryId;
    this.categoryId = categoryId;
    changeSupport.firePropertyChange("categoryId", oldCategoryId, categoryId);
  }

  public Integer getDisplayId() {
    return displayId;
  }

  public void setDisplayId(Integer displayId) {
    Integer oldDisplayId = this.displayId;
    this.displayId = displayId;
    changeSupport.firePropertyChange("displayId", oldDisplayId, displayId);
  }
  
  // Lesson start times from dayStart up to dayEnd, stepping lessonLength minutes
  public List<Date> generateWorkHoursList(Date dayStart, Date dayEnd) {
    // Uses the method parameters, not the dayStart field of the same name. Each Calendar copies
    // its instant from a Date, in the default time zone.
    Calendar iter = Calendar.getInstance();
    Calendar end = Calendar.getInstance();
    iter.setTime(dayStart);
    end.setTime(dayEnd);
    
    ArrayList<Date> hours = new ArrayList<Date>();
    // The end is exclusive. With dayStart 08:00, dayEnd 10:00 and lessonLength 45, the list is
    // 08:00, 08:45 and 09:30. The next step, 10:15, is not before the end, so the loop stops. If
    // dayStart is not before dayEnd, the loop never runs.
    while (iter.before(end)) {
      // getTime creates a new Date each time, so later add calls on iter do not change entries
      // already in the list.
      hours.add(iter.getTime());
      // lessonLength is unboxed here, so it must be non-null whenever the loop runs. It must also
      // be positive, or iter never moves past the end.
      iter.add(Calendar.MINUTE, lessonLength);
    }
    
    return hours;
  }
  
  // Only id feeds the hash. A car without an id hashes to 0.
  @Override
  public int hashCode() {
    int hash = 0;
    hash += (id != null ? id.hashCode() : 0);
    return hash;
  }

  @Override
  public boolean equals(Object object) {
    // TODO: Warning - this method won't work in the case the id fields are not set
    if (!(object instanceof Cars)) {
      return false;
    }
    Cars other = (Cars) object;
    // Two cars whose id is null are equal, and so are two cars with the same non-null id. Every
    // other field is ignored.
    if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
      return false;
    }
    return true;
  }

  @Override
  public String toString() {
    return carName;
  }

  public void addPropertyChangeListener(PropertyChangeListener listener) {
    changeSupport.addPropertyChangeListener(listener);
  }

  public void removePropertyChangeListener(PropertyChangeListener listener) {
    changeSupport.removePropertyChangeListener(listener);
  }
}
