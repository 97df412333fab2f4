/*
 * Maps a row of the deposits table to a JPA entity that links one deposit to a single bank account
 * and to the payments whose depositId points back at it. Every setter fires a PropertyChangeEvent
 * through the shared changeSupport, so bound forms observe edits. Ids come from a shared sequence
 * table, and equals and hashCode use only that id. toString picks its label from the linked
 * account: a fixed text for account 9999, another when no account is set yet, otherwise the bank
 * name and account number.
 */
package com.draviria.models.accounting;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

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
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.TableGenerator;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

/**
 * This entity represents bank deposits.
 */
@Entity
@Table(name = "deposits")
@NamedQueries({@NamedQuery(name = "Deposits.findAll", query = "SELECT d FROM Deposits d")})

public class Deposits implements Serializable {
    // Transient so JPA ignores it; it carries the listeners registered through
    // addPropertyChangeListener, with this deposit as the event source.
    @Transient
    private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
    private static final long serialVersionUID = 1L;

    // Each new id is taken from the DEPOSITS_SEQ row of SEQUENCE_TABLE; allocationSize 1 makes the
    // provider reserve one value per insert rather than caching a block.
    @Id
    @GeneratedValue(strategy = GenerationType.TABLE, generator = "DEPOSITS_SEQ")
    @TableGenerator(name = "DEPOSITS_SEQ",
            table = "SEQUENCE_TABLE",
            pkColumnName = "SEQUENCE_NAME",
            valueColumnName = "SEQUENCE_COUNT",
            pkColumnValue = "DEPOSITS_SEQ",
            allocationSize = 1)
    @Basic(optional = false)
    @Column(name = "DEPOSIT_ID")
    private Integer depositId;

    // TIMESTAMP keeps both the date and the time of day, unlike the DATE-only columns of
    // Expenditure.
    @Basic(optional = false)
    @Column(name = "DEPOSIT_DATE")
    @Temporal(TemporalType.TIMESTAMP)
    private Date depositDate;

    @Column(name = "DEPOSIT_DESCRIPTION")
    private String depositDescription;

    // Held as float, which keeps about seven significant decimal digits.
    @Column(name = "DEPOSIT_SUM")
    private float depositSum;

    // optional=false means the provider expects an account before persisting, although toString
    // still handles a null account while a deposit is being filled in.
    @JoinColumn(name = "DEPOSIT_BANK_ACCOUNT_ID", referencedColumnName = "BANK_ACCOUNT_ID")
    @ManyToOne(optional = false)
    private BankAccounts bankAccounts;

    // Inverse side of the relation owned by the depositId field of Payments: the payments rows
    // hold the foreign key, so adding to this list alone does not change what JPA writes. It
    // starts as an empty list rather than null.
    @OneToMany(mappedBy = "depositId")
    private List<Payments> paymentsCollection = new ArrayList<>();

    public Deposits() {
    }

    public Deposits(Integer depositId) {
        this.depositId = depositId;
    }

    // Leaves the account and description unset; the account must be set before persisting because
    // the join is non-optional.
    public Deposits(Integer depositId, Date depositDate) {
        this.depositId = depositId;
        this.depositDate = depositDate;
    }

    public Integer getDepositId() {
        return depositId;
    }

    public void setDepositId(Integer depositId) {
        Integer oldVal = this.depositId;
        this.depositId = depositId;
        // No event is sent when the old and new ids are equal and non-null.
        changeSupport.firePropertyChange("depositId", oldVal, depositId);
    }

    public Date getDepositDate() {
        return depositDate;
    }

    public void setDepositDate(Date depositDate) {
        Date oldDepositDate = this.depositDate;
        this.depositDate = depositDate;
        changeSupport.firePropertyChange("depositDate", oldDepositDate, depositDate);
    }

    public String getDepositDescription() {
        return depositDescription;
    }

    public void setDepositDescription(String depositDescription) {
        String oldVal = this.depositDescription;
        this.depositDescription = depositDescription;
        changeSupport.firePropertyChange("depositDescription", oldVal, depositDescription);
    }

    public BankAccounts getBankAccounts() {
        return bankAccounts;
    }

    public void setBankAccounts(BankAccounts bankAccounts) {
        BankAccounts oldBankAcc = this.bankAccounts;
        this.bankAccounts = bankAccounts;
        changeSupport.firePropertyChange("bankAccounts", oldBankAcc, bankAccounts);
    }

    public List<Payments> getPaymentsCollection() {
        return paymentsCollection;
    }

    public void setPaymentsCollection(List<Payments> paymentsCollection) {
        List<Payments> oldVal = this.paymentsCollection;
        this.paymentsCollection = paymentsCollection;
        // Replacing the list with the same instance fires nothing, since PropertyChangeSupport
        // drops events whose old and new values are equal.
        changeSupport.firePropertyChange("paymentsCollection", oldVal, paymentsCollection);
    }

    public float getDepositSum() {
        return depositSum;
    }

    public void setDepositSum(float depositSum) {
        float oldVal = this.depositSum;
        this.depositSum = depositSum;
        // Both floats are boxed to Float for the event; for example, setting 100.0 when the sum is
        // already 100.0 sends no event.
        changeSupport.firePropertyChange("depositSum", oldVal, depositSum);
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // A deposit without an id hashes to 0, matching equals, where two null ids compare equal.
        hash += (depositId != null ? depositId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Deposits)) {
            return false;
        }
        Deposits other = (Deposits) object;
        // Returns false when exactly one id is null or the ids differ; otherwise the deposits
        // count as the same entity regardless of their other fields.
        if ((this.depositId == null && other.depositId != null) || (this.depositId != null && !this.depositId.equals(other.depositId))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Checked first so a deposit to account 9999 gets its fixed label; getBankAccountId is
        // unboxed for the comparison, so the linked account needs a non-null id here.
        if (bankAccounts != null && bankAccounts.getBankAccountId() == 9999)
            return "הפקדה לקופה קטנה";
        // A deposit not yet tied to any account gets the new-deposit label.
        if (bankAccounts == null)
            return "הפקדה חדשה";
        // Joins the bank name and account number with a space; for example, name X and number 4567
        // give the prefix followed by X 4567.
        return "הפקדה ל: " + bankAccounts.getBankName() + " " + bankAccounts.getAccountNumber();
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }

}
