/*
 * Maps one row of the payments table through JPA. Each payment must link to a student and may also
 * link to a receipt, deposit, invoice receipt, invoice and payment method. Every setter except
 * setPaymentMethodId stores the old value and then fires a property change through the shared
 * changeSupport, so registered listeners see each edit. Identity rests only on paymentId, which
 * the table generator assigns on persist, so equals and hashCode change once an id is set. A copy
 * constructor builds a new unsaved payment that carries the source's payment details with the sum
 * negated.
 */
package com.draviria.models.accounting;

import com.draviria.models.drivingcenter.PaymentMethods;
import com.draviria.models.drivingcenter.Students;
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
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.TableGenerator;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlTransient;

@Entity
@Table(name = "payments")
@NamedQueries({
    @NamedQuery(name = "Payments.findAll", query = "SELECT p FROM Payments p")})
public class Payments implements Serializable {
	// Not mapped to a column; it keeps the listeners the setters notify and names this entity as
	// the event source.
	@Transient
    private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
	private static final long serialVersionUID = 1L;
	// Ids come from the PAYMENTS_SEQ row of SEQUENCE_TABLE; with allocationSize 1, each new
	// payment advances that counter by one instead of reserving a block of ids.
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "PAYMENTS_SEQ")
	@TableGenerator(name = "PAYMENTS_SEQ", table = "SEQUENCE_TABLE", pkColumnName = "SEQUENCE_NAME", valueColumnName = "SEQUENCE_COUNT", pkColumnValue = "PAYMENTS_SEQ", allocationSize = 1)
	
	@Basic(optional = false)
	@Column(name = "PAYMENT_ID")
	private Integer paymentId;
	
	// Primitive float, so a sum that was never set reads as 0.0 rather than null.
	@Basic(optional = false)
	@Column(name = "PAYMENT_SUM")
	private float paymentSum;
	
	@Column(name = "ALREADY_DEPOSITED_SUM")
    private float alreadyDepositedSum;
	
	// TemporalType.DATE keeps only the calendar date; the time of day in the Date is not stored.
	@Basic(optional = false)
	@Column(name = "PAYMENT_DATE")
	@Temporal(TemporalType.DATE)
	private Date paymentDate;
	
	@Column(name = "ACOUNT_OR_CARD_NUMBER")
	private Long acountOrCardNumber;
	
	// Branch and bank numbers are primitive ints, so they read as 0 when never set.
	@Column(name = "BRANCH_NUMBER")
	private int branchNumber;
	
	@Column(name = "BANK_NUMBER")
	private int bankNumber;
	
	@Column(name = "VOUCHER_OR_CHEQUE_NUMBER")
	private Long voucherOrChequeNumber;
	
	@Column(name = "REPAYMENT_OR_VALIDITY_DATE")
	@Temporal(TemporalType.DATE)
	private Date repaymentOrValidityDate;
	
	// optional = false declares the student required, so a payment is expected to carry a
	// CLIENT_ID.
	@JoinColumn(name = "CLIENT_ID", referencedColumnName = "ID")
	@ManyToOne(optional = false)
	private Students clientId;
	
	// Kept out of XML and JSON output, both on the field and on its accessors.
	@JoinColumn(name = "RECEIPT_ID", referencedColumnName = "DOCUMENT_ID")
	@ManyToOne
	@XmlTransient
	@JsonIgnore
	private Receipts receiptId;

	// Excluded from XML and JSON output in the same way as receiptId.
	@JoinColumn(name = "DEPOSIT_ID", referencedColumnName = "DEPOSIT_ID")
	@ManyToOne
	@XmlTransient
	@JsonIgnore
	private Deposits depositId;
	
	@JoinColumn(name = "INVOICE_RECEIPT_ID", referencedColumnName = "DOCUMENT_ID")
	@ManyToOne
	private InvoiceReceipts invoiceReceiptId;
	
	@JoinColumn(name = "INVOICE_ID", referencedColumnName = "INVOICE_NUMBER")
	@ManyToOne
	private Invoices invoiceId;
	
	@Column(name = "UNIQUE_USER_SEQUENCE")
    private Long uniqueUserSequence;
	
	@JoinColumn(name = "PAYMENT_METHOD_ID", referencedColumnName = "PAYMENT_METHOD_ID")
	@ManyToOne
	private PaymentMethods paymentMethodId;

	public Payments() {
	}	
	
	// Copies the payer, date, bank and card details and the payment method, but negates the sum: a
	// source of 150.0 yields -150.0. The id, uniqueUserSequence, alreadyDepositedSum and the
	// receipt, deposit, invoice receipt and invoice links stay unset, so the result is a new
	// unsaved payment. Linked entities are shared references, not duplicated.
	public Payments(Payments copyFrom) {
		this.acountOrCardNumber = copyFrom.getAcountOrCardNumber();
		this.bankNumber = copyFrom.getBankNumber();
		this.branchNumber = copyFrom.getBranchNumber();
		this.clientId = copyFrom.getClientId();
		this.paymentDate = copyFrom.getPaymentDate();
		this.paymentSum = (-1)*copyFrom.getPaymentSum();
		this.paymentMethodId = copyFrom.paymentMethodId;
		this.repaymentOrValidityDate = copyFrom.getRepaymentOrValidityDate();
		this.voucherOrChequeNumber = copyFrom.getVoucherOrChequeNumber();
	}


	public Payments(Integer paymentId) {
		this.paymentId = paymentId;
	}

	public Integer getPaymentId() {
		return paymentId;
	}

	public void setPaymentId(Integer paymentId) {
		// PropertyChangeSupport sends no event when the old and new values are equal and non-null,
		// so setting the same id twice notifies once.
		Integer oldValue = this.paymentId;
		this.paymentId = paymentId;
		changeSupport.firePropertyChange("paymentId", oldValue, paymentId);
	}

	public Long getUniqueUserSequence() {
		return uniqueUserSequence;
	}

	public void setUniqueUserSequence(Long uniqueUserSequence) {
		Long oldValue = this.uniqueUserSequence;
		this.uniqueUserSequence = uniqueUserSequence;
		changeSupport.firePropertyChange("uniqueUserSequence", oldValue, uniqueUserSequence);
	}

	public PaymentMethods getPaymentMethodId() {
		return paymentMethodId;
	}

	// This setter fires no property change, so listeners are not told of a new payment method.
	public void setPaymentMethodId(PaymentMethods paymentMethodId) {
		this.paymentMethodId = paymentMethodId;
	}

	public float getPaymentSum() {
		return paymentSum;
	}

	public void setPaymentSum(float paymentSum) {
		// The float values are boxed for the event; setting 100.0 over an existing 100.0 fires
		// nothing.
		float oldValue = this.paymentSum;
		this.paymentSum = paymentSum;
		changeSupport.firePropertyChange("paymentSum", oldValue, paymentSum);
	}

	public Date getPaymentDate() {
		return paymentDate;
	}

	public void setPaymentDate(Date paymentDate) {
		Date oldValue = this.paymentDate;
		this.paymentDate = paymentDate;
		changeSupport.firePropertyChange("paymentDate", oldValue, paymentDate);
	}

	public Long getAcountOrCardNumber() {
		return acountOrCardNumber;
	}

	public void setAcountOrCardNumber(Long acountOrCardNumber) {
		Long oldValue = this.acountOrCardNumber;
		this.acountOrCardNumber = acountOrCardNumber;
		changeSupport.firePropertyChange("acountOrCardNumber", oldValue, acountOrCardNumber);
	}

	public int getBranchNumber() {
		return branchNumber;
	}

	public void setBranchNumber(int branchNumber) {
		int oldValue = this.branchNumber;
		this.branchNumber = branchNumber;
		changeSupport.firePropertyChange("branchNumber", oldValue, branchNumber);
	}

	public int getBankNumber() {
		return bankNumber;
	}

	public void setBankNumber(int bankNumber) {
		int oldValue = this.bankNumber;
		this.bankNumber = bankNumber;
		changeSupport.firePropertyChange("bankNumber", oldValue, bankNumber);
	}

	public Long getVoucherOrChequeNumber() {
		return voucherOrChequeNumber;
	}

	public void setVoucherOrChequeNumber(Long voucherOrChequeNumber) {
		Long oldValue = this.voucherOrChequeNumber;
		this.voucherOrChequeNumber = voucherOrChequeNumber;
		changeSupport.firePropertyChange("voucherOrChequeNumber", oldValue, voucherOrChequeNumber);
	}

	public Date getRepaymentOrValidityDate() {
		return repaymentOrValidityDate;
	}

	public void setRepaymentOrValidityDate(Date repaymentOrValidityDate) {
		Date oldValue = this.repaymentOrValidityDate;
		this.repaymentOrValidityDate = repaymentOrValidityDate;
		changeSupport.firePropertyChange("repaymentOrValidityDate", oldValue, repaymentOrValidityDate);
	}

	public Students getClientId() {
		return clientId;
	}

	public void setClientId(Students clientId) {
		Students oldValue = this.clientId;
		this.clientId = clientId;
		changeSupport.firePropertyChange("clientId", oldValue, clientId);
	}

	public Invoices getInvoiceId() {
		return invoiceId;
	}

	public void setInvoiceId(Invoices invoiceId) {
		Invoices oldValue = this.invoiceId;
		this.invoiceId = invoiceId;
		changeSupport.firePropertyChange("invoiceId", oldValue, invoiceId);
	}

	@XmlTransient
	@JsonIgnore
	public Receipts getReceiptId() {
		return receiptId;
	}

	@XmlTransient
	@JsonIgnore
	public void setReceiptId(Receipts receiptId) {
		Receipts oldValue = this.receiptId;
		this.receiptId = receiptId;
		changeSupport.firePropertyChange("receiptId", oldValue, receiptId);
	}
	
	// The field has no such annotations, but these on the getter and setter keep the invoice
	// receipt out of JSON and XML binding.
	@XmlTransient
	@JsonIgnore
	public InvoiceReceipts getInvoiceReceiptId() {
		return invoiceReceiptId;
	}

	@XmlTransient
	@JsonIgnore
	public void setInvoiceReceiptId(InvoiceReceipts invoiceReceiptId) {
		InvoiceReceipts oldValue = this.invoiceReceiptId;
		this.invoiceReceiptId = invoiceReceiptId;
		changeSupport.firePropertyChange("invoiceReceiptId", oldValue, invoiceReceiptId);
	}

	@XmlTransient
	@JsonIgnore
	public Deposits getDepositId() {
		return depositId;
	}

	@XmlTransient
	@JsonIgnore
	public void setDepositId(Deposits depositId) {
		Deposits oldValue = this.depositId;
		this.depositId = depositId;
		changeSupport.firePropertyChange("depositId", oldValue, depositId);
	}

	public float getAlreadyDepositedSum() {
		return alreadyDepositedSum;
	}

	public void setAlreadyDepositedSum(float alreadyDepositedSum) {
		float oldValue = this.alreadyDepositedSum;
		this.alreadyDepositedSum = alreadyDepositedSum;
		changeSupport.firePropertyChange("alreadyDepositedSum", oldValue, alreadyDepositedSum);
	}

	@Override
	public int hashCode() {
		// Depends only on paymentId: 0 while the id is null, and the Integer's own hash once an id
		// is assigned.
		int hash = 0;
		hash += (paymentId != null ? paymentId.hashCode() : 0);
		return hash;
	}

	@Override
	public boolean equals(Object object) {
		// TODO: Warning - this method won't work in the case the id fields are
		// not set
		if (!(object instanceof Payments)) {
			return false;
		}
		Payments other = (Payments) object;
		if ((this.paymentId == null && other.paymentId != null)
				|| (this.paymentId != null && !this.paymentId
						.equals(other.paymentId))) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		// Shows only the id, which prints as null before the payment is persisted.
		return "drivingcenter.accounting.Payments[paymentId=" + paymentId + "]";
	}

	// Listeners added here receive the events fired by the setters.
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		changeSupport.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		changeSupport.removePropertyChangeListener(listener);
	}
	
}
