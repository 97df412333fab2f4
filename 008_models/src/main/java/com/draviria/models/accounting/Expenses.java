/*
 * Persistent accounting expense record mapped to the expenses table. It holds an amount, a price
 * and two totals, and can link to an invoice, an invoice receipt, a business item category and a
 * car. Each setter stores the new value and then reports the old and new values through one shared
 * PropertyChangeSupport, so listeners registered with addPropertyChangeListener see the change.
 * The id comes from a table-backed sequence, and equals and hashCode compare only that id. A copy
 * constructor builds a reversing entry with the money fields negated.
 */
package com.draviria.models.accounting;

import com.draviria.models.drivingcenter.BusinessItems;
import com.draviria.models.drivingcenter.Cars;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.TableGenerator;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlTransient;

@Entity
@Table(name = "expenses", catalog = "drivingschool", schema = "")
public class Expenses implements Serializable {

    
    /**
     * Listener registry shared by every setter. It is marked transient to JPA, so the provider
     * does not map it to a column. Each instance, including a copy, gets its own registry with no
     * listeners. PropertyChangeSupport skips the event when the old and new values are both
     * non-null and equal.
     */
    @Transient
    private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
    private static final long serialVersionUID = 1L;
    /**
     * An allocationSize of 1 makes the provider read and advance the EXPENSES_SEQ row of
     * SEQUENCE_TABLE by one for every new id, instead of reserving a block of ids.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.TABLE, generator = "EXPENSES_SEQ")
    @TableGenerator(name = "EXPENSES_SEQ", //This is the name used in the @GeneratedValue 	
            table = "SEQUENCE_TABLE", //The table where all the sequence numbers are stored 	
            pkColumnName = "SEQUENCE_NAME", //The column where the sequence name is stored 	
            valueColumnName = "SEQUENCE_COUNT", //The column where the sequence count is stored 	
            pkColumnValue = "EXPENSES_SEQ", //The sequence name of this entity's row 	
            allocationSize = 1)
    @Basic(optional = false)
    @Column(name = "EXPENSE_ID")
    private Integer expenseId;
    /**
     * Primitive float, so an unset amount is 0 rather than null; setExpenseAmount maps a null
     * argument to 0 to keep it that way.
     */
    @Basic(optional = false)
    @Column(name = "EXPENSE_AMOUNT")
    private float expenseAmount;
    @Column(name = "EXPENSE_DESCRIPTION")
    private String expenseDescription;
    /**
     * TemporalType.DATE keeps only the calendar day, so any time of day inside the Date is not
     * stored.
     */
    @Column(name = "EXPENSE_DATE")
    @Temporal(TemporalType.DATE)
    private Date expenseDate;
    @Basic(optional = false)
    @Column(name = "EXPENSE_PRICE")
    private float expensePrice;
    @Basic(optional = false)
    @Column(name = "EXEPESE_TOTAL_SUM")
    private float exepenseTotalSum;
    @Basic(optional = false)
    @Column(name = "EXPENSE_TOTAL_SUM_WITH_TAX")
    private float expenseTotalSumWithTax;
    /**
     * Excluded from XML binding and from Jackson JSON output, so serializing an expense does not
     * pull in the invoice. The join uses the INVOICE_NUMBER column of the referenced row.
     */
    @JoinColumn(name = "INVOICE_ID", referencedColumnName = "INVOICE_NUMBER")
    @ManyToOne
    @XmlTransient
    @JsonIgnore
    private Invoices invoiceId;
    /**
     * Same serialization exclusion as invoiceId; the join uses DOCUMENT_ID of the referenced
     * receipt row.
     */
    @JoinColumn(name = "INVOICE_RECEIPT_ID", referencedColumnName = "DOCUMENT_ID")
    @ManyToOne
    @XmlTransient
    @JsonIgnore
    private InvoiceReceipts invoiceReceiptId;
    /**
     * Unlike the two invoice links, category and car carry no ignore annotations, so they are
     * serialized together with the expense.
     */
    @JoinColumn(name = "EXPENSE_CATEGORY_ID", referencedColumnName = "ITEM_ID")
    @ManyToOne
    private BusinessItems expenseCategoryId;
    @JoinColumn(name = "EXPENSE_CAR_ID", referencedColumnName = "ID")
    @ManyToOne
    private Cars expenseCarId;
    /**
     * Nullable and left null by every constructor; it is only filled through
     * setUniqueUserSequence.
     */
    @Column(name = "UNIQUE_USER_SEQUENCE")
    private Integer uniqueUserSequence;

    public Expenses() {
    }

    /**
     * Sets only the id, for example to build a reference to an existing row; the money fields stay
     * 0 and all links stay null.
     */
    public Expenses(Integer expenseId) {
        this.expenseId = expenseId;
    }

    /**
     * Fills the non-optional columns only; description, date, uniqueUserSequence and all four
     * associations stay null.
     */
    public Expenses(Integer expenseId, float expenseAmount, float expensePrice, float exepenseTotalSum, float expenseTotalSumWithTax) {
        this.expenseId = expenseId;
        this.expenseAmount = expenseAmount;
        this.expensePrice = expensePrice;
        this.exepenseTotalSum = exepenseTotalSum;
        this.expenseTotalSumWithTax = expenseTotalSumWithTax;
    }

    /**
     * Builds a reversing entry from ex. The amount, total sum and total with tax are negated,
     * while price, category, date and description are copied unchanged. The id, invoice, invoice
     * receipt, car and uniqueUserSequence stay null, so persisting the copy creates a new row. For
     * amount 3, price 10 and total 30, the copy has amount -3, price 10 and total -30. No events
     * fire because fields are assigned directly, and a null ex throws NullPointerException.
     */
    public Expenses(Expenses ex) {
        this.expenseAmount = -ex.getExpenseAmount();
        this.expenseCategoryId = ex.getExpenseCategoryId();
        this.expenseDate = ex.getExpenseDate();
        this.expenseDescription = ex.getExpenseDescription();
        this.expensePrice = ex.getExpensePrice();
        this.exepenseTotalSum = -ex.exepenseTotalSum;
        this.expenseTotalSumWithTax = -ex.expenseTotalSumWithTax;
    }

    public Integer getExpenseId() {
        return expenseId;
    }

    public void setExpenseId(Integer expenseId) {
        Integer oldExpenseId = this.expenseId;
        this.expenseId = expenseId;
        changeSupport.firePropertyChange("expenseId", oldExpenseId, expenseId);
    }

    public Integer getUniqueUserSequence() {
        return uniqueUserSequence;
    }

    public void setUniqueUserSequence(Integer uniqueUserSequence) {
        Integer old = this.uniqueUserSequence;
        this.uniqueUserSequence = uniqueUserSequence;
        changeSupport.firePropertyChange("uniqueUserSequence", old, uniqueUserSequence);

    }
    
    

    public Invoices getInvoiceId() {
        return invoiceId;
    }

    public void setInvoiceId(Invoices invoiceId) {
        Invoices oldInvoiceId = this.invoiceId;
        this.invoiceId = invoiceId;
        changeSupport.firePropertyChange("invoiceId", oldInvoiceId, invoiceId);
    }

    public InvoiceReceipts getInvoiceReceiptId() {
        return invoiceReceiptId;
    }

    public void setInvoiceReceiptId(InvoiceReceipts invoiceReceiptId) {
        InvoiceReceipts oldInvoiceReceiptId = this.invoiceReceiptId;
        this.invoiceReceiptId = invoiceReceiptId;
        changeSupport.firePropertyChange("invoiceReceiptId", oldInvoiceReceiptId, invoiceReceiptId);
    }

    public BusinessItems getExpenseCategoryId() {
        return expenseCategoryId;
    }

    public void setExpenseCategoryId(BusinessItems expenseCategoryId) {
        BusinessItems oldExpenseCategoryId = this.expenseCategoryId;
        this.expenseCategoryId = expenseCategoryId;
        changeSupport.firePropertyChange("expenseCategoryId", oldExpenseCategoryId, expenseCategoryId);
    }

    /**
     * Boxes a primitive field, so the result is never null.
     */
    public Float getExpenseAmount() {
        return expenseAmount;
    }

    /**
     * A null amount is stored as 0 because the backing field is primitive. The event then reports
     * the value actually stored, not the null that was passed.
     */
    public void setExpenseAmount(Float expenseAmount) {
        if (expenseAmount == null) {
            expenseAmount = new Double(0.0).floatValue();
        }
        float oldExpenseAmount = this.expenseAmount;
        this.expenseAmount = expenseAmount;
        changeSupport.firePropertyChange("expenseAmount", oldExpenseAmount, expenseAmount);
    }

    public String getExpenseDescription() {
        return expenseDescription;
    }

    public void setExpenseDescription(String expenseDescription) {
        String oldExpenseDescription = this.expenseDescription;
        this.expenseDescription = expenseDescription;
        changeSupport.firePropertyChange("expenseDescription", oldExpenseDescription, expenseDescription);
    }

    public Date getExpenseDate() {
        return expenseDate;
    }

    public void setExpenseDate(Date expenseDate) {
        Date oldExpenseDate = this.expenseDate;
        this.expenseDate = expenseDate;
        changeSupport.firePropertyChange("expenseDate", oldExpenseDate, expenseDate);
    }

    public float getExpensePrice() {
        return expensePrice;
    }

    public void setExpensePrice(float expensePrice) {
        float oldExpensePrice = this.expensePrice;
        this.expensePrice = expensePrice;
        changeSupport.firePropertyChange("expensePrice", oldExpensePrice, expensePrice);
    }

    public float getExepenseTotalSum() {
        return exepenseTotalSum;
    }

    public void setExepenseTotalSum(float exepenseTotalSum) {
        float oldExpenseTotalSum = this.exepenseTotalSum;
        this.exepenseTotalSum = exepenseTotalSum;
        changeSupport.firePropertyChange("exepenseTotalSum", oldExpenseTotalSum, exepenseTotalSum);
    }

    public float getExpenseTotalSumWithTax() {
        return expenseTotalSumWithTax;
    }

    public void setExpenseTotalSumWithTax(float expenseTotalSumWithTax) {
        float oldExpenseTotalSumWithTax = this.expenseTotalSumWithTax;
        this.expenseTotalSumWithTax = expenseTotalSumWithTax;
        changeSupport.firePropertyChange("expenseTotalSumWithTax", oldExpenseTotalSumWithTax, expenseTotalSumWithTax);
    }

    public Cars getExpenseCarId() {
        return expenseCarId;
    }

    public void setExpenseCarId(Cars expenseCarId) {
        Cars old = this.expenseCarId;
        this.expenseCarId = expenseCarId;
        changeSupport.firePropertyChange("expenseCarId", old, expenseCarId);
    }

    @Override
    public int hashCode() {
        // Depends only on expenseId, so the value is 0 before an id exists and changes once
        // setExpenseId or the provider assigns one.
        int hash = 0;
        hash += (expenseId != null ? expenseId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Expenses)) {
            return false;
        }
        Expenses other = (Expenses) object;
        // Returns false when exactly one side has a null id or when the ids differ. Two instances
        // that both have null ids therefore compare equal.
        if ((this.expenseId == null && other.expenseId != null) || (this.expenseId != null && !this.expenseId.equals(other.expenseId))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Shows only the id, so every expense that has not been saved yet prints expenseId=null.
        return "drivingcenter.accounting.Expenses[expenseId=" + expenseId + "]";
    }

    /**
     * The listener receives events from every setter; the copy constructor does not carry
     * listeners over.
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }
}
