/*
 * Holds one payment's details as a serializable JavaBean that notifies listeners when any property
 * is set. Each setter saves the old value, stores the new one, and fires an event named by the
 * matching PROP_ constant through a shared PropertyChangeSupport. That support object is
 * transient, so readObject rebuilds it after deserialization and starts with no listeners.
 * getSumAvailableForDeposit subtracts the sums of the attached deposit rows from paymentSum to
 * give the amount not yet deposited.
 */
package com.draviria.models.accounting.dto;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public class PaymentDTO implements Serializable {

    private Integer paymentId;
    private Integer paymentMethodId;
    private BigDecimal paymentSum;
    private Date paymentDate;
    private Long acountOrCardNumber;
    private Integer branchNumber;
    private Integer bankNumber;
    private Long voucherOrChequeNumber;
    private Date repaymentOrValidityDate;
    private Integer clientId;
    /**
     * May stay null; getSumAvailableForDeposit then counts it as having no rows.
     */
    private List<DepositRowDTO> depositRows;

    public PaymentDTO() {
    }

    public List<DepositRowDTO> getDepositRows() {
        return depositRows;
    }

    /**
     * The caller's list is stored as is, not copied. Adding or removing rows on that list, or on
     * the one getDepositRows returns, changes this object without firing an event.
     */
    public void setDepositRows(List<DepositRowDTO> depositRows) {
        // The old value is captured before the assignment so the event can carry both values.
        // PropertyChangeSupport sends nothing when old and new are equal and non-null, so passing
        // an equal list again is silent.
        List<DepositRowDTO> oldDepositRows = this.depositRows;
        this.depositRows = depositRows;
        propertyChangeSupport.firePropertyChange(PROP_DEPOSITROWS, oldDepositRows, depositRows);
    }

    public Integer getClientId() {
        return clientId;
    }

    public void setClientId(Integer clientId) {
        Integer oldClientId = this.clientId;
        this.clientId = clientId;
        propertyChangeSupport.firePropertyChange(PROP_CLIENTID, oldClientId, clientId);
    }

    public Date getRepaymentOrValidityDate() {
        return repaymentOrValidityDate;
    }

    public void setRepaymentOrValidityDate(Date repaymentOrValidityDate) {
        Date oldRepaymentOrValidityDate = this.repaymentOrValidityDate;
        this.repaymentOrValidityDate = repaymentOrValidityDate;
        propertyChangeSupport.firePropertyChange(PROP_REPAYMENTORVALIDITYDATE, oldRepaymentOrValidityDate, repaymentOrValidityDate);
    }

    public Long getVoucherOrChequeNumber() {
        return voucherOrChequeNumber;
    }

    public void setVoucherOrChequeNumber(Long voucherOrChequeNumber) {
        Long oldVoucherOrChequeNumber = this.voucherOrChequeNumber;
        this.voucherOrChequeNumber = voucherOrChequeNumber;
        propertyChangeSupport.firePropertyChange(PROP_VOUCHERORCHEQUENUMBER, oldVoucherOrChequeNumber, voucherOrChequeNumber);
    }

    public Integer getBankNumber() {
        return bankNumber;
    }

    public void setBankNumber(Integer bankNumber) {
        Integer oldBankNumber = this.bankNumber;
        this.bankNumber = bankNumber;
        propertyChangeSupport.firePropertyChange(PROP_BANKNUMBER, oldBankNumber, bankNumber);
    }

    public Integer getBranchNumber() {
        return branchNumber;
    }

    public void setBranchNumber(Integer branchNumber) {
        Integer oldBranchNumber = this.branchNumber;
        this.branchNumber = branchNumber;
        propertyChangeSupport.firePropertyChange(PROP_BRANCHNUMBER, oldBranchNumber, branchNumber);
    }

    public Long getAcountOrCardNumber() {
        return acountOrCardNumber;
    }

    public void setAcountOrCardNumber(Long acountOrCardNumber) {
        Long oldAcountOrCardNumber = this.acountOrCardNumber;
        this.acountOrCardNumber = acountOrCardNumber;
        propertyChangeSupport.firePropertyChange(PROP_ACOUNTORCARDNUMBER, oldAcountOrCardNumber, acountOrCardNumber);
    }

    public Date getPaymentDate() {
        return paymentDate;
    }

    /**
     * The Date is stored by reference, so mutating it afterwards changes this payment with no
     * event.
     */
    public void setPaymentDate(Date paymentDate) {
        Date oldPaymentDate = this.paymentDate;
        this.paymentDate = paymentDate;
        propertyChangeSupport.firePropertyChange(PROP_PAYMENTDATE, oldPaymentDate, paymentDate);
    }

    public BigDecimal getPaymentSum() {
        return paymentSum;
    }

    /**
     * The value set here is the minuend in getSumAvailableForDeposit, so it must be non-null
     * before that method is called.
     */
    public void setPaymentSum(BigDecimal paymentSum) {
        BigDecimal oldPaymentSum = this.paymentSum;
        this.paymentSum = paymentSum;
        propertyChangeSupport.firePropertyChange(PROP_PAYMENTSUM, oldPaymentSum, paymentSum);
    }

    public Integer getPaymentMethodId() {
        return paymentMethodId;
    }

    public void setPaymentMethodId(Integer paymentMethodId) {
        Integer oldPaymentMethodId = this.paymentMethodId;
        this.paymentMethodId = paymentMethodId;
        propertyChangeSupport.firePropertyChange(PROP_PAYMENTMETHODID, oldPaymentMethodId, paymentMethodId);
    }

    public Integer getPaymentId() {
        return paymentId;
    }

    public void setPaymentId(Integer paymentId) {
        Integer oldPaymentId = this.paymentId;
        this.paymentId = paymentId;
        propertyChangeSupport.firePropertyChange(PROP_PAYMENTID, oldPaymentId, paymentId);
    }

    /**
     * Declared after the setters, but instance initializers still run during construction, before
     * any setter can be called. Deserialization skips this initializer, which is why readObject
     * assigns it.
     */
    private transient PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

    /**
     * After defaultReadObject restores the non-transient fields, this installs a fresh, empty
     * support object so that setters do not dereference null. Listeners registered before
     * serialization are not restored.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        propertyChangeSupport = new PropertyChangeSupport(this);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.removePropertyChangeListener(listener);
    }

    /**
     * Each constant equals its field's name, so a listener can compare the event's property name
     * against these constants to tell which setter fired.
     */
    public static final String PROP_DEPOSITROWS = "depositRows";
    public static final String PROP_CLIENTID = "clientId";
    public static final String PROP_REPAYMENTORVALIDITYDATE = "repaymentOrValidityDate";
    public static final String PROP_VOUCHERORCHEQUENUMBER = "voucherOrChequeNumber";
    public static final String PROP_BANKNUMBER = "bankNumber";
    public static final String PROP_BRANCHNUMBER = "branchNumber";
    public static final String PROP_ACOUNTORCARDNUMBER = "acountOrCardNumber";
    public static final String PROP_PAYMENTDATE = "paymentDate";
    public static final String PROP_PAYMENTSUM = "paymentSum";
    public static final String PROP_PAYMENTMETHODID = "paymentMethodId";
    public static final String PROP_PAYMENTID = "paymentId";

    /**
     * Adds up every row's deposit sum starting from zero, then subtracts the total from
     * paymentSum. Example: a paymentSum of 100.00 with rows of 30.00 and 20.50 gives 49.50, and
     * with no rows it gives 100.00.
     */
    public BigDecimal getSumAvailableForDeposit() {
        BigDecimal sum = BigDecimal.ZERO;

        if (depositRows != null) {
            for (DepositRowDTO dto : depositRows) {
                // BigDecimal.add throws NullPointerException on null, so every row must carry a
                // deposit sum.
                sum = sum.add(dto.getDepositSum());
            }
        }

        // If the rows add up to more than the payment, the result is negative: a payment of 100
        // against rows totalling 120 gives -20.
        return paymentSum.subtract(sum);
    }
}
