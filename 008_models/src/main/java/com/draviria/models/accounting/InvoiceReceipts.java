/*
 * Models one combined invoice/receipt document as a JPA entity with two required Income records,
 * one for the invoice side and one for the receipt side, plus Expenses and Payments lists that are
 * saved and removed along with it. The no-argument constructor opens both Income records with
 * default values. The copy constructor builds a credit document by negating the source's sums and
 * copying its child rows. calculateInvoiceReceipt derives totals from the expenses into the
 * invoice Income, then from the payments into the document Income. Every setter reports changes
 * through one shared PropertyChangeSupport, and equality depends only on documentId.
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
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.TableGenerator;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

/**
 * Entity class for Invoice/Receipt document.
 */
@Entity
@Table(name = "invoice_receipts")
@NamedQueries({
    // The findAll named query returns every row of the table, with no filtering or ordering.
    @NamedQuery(name = "InvoiceReceipts.findAll", query = "SELECT i FROM InvoiceReceipts i")})
public class InvoiceReceipts implements Serializable {
    // The JPA @Transient annotation keeps this listener registry out of the table. Every setter
    // below fires through it, so listeners added with addPropertyChangeListener see each change
    // with this document as the source.
    @Transient private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
    private static final long serialVersionUID = 1L;
    // Ids come from the INVOICE_RECEIPTS_SEQ row of SEQUENCE_TABLE. With allocationSize 1, no
    // block of ids is reserved in memory, so the counter row is read and updated for each new
    // document.
    @Id
    @GeneratedValue(strategy = GenerationType.TABLE, generator="INVOICE_RECEIPTS_SEQ")
    @TableGenerator(name="INVOICE_RECEIPTS_SEQ",
		    table="SEQUENCE_TABLE",
		    pkColumnName="SEQUENCE_NAME",
		    valueColumnName="SEQUENCE_COUNT",
		    pkColumnValue="INVOICE_RECEIPTS_SEQ",
		    allocationSize=1)
    @Basic(optional = false)
    @Column(name = "DOCUMENT_ID")
    private Integer documentId;
    @Column(name = "DOCUMENT_NOTES")
    private String documentNotes;
    @Column(name = "DOCUMENT_PRIVATE_NOTES")
    private String documentPrivateNotes;
    // The copy constructor negates this field when it builds a credit document.
    @Column(name = "PAYMENT_WITHOUT_INVOICE")
    private float paymentWithoutInvoice;
    @Column(name = "PRINT_ORIGINAL")
    private boolean printOriginal;
    @Column(name = "CANCELED")
    private boolean canceled;
    @Column(name = "CUSTOMER_NAME")
    private String customerName;
    @Column(name = "CUSTOMER_ADDRESS")
    private String customerAddress;
    @Column(name = "INVOICE_RECEIPT_PAYMENT_DUE_DATE")
    @Temporal(TemporalType.DATE)
    private Date invoiceReceiptPaymentDueDate;
    @Column(name = "DISCOUNT_PERCENT")
    private float discountPercent;
    // calculateInvoiceReceipt writes the sum of the expense totals here, before discount and VAT.
    // The copy constructor negates it.
    @Basic(optional = false)
    @Column(name = "EXPENSE_SUM")
    private float expenseSum;
    // No constructor sets this field, so it starts at 0 and only changes through setSumLeft.
    @Basic(optional = false)
    @Column(name = "SUM_LEFT")
    private float sumLeft;
    // Both lists are mapped by invoiceReceiptId on the child side, and CascadeType.ALL persists
    // and removes the children with this document. They start as empty lists so the copy
    // constructor can add to them straight away.
    @OneToMany(mappedBy = "invoiceReceiptId", cascade = CascadeType.ALL)
    private List<Expenses> expensesCollection = new ArrayList<Expenses>();
    @OneToMany(mappedBy = "invoiceReceiptId", cascade = CascadeType.ALL)
    private List<Payments> paymentsCollection = new ArrayList<Payments>();
    // Two separate required Income rows are joined here. calculateInvoiceReceipt writes invoice
    // totals into invoiceReceiptIncomeId and payment totals into documentIncomeId.
    @JoinColumn(name = "DOCUMENT_INCOME_ID", referencedColumnName = "INCOME_ID")
    @OneToOne(cascade = CascadeType.ALL, optional = false)
    private Income documentIncomeId;
    @JoinColumn(name = "INVOICE_RECEIPT_INCOME_ID", referencedColumnName = "INCOME_ID")
    @OneToOne(cascade = CascadeType.ALL, optional = false)
    private Income invoiceReceiptIncomeId;
    @Column(name = "UNIQUE_USER_SEQUENCE")
    private Integer uniqueUserSequence;

    /**
     * Creates new InvoiceReceipts object with bounded documentIncomeId and invoiceReceiptIncomeId with predetermined values,
     * set printOriginal to true, discountPercent to 0 and canceled to false.
     */
    public InvoiceReceipts() {
       //Default values for this document
       Income income = new Income();
       // Both Income records start dated now, OPEN, and with the same fixed description.
       // calculateInvoiceReceipt only runs while documentIncomeId stays OPEN.
       income.setIncomeDate(Calendar.getInstance().getTime());
       income.setStatus(IncomeStatus.OPEN);
       income.setDescription("חש/קבלה");
       income.setReferenceDocumentId(""+documentId);
       this.invoiceReceiptIncomeId = income;
       //Default values for bounded document
       Income dincome = new Income();
       dincome.setIncomeDate(Calendar.getInstance().getTime());
       dincome.setStatus(IncomeStatus.OPEN);
       dincome.setDescription("חש/קבלה");
       dincome.setReferenceDocumentId(""+documentId);
       this.documentIncomeId = dincome;
       // Only the document-side Income gets a zero tax sum. calculateInvoiceReceipt later adds
       // that tax sum to the payment total when it sets sumAfterTax.
       this.documentIncomeId.setTaxSum(0);
       this.printOriginal = true;
       this.canceled = false;
       this.discountPercent = 0f;
    }

    /**
     * Copy constructor for credit-document creation.
     * @param inv document to copy credit-document from.
     */
    public InvoiceReceipts(InvoiceReceipts inv) {
       // documentId, canceled and sumLeft keep their default values, so the credit copy gets a new
       // generated id when it is persisted. Its notes point back to the source id.
       this.customerAddress = inv.getCustomerAddress();
       this.customerName = inv.getCustomerName();
       this.documentPrivateNotes = inv.getDocumentPrivateNotes();
       // Amounts that are summed are negated so that the credit cancels the source.
       // discountPercent is copied unchanged, because it applies as a ratio.
       this.paymentWithoutInvoice = -inv.getPaymentWithoutInvoice();
       this.printOriginal = true;
       // Both Income records are rebuilt through Income's two-argument constructor instead of
       // being shared with the source document.
       this.documentIncomeId = new Income(inv.getDocumentIncomeId(),true);
       for (Payments sourcePay :inv.getPaymentsCollection())
       {
          // New Payments and Expenses objects are added in place of the source's own objects, so
          // the source document's lists are not changed.
          Payments p = new Payments(sourcePay);
          this.paymentsCollection.add(p);
       }
       this.invoiceReceiptIncomeId = new Income(inv.getInvoiceReceiptIncomeId(),true);
       this.discountPercent = inv.getDiscountPercent();
       this.expenseSum = -inv.getExpenseSum();
       for (Expenses sourceExp : inv.getExpensesCollection())
       {
          Expenses exp = new Expenses(sourceExp);
          this.expensesCollection.add(exp);
       }
       this.documentNotes = "זיכוי עבור חש' מס קבלה מס' "+inv.getDocumentId();
       this.printOriginal = true;
    }

    // Always returns true, including when it skips work. It needs documentIncomeId and
    // invoiceReceiptIncomeId to be non-null. The invoice side is computed first and the receipt
    // side second, and each early return leaves the later values as they were.
    public boolean calculateInvoiceReceipt() {
        if(!this.documentIncomeId.getStatus().equals(IncomeStatus.OPEN))
        {
            // When the document Income is not OPEN, a warning is logged and nothing is
            // recalculated.
            Logger.getLogger("drivingcenter.accounting.entity.Inovices").warning("Warning: Cannot calculate closed/credited document!");
            return true;
        }

        float sum = 0f;
        // With no expenses, the method returns before the payments are looked at, so neither
        // Income is updated.
        if (this.expensesCollection == null || this.expensesCollection.isEmpty())
        {  //Nothing to calculate without expenses
           return true;
        }
        for (Expenses exp : this.expensesCollection) {
            // Expenses with a zero amount or a zero price are skipped and keep their old totals.
            // For example, amount 3 and price 12.5 give a total of 37.5; with 17% VAT, 43.875
            // rounds to 44 whole units.
            if (exp.getExpenseAmount().floatValue() != 0 && exp.getExpensePrice() != 0) {
                exp.setExepenseTotalSum(Round(exp.getExpenseAmount() * exp.getExpensePrice(), 2));
                exp.setExpenseTotalSumWithTax(Round(exp.getExepenseTotalSum()*(
				1f+getInvoiceReceiptIncomeId().getVatPercent()/100f),0));
                sum += exp.getExepenseTotalSum();
            }
        }
        // If every expense contributed zero, expenseSum and both Income records keep their
        // previous values.
        if (sum == 0f) {return true;}

        this.setExpenseSum(sum);
        // Example: sum 1000, discount 10, VAT 17 gives sumAfterDiscount 900, totalSum 1053 and
        // taxSum 153. A negative discount raises the amount instead.
        float sumAfterDiscount = Round(sum * (100 - this.discountPercent) / 100f, 2);
        // sumAfterTax holds the discounted amount before VAT. Total and tax are each rounded to
        // whole units on their own, so they can disagree: a discounted amount of 99.5 at 17% gives
        // total 116 but tax 17.
        this.getInvoiceReceiptIncomeId().setSumAfterTax(Round(sumAfterDiscount, 2));
        this.getInvoiceReceiptIncomeId().setTotalSum(Round(sumAfterDiscount*(1f+this.getInvoiceReceiptIncomeId().getVatPercent()/100f), 0));
        this.getInvoiceReceiptIncomeId().setTaxSum(Round(this.getInvoiceReceiptIncomeId().getVatPercent()/100f*(sumAfterDiscount), 0));
        float receiptSum = 0f;
        // Without payments, only the invoice side has been updated at this point.
        if (this.paymentsCollection == null || this.paymentsCollection.isEmpty()){ return true; }
        for (Payments pay : this.paymentsCollection) {
            if (pay.getPaymentSum() != 0) {
                // Each nonzero payment is rounded in place to one decimal, for example 100.26
                // becomes 100.3, and that rounded value is what gets summed.
                pay.setPaymentSum(Round(pay.getPaymentSum(), 1));
                receiptSum += pay.getPaymentSum();
            }
        }
        // A zero payment total leaves the document Income unchanged.
        if (receiptSum == 0f) {return true; }
        // Payments of 500 and 253.3 give totalSum 753.3. sumAfterTax is the same 753.3 while
        // taxSum is still the 0 set by the no-argument constructor.
        this.getDocumentIncomeId().setSumAfterTax(receiptSum + this.getDocumentIncomeId().getTaxSum());
        this.getDocumentIncomeId().setTotalSum(receiptSum);
        return true;
    }

    // Both Income fields stay null here, so they must be set before calculateInvoiceReceipt or
    // toString is called, since both dereference them.
    public InvoiceReceipts(Integer documentId) {
        this.documentId = documentId;
    }

    public Date getInvoiceReceiptPaymentDueDate() {
        return invoiceReceiptPaymentDueDate;
    }

    // PropertyChangeSupport fires no event when the old and new values are equal and non-null, so
    // setting the same value again notifies no one.
    public void setInvoiceReceiptPaymentDueDate(Date invoiceReceiptPaymentDueDate) {
        Date oldInvoiceReceiptPaymentDueDate = this.invoiceReceiptPaymentDueDate;
        this.invoiceReceiptPaymentDueDate = invoiceReceiptPaymentDueDate;
        changeSupport.firePropertyChange("invoiceReceiptPaymentDueDate", oldInvoiceReceiptPaymentDueDate, invoiceReceiptPaymentDueDate);
    }

    public Integer getUniqueUserSequence() {
        return uniqueUserSequence;
    }

    public void setUniqueUserSequence(Integer uniqueUserSequence) {
        Integer oldUniqueUserSequence = this.uniqueUserSequence;
        this.uniqueUserSequence = uniqueUserSequence;
        changeSupport.firePropertyChange("uniqueUserSequence", oldUniqueUserSequence, uniqueUserSequence);
    }

    public float getDiscountPercent() {
        return discountPercent;
    }

    // The discount only takes effect the next time calculateInvoiceReceipt runs. Stored totals are
    // not updated here.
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

    public float getSumLeft() {
        return sumLeft;
    }

    public void setSumLeft(float sumLeft) {
        float oldSumLeft = this.sumLeft;
        this.sumLeft = sumLeft;
        changeSupport.firePropertyChange("sumLeft", oldSumLeft, sumLeft);
    }

    public Income getInvoiceReceiptIncomeId() {
        return invoiceReceiptIncomeId;
    }

    public void setInvoiceReceiptIncomeId(Income invoiceReceiptIncomeId) {
        Income oldInvoiceReceiptIncomeId = this.invoiceReceiptIncomeId;
        this.invoiceReceiptIncomeId = invoiceReceiptIncomeId;
        changeSupport.firePropertyChange("invoiceReceiptIncomeId", oldInvoiceReceiptIncomeId, invoiceReceiptIncomeId);
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled(boolean canceled) {
        boolean oldCanceled = this.canceled;
        this.canceled = canceled;
        changeSupport.firePropertyChange("canceled", oldCanceled, canceled);
    }

    public String getCustomerAddress() {
        return customerAddress;
    }

    public void setCustomerAddress(String customerAddress) {
        String oldCustomerAddress = this.customerAddress;
        this.customerAddress = customerAddress;
        changeSupport.firePropertyChange("customerAddress", oldCustomerAddress, customerAddress);
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        String oldCustomerName = this.customerName;
        this.customerName = customerName;
        changeSupport.firePropertyChange("customerName", oldCustomerName, customerName);
    }

    public Integer getDocumentId() {
        return documentId;
    }

    public void setDocumentId(Integer documentId) {
        Integer oldDocumentId = this.documentId;
        this.documentId = documentId;
        changeSupport.firePropertyChange("documentId", oldDocumentId, documentId);
    }

    public Income getDocumentIncomeId() {
        return documentIncomeId;
    }

    public void setDocumentIncomeId(Income documentIncomeId) {
        Income oldDocumentIncomeId = this.documentIncomeId;
        this.documentIncomeId = documentIncomeId;
        changeSupport.firePropertyChange("documentIncomeId", oldDocumentIncomeId, documentIncomeId);
    }

    public String getDocumentNotes() {
        return documentNotes;
    }

    public void setDocumentNotes(String documentNotes) {
        String oldDocumentNotes = this.documentNotes;
        this.documentNotes = documentNotes;
        changeSupport.firePropertyChange("documentNotes", oldDocumentNotes, documentNotes);
    }

    public String getDocumentPrivateNotes() {
        return documentPrivateNotes;
    }

    public void setDocumentPrivateNotes(String documentPrivateNotes) {
        String oldDocumentPrivateNotes = this.documentPrivateNotes;
        this.documentPrivateNotes = documentPrivateNotes;
        changeSupport.firePropertyChange("documentPrivateNotes", oldDocumentPrivateNotes, documentPrivateNotes);
    }

    public List<Expenses> getExpensesCollection() {
        return expensesCollection;
    }

    // The getter returns the live list, so adding to it fires no event. Only replacing the whole
    // list through this setter notifies listeners. The same holds for paymentsCollection.
    public void setExpensesCollection(List<Expenses> expensesCollection) {
        List<Expenses> oldExpensesCollection = this.expensesCollection;
        this.expensesCollection = expensesCollection;
        changeSupport.firePropertyChange("expensesCollection", oldExpensesCollection, expensesCollection);
    }

    public float getPaymentWithoutInvoice() {
        return paymentWithoutInvoice;
    }

    public void setPaymentWithoutInvoice(float paymentWithoutInvoice) {
        float oldPaymentWithoutInvoice = this.paymentWithoutInvoice;
        this.paymentWithoutInvoice = paymentWithoutInvoice;
        changeSupport.firePropertyChange("paymentWithoutInvoice", oldPaymentWithoutInvoice, paymentWithoutInvoice);
    }

    public List<Payments> getPaymentsCollection() {
        return paymentsCollection;
    }

    public void setPaymentsCollection(List<Payments> paymentsCollection) {
        List<Payments> oldPaymentsCollection = this.paymentsCollection;
        this.paymentsCollection = paymentsCollection;
        changeSupport.firePropertyChange("paymentsCollection", oldPaymentsCollection, paymentsCollection);
    }

    public boolean isPrintOriginal() {
        return printOriginal;
    }

    public void setPrintOriginal(boolean printOriginal) {
        boolean oldPrintOriginal = this.printOriginal;
        this.printOriginal = printOriginal;
        changeSupport.firePropertyChange("printOriginal", oldPrintOriginal, printOriginal);
    }

    @Override
    public int hashCode() {
        // The hash depends only on documentId, so every unsaved document hashes to 0. It also
        // changes once an id is assigned, which moves the document within any hash set that
        // already holds it.
        int hash = 0;
        hash += (documentId != null ? documentId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof InvoiceReceipts)) {
            return false;
        }
        InvoiceReceipts other = (InvoiceReceipts) object;
        // Two documents that both have a null id fall through to true. Two documents with the same
        // id are equal whatever their other fields hold.
        if ((this.documentId == null && other.documentId != null) || (this.documentId != null && !this.documentId.equals(other.documentId))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Requires invoiceReceiptIncomeId and its client to be non-null. The text is a fixed label
        // followed by the id and the student name.
        return "חש/קבלה מס' "+ this.documentId+": "+this.getInvoiceReceiptIncomeId().getClientId().getStudentName();
    }

   // Listeners receive the events fired by every setter in this class.
   public void addPropertyChangeListener(PropertyChangeListener listener) {
      changeSupport.addPropertyChangeListener(listener);
   }
   public void removePropertyChangeListener(PropertyChangeListener listener) {
      changeSupport.removePropertyChangeListener(listener);
   }
   // Scales the value by ten to the power Rpl, rounds to the nearest int, and scales back. For
   // example, Round(12.346f, 2) gives 1234.6, then 1235, then 12.35. Math.round(float) rounds
   // halves upward, so -2.5 becomes -2. Scaled values beyond the int range are clamped.
   public static float Round(float Rval, int Rpl) {
	float p = (float)Math.pow(10,Rpl);
        Rval = Rval * p;
        float tmp = Math.round(Rval);
        return (float)tmp/p;
   }
}
