/*
 * Persistent income movement mapped to the income table. It records a student client, a movement
 * category, sums with their VAT percent, a status and the document the income came from. As in the
 * expense entity, every setter stores the value and then fires a bound property event through one
 * shared PropertyChangeSupport, and equality rests only on the generated incomeId. A two-argument
 * constructor copies an existing row either as a fresh copy or, for a credit, with negated sums;
 * both kinds get the current time and OPEN status. A named query lists all rows.
 */
package com.draviria.models.accounting;

import com.draviria.models.drivingcenter.Students;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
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

@Entity
@Table(name = "income")
@NamedQueries({
    // Returns every income row, with no filter and no ordering.
    @NamedQuery(name = "Income.findAll", query = "SELECT i FROM Income i")})
public class Income implements Serializable {

    // Transient to JPA, so the listener registry is not mapped. Each instance creates its own, so
    // copies start with no listeners.
    @Transient
    private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
    private static final long serialVersionUID = 1L;
    // Draws ids from the INCOME_SEQ row of the same SEQUENCE_TABLE that expense ids use, advanced
    // by one for each new id.
    @Id
    @GeneratedValue(strategy = GenerationType.TABLE, generator = "INCOME_SEQ")
    @TableGenerator(name = "INCOME_SEQ", //This is the name used in the @GeneratedValue 	
            table = "SEQUENCE_TABLE", //The table where all the sequence numbers are stored 	
            pkColumnName = "SEQUENCE_NAME", //The column where the sequence name is stored 	
            valueColumnName = "SEQUENCE_COUNT", //The column where the sequence count is stored 	
            pkColumnValue = "INCOME_SEQ", //The sequence name of this entity's row 	
            allocationSize = 1)
    @Basic(optional = false)
    @Column(name = "INCOME_ID")
    private Integer incomeId;
    @Column(name = "UNIQUE_USER_SEQUENCE")
    private Integer uniqueUserSequence;
    @Column(name = "REFERENCE_DOCUMENT_ID")
    private String referenceDocumentId;
    // TIMESTAMP keeps both date and time, unlike the date-only expense date. The column is
    // declared non-optional.
    @Basic(optional = false)
    @Column(name = "INCOME_DATE")
    @Temporal(TemporalType.TIMESTAMP)
    private Date incomeDate;
    // Not declared non-optional, unlike totalSum and taxSum, but as a primitive it still defaults
    // to 0 and is never null.
    @Column(name = "SUM_AFTER_TAX")
    private float sumAfterTax;
    @Basic(optional = false)
    @Column(name = "TOTAL_SUM")
    private float totalSum;
    @Basic(optional = false)
    @Column(name = "TAX_SUM")
    private float taxSum;
    @Basic(optional = false)
    @Column(name = "VAT_PERCENT")
    private float vatPercent;
    @Column(name = "DESCRIPTION")
    private String description;
    // With no @Enumerated annotation, JPA stores the enum by ordinal. Reordering or inserting
    // IncomeStatus constants therefore changes the meaning of rows already saved.
    @Column(name = "STATUS")
    private IncomeStatus status;
    // Stored by constant name, and each ReferenceDocumentTypes name written here must be one of
    // the five values listed in the column definition.
    @Column(name = "REFERENCE_DOCUMENT_TYPE", columnDefinition = "enum('MANUAL_INVOICE','MANUAL_RECEIPT','INVOICE','RECEIPT','INVOICE_RECEIPT')")
    @Enumerated(EnumType.STRING)
    private ReferenceDocumentTypes referenceDocumentType;
    // Both associations are declared required (optional = false), so an income is expected to have
    // a category and a client before it is persisted.
    @JoinColumn(name = "MOVEMENT_CATEGORY_ID", referencedColumnName = "MOVEMENT_CATEGORY_ID")
    @ManyToOne(optional = false)
    private MovementCategories movementCategoryId;
    @JoinColumn(name = "CLIENT_ID", referencedColumnName = "ID")
    @ManyToOne(optional = false)
    private Students clientId;

    public Income() {
    }

    // Copies o. Client, category, reference document id and type, and VAT percent are always
    // copied. When credit is true, the three sums are negated and the description becomes a fixed
    // text followed by o's income id, or the word null if o has none; otherwise the description
    // and sums are copied. For totalSum 117 and taxSum 17, a credit copy holds -117 and -17.
    // incomeId and uniqueUserSequence stay null, so persisting creates a new row, and no events
    // fire.
    public Income(Income o, boolean credit) {

        this.clientId = o.getClientId();
        this.description = (credit ? "זיכוי עבור תנועה מס' " + o.getIncomeId() : o.getDescription());
        // Takes the moment the copy is built, in the default time zone, not the moment it is
        // saved.
        this.incomeDate = Calendar.getInstance().getTime();
        this.movementCategoryId = o.getMovementCategoryId();
        this.referenceDocumentId = o.getReferenceDocumentId();
        this.referenceDocumentType = o.getReferenceDocumentType();
        this.status = IncomeStatus.OPEN;
        this.sumAfterTax = (credit ? -o.getSumAfterTax() : o.getSumAfterTax());
        this.taxSum = (credit ? -o.getTaxSum() : o.getTaxSum());
        this.totalSum = (credit ? -o.getTotalSum() : o.getTotalSum());
        this.vatPercent = o.getVatPercent();

    }

    // Sets only the id; the sums stay 0 and the associations, status and date stay null.
    public Income(Integer incomeId) {
        this.incomeId = incomeId;
    }

    // Fills the required scalar columns, but the two required associations, status, description
    // and reference fields stay null.
    public Income(Integer incomeId, Date incomeDate, float totalSum, float taxSum, float vatPercent) {
        this.incomeId = incomeId;
        this.incomeDate = incomeDate;
        this.totalSum = totalSum;
        this.taxSum = taxSum;
        this.vatPercent = vatPercent;

    }

    public Integer getIncomeId() {
        return incomeId;
    }

    public void setIncomeId(Integer incomeId) {
        Integer old = this.incomeId;
        this.incomeId = incomeId;
        changeSupport.firePropertyChange("incomeId", old, incomeId);

    }

    public Students getClientId() {
        return clientId;
    }

    public void setClientId(Students clientId) {
        Students old = this.clientId;
        this.clientId = clientId;
        changeSupport.firePropertyChange("clientId", old, clientId);

    }

    public float getVatPercent() {
        return vatPercent;
    }

    public void setVatPercent(float vatPercent) {
        float old = this.vatPercent;
        this.vatPercent = vatPercent;
        changeSupport.firePropertyChange("vatPercent", old, vatPercent);

    }

    public Date getIncomeDate() {
        return incomeDate;
    }

    public void setIncomeDate(Date incomeDate) {
        Date old = this.incomeDate;
        this.incomeDate = incomeDate;
        changeSupport.firePropertyChange("incomeDate", old, incomeDate);

    }

    public String getReferenceDocumentId() {
        return referenceDocumentId;
    }

    public void setReferenceDocumentId(String referenceDocumentId) {
        String old = this.referenceDocumentId;
        this.referenceDocumentId = referenceDocumentId;
        changeSupport.firePropertyChange("referenceDocumentId", old, this.referenceDocumentId);

    }

    public float getTotalSum() {
        return totalSum;
    }

    public void setTotalSum(float totalSum) {
        float old = this.totalSum;
        this.totalSum = totalSum;

        changeSupport.firePropertyChange("totalSum", old, totalSum);

    }

    public float getTaxSum() {
        return taxSum;
    }

    public void setTaxSum(float taxSum) {
        float old = this.taxSum;
        this.taxSum = taxSum;

        changeSupport.firePropertyChange("taxSum", old, this.taxSum);

    }

    public float getSumAfterTax() {
        return sumAfterTax;
    }

    public void setSumAfterTax(float sumAfterTax) {
        float old = this.sumAfterTax;
        this.sumAfterTax = sumAfterTax;

        changeSupport.firePropertyChange("sumAfterTax", old, sumAfterTax);

    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        String old = this.description;
        this.description = description;
        changeSupport.firePropertyChange("description", old, description);
    }

    public MovementCategories getMovementCategoryId() {
        return movementCategoryId;
    }

    public void setMovementCategoryId(MovementCategories movementCategoryId) {
        MovementCategories old = this.movementCategoryId;
        this.movementCategoryId = movementCategoryId;
        changeSupport.firePropertyChange("movementCategoryId", old, movementCategoryId);
    }

    public IncomeStatus getStatus() {
        return status;
    }

    public void setStatus(IncomeStatus status) {
        IncomeStatus old = this.status;
        this.status = status;
        changeSupport.firePropertyChange("status", old, status);
    }

    public ReferenceDocumentTypes getReferenceDocumentType() {
        return referenceDocumentType;
    }

    public void setReferenceDocumentType(ReferenceDocumentTypes referenceDocumentType) {
        ReferenceDocumentTypes old = this.referenceDocumentType;
        this.referenceDocumentType = referenceDocumentType;
        changeSupport.firePropertyChange("referenceDocumentType", old, referenceDocumentType);
    }

    @Override
    public int hashCode() {
        // Depends only on incomeId, so the value is 0 before an id exists and changes once one is
        // assigned.
        int hash = 0;
        hash += (incomeId != null ? incomeId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Income)) {
            return false;
        }
        Income other = (Income) object;
        // Returns false when exactly one id is null or the ids differ. Two instances with null ids
        // compare equal.
        if ((this.incomeId == null && other.incomeId != null) || (this.incomeId != null && !this.incomeId.equals(other.incomeId))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Joins the document type, document id and client name with spaces. A null type or client
        // gives an empty part, while a null referenceDocumentId prints as null. With a null type,
        // a null client and id "123", the result is " 123 ".
        return (referenceDocumentType != null ? referenceDocumentType.toString() : "") + " " + referenceDocumentId + " "
                + (clientId != null ? clientId.getStudentName() : "");
    }

    // The listener receives events from every setter; copies made by the two-argument constructor
    // do not inherit it.
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }

    public Integer getUniqueUserSequence() {
        return uniqueUserSequence;
    }

    // Every constructor leaves this value null, so this setter is the only place it is filled.
    public void setUniqueUserSequence(Integer uniqueUserSequence) {
        Integer old = this.uniqueUserSequence;
        this.uniqueUserSequence = uniqueUserSequence;
        changeSupport.firePropertyChange("uniqueUserSequence", old, uniqueUserSequence);
    }
}
