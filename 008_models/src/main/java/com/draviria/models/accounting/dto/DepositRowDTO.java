/*
 * Carries one deposit line as a serializable bean, linking a payment id to a deposit id together
 * with the amount placed. Each setter fires a property change event. The listener registry is
 * transient, and readObject rebuilds it empty after deserialization.
 */
package com.draviria.models.accounting.dto;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.math.BigDecimal;

public class DepositRowDTO implements Serializable {
    
    public BigDecimal getDepositSum() {
        return depositSum;
    }

    public void setDepositSum(BigDecimal depositSum) {
        BigDecimal oldDepositSum = this.depositSum;
        this.depositSum = depositSum;
        // BigDecimal.equals counts scale, so replacing 5.0 with 5.00 still notifies, while equal
        // non-null values with the same scale fire nothing.
        propertyChangeSupport.firePropertyChange(PROP_DEPOSITSUM, oldDepositSum, depositSum);
    }

    public Integer getDepositId() {
        return depositId;
    }

    public void setDepositId(Integer depositId) {
        Integer oldDepositId = this.depositId;
        this.depositId = depositId;
        // The deposit id is a plain Integer, so nothing ties this row to a DepositDTO instance or
        // keeps the two ids in step.
        propertyChangeSupport.firePropertyChange(PROP_DEPOSITID, oldDepositId, depositId);
    }

    public Integer getPaymentId() {
        return paymentId;
    }

    public void setPaymentId(Integer paymentId) {
        Integer oldPaymentId = this.paymentId;
        this.paymentId = paymentId;
        propertyChangeSupport.firePropertyChange(PROP_PAYMENTID, oldPaymentId, paymentId);
    }

    public Integer getDepositRowId() {
        return depositRowId;
    }

    public void setDepositRowId(Integer depositRowId) {
        Integer oldDepositRowId = this.depositRowId;
        this.depositRowId = depositRowId;
        propertyChangeSupport.firePropertyChange(PROP_DEPOSITROWID, oldDepositRowId, depositRowId);
    }

    private Integer depositRowId;
    private Integer paymentId;
    private Integer depositId;
    /**
     * All four fields start null and are filled only through the setters.
     */
    private BigDecimal depositSum;

    public static final String PROP_DEPOSITSUM = "depositSum";

    public static final String PROP_DEPOSITID = "depositId";
    public static final String PROP_PAYMENTID = "paymentId";
    public static final String PROP_DEPOSITROWID = "depositRowId";

    private transient PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // Without this step the transient field would be null after deserialization, and every
        // setter would throw NullPointerException.
        propertyChangeSupport = new PropertyChangeSupport(this);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.removePropertyChangeListener(listener);
    }

}
