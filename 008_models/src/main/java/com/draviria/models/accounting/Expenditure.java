/*
 * Maps a row of the expenditure table to a JPA entity recording a payment to a supplier. It holds
 * dates, reference and payment text, total, tax and after-tax sums, a finality flag and a status,
 * plus links to a movement category, a supplier, a source bank account and optionally a car. Most
 * setters report old and new values through the shared changeSupport so bound views follow edits.
 * The no-argument constructor seeds the current date and a CLOSED status, ids come from a sequence
 * table row, and equals and hashCode depend only on that id.
 */
package com.draviria.models.accounting;

import com.draviria.models.drivingcenter.Cars;
import com.fasterxml.jackson.annotation.JsonInclude;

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
import javax.persistence.TableGenerator;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

/**
 * This entity represents a financial expenditure (paying suppliers)
 */
@Entity
@Table(name = "expenditure")
@NamedQueries({@NamedQuery(name = "Expenditure.findAll", query = "SELECT e FROM Expenditure e")})

public class Expenditure implements Serializable {
    // Transient so JPA leaves it out of the mapping; it keeps the registered listeners, with this
    // expenditure as the event source.
    @Transient
    private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
    private static final long serialVersionUID = 1L;
    // New ids are read from the EXPENDITURE_SEQ row of SEQUENCE_TABLE, one value per insert
    // because allocationSize is 1.
    @Id
    @GeneratedValue(strategy = GenerationType.TABLE, generator = "EXPENDITURE_SEQ")
    @TableGenerator(name = "EXPENDITURE_SEQ",
            table = "SEQUENCE_TABLE",
            pkColumnName = "SEQUENCE_NAME",
            valueColumnName = "SEQUENCE_COUNT",
            pkColumnValue = "EXPENDITURE_SEQ",
            allocationSize = 1)
    @Basic(optional = false)
    @Column(name = "EXPENDITURE_ID")
    private Integer expenditureId;
    // The DATE temporal type persists only the calendar day, so the time of day set by the
    // no-argument constructor is dropped when the row is saved.
    @Basic(optional = false)
    @Column(name = "EXPENDITURE_DATE")
    @Temporal(TemporalType.DATE)
    private Date expenditureDate;
    @Column(name = "REFERENCE_DOCUMENT_ID")
    private String referenceDocumentId;
    // The total, tax and after-tax sums are stored independently; nothing in this class computes
    // one from the others.
    @Basic(optional = false)
    @Column(name = "EXPENDITURE_SUM_TOTAL")
    private float expenditureSumTotal;
    @Basic(optional = false)
    @Column(name = "EXPENDITURE_TAX_SUM")
    private float expenditureTaxSum;
    @Column(name = "EXPENDITURE_SUM_AFTER_TAX")
    private float expenditureSumAfterTax;
    @Column(name = "EXPENDITURE_DESCRIPTION")
    private String expenditureDescription;
    // Nullable, unlike expenditureDate, so an expenditure can be saved before it is paid; it is
    // also stored as a day only.
    @Column(name = "DATE_PAYED")
    @Temporal(TemporalType.DATE)
    private Date datePayed;
    @Column(name = "PAYMENT_DETAILS")
    private String paymentDetails;
    // Because the field is named isFinal, the bean accessors are isIsFinal and setIsFinal, while
    // events carry the property name isFinal.
    @Basic(optional = false)
    @Column(name = "IS_FINAL")
    private boolean isFinal;
    // Without @Enumerated, JPA persists the enum by its ordinal by default, so reordering the
    // IncomeStatus constants would change what stored values mean.
    @Column(name = "STATUS")
    private IncomeStatus status;
    // Required link: optional=false makes the provider expect a category before the row is
    // written.
    @JoinColumn(name = "MOVEMENT_CATEGORY_ID", referencedColumnName = "MOVEMENT_CATEGORY_ID")
    @ManyToOne(optional = false)
    private MovementCategories movementCategoryId;
    @JoinColumn(name = "SUPPLIER_ID", referencedColumnName = "SUPPLIER_ID")
    @ManyToOne(optional = false)
    private Suppliers supplierId;

    // NON_NULL makes Jackson omit the bankAccount property from JSON when it is null, while JPA
    // still requires the account at persist time.
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JoinColumn(name = "SOURCE_BANK_ACCOUNT", referencedColumnName = "BANK_ACCOUNT_ID")
    @ManyToOne(optional = false)
    private BankAccounts bankAccount;

    // The only optional relation here: a null car writes a null EXPENDITURE_CAR_ID.
    @JoinColumn(name = "EXPENDITURE_CAR_ID", referencedColumnName = "ID")
    @ManyToOne(optional = true)
    private Cars expenditureCarId;

    public Cars getExpenditureCarId() {
        return expenditureCarId;
    }

    public void setExpenditureCarId(Cars expenditureCarId) {
        Cars oldVal = this.expenditureCarId;
        this.expenditureCarId = expenditureCarId;
        changeSupport.firePropertyChange("expenditureCarId", oldVal, expenditureCarId);
    }

    public BankAccounts getBankAccount() {
        return bankAccount;
    }

    public void setBankAccount(BankAccounts bankAccount) {
        BankAccounts oldVal = this.bankAccount;
        this.bankAccount = bankAccount;
        changeSupport.firePropertyChange("bankAccount", oldVal, bankAccount);
    }

    // Only this constructor seeds the date with the current time and the status with CLOSED; the
    // id constructor below leaves both null.
    public Expenditure() {
        this.expenditureDate = Calendar.getInstance().getTime();
        status = IncomeStatus.CLOSED;
    }

    public Expenditure(Integer expenditureId) {
        this.expenditureId = expenditureId;
    }

    public Integer getExpenditureId() {
        return expenditureId;
    }

    public void setExpenditureId(Integer expenditureId) {
        Integer oldVal = this.expenditureId;
        this.expenditureId = expenditureId;
        changeSupport.firePropertyChange("expenditureId", oldVal, expenditureId);
    }

    public Date getExpenditureDate() {
        return expenditureDate;
    }

    public void setExpenditureDate(Date expenditureDate) {
        Date oldVal = this.expenditureDate;
        this.expenditureDate = expenditureDate;
        changeSupport.firePropertyChange("expenditureDate", oldVal, expenditureDate);
    }

    public String getReferenceDocumentId() {
        return referenceDocumentId;
    }

    public void setReferenceDocumentId(String referenceDocumentId) {
        String oldRefDoc = this.referenceDocumentId;
        this.referenceDocumentId = referenceDocumentId;
        changeSupport.firePropertyChange("referenceDocumentId", oldRefDoc, referenceDocumentId);
    }

    public float getExpenditureSumTotal() {
        return expenditureSumTotal;
    }

    public void setExpenditureSumTotal(float expenditureSumTotal) {
        float oldSumTotal = this.expenditureSumTotal;
        this.expenditureSumTotal = expenditureSumTotal;
        // For example, changing 250.0 to 300.0 fires one event carrying the boxed Float values
        // 250.0 and 300.0, while repeating 300.0 fires nothing.
        changeSupport.firePropertyChange("expenditureSumTotal", oldSumTotal, expenditureSumTotal);
    }

    public float getExpenditureTaxSum() {
        return expenditureTaxSum;
    }

    public void setExpenditureTaxSum(float expenditureTaxSum) {
        float oldTaxSum = this.expenditureTaxSum;
        this.expenditureTaxSum = expenditureTaxSum;
        changeSupport.firePropertyChange("expenditureTaxSum", oldTaxSum, expenditureTaxSum);
    }

    public float getExpenditureSumAfterTax() {
        return expenditureSumAfterTax;
    }

    public void setExpenditureSumAfterTax(float expenditureSumAfterTax) {
        float oldSumAfterTax = this.expenditureSumAfterTax;
        this.expenditureSumAfterTax = expenditureSumAfterTax;
        changeSupport.firePropertyChange("expenditureSumAfterTax", oldSumAfterTax, expenditureSumAfterTax);
    }

    public String getExpenditureDescription() {
        return expenditureDescription;
    }

    public void setExpenditureDescription(String expenditureDescription) {
        String oldVal = this.expenditureDescription;
        this.expenditureDescription = expenditureDescription;
        changeSupport.firePropertyChange("expenditureDescription", oldVal, expenditureDescription);
    }

    public Date getDatePayed() {
        return datePayed;
    }

    public void setDatePayed(Date datePayed) {
        Date oldVal = this.datePayed;
        this.datePayed = datePayed;
        changeSupport.firePropertyChange("datePayed", oldVal, datePayed);
    }

    public String getPaymentDetails() {
        return paymentDetails;
    }

    public void setPaymentDetails(String paymentDetails) {
        String oldVal = this.paymentDetails;
        this.paymentDetails = paymentDetails;
        changeSupport.firePropertyChange("paymentDetails", oldVal, paymentDetails);
    }

    public MovementCategories getMovementCategoryId() {
        return movementCategoryId;
    }

    public void setMovementCategoryId(MovementCategories movementCategoryId) {
        MovementCategories oldVal = this.movementCategoryId;
        this.movementCategoryId = movementCategoryId;
        // Events go out only when the old and new category objects differ by equals, which here
        // compares their ids.
        changeSupport.firePropertyChange("movementCategoryId", oldVal, movementCategoryId);
    }

    public Suppliers getSupplierId() {
        return supplierId;
    }

    public void setSupplierId(Suppliers supplierId) {
        Suppliers oldVal = this.supplierId;
        this.supplierId = supplierId;
        changeSupport.firePropertyChange("supplierId", oldVal, supplierId);
    }

    public boolean isIsFinal() {
        return isFinal;
    }

    public void setIsFinal(boolean isFinal) {
        boolean oldVal = this.isFinal;
        this.isFinal = isFinal;
        // Both values are boxed to Boolean; setting true when the flag is already true fires no
        // event.
        changeSupport.firePropertyChange("isFinal", oldVal, isFinal);
    }

    public IncomeStatus getStatus() {
        return status;
    }

    public void setStatus(IncomeStatus status) {
        this.status = status;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // An expenditure without an id hashes to 0, so its hash changes once the sequence assigns
        // an id.
        hash += (expenditureId != null ? expenditureId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Expenditure)) {
            return false;
        }
        Expenditure other = (Expenditure) object;
        // Returns false when exactly one id is null or the ids differ; two unsaved expenditures
        // with null ids compare equal.
        if ((this.expenditureId == null && other.expenditureId != null) || (this.expenditureId != null && !this.expenditureId.equals(other.expenditureId))) {
            return false;
        }
        return true;
    }

    // For example, id 7, details check and reference A1 give the prefix, then 7, then checkA1,
    // then the supplier name.
    @Override
    public String toString() {
        // paymentDetails and referenceDocumentId are joined with no separator, and each prints
        // "null" when unset, as does a supplier not yet chosen.
        return "הוצאה מס' " + expenditureId + " : " + paymentDetails + referenceDocumentId + " ל: " + (supplierId == null ? null : supplierId.getSupplierName());
    }

    // Listeners are called synchronously on the thread that invokes a setter.
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }
}
