/*
 * A JPA entity for one payment method: an application-assigned key and the method's display text,
 * each changed through a setter that stores the value and then fires a bound-property event
 * through changeSupport. Equality and hashing depend only on the key, and toString returns the
 * text that a combo box shows.
 */
package com.draviria.models.drivingcenter;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * Payment method row in payment_methods (cash, cheque, credit card...), referred to by PAYMENT_METHOD_ID.
 */
@Entity
@Table(name = "payment_methods")
@NamedQueries({
    @NamedQuery(name = "PaymentMethods.findAll", query = "SELECT c FROM PaymentMethods c")})
public class PaymentMethods implements Serializable {

  // Kept out of the JPA mapping by @Transient; every new instance starts with an empty listener
  // list.
  @Transient
  private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
  private static final long serialVersionUID = 1L;
  // With no generated-value strategy, the caller assigns the key before the entity is persisted.
  @Id
  @Basic(optional = false)
  @Column(name = "PAYMENT_METHOD_ID")
  private Integer paymentMethodId;
  @Column(name = "PAYMENT_METHOD")
  private String paymentMethod;

  public PaymentMethods() {
  }

  public Integer getPaymentMethodId() {
    return paymentMethodId;
  }

  public void setPaymentMethodId(Integer paymentMethodId) {
    Integer oldPaymentMethodId = this.paymentMethodId;
    this.paymentMethodId = paymentMethodId;
    changeSupport.firePropertyChange("paymentMethodId", oldPaymentMethodId, paymentMethodId);
  }

  public String getPaymentMethod() {
    return paymentMethod;
  }

  public void setPaymentMethod(String paymentMethod) {
    String oldPaymentMethod = this.paymentMethod;
    this.paymentMethod = paymentMethod;
    // When the old and new texts are equal and non-null, no event reaches the listeners.
    changeSupport.firePropertyChange("paymentMethod", oldPaymentMethod, paymentMethod);
  }

  @Override
  public int hashCode() {
    // Follows equals in using only the key, so a method with no key hashes to 0.
    return (paymentMethodId != null ? paymentMethodId.hashCode() : 0);
  }

  @Override
  public boolean equals(Object object) {
    if (!(object instanceof PaymentMethods)) {
      return false;
    }
    PaymentMethods other = (PaymentMethods) object;
    // All methods with null keys compare equal, so changing the key of one held in a hash set
    // makes it unreachable there.
    return this.paymentMethodId == null ? other.paymentMethodId == null : this.paymentMethodId.equals(other.paymentMethodId);
  }

  @Override
  public String toString() {
    // The text may be null before it is set, and a renderer then receives null.
    return paymentMethod;
  }

  public void addPropertyChangeListener(PropertyChangeListener listener) {
    changeSupport.addPropertyChangeListener(listener);
  }

  public void removePropertyChangeListener(PropertyChangeListener listener) {
    changeSupport.removePropertyChangeListener(listener);
  }
}
