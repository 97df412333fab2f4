/*
 * Carries a bank account's id, bank name, bank number, branch and account numbers, and free-text
 * notes as a serializable bean. Each setter fires a property change event. Listeners are held in a
 * transient PropertyChangeSupport that readObject rebuilds empty after deserialization, so
 * registrations never travel with the object. toString renders the bank name and account number.
 */
package com.draviria.models.accounting.dto;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

public class BankAccountDTO implements Serializable {

    
    public String getBankAccountNotes() {
        return bankAccountNotes;
    }

    public void setBankAccountNotes(String bankAccountNotes) {
        String oldBankAccountNotes = this.bankAccountNotes;
        this.bankAccountNotes = bankAccountNotes;
        // No event is sent when the old and new notes are equal and non-null; a null-to-null
        // change still fires, carrying the PROP_BANKACCOUNTNOTES name.
        propertyChangeSupport.firePropertyChange(PROP_BANKACCOUNTNOTES, oldBankAccountNotes, bankAccountNotes);
    }
    
    public Integer getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(Integer accountNumber) {
        Integer oldAccountNumber = this.accountNumber;
        this.accountNumber = accountNumber;
        propertyChangeSupport.firePropertyChange(PROP_ACCOUNTNUMBER, oldAccountNumber, accountNumber);
    }

    public Integer getBranchNumber() {
        return branchNumber;
    }

    public void setBranchNumber(Integer branchNumber) {
        Integer oldBranchNumber = this.branchNumber;
        this.branchNumber = branchNumber;
        propertyChangeSupport.firePropertyChange(PROP_BRANCHNUMBER, oldBranchNumber, branchNumber);
    }

    public Integer getBankNumber() {
        return bankNumber;
    }

    public void setBankNumber(Integer bankNumber) {
        Integer oldBankNumber = this.bankNumber;
        this.bankNumber = bankNumber;
        propertyChangeSupport.firePropertyChange(PROP_BANKNUMBER, oldBankNumber, bankNumber);
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        String oldBankName = this.bankName;
        this.bankName = bankName;
        propertyChangeSupport.firePropertyChange(PROP_BANKNAME, oldBankName, bankName);
    }

    public Integer getBankAccountId() {
        return bankAccountId;
    }

    public void setBankAccountId(Integer bankAccountId) {
        Integer oldBankAccountId = this.bankAccountId;
        this.bankAccountId = bankAccountId;
        propertyChangeSupport.firePropertyChange(PROP_BANKACCOUNTID, oldBankAccountId, bankAccountId);
    }

    private Integer bankAccountId;
    private String bankName;
    private Integer bankNumber;
    private Integer branchNumber;
    private Integer accountNumber;
    /**
     * The numbers are held as Integer, so leading zeros are not kept (0123 is stored as 123) and
     * values past 2147483647 do not fit.
     */
    private String bankAccountNotes;

    public static final String PROP_BANKACCOUNTNOTES = "bankAccountNotes";  

    public static final String PROP_ACCOUNTNUMBER = "accountNumber";

    public static final String PROP_BRANCHNUMBER = "branchNumber";

    public static final String PROP_BANKNUMBER = "bankNumber";

    public static final String PROP_BANKNAME = "bankName";

    /**
     * Each PROP_ constant matches the field name it reports, so listeners can compare against
     * these constants rather than literal strings.
     */
    public static final String PROP_BANKACCOUNTID = "bankAccountId";

    
    /**
     * Declared transient, so without readObject this would be null after deserialization and every
     * setter would throw.
     */
    private transient PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // Restores the default fields first, then installs a fresh, empty listener registry bound
        // to the deserialized instance.
        propertyChangeSupport = new PropertyChangeSupport(this);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.removePropertyChangeListener(listener);
    }
    
    @Override
    public String toString() {
        // String concatenation prints null for unset parts, so bankName "Main" with accountNumber
        // 1234 gives "Main 1234", and an empty bean gives "null null".
        return bankName + " " + accountNumber;
    }
    
   
    
}
