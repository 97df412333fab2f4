/*
 * Carries one deposit as a bean: its id, per-user sequence number, date, description, total sum,
 * target bank account id and list of DepositRowDTO lines. Each setter fires a property change
 * event. The bean is not Serializable, and it neither computes depositSum from the rows nor checks
 * that the two agree.
 */
package com.draviria.models.accounting.dto;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public class DepositDTO {

    /**
     * Leaves every field null, including depositRows, so callers must set a list before iterating
     * it.
     */
    public DepositDTO() {
        
    }
    

    public List<DepositRowDTO> getDepositRows() {
        return depositRows;
    }

    public void setDepositRows(List<DepositRowDTO> depositRows) {
        List<DepositRowDTO> oldDepositRows = this.depositRows;
        this.depositRows = depositRows;
        // The list is stored by reference, and PropertyChangeSupport compares old and new with
        // equals. Replacing it with a different list of equal contents fires no event, and neither
        // does adding rows to the current list in place.
        propertyChangeSupport.firePropertyChange(PROP_DEPOSITROWS, oldDepositRows, depositRows);
    }

    public Integer getDepositBankAccountId() {
        return depositBankAccountId;
    }

    public void setDepositBankAccountId(Integer depositBankAccountId) {
        Integer oldDepositBankAccountId = this.depositBankAccountId;
        this.depositBankAccountId = depositBankAccountId;
        propertyChangeSupport.firePropertyChange(PROP_DEPOSITBANKACCOUNTID, oldDepositBankAccountId, depositBankAccountId);
    }

    public BigDecimal getDepositSum() {
        return depositSum;
    }

    public void setDepositSum(BigDecimal depositSum) {
        BigDecimal oldDepositSum = this.depositSum;
        this.depositSum = depositSum;
        // BigDecimal.equals also compares scale, so changing 10.0 to 10.00 fires an event even
        // though the amounts are numerically equal.
        propertyChangeSupport.firePropertyChange(PROP_DEPOSITSUM, oldDepositSum, depositSum);
    }

    public String getDepositDescription() {
        return depositDescription;
    }

    public void setDepositDescription(String depositDescription) {
        String oldDepositDescription = this.depositDescription;
        this.depositDescription = depositDescription;
        propertyChangeSupport.firePropertyChange(PROP_DEPOSITDESCRIPTION, oldDepositDescription, depositDescription);
    }

    public Integer getDepositId() {
        return depositId;
    }

    public void setDepositId(Integer depositId) {
        Integer oldDepositId = this.depositId;
        this.depositId = depositId;
        propertyChangeSupport.firePropertyChange(PROP_DEPOSITID, oldDepositId, depositId);
    }
    
    public Integer getUniqueUserSequence() {
        return uniqueUserSequence;
    }

    public void setUniqueUserSequence(Integer uniqueUserSequence) {
        Integer oldUniqueUserSequence = this.uniqueUserSequence;
        this.uniqueUserSequence = uniqueUserSequence;
        propertyChangeSupport.firePropertyChange(PROP_UNIQUEUSERSEQUENCE, oldUniqueUserSequence, uniqueUserSequence);
    }

    public Date getDepositDate() {
        return depositDate;
    }

    public void setDepositDate(Date depositDate) {
        Date oldDepositDate = this.depositDate;
        this.depositDate = depositDate;
        // The Date is kept by reference, so if the caller later mutates that Date, this bean's
        // value changes without an event.
        propertyChangeSupport.firePropertyChange(PROP_DEPOSITDATE, oldDepositDate, depositDate);
    }

    private Integer depositId;
    
    /**
     * Set independently of depositId; the bean derives neither value.
     */
    private Integer uniqueUserSequence;
    private Date depositDate;
    private String depositDescription;
    private BigDecimal depositSum;
    private Integer depositBankAccountId;
    private List<DepositRowDTO> depositRows;

    public static final String PROP_DEPOSITROWS = "depositRows";

    public static final String PROP_DEPOSITBANKACCOUNTID = "depositBankAccountId";

    public static final String PROP_DEPOSITSUM = "depositSum";

    public static final String PROP_DEPOSITDESCRIPTION = "depositDescription";

    public static final String PROP_DEPOSITID = "depositId";
    
    public static final String PROP_UNIQUEUSERSEQUENCE = "uniqueUserSequence";

    public static final String PROP_DEPOSITDATE = "depositDate";

    /**
     * Final and created with the bean, so the registry is never null, and listeners added here
     * stay until they are removed.
     */
    private final transient PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        // Removing a listener that was never added, or null, changes nothing.
        propertyChangeSupport.removePropertyChangeListener(listener);
    }

   
}
