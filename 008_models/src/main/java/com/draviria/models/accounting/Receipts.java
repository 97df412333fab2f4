/*
 * Maps a receipt document to the receipts table and keeps it linked to one Income record and a
 * list of payments. The no-argument constructor creates an open Income dated now, with a tax sum
 * of zero. The copy constructor builds a credit receipt from an existing one: it negates the
 * amount and copies each payment. calculateReceipt rounds and totals the payments, then writes the
 * total into the linked Income. Every setter except the constructors' direct field writes reports
 * changes through the shared PropertyChangeSupport to listeners added with
 * addPropertyChangeListener.
 */
package com.draviria.models.accounting;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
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
import javax.persistence.Transient;

@Entity
@Table(name = "receipts")
@NamedQueries({
        @NamedQuery(name = "Receipts.findAll", query = "SELECT r FROM Receipts r") })
public class Receipts implements Serializable {
    // Marked transient, so the listener support is never persisted; it is created with the object,
    // so it exists in every constructor before any setter runs.
    @Transient
    private PropertyChangeSupport changeSupport = new PropertyChangeSupport(
            this);

    private static final long serialVersionUID = 1L;
    // Ids come from the RECEIPTS_SEQ row of SEQUENCE_TABLE with an allocation size of 1, so each
    // new receipt reads and advances that row once; documentId stays null until the entity is
    // persisted.
    @Id
    @GeneratedValue(strategy = GenerationType.TABLE, generator = "RECEIPTS_SEQ")
    @TableGenerator(name = "RECEIPTS_SEQ", table = "SEQUENCE_TABLE", pkColumnName = "SEQUENCE_NAME", valueColumnName = "SEQUENCE_COUNT", pkColumnValue = "RECEIPTS_SEQ", allocationSize = 1)
    @Basic(optional = false)
    @Column(name = "DOCUMENT_ID")
    private Integer documentId;
    @Column(name = "DOCUMENT_NOTES")
    private String documentNotes;
    @Column(name = "DOCUMENT_PRIVATE_NOTES")
    private String documentPrivateNotes;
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
    // Inverse side: the receiptId field on Invoices owns the foreign key, and there is no cascade,
    // so invoices are persisted and removed on their own.
    @OneToMany(mappedBy = "receiptId")
    private List<Invoices> invoicesCollection = new ArrayList<Invoices>();
    // Owning side through DOCUMENT_INCOME_ID with cascade ALL, so persisting or removing a receipt
    // does the same to its Income; optional=false means a receipt cannot be stored without one.
    @JoinColumn(name = "DOCUMENT_INCOME_ID", referencedColumnName = "INCOME_ID")
    @OneToOne(optional = false, cascade = CascadeType.ALL)
    private Income documentIncomeId;
    // Cascade ALL here, unlike invoices, so payments added to this list are saved and removed
    // along with the receipt.
    @OneToMany(mappedBy = "receiptId", cascade = CascadeType.ALL)
    private List<Payments> paymentsCollection = new ArrayList<Payments>();
    @Column(name = "UNIQUE_USER_SEQUENCE")
    private Integer uniqueUserSequence;

    public Integer getUniqueUserSequence() {
        return uniqueUserSequence;
    }

    // Setters pass the stored old value, and PropertyChangeSupport skips the event when old and
    // new are equal and non-null.
    public void setUniqueUserSequence(Integer uniqueUserSequence) {
        Integer old = this.uniqueUserSequence;
        this.uniqueUserSequence = uniqueUserSequence;
        changeSupport.firePropertyChange("uniqueUserSequence", old,
                uniqueUserSequence);
    }

    public Receipts() {
        Income income = new com.draviria.models.accounting.Income();
        income.setIncomeDate(Calendar.getInstance().getTime());
        income.setStatus(IncomeStatus.OPEN);
        income.setDescription("קבלה");
        income.setReferenceDocumentId("" + this.documentId);
        // No listener can be registered yet inside a constructor, so the change event this fires
        // reaches no one.
        setDocumentIncomeId(income);
        printOriginal = true;
        canceled = false;
        // With tax at zero, calculateReceipt's sumAfterTax equals the payment total until someone
        // sets the tax.
        getDocumentIncomeId().setTaxSum(0);
    }

    /**
     * copy constructor for credit documents
     */
    public Receipts(Receipts inv) {
        // copy customer data
        this.customerAddress = inv.getCustomerAddress();
        this.customerName = inv.getCustomerName();
        // calc a few fields
        this.documentNotes = "זיכוי עבור קבלה מס' " + inv.getDocumentId();
        this.documentPrivateNotes = inv.getDocumentPrivateNotes();
        // The credited amount is the negation of the source, so 150.5 becomes -150.5; documentId
        // is left null so the credit gets its own id, and canceled keeps its default of false.
        this.paymentWithoutInvoice = -(inv.getPaymentWithoutInvoice());
        this.printOriginal = true;
        // A separate Income is built from the source's Income with the flag true instead of
        // pointing at the source's instance, because the one-to-one link is owned per receipt.
        this.documentIncomeId = new Income(inv.getDocumentIncomeId(), true);
        // copy each source payment into a new payment
        for (Payments sourcePay : inv.getPaymentsCollection()) {
            Payments p = new Payments(sourcePay);
            paymentsCollection.add(p);
        }
    }

    // Leaves documentIncomeId null, so callers must set an Income before calling calculateReceipt
    // or toString.
    public Receipts(Integer documentId) {
        this.documentId = documentId;
    }

    // Returns true on every path, so the result carries no success information. Example: payments
    // 100.456, 0 and 49.5 give 100.46 + 49.5 = 149.96, which is written as totalSum and as
    // sumAfterTax (plus the tax sum). paymentWithoutInvoice is not included.
    public boolean calculateReceipt() {
        // Closed or credited documents keep their stored totals; only a warning is logged.
        if (!this.documentIncomeId.getStatus().equals(IncomeStatus.OPEN)) {
            Logger
                    .getLogger("drivingcenter.accounting.entity.Inovices")
                    .warning("Warning: Cannot calculate closed/credited document!");
            return true;
        }
        float sum = 0;
        if (paymentsCollection != null && !paymentsCollection.isEmpty()) {
            for (Payments pay : paymentsCollection) {
                // first control the payment - skip payments with zero.
                if (pay.getPaymentSum() == 0) {
                    // Zero payments contribute nothing and are not rounded.
                    continue;
                }
                // Rounding writes back into each Payments object, so the stored payment amounts
                // change as a side effect of calculating.
                pay.setPaymentSum(Round(pay.getPaymentSum(), 2)); // never
                // more
                // than 2
                // digits.
                sum += pay.getPaymentSum();
            }
            // An exact float check, so the Income is also left untouched when positive and
            // negative payments cancel out, for example 50 and -50.
            if (sum == 0) {
                return true;
            }
            getDocumentIncomeId().setSumAfterTax(
                    sum + getDocumentIncomeId().getTaxSum());
            getDocumentIncomeId().setTotalSum(sum);
        }
        return true;
    }

    public Integer getDocumentId() {
        return documentId;
    }

    public void setDocumentId(Integer documentId) {
        Integer old = this.documentId;
        this.documentId = documentId;
        changeSupport.firePropertyChange("documentId", old, documentId);
    }

    public String getDocumentNotes() {
        return documentNotes;
    }

    public void setDocumentNotes(String documentNotes) {
        String old = this.documentNotes;
        this.documentNotes = documentNotes;
        changeSupport.firePropertyChange("documentNotes", old, documentNotes);
    }

    public String getDocumentPrivateNotes() {
        return documentPrivateNotes;
    }

    public void setDocumentPrivateNotes(String documentPrivateNotes) {
        String old = this.documentPrivateNotes;
        this.documentPrivateNotes = documentPrivateNotes;
        changeSupport.firePropertyChange("documentPrivateNotes", old,
                documentPrivateNotes);
    }

    public float getPaymentWithoutInvoice() {
        return paymentWithoutInvoice;
    }

    public void setPaymentWithoutInvoice(float paymentWithoutInvoice) {
        float old = this.paymentWithoutInvoice;
        this.paymentWithoutInvoice = paymentWithoutInvoice;
        changeSupport.firePropertyChange("paymentWithoutInvoice", old,
                paymentWithoutInvoice);
    }

    public boolean getPrintOriginal() {
        return printOriginal;
    }

    public void setPrintOriginal(boolean isOriginalDuplicate) {
        this.printOriginal = isOriginalDuplicate;
        // The old value passed is the negation of the new one, not the stored value, and the
        // property name is empty; the event fires on every call, even when the value does not
        // change.
        changeSupport.firePropertyChange("", !isOriginalDuplicate,
                isOriginalDuplicate);
    }

    public boolean getCanceled() {
        return canceled;
    }

    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
        // As above, old is passed as !canceled, so an event fires on every call whatever the
        // stored value was.
        changeSupport.firePropertyChange("canceled", !canceled, canceled);
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        String old = this.customerName;
        this.customerName = customerName;
        changeSupport.firePropertyChange("customerName", old, customerName);
    }

    public String getCustomerAddress() {
        return customerAddress;
    }

    public void setCustomerAddress(String customerAddress) {
        String old = this.customerAddress;
        this.customerAddress = customerAddress;
        changeSupport.firePropertyChange("customerAddress", old,
                customerAddress);
    }

    public List<Invoices> getInvoicesCollection() {
        return invoicesCollection;
    }

    public void setInvoicesCollection(List<Invoices> invoicesCollection) {
        List<Invoices> old = this.invoicesCollection;
        this.invoicesCollection = invoicesCollection;
        changeSupport.firePropertyChange("invoicesCollection", old,
                invoicesCollection);
    }

    public Income getDocumentIncomeId() {
        return documentIncomeId;
    }

    public void setDocumentIncomeId(Income documentIncomeId) {
        Income old = this.documentIncomeId;
        this.documentIncomeId = documentIncomeId;
        changeSupport.firePropertyChange("documentIncomeId", old,
                documentIncomeId);
    }

    public List<Payments> getPaymentsCollection() {
        return paymentsCollection;
    }

    public void setPaymentsCollection(List<Payments> paymentsCollection) {
        List<Payments> old = this.paymentsCollection;
        this.paymentsCollection = paymentsCollection;
        changeSupport.firePropertyChange("paymentsCollection", old,
                paymentsCollection);
    }

    @Override
    public int hashCode() {
        // Hashes on documentId only, giving 0 before the receipt has an id, so the hash changes
        // once an id is assigned.
        int hash = 0;
        hash += (documentId != null ? documentId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are
        // not set
        if (!(object instanceof Receipts)) {
            return false;
        }
        Receipts other = (Receipts) object;
        // Two receipts that both have a null documentId fall through to true and compare equal.
        if ((this.documentId == null && other.documentId != null)
                || (this.documentId != null && !this.documentId
                        .equals(other.documentId))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Walks documentIncomeId, then its client, then the student name, so it throws if either
        // the Income or its client is null.
        return "קבלה מס' " + this.documentId + ": "
                + this.getDocumentIncomeId().getClientId().getStudentName();
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }

    // Scales by 10^Rpl, rounds with Math.round, then scales back: Round(12.3456f, 2) gives
    // 1234.56, which rounds to 1235, and returns 12.35. Math.round(float) returns an int, so a
    // scaled value beyond the int range is clamped to Integer.MIN_VALUE or Integer.MAX_VALUE.
    public static float Round(float Rval, int Rpl) {
        float p = (float) Math.pow(10, Rpl);
        Rval = Rval * p;
        float tmp = Math.round(Rval);
        return tmp / p;
    }
}
