/*
 * Holds one supplier's record as a serializable JavaBean whose setters announce every change to
 * registered listeners. The supplier data covers its identity, registration date, contact details,
 * notes, opening balance, active flag and default movement category id. Every setter follows the
 * same sequence of reading the old value, assigning the new one, and firing an event through the
 * shared PropertyChangeSupport under the matching PROP_ name. Listeners are attached and detached
 * with addPropertyChangeListener and removePropertyChangeListener. The support object is
 * transient, and readObject recreates it after deserialization, so a restored copy starts with no
 * listeners.
 */
package com.draviria.models.accounting.dto;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Date;

public class SupplierDTO implements Serializable {

    /**
     * All fields use wrapper types, so each one reads as null until its setter is called. Callers
     * must allow for null, for example before unboxing active or supplierOpenningBalance.
     */
    private Integer supplierId;
    private String supplierName;
    private Integer supplierVatNumber;
    private Date supplierRegistrationDate;
    private String supplierAddress;
    private String supplierEmail;
    private String supplierContactPersonName;
    private String supplierContactPersonPhone1;
    private String supplierContactPersonPhone2;
    private String supplierContactPersonFax;
    private String supplierNotes;
    private Float supplierOpenningBalance;
    private Boolean active;
    /**
     * Only an id is kept here, not the category object itself.
     */
    private Integer defaultMovementCategoryId;

    public SupplierDTO() {
    }

    public Integer getDefaultMovementCategoryId() {
        return defaultMovementCategoryId;
    }

    /**
     * Events compare old and new values with equals. Setting the same Integer twice fires one
     * event, and setting null over null still fires one.
     */
    public void setDefaultMovementCategoryId(Integer defaultMovementCategoryId) {
        Integer oldDefaultMovementCategoryId = this.defaultMovementCategoryId;
        this.defaultMovementCategoryId = defaultMovementCategoryId;
        propertyChangeSupport.firePropertyChange(PROP_DEFAULTMOVEMENTCATEGORYID, oldDefaultMovementCategoryId, defaultMovementCategoryId);
    }

    /**
     * Returns the wrapper, which may be null. A caller that writes if (dto.isActive()) gets a
     * NullPointerException when no value has been set.
     */
    public Boolean isActive() {
        return active;
    }

    /**
     * Changing the value from TRUE to FALSE or back fires an event, but repeating the current
     * value does not.
     */
    public void setActive(Boolean active) {
        Boolean oldActive = this.active;
        this.active = active;
        propertyChangeSupport.firePropertyChange(PROP_ACTIVE, oldActive, active);
    }

    public Float getSupplierOpenningBalance() {
        return supplierOpenningBalance;
    }

    /**
     * The balance is held as a Float, unlike the BigDecimal sums used by PaymentDTO, so arithmetic
     * with it follows float rounding.
     */
    public void setSupplierOpenningBalance(Float supplierOpenningBalance) {
        Float oldSupplierOpenningBalance = this.supplierOpenningBalance;
        this.supplierOpenningBalance = supplierOpenningBalance;
        propertyChangeSupport.firePropertyChange(PROP_SUPPLIEROPENNINGBALANCE, oldSupplierOpenningBalance, supplierOpenningBalance);
    }

    public String getSupplierNotes() {
        return supplierNotes;
    }

    /**
     * Strings are compared by content, so calling this twice with "x" fires only on the first
     * call.
     */
    public void setSupplierNotes(String supplierNotes) {
        String oldSupplierNotes = this.supplierNotes;
        this.supplierNotes = supplierNotes;
        propertyChangeSupport.firePropertyChange(PROP_SUPPLIERNOTES, oldSupplierNotes, supplierNotes);
    }

    public String getSupplierContactPersonFax() {
        return supplierContactPersonFax;
    }

    public void setSupplierContactPersonFax(String supplierContactPersonFax) {
        String oldSupplierContactPersonFax = this.supplierContactPersonFax;
        this.supplierContactPersonFax = supplierContactPersonFax;
        propertyChangeSupport.firePropertyChange(PROP_SUPPLIERCONTACTPERSONFAX, oldSupplierContactPersonFax, supplierContactPersonFax);
    }

    public String getSupplierContactPersonPhone2() {
        return supplierContactPersonPhone2;
    }

    public void setSupplierContactPersonPhone2(String supplierContactPersonPhone2) {
        String oldSupplierContactPersonPhone2 = this.supplierContactPersonPhone2;
        this.supplierContactPersonPhone2 = supplierContactPersonPhone2;
        propertyChangeSupport.firePropertyChange(PROP_SUPPLIERCONTACTPERSONPHONE2, oldSupplierContactPersonPhone2, supplierContactPersonPhone2);
    }

    public String getSupplierContactPersonPhone1() {
        return supplierContactPersonPhone1;
    }

    public void setSupplierContactPersonPhone1(String supplierContactPersonPhone1) {
        String oldSupplierContactPersonPhone1 = this.supplierContactPersonPhone1;
        this.supplierContactPersonPhone1 = supplierContactPersonPhone1;
        propertyChangeSupport.firePropertyChange(PROP_SUPPLIERCONTACTPERSONPHONE1, oldSupplierContactPersonPhone1, supplierContactPersonPhone1);
    }

    public String getSupplierContactPersonName() {
        return supplierContactPersonName;
    }

    public void setSupplierContactPersonName(String supplierContactPersonName) {
        String oldSupplierContactPersonName = this.supplierContactPersonName;
        this.supplierContactPersonName = supplierContactPersonName;
        propertyChangeSupport.firePropertyChange(PROP_SUPPLIERCONTACTPERSONNAME, oldSupplierContactPersonName, supplierContactPersonName);
    }

    public String getSupplierEmail() {
        return supplierEmail;
    }

    public void setSupplierEmail(String supplierEmail) {
        String oldSupplierEmail = this.supplierEmail;
        this.supplierEmail = supplierEmail;
        propertyChangeSupport.firePropertyChange(PROP_SUPPLIEREMAIL, oldSupplierEmail, supplierEmail);
    }

    public String getSupplierAddress() {
        return supplierAddress;
    }

    public void setSupplierAddress(String supplierAddress) {
        String oldSupplierAddress = this.supplierAddress;
        this.supplierAddress = supplierAddress;
        propertyChangeSupport.firePropertyChange(PROP_SUPPLIERADDRESS, oldSupplierAddress, supplierAddress);
    }

    public Date getSupplierRegistrationDate() {
        return supplierRegistrationDate;
    }

    /**
     * The Date reference is stored directly, so changing that Date object later alters the record
     * without notifying listeners.
     */
    public void setSupplierRegistrationDate(Date supplierRegistrationDate) {
        Date oldSupplierRegistrationDate = this.supplierRegistrationDate;
        this.supplierRegistrationDate = supplierRegistrationDate;
        propertyChangeSupport.firePropertyChange(PROP_SUPPLIERREGISTRATIONDATE, oldSupplierRegistrationDate, supplierRegistrationDate);
    }

    public Integer getSupplierVatNumber() {
        return supplierVatNumber;
    }

    /**
     * This value is stored as an Integer, so it can hold only digits within int range and any
     * leading zeros are lost.
     */
    public void setSupplierVatNumber(Integer supplierVatNumber) {
        Integer oldSupplierVatNumber = this.supplierVatNumber;
        this.supplierVatNumber = supplierVatNumber;
        propertyChangeSupport.firePropertyChange(PROP_SUPPLIERVATNUMBER, oldSupplierVatNumber, supplierVatNumber);
    }

    public String getSupplierName() {
        return supplierName;
    }

    public void setSupplierName(String supplierName) {
        String oldSupplierName = this.supplierName;
        this.supplierName = supplierName;
        propertyChangeSupport.firePropertyChange(PROP_SUPPLIERNAME, oldSupplierName, supplierName);
    }

    public Integer getSupplierId() {
        return supplierId;
    }

    /**
     * It fires like any other property. Listeners that react to new records can watch
     * PROP_SUPPLIERID for the moment an id is assigned.
     */
    public void setSupplierId(Integer supplierId) {
        Integer oldSupplierId = this.supplierId;
        this.supplierId = supplierId;
        propertyChangeSupport.firePropertyChange(PROP_SUPPLIERID, oldSupplierId, supplierId);
    }

    /**
     * Transient because listeners are usually not serializable. It is created by this initializer
     * on construction, and by readObject after deserialization, because deserialization bypasses
     * field initializers.
     */
    private transient PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

    /**
     * defaultReadObject must run first so that the stored fields are back in place. Then a new,
     * empty support object is assigned, because the transient field would otherwise be null and
     * every setter would fail.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        propertyChangeSupport = new PropertyChangeSupport(this);
    }

    /**
     * Each listener receives events for all properties. Registering the same listener twice means
     * it is called twice per change.
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.addPropertyChangeListener(listener);
    }

    /**
     * This removes one registration of the listener and does nothing if it was never added.
     */
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.removePropertyChangeListener(listener);
    }

    /**
     * These names match the field names, and each setter passes its own constant. If a field is
     * renamed, its constant should be kept in step so that listeners filtering by name still
     * match.
     */
    public static final String PROP_DEFAULTMOVEMENTCATEGORYID = "defaultMovementCategoryId";
    public static final String PROP_ACTIVE = "active";
    public static final String PROP_SUPPLIEROPENNINGBALANCE = "supplierOpenningBalance";
    public static final String PROP_SUPPLIERNOTES = "supplierNotes";
    public static final String PROP_SUPPLIERCONTACTPERSONFAX = "supplierContactPersonFax";
    public static final String PROP_SUPPLIERCONTACTPERSONPHONE2 = "supplierContactPersonPhone2";
    public static final String PROP_SUPPLIERCONTACTPERSONPHONE1 = "supplierContactPersonPhone1";
    public static final String PROP_SUPPLIERCONTACTPERSONNAME = "supplierContactPersonName";
    public static final String PROP_SUPPLIEREMAIL = "supplierEmail";
    public static final String PROP_SUPPLIERADDRESS = "supplierAddress";
    public static final String PROP_SUPPLIERREGISTRATIONDATE = "supplierRegistrationDate";
    public static final String PROP_SUPPLIERVATNUMBER = "supplierVatNumber";
    public static final String PROP_SUPPLIERNAME = "supplierName";
    public static final String PROP_SUPPLIERID = "supplierId";

}
