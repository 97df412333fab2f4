/*
 * A JPA entity for one licence category, with an application-assigned key and the category text.
 * Each setter fires a bound-property event through changeSupport after storing its value. Equality
 * and hashing follow the key alone, and toString gives the category text that lists and combo
 * boxes display.
 */
package com.draviria.models.drivingcenter;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * Driving licence category row in license_types (students and cars refer to it by LICENSE_TYPE_ID).
 */
@Entity
@Table(name = "license_types")
@NamedQueries({
    @NamedQuery(name = "LicenseTypes.findAll", query = "SELECT c FROM LicenseTypes c")})
public class LicenseTypes implements Serializable {

  // Marked @Transient so JPA does not map it; each instance holds its own list of listeners.
  @Transient
  private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
  private static final long serialVersionUID = 1L;
  // No generation strategy is declared, so the key must be set before the row is persisted.
  @Id
  @Basic(optional = false)
  @Column(name = "LICENSE_TYPE_ID")
  private Integer licenseTypeId;
  @Column(name = "LICENSE_TYPE")
  private String licenseType;

  public LicenseTypes() {
  }

  public Integer getLicenseTypeId() {
    return licenseTypeId;
  }

  public void setLicenseTypeId(Integer licenseTypeId) {
    Integer oldLicenseTypeId = this.licenseTypeId;
    this.licenseTypeId = licenseTypeId;
    // No event is sent when the old and new ids are equal and non-null.
    changeSupport.firePropertyChange("licenseTypeId", oldLicenseTypeId, licenseTypeId);
  }

  public String getLicenseType() {
    return licenseType;
  }

  public void setLicenseType(String licenseType) {
    String oldLicenseType = this.licenseType;
    this.licenseType = licenseType;
    changeSupport.firePropertyChange("licenseType", oldLicenseType, licenseType);
  }

  @Override
  public int hashCode() {
    // Matches equals by using only the key; every unsaved category hashes to 0.
    return (licenseTypeId != null ? licenseTypeId.hashCode() : 0);
  }

  @Override
  public boolean equals(Object object) {
    if (!(object instanceof LicenseTypes)) {
      return false;
    }
    LicenseTypes other = (LicenseTypes) object;
    // Two categories that both have null keys are equal, so unsaved instances collapse into one
    // entry in a hash set.
    return this.licenseTypeId == null ? other.licenseTypeId == null : this.licenseTypeId.equals(other.licenseTypeId);
  }

  @Override
  public String toString() {
    // Returns null until a category text is set.
    return licenseType;
  }

  public void addPropertyChangeListener(PropertyChangeListener listener) {
    changeSupport.addPropertyChangeListener(listener);
  }

  public void removePropertyChangeListener(PropertyChangeListener listener) {
    changeSupport.removePropertyChangeListener(listener);
  }
}
