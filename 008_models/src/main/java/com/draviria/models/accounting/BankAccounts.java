/*
 * Maps a row of the bank_accounts table to a JPA entity whose setters report the old and new value
 * to registered PropertyChangeListeners, so bound views see every edit. Identity rests only on the
 * database-generated id: equals and hashCode compare that id alone. toString builds a display
 * label from the bank name and account number, with one fixed label for id 9999.
 */
package com.draviria.models.accounting;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * This entity represents a bank account
 * @see Deposits#bankAccounts
 * @see BankAccounts#accountNumber
 */
@Entity
@Table(name = "bank_accounts")
@NamedQueries({@NamedQuery(name = "BankAccounts.findAll", query = "SELECT b FROM BankAccounts b")})

public class BankAccounts implements Serializable {
    // Transient so JPA does not map it; it holds the listeners added through
    // addPropertyChangeListener and names this entity as the event source.
    @Transient
    private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
    private static final long serialVersionUID = 1L;
    // IDENTITY generation leaves the id null on a new instance until the database inserts the row,
    // so equals and hashCode change once the id is assigned.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "BANK_ACCOUNT_ID")
    private Integer bankAccountId;

    @Column(name = "BANK_NAME")
    private String bankName;

    // Unlike branch and account number this column is not marked non-optional, but as an int it
    // persists 0 when never set.
    @Column(name = "BANK_NUMBER")
    private int bankNumber;

    @Basic(optional = false)
    @Column(name = "BRANCH_NUMBER")
    private int branchNumber;

    @Basic(optional = false)
    @Column(name = "ACCOUNT_NUMBER")
    private int accountNumber;

    @Column(name = "BANK_ACCOUNT_NOTES")
    private String bankAccountNotes;

    public BankAccounts() {
    }

    public BankAccounts(Integer bankAccountId) {
        this.bankAccountId = bankAccountId;
    }

    // accountNumber arrives boxed and is unboxed into the int field, so passing null throws
    // NullPointerException here.
    public BankAccounts(Integer bankAccountId, int branchNumber, Integer accountNumber) {
        this.bankAccountId = bankAccountId;
        this.branchNumber = branchNumber;
        this.accountNumber = accountNumber;
    }

    public Integer getBankAccountId() {
        return bankAccountId;
    }

    public void setBankAccountId(Integer bankAccountId) {
        Integer oldVal = this.bankAccountId;
        this.bankAccountId = bankAccountId;
        // PropertyChangeSupport skips the event when old and new values are equal and non-null, so
        // setting the same id again notifies no one.
        changeSupport.firePropertyChange("bankAccountId", oldVal, bankAccountId);
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        String oldVal = this.bankName;
        this.bankName = bankName;
        changeSupport.firePropertyChange("bankName", oldVal, bankName);
    }

    public int getBankNumber() {
        return bankNumber;
    }

    public void setBankNumber(int bankNumber) {
        int oldNum = this.bankNumber;
        this.bankNumber = bankNumber;
        // The ints are boxed for the event: changing 12 to 12 fires nothing, while 12 to 20 fires
        // one event with old 12 and new 20.
        changeSupport.firePropertyChange("bankNumber", oldNum, bankNumber);
    }

    public int getBranchNumber() {
        return branchNumber;
    }

    public void setBranchNumber(int branchNumber) {
        int oldVal = this.branchNumber;
        this.branchNumber = branchNumber;
        changeSupport.firePropertyChange("branchNumber", oldVal, branchNumber);
    }

    public int getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(int accountNumber) {
        int oldAccountNum = this.accountNumber;
        this.accountNumber = accountNumber;
        changeSupport.firePropertyChange("accountNumber", oldAccountNum, accountNumber);
    }

    public String getBankAccountNotes() {
        return bankAccountNotes;
    }

    public void setBankAccountNotes(String bankAccountNotes) {
        String oldVal = this.bankAccountNotes;
        this.bankAccountNotes = bankAccountNotes;
        changeSupport.firePropertyChange("bankAccountNotes",  oldVal, bankAccountNotes);
    }

    @Override
    public int hashCode() {
        // An unsaved instance with a null id hashes to 0, which keeps it consistent with equals
        // treating two null ids as equal.
        int hash = 0;
        hash += (bankAccountId != null ? bankAccountId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof BankAccounts)) {
            return false;
        }
        BankAccounts other = (BankAccounts) object;
        // Returns false when exactly one id is null or the ids differ; two null ids fall through
        // to true, so all unsaved accounts equal one another.
        if ((this.bankAccountId == null && other.bankAccountId != null) || (this.bankAccountId != null && !this.bankAccountId.equals(other.bankAccountId))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // The null check must come first because comparing a null Integer with 9999 would unbox it
        // and throw; id 9999 gets a fixed label instead of bank details.
        if (bankAccountId != null && bankAccountId == 9999)
            return "קופה קטנה";
        // A missing bank name prints as the text null; for example, a null name and account 123
        // give the prefix, then null, then 123.
        return "בנק " + this.bankName + ", ח/ן מס' " + this.accountNumber;
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }

}
