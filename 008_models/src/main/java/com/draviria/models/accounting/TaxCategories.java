/*
 * Maps one row of the tax_categories table to a JPA entity that holds a database-generated id and
 * a description. Each setter broadcasts its change to registered java.beans listeners. Identity in
 * equals and hashCode rests on the id alone, and toString shows the description.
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

@Entity
@Table(name = "tax_categories")
@NamedQueries({
    // TaxCategories.findAll selects every row with no filter or ordering, so the result order is
    // whatever the database returns.
    @NamedQuery(name = "TaxCategories.findAll", query = "SELECT t FROM TaxCategories t")})
public class TaxCategories implements Serializable {
    // @Transient keeps the persistence provider from trying to map the listener registry to a
    // column.
    @Transient
    private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "TAX_CATEGORY_ID")
    private Integer taxCategoryId;
    @Column(name = "TAX_CATEGORY_DESCRIPTION")
    private String taxCategoryDescription;

    public TaxCategories() {
    }

    public TaxCategories(Integer taxCategoryId) {
        this.taxCategoryId = taxCategoryId;
    }

    public Integer getTaxCategoryId() {
        return taxCategoryId;
    }

    public void setTaxCategoryId(Integer taxCategoryId) {
        Integer oldTaxCategoryId = this.taxCategoryId;
        this.taxCategoryId = taxCategoryId;
        // PropertyChangeSupport skips the event when the old and new values are equal and
        // non-null, so setting the same id twice notifies only once.
        changeSupport.firePropertyChange("taxCategoryId", oldTaxCategoryId, taxCategoryId);
    }

    public String getTaxCategoryDescription() {
        return taxCategoryDescription;
    }

    public void setTaxCategoryDescription(String taxCategoryDescription) {
        String oldTaxCategoryDescription = this.taxCategoryDescription;
        this.taxCategoryDescription = taxCategoryDescription;
        changeSupport.firePropertyChange("taxCategoryDescription", oldTaxCategoryDescription, taxCategoryDescription);
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Hashes the id only, so any instance with a null id hashes to 0, which matches equals
        // because it also compares ids alone.
        hash += (taxCategoryId != null ? taxCategoryId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof TaxCategories)) {
            return false;
        }
        TaxCategories other = (TaxCategories) object;
        if ((this.taxCategoryId == null && other.taxCategoryId != null) || (this.taxCategoryId != null && !this.taxCategoryId.equals(other.taxCategoryId))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Returns the description alone, which is null until it is set.
        return taxCategoryDescription;
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }
    
}
