/*
 * Carries one expenditure as a bean. It holds the id, date, reference document id, the total,
 * after-tax and tax sums, description, payment details and date paid. It also holds ids for the
 * supplier, movement category, car and bank account. Each setter fires a property change event.
 * The class is not Serializable and performs no arithmetic: the three BigDecimal sums are stored
 * exactly as given, with no check that they agree. Related records are referenced by id only, so
 * resolving them is left to the caller.
 */
package com.draviria.models.accounting.dto;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.math.BigDecimal;
import java.util.Date;

public class ExpenditureDTO {

    public Integer getBankAccountId() {
        return bankAccountId;
    }

    public void setBankAccountId(Integer bankAccountId) {
        Integer oldBankAccountId = this.bankAccountId;
        this.bankAccountId = bankAccountId;
        // Setting null over a null id still fires an event, because PropertyChangeSupport skips
        // only equal non-null pairs.
        propertyChangeSupport.firePropertyChange(PROP_BANKACCOUNTID, oldBankAccountId, bankAccountId);
    }

    public Integer getExpenditureCarId() {
        return expenditureCarId;
    }

    public void setExpenditureCarId(Integer expenditureCarId) {
        Integer oldExpenditureCarId = this.expenditureCarId;
        this.expenditureCarId = expenditureCarId;
        propertyChangeSupport.firePropertyChange(PROP_EXPENDITURECARID, oldExpenditureCarId, expenditureCarId);
    }

    public Integer getMovementCategoryId() {
        return movementCategoryId;
    }

    public void setMovementCategoryId(Integer movementCategoryId) {
        Integer oldMovementCategoryId = this.movementCategoryId;
        this.movementCategoryId = movementCategoryId;
        // Each setter reads the old value before assigning, so the event carries both values;
        // swapping those two lines would report the new value as the old one.
        propertyChangeSupport.firePropertyChange(PROP_MOVEMENTCATEGORYID, oldMovementCategoryId, movementCategoryId);
    }

    public Integer getSupplierId() {
        return supplierId;
    }

    public void setSupplierId(Integer supplierId) {
        Integer oldSupplierId = this.supplierId;
        this.supplierId = supplierId;
        propertyChangeSupport.firePropertyChange(PROP_SUPPLIERID, oldSupplierId, supplierId);
    }

    public BigDecimal getExpenditureTaxSum() {
        return expenditureTaxSum;
    }

    public void setExpenditureTaxSum(BigDecimal expenditureTaxSum) {
        BigDecimal oldExpenditureTaxSum = this.expenditureTaxSum;
        this.expenditureTaxSum = expenditureTaxSum;
        // Stored independently of expenditureSumTotal and expenditureSumAfterTax; setting one
        // never updates the others or fires their events.
        propertyChangeSupport.firePropertyChange(PROP_EXPENDITURETAXSUM, oldExpenditureTaxSum, expenditureTaxSum);
    }

    public String getPaymentDetails() {
        return paymentDetails;
    }

    public void setPaymentDetails(String paymentDetails) {
        String oldPaymentDetails = this.paymentDetails;
        this.paymentDetails = paymentDetails;
        propertyChangeSupport.firePropertyChange(PROP_PAYMENTDETAILS, oldPaymentDetails, paymentDetails);
    }

    public Date getDatePayed() {
        return datePayed;
    }

    public void setDatePayed(Date datePayed) {
        Date oldDatePayed = this.datePayed;
        this.datePayed = datePayed;
        // Both this and expenditureDate are Date objects kept by reference, so changing a caller's
        // Date afterwards alters the bean without any event.
        propertyChangeSupport.firePropertyChange(PROP_DATEPAYED, oldDatePayed, datePayed);
    }

    public String getExpenditureDescription() {
        return expenditureDescription;
    }

    public void setExpenditureDescription(String expenditureDescription) {
        String oldExpenditureDescription = this.expenditureDescription;
        this.expenditureDescription = expenditureDescription;
        propertyChangeSupport.firePropertyChange(PROP_EXPENDITUREDESCRIPTION, oldExpenditureDescription, expenditureDescription);
    }

    public BigDecimal getExpenditureSumAfterTax() {
        return expenditureSumAfterTax;
    }

    public void setExpenditureSumAfterTax(BigDecimal expenditureSumAfterTax) {
        BigDecimal oldExpenditureSumAfterTax = this.expenditureSumAfterTax;
        this.expenditureSumAfterTax = expenditureSumAfterTax;
        // BigDecimal.equals counts scale, so replacing 100.0 with 100.00 still fires an event
        // here.
        propertyChangeSupport.firePropertyChange(PROP_EXPENDITURESUMAFTERTAX, oldExpenditureSumAfterTax, expenditureSumAfterTax);
    }

    public BigDecimal getExpenditureSumTotal() {
        return expenditureSumTotal;
    }

    public void setExpenditureSumTotal(BigDecimal expenditureSumTotal) {
        BigDecimal oldExpenditureSumTotal = this.expenditureSumTotal;
        this.expenditureSumTotal = expenditureSumTotal;
        propertyChangeSupport.firePropertyChange(PROP_EXPENDITURESUMTOTAL, oldExpenditureSumTotal, expenditureSumTotal);
    }

    public String getReferenceDocumentId() {
        return referenceDocumentId;
    }

    public void setReferenceDocumentId(String referenceDocumentId) {
        String oldReferenceDocumentId = this.referenceDocumentId;
        this.referenceDocumentId = referenceDocumentId;
        // Held as a String, unlike the Integer ids, so its text is kept exactly as given,
        // including any leading zeros.
        propertyChangeSupport.firePropertyChange(PROP_REFERENCEDOCUMENTID, oldReferenceDocumentId, referenceDocumentId);
    }

    public Date getExpenditureDate() {
        return expenditureDate;
    }

    public void setExpenditureDate(Date expenditureDate) {
        Date oldExpenditureDate = this.expenditureDate;
        this.expenditureDate = expenditureDate;
        propertyChangeSupport.firePropertyChange(PROP_EXPENDITUREDATE, oldExpenditureDate, expenditureDate);
    }

    public Integer getExpenditureId() {
        return expenditureId;
    }

    public void setExpenditureId(Integer expenditureId) {
        Integer oldExpenditureId = this.expenditureId;
        this.expenditureId = expenditureId;
        // The id is only stored; nothing here generates it or checks that it is unique.
        propertyChangeSupport.firePropertyChange(PROP_EXPENDITUREID, oldExpenditureId, expenditureId);
    }

    private Integer expenditureId;
    private Date expenditureDate;
    private String referenceDocumentId;
    private BigDecimal expenditureSumTotal;
    private BigDecimal expenditureSumAfterTax;
    private String expenditureDescription;
    private String paymentDetails;
    private BigDecimal expenditureTaxSum;
    private Integer supplierId;
    private Integer movementCategoryId;
    private Integer expenditureCarId;
    /**
     * Related records are held as nullable Integer ids, and each stays null until its setter is
     * called.
     */
    private Integer bankAccountId;

    public static final String PROP_BANKACCOUNTID = "bankAccountId";

    public static final String PROP_EXPENDITURECARID = "expenditureCarId";

    public static final String PROP_MOVEMENTCATEGORYID = "movementCategoryId";

    public static final String PROP_SUPPLIERID = "supplierId";

    public static final String PROP_EXPENDITURETAXSUM = "expenditureTaxSum";

    public static final String PROP_PAYMENTDETAILS = "paymentDetails";

    /**
     * Declared apart from the other fields but, like them, starts null and changes only through
     * setDatePayed.
     */
    private Date datePayed;
    public static final String PROP_DATEPAYED = "datePayed";

    public static final String PROP_EXPENDITUREDESCRIPTION = "expenditureDescription";

    public static final String PROP_EXPENDITURESUMAFTERTAX = "expenditureSumAfterTax";

    public static final String PROP_EXPENDITURESUMTOTAL = "expenditureSumTotal";

    public static final String PROP_REFERENCEDOCUMENTID = "referenceDocumentId";

    public static final String PROP_EXPENDITUREDATE = "expenditureDate";

    public static final String PROP_EXPENDITUREID = "expenditureId";

    /**
     * Final and created with the bean, so every setter can fire without a null check, and
     * listeners stay registered until removed.
     */
    private final transient PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        // Adding the same listener twice registers it twice, so it then receives each event twice.
        propertyChangeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        // Removes one registration per call, so a listener that was added twice needs two
        // removals.
        propertyChangeSupport.removePropertyChangeListener(listener);
    }

   
}
