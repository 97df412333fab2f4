/*
 * Maps a supplier to the suppliers table, with the id assigned by the database on insert. The
 * constructor stamps the registration date with the current time and marks the supplier active.
 * Setters report changes through a shared PropertyChangeSupport to listeners added with
 * addPropertyChangeListener; setActive is the one setter that fires no event. Equality and hashing
 * use supplierId only, and toString returns the supplier name.
 */
package com.draviria.models.accounting;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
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
@Table(name = "suppliers")
@NamedQueries({
        @NamedQuery(name = "Suppliers.findAll", query = "SELECT s FROM Suppliers s")})
public class Suppliers implements Serializable {
    // Transient, so listener registration is never persisted; it is initialised before the
    // constructor's setter call fires its event.
    @Transient
    private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
    private static final long serialVersionUID = 1L;
    // IDENTITY generation means supplierId stays null until the insert is flushed, so hashCode and
    // equals give different results before and after persisting.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "SUPPLIER_ID")
    private Integer supplierId;
    // optional=false, so persisting a supplier whose name is still null fails.
    @Basic(optional = false)
    @Column(name = "SUPPLIER_NAME")
    private String supplierName;
    @Column(name = "SUPPLIER_VAT_NUMBER")
    private Integer supplierVatNumber;
    // TemporalType.DATE stores only the calendar date, so the time of day taken in the constructor
    // is lost once the supplier is saved and reloaded.
    @Column(name = "SUPPLIER_REGISTRATION_DATE")
    @Temporal(TemporalType.DATE)
    private Date supplierRegistrationDate;
    @Column(name = "SUPPLIER_ADDRESS")
    private String supplierAddress;
    @Column(name = "SUPPLIER_EMAIL")
    private String supplierEmail;
    @Column(name = "SUPPLIER_CONTACT_PERSON_NAME")
    private String supplierContactPersonName;
    @Column(name = "SUPPLIER_CONTACT_PERSON_PHONE1")
    private String supplierContactPersonPhone1;
    @Column(name = "SUPPLIER_CONTACT_PERSON_PHONE2")
    private String supplierContactPersonPhone2;
    @Column(name = "SUPPLIER_CONTACT_PERSON_FAX")
    private String supplierContactPersonFax;
    @Column(name = "SUPPLIER_NOTES")
    private String supplierNotes;
    @Column(name = "SUPPLIER_OPENNING_BALANCE")
    private float supplierOpenningBalance=0;
    @Column(name = "active")
    private boolean active;
    // Many-to-one without cascade: a referenced category must already exist in the database,
    // because persisting a supplier does not save it.
    @JoinColumn(name = "DEFAULT_MOVEMENT_CATEGORY_ID", referencedColumnName = "MOVEMENT_CATEGORY_ID")
    @ManyToOne
    private MovementCategories defaultMovementCategoryId;

    public Suppliers() {
        // Goes through the setter, which fires an event, but no listener can be registered yet
        // inside the constructor.
        this.setSupplierRegistrationDate(Calendar.getInstance().getTime());
        active = true;
    }

    public Integer getSupplierId() {
        return supplierId;
    }

    public void setSupplierId(Integer supplierId) {
        Integer old=this.supplierId;
        this.supplierId = supplierId;
        changeSupport.firePropertyChange("supplierId", old, supplierId);
    }

    public String getSupplierName() {
        return supplierName;
    }

    // Like the other setters, this passes the stored old value, so PropertyChangeSupport fires
    // nothing when old and new are equal and non-null.
    public void setSupplierName(String supplierName) {
        String old=this.supplierName;
        this.supplierName = supplierName;
        changeSupport.firePropertyChange("supplierName", old, supplierName);
    }

    public Integer getSupplierVatNumber() {
        return supplierVatNumber;
    }

    public void setSupplierVatNumber(Integer supplierVatNumber) {
        Integer old=this.supplierVatNumber;
        this.supplierVatNumber = supplierVatNumber;
        changeSupport.firePropertyChange("supplierVatNumber", old, supplierVatNumber);
    }

    public Date getSupplierRegistrationDate() {
        return supplierRegistrationDate;
    }

    public void setSupplierRegistrationDate(Date supplierRegistrationDate) {
        Date old=this.supplierRegistrationDate;
        this.supplierRegistrationDate = supplierRegistrationDate;
        // Date is mutable and the reference is stored as given, so changing the passed Date later
        // changes the stored value without any event.
        changeSupport.firePropertyChange("supplierRegistrationDate", old, supplierRegistrationDate);
    }

    public String getSupplierAddress() {
        return supplierAddress;
    }

    public void setSupplierAddress(String supplierAddress) {
        String old=this.supplierAddress;
        this.supplierAddress = supplierAddress;
        changeSupport.firePropertyChange("supplierAddress", old, supplierAddress);
    }

    public String getSupplierEmail() {
        return supplierEmail;
    }

    public void setSupplierEmail(String supplierEmail) {
        String old=this.supplierEmail;
        this.supplierEmail = supplierEmail;
        changeSupport.firePropertyChange("supplierEmail", old, supplierEmail);
    }

    public String getSupplierContactPersonName() {
        return supplierContactPersonName;
    }

    public void setSupplierContactPersonName(String supplierContactPersonName) {
        String old=this.supplierContactPersonName;
        this.supplierContactPersonName = supplierContactPersonName;
        changeSupport.firePropertyChange("supplierContactPersonName", old, supplierContactPersonName);
    }

    public String getSupplierContactPersonPhone1() {
        return supplierContactPersonPhone1;
    }

    public void setSupplierContactPersonPhone1(String supplierContactPersonPhone1) {
        String old=this.supplierContactPersonPhone1;
        this.supplierContactPersonPhone1 = supplierContactPersonPhone1;
        changeSupport.firePropertyChange("supplierContactPersonPhone1", old, supplierContactPersonPhone1);
    }

    public String getSupplierContactPersonPhone2() {
        return supplierContactPersonPhone2;
    }

    public void setSupplierContactPersonPhone2(String supplierContactPersonPhone2) {
        String old=this.supplierContactPersonPhone2;
        this.supplierContactPersonPhone2 = supplierContactPersonPhone2;
        changeSupport.firePropertyChange("supplierContactPersonPhone2", old, supplierContactPersonPhone2);
    }

    public String getSupplierContactPersonFax() {
        return supplierContactPersonFax;
    }

    public void setSupplierContactPersonFax(String supplierContactPersonFax) {
        String old=this.supplierContactPersonFax;
        this.supplierContactPersonFax = supplierContactPersonFax;
        changeSupport.firePropertyChange("supplierContactPersonFax", old, supplierContactPersonFax);
    }

    public String getSupplierNotes() {
        return supplierNotes;
    }

    public void setSupplierNotes(String supplierNotes) {
        String old=this.supplierNotes;
        this.supplierNotes = supplierNotes;
        changeSupport.firePropertyChange("supplierNotes", old, supplierNotes);
    }

    public float getSupplierOpenningBalance() {
        return supplierOpenningBalance;
    }

    public void setSupplierOpenningBalance(float supplierOpenningBalance) {
        float old=this.supplierOpenningBalance;
        this.supplierOpenningBalance = supplierOpenningBalance;
        // Boxed float values are compared with equals, so setting the same balance again fires no
        // event.
        changeSupport.firePropertyChange("supplierOpenningBalance", old, supplierOpenningBalance);
    }

    public MovementCategories getDefaultMovementCategoryId() {
        return defaultMovementCategoryId;
    }

    public void setDefaultMovementCategoryId(MovementCategories defaultMovementCategoryId) {
        MovementCategories old=this.defaultMovementCategoryId;
        this.defaultMovementCategoryId = defaultMovementCategoryId;
        // Compares the old and new category with MovementCategories.equals to decide whether to
        // fire.
        changeSupport.firePropertyChange("defaultMovementCategoryId", old, defaultMovementCategoryId);
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        // Unlike every other setter, this one fires no change event, so bound listeners do not see
        // active toggled.
        this.active = active;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Returns 0 while supplierId is null, so all unsaved suppliers share one hash.
        hash += (supplierId != null ? supplierId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Suppliers)) {
            return false;
        }
        Suppliers other = (Suppliers) object;
        // Two suppliers whose ids are both null pass both checks and compare equal, so unsaved
        // suppliers collapse into one entry in a set.
        if ((this.supplierId == null && other.supplierId != null) || (this.supplierId != null && !this.supplierId.equals(other.supplierId))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Returns null for a supplier whose name has not been set yet.
        return supplierName;
    }
    // Listeners added here receive every event fired by the setters above.
    public void addPropertyChangeListener(PropertyChangeListener listener) { changeSupport.addPropertyChangeListener(listener); }
    public void removePropertyChangeListener(PropertyChangeListener listener) { changeSupport.removePropertyChangeListener(listener); }
    
}
