/*
 * Stores an invoice as a JPA entity and computes its money totals. Each invoice owns one Income
 * record and a list of Expenses rows. calculateInvoice reads each row's amount and price and
 * writes the row totals back. It then writes the discounted sum, the tax and the rounded grand
 * total into the Income, and sets the unpaid remainder, subtracting the linked receipt's total
 * when there is one. Every setter notifies listeners through one shared PropertyChangeSupport, so
 * listeners also see the changes made during calculateInvoice.
 */
package com.draviria.models.accounting;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.logging.Logger;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.TableGenerator;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

@Entity
@Table(name = "invoices")
@NamedQueries({
@NamedQuery(name = "Invoices.findAll", query = "SELECT i FROM Invoices i")})
public class Invoices implements Serializable {


    // Not persisted; it holds the listeners that every setter notifies, including the setters that
    // calculateInvoice calls.
    @Transient
    private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
    private static final long serialVersionUID = 1L;
    // The key comes from the INVOICES_SEQ row of SEQUENCE_TABLE, and allocationSize 1 makes each
    // insert take exactly the next counter value; the no-argument and copy constructors leave it
    // null until the provider assigns it on persist.
    @Id
    @Basic(optional = false)
    @GeneratedValue(strategy = GenerationType.TABLE, generator = "INVOICES_SEQ")
    @TableGenerator(name = "INVOICES_SEQ", table = "SEQUENCE_TABLE", pkColumnName = "SEQUENCE_NAME", valueColumnName = "SEQUENCE_COUNT", pkColumnValue = "INVOICES_SEQ", allocationSize = 1)
    @Column(name = "INVOICE_NUMBER")
    private Integer invoiceNumber;
    @Column(name = "INVOICE_PAYMENT_DUE_DATE")
    @Temporal(TemporalType.DATE)
    private Date invoicePaymentDueDate;
    @Column(name = "INVOICE_NOTES")
    private String invoiceNotes;
    @Column(name = "INVOICE_PRIVATE_NOTES")
    private String invoicePrivateNotes;
    @Column(name = "DISCOUNT_PERCENT")
    private float discountPercent;
    // Undiscounted sum of the row totals, written by calculateInvoice before the discount is
    // applied.
    @Basic(optional = false)
    @Column(name = "EXPENSE_SUM")
    private float expenseSum;
    // Amount still unpaid: the Income grand total minus the linked receipt's total, or the whole
    // grand total when no receipt is linked.
    @Basic(optional = false)
    @Column(name = "TOTAL_SUM_LEFT")
    private float totalSumLeft;
    @Column(name = "PRINT_ORIGINAL")
    private boolean printOriginal;
    @Column(name = "CANCELED")
    private boolean canceled;
    @Column(name = "CUSTOMER_NAME")
    private String customerName;
    @Column(name = "CUSTOMER_ADDRESS")
    private String customerAddress;
    @JoinColumn(name = "RECEIPT_ID", referencedColumnName = "DOCUMENT_ID")
    @ManyToOne
    private Receipts receiptId;
    // optional=false requires every invoice to have an Income, and cascade ALL persists, merges
    // and removes that Income together with the invoice.
    @JoinColumn(name = "INCOME_ID", referencedColumnName = "INCOME_ID")
    @OneToOne(optional = false, cascade = CascadeType.ALL)
    private Income incomeId;
    // The Expenses side owns the foreign key through its invoiceId field, so a row added only to
    // this list is not linked in the database unless that field is set too; cascade ALL persists
    // and removes rows with the invoice.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "invoiceId")
    private List<Expenses> expensesCollection=new ArrayList<Expenses>();

    @Column(name = "UNIQUE_USER_SEQUENCE")
    private Integer uniqueUserSequence;

    // Starts a new invoice with a fresh Income dated now with status OPEN, which calculateInvoice
    // requires; there is no discount, the original-print flag is on and the invoice is not
    // canceled.
    public Invoices() {
        Income i=new Income();

        i.setIncomeDate(Calendar.getInstance().getTime());
        i.setStatus(IncomeStatus.OPEN);
        i.setDescription("חשבונית");
        i.setReferenceDocumentId(""+invoiceNumber);
        incomeId = i;
        discountPercent = 0;
        printOriginal=true;
        canceled=false;
    }

        // Builds a new, unsaved invoice from an existing one: the Income and every Expenses row
        // are copied through their own copy constructors. The number, receipt, customer fields and
        // unique sequence are not copied, and nothing is paid yet.
        public Invoices(Invoices  i) {

            incomeId=new Income(i.getIncomeId(),true);
            discountPercent=i.getDiscountPercent();

            // The sign is flipped, so a source sum of 250 becomes -250 here.
            this.expenseSum=-i.getExpenseSum();

            for(Expenses sourceExp : i.getExpensesCollection())
            {
               Expenses exp=new Expenses(sourceExp);
               expensesCollection.add(exp);
            }
            invoiceNotes=i.getInvoiceNotes();
            invoicePaymentDueDate=i.getInvoicePaymentDueDate();
            invoicePrivateNotes=i.getInvoicePrivateNotes();
            printOriginal=true;
            totalSumLeft=0;
        }


        public Invoices(Integer invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    public Integer getInvoiceNumber() {
        return invoiceNumber;
    }

    public void setInvoiceNumber(Integer invoiceNumber) {
        Integer oldInvoiceNumber = this.invoiceNumber;
        this.invoiceNumber = invoiceNumber;
        changeSupport.firePropertyChange("invoiceNumber", oldInvoiceNumber, invoiceNumber);
    }

    public Date getInvoicePaymentDueDate() {
        return invoicePaymentDueDate;
    }

    public void setInvoicePaymentDueDate(Date invoicePaymentDueDate) {
        Date oldInvoicePaymentDueDate = this.invoicePaymentDueDate;
        this.invoicePaymentDueDate = invoicePaymentDueDate;
        changeSupport.firePropertyChange("invoicePaymentDueDate", oldInvoicePaymentDueDate, invoicePaymentDueDate);
    }

    public String getInvoiceNotes() {
        return invoiceNotes;
    }

    public void setInvoiceNotes(String invoiceNotes) {
        String oldInvoiceNotes = this.invoiceNotes;
        this.invoiceNotes = invoiceNotes;
        changeSupport.firePropertyChange("invoiceNotes", oldInvoiceNotes, invoiceNotes);
    }

    public String getInvoicePrivateNotes() {
        return invoicePrivateNotes;
    }

    public void setInvoicePrivateNotes(String invoicePrivateNotes) {
        String oldInvoicePrivateNotes = this.invoicePrivateNotes;
        this.invoicePrivateNotes = invoicePrivateNotes;
        changeSupport.firePropertyChange("invoicePrivateNotes", oldInvoicePrivateNotes, invoicePrivateNotes);
    }

    public float getDiscountPercent() {
        return discountPercent;
    }

    public void setDiscountPercent(float discountPercent) {
        float oldDiscountPercent = this.discountPercent;
        this.discountPercent = discountPercent;
        changeSupport.firePropertyChange("discountPercent", oldDiscountPercent, discountPercent);
    }

    public float getExpenseSum() {
        return expenseSum;
    }

    public void setExpenseSum(float expenseSum) {
        float oldExpenseSum = this.expenseSum;
        this.expenseSum = expenseSum;
        changeSupport.firePropertyChange("expenseSum", oldExpenseSum, expenseSum);
    }

     public boolean getPrintOriginal() {
        return printOriginal;
    }

    public void setPrintOriginal(boolean printOriginal) {
        this.printOriginal = printOriginal;
        // The old value passed is always the opposite of the new one, so PropertyChangeSupport
        // sees a change and notifies listeners even when the value did not change.
        changeSupport.firePropertyChange("printOriginal", !printOriginal, printOriginal);
    }


    public boolean getCanceled() {
        return canceled;
    }

    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
        changeSupport.firePropertyChange("canceled", !canceled, canceled);
    }


    public Receipts getReceiptId() {
        return receiptId;
    }

    public void setReceiptId(Receipts receiptId) {
        Receipts oldReceiptsId = this.receiptId;
        this.receiptId = receiptId;
        // Fired under "receiptsId", not the field name, so listeners filtering by property name
        // must use that string.
        changeSupport.firePropertyChange("receiptsId", oldReceiptsId, receiptId);
    }

    public Income getIncomeId() {
        return incomeId;
    }

    public void setIncomeId(Income incomeId) {
        Income oldIncomeId = this.incomeId;
        this.incomeId = incomeId;
        changeSupport.firePropertyChange("incomeId", oldIncomeId, incomeId);
    }

   
    public float getTotalSumLeft() {
        return totalSumLeft;
    }

    public void setTotalSumLeft(float totalSumLeft) {
        float oldTotalSumLeft = this.totalSumLeft;
        this.totalSumLeft = totalSumLeft;
        changeSupport.firePropertyChange("totalSumLeft", oldTotalSumLeft, totalSumLeft);
    }

    public String getCustomerAddress() {
        return customerAddress;
    }

    public void setCustomerAddress(String customerAddress) {
        String oldCustomerAddress = this.customerAddress;
        this.customerAddress = customerAddress;
        // A listener filtering by property name must match the exact string fired here, character
        // for character.
        changeSupport.firePropertyChange("cusotmerAddress", oldCustomerAddress, customerAddress);
    }

        public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        String oldCustomerName = this.customerName;
        this.customerName = customerName;
        changeSupport.firePropertyChange("customerName", oldCustomerName, customerName);
    }

        public Integer getUniqueUserSequence() {
        return uniqueUserSequence;
    }

    public void setUniqueUserSequence(Integer uniqueUserSequence) {
        Integer oldUniqueUserSequence = this.uniqueUserSequence;
        this.uniqueUserSequence = uniqueUserSequence;
        changeSupport.firePropertyChange("uniqueUserSequence", oldUniqueUserSequence, uniqueUserSequence);
    }
    public List<Expenses> getExpensesCollection() {
        return expensesCollection;
    }

    // Only the reference is swapped; calculateInvoice and JPA then work on the new list.
    public void setExpensesCollection(List<Expenses> expensesCollection) {
        List<Expenses> oldExpensesCollection = this.expensesCollection;
        this.expensesCollection = expensesCollection;
        changeSupport.firePropertyChange("expensesCollection", oldExpensesCollection, expensesCollection);
    }

    // Built only from invoiceNumber, so every instance not yet persisted hashes to 0.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (invoiceNumber != null ? invoiceNumber.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Invoices)) {
            return false;
        }
        Invoices other = (Invoices) object;
        // Two invoices whose numbers are both null fall through to true and count as equal.
        if ((this.invoiceNumber == null && other.invoiceNumber != null) || (this.invoiceNumber != null && !this.invoiceNumber.equals(other.invoiceNumber))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "drivingcenter.accounting.entity.Invoices[invoiceNumber=" + invoiceNumber + "]";
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }

   

    // Recomputes row totals, the invoice sums and the unpaid remainder in place. Every path
    // returns true, so the result never signals failure. It dereferences incomeId first, so an
    // invoice built with the Integer constructor needs setIncomeId before this call.
    public boolean calculateInvoice()
    {
        if (!incomeId.getStatus().equals(IncomeStatus.OPEN))
        {
            Logger.getLogger("drivingcenter.accounting.entity.Inovices").warning("Warning: Cannot calculate closed/credited document!");
            return true;  //If cannot calculate - just return fine marker, but there is a warning 
                                   //message logged
        }
        // Zero-priced or zero-quantity rows and an empty or null list all leave the stored sums
        // untouched, because the method returns before any setter runs.
        float sum = 0, sumAfterDiscount;
        if (expensesCollection==null || expensesCollection.isEmpty())
            return true;
        for (Expenses exp : expensesCollection)
        {
            //VAT and row sum calculations for each row
            if (exp.getExpenseAmount() == 0 || exp.getExpensePrice()==0)
                continue;
            // The row total is the amount times the price, rounded to 2 places; for example,
            // amount 2 and price 49.995 give 99.99. VAT is then added to that rounded total, not
            // to the raw product.
            exp.setExepenseTotalSum(Round(exp.getExpenseAmount() * exp.getExpensePrice(), 2));
            exp.setExpenseTotalSumWithTax(Round(exp.getExepenseTotalSum() * (1 + this.getIncomeId().getVatPercent() / 100), 2));
            sum += exp.getExepenseTotalSum();
        }
        // When every row was skipped, the previous expenseSum and Income totals stay as they were.
        if (sum==0)
            return true; //Nothing added
        setExpenseSum(sum); //Sum before discount
        //Discount is applied to the sum, then tax is added for the document total
        sumAfterDiscount = Round(sum * (100 - discountPercent) / 100, 2);//Sum after discount
        // The Income's setSumAfterTax receives the discounted sum before tax; for example, a sum
        // of 100 with a 10 percent discount gives 90.
        getIncomeId().setSumAfterTax(sumAfterDiscount); // Also sum before tax for income!
        // The grand total is rounded to 0 places, so a discounted sum plus tax of 105.3 is stored
        // as 105, while the tax sum keeps 2 places.
        getIncomeId().setTotalSum(Round(sumAfterDiscount * (1 + this.getIncomeId().getVatPercent() / 100), 0)); //Rounded to whole units
        getIncomeId().setTaxSum(Round((this.getIncomeId().getVatPercent() / 100) * sumAfterDiscount, 2));
        //Update total left for this invoice:
        if (this.getReceiptId() == null)
            setTotalSumLeft(getIncomeId().getTotalSum()); //No receipt yet - all its sum is open
        else //Otherwise subtract the total sum of its receipt from what we have now
        {
            // The receipt's own Income total is used, so if the receipt's total is larger than
            // this invoice's total, the remainder goes negative.
            setTotalSumLeft(getIncomeId().getTotalSum() - getReceiptId().getDocumentIncomeId().getTotalSum());
        }

        return true;
    }
        // Scales by 10 to the power Rpl, rounds with Math.round (halves go toward positive
        // infinity) and scales back; for example, Round(3.14159f, 2) gives 314.159, then 314, then
        // 3.14. Results carry float precision.
        public static float Round(float Rval, int Rpl) {
      float p = (float)Math.pow(10,Rpl);
      Rval = Rval * p;
      float tmp = Math.round(Rval);
      return (float)tmp/p;
    }
}
