/*
 * Maps the profit_loss_categories table, where each row is an id with a text description. Changes
 * to either field are announced to listeners through a shared PropertyChangeSupport. Three static
 * constants give fixed id values. Equality and hashing use the id alone, and toString shows the
 * description.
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
@Table(name = "profit_loss_categories")
@NamedQueries({
    @NamedQuery(name = "ProfitLossCategories.findAll", query = "SELECT p FROM ProfitLossCategories p")})
public class ProfitLossCategories implements Serializable {
	// Not mapped to a column; it keeps the listeners and names this instance as the event source.
	@Transient
    private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
    private static final long serialVersionUID = 1L;
    // IDENTITY leaves the value to the database column, so the id stays null until the row is
    // inserted.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "PROFIT_LOSS_CATEGORY_ID")
    private Integer profitLossCategoryId;
    @Column(name = "PROFIT_LOSS_CATEGORY_DESCRIPTION")
    private String profitLossCategoryDescription;
    
    // Fixed id values: a category whose profitLossCategoryId is 2 matches INCOME by value. Static
    // fields are not persisted, so these never become columns.
    @Transient
    public static final Integer RECEIPTS = 1;
    @Transient
    public static final Integer INCOME = 2;
    @Transient
    public static final Integer EXPENDITURE = 3;
    
    public ProfitLossCategories() {
    }

    public ProfitLossCategories(Integer profitLossCategoryId) {
        this.profitLossCategoryId = profitLossCategoryId;
    }

    public Integer getProfitLossCategoryId() {
        return profitLossCategoryId;
    }

    public void setProfitLossCategoryId(Integer profitLossCategoryId) {
        Integer oldValue = this.profitLossCategoryId;
        this.profitLossCategoryId = profitLossCategoryId;
        // No event goes out when the old and new ids are equal and non-null.
        changeSupport.firePropertyChange("profitLossCategoryId", oldValue, profitLossCategoryId);
    }

    public String getProfitLossCategoryDescription() {
        return profitLossCategoryDescription;
    }

    public void setProfitLossCategoryDescription(String profitLossCategoryDescription) {
        String oldValue = this.profitLossCategoryDescription;
        this.profitLossCategoryDescription = profitLossCategoryDescription;
        changeSupport.firePropertyChange("profitLossCategoryDescription", oldValue, profitLossCategoryDescription);
    }

    @Override
    public int hashCode() {
        // Gives 0 for a category without an id, otherwise the id's own hash, which keeps it
        // consistent with equals.
        int hash = 0;
        hash += (profitLossCategoryId != null ? profitLossCategoryId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof ProfitLossCategories)) {
            return false;
        }
        ProfitLossCategories other = (ProfitLossCategories) object;
        if ((this.profitLossCategoryId == null && other.profitLossCategoryId != null) || (this.profitLossCategoryId != null && !this.profitLossCategoryId.equals(other.profitLossCategoryId))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Returns the raw description, which is null if none was set.
        return profitLossCategoryDescription;
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }
    
}
