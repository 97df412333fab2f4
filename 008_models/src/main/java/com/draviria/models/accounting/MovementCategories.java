/*
 * Maps the movement_categories table: each category has an id, a description, two flags and links
 * to its required profit-and-loss and tax categories. The key is assigned by the caller, not
 * generated, so it must be set before persisting. Setters report each change to registered
 * listeners. Equality and hashing rest only on the id, and toString joins the id and description
 * for display.
 */
package com.draviria.models.accounting;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name = "movement_categories")
@NamedQueries({
    @NamedQuery(name = "MovementCategories.findAll", query = "SELECT m FROM MovementCategories m")})
public class MovementCategories implements Serializable {


    @Transient
    private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
    private static final long serialVersionUID = 1L;
    // No generator is declared, so the caller must supply the id before persisting, either through
    // the Integer constructor or through setMovementCategoryId.
    @Id
    @Basic(optional = false)
    @Column(name = "MOVEMENT_CATEGORY_ID")
    private Integer movementCategoryId;
    @Column(name = "MOVEMENT_CATEGORY_DESCRIPTION")
    private String movementCategoryDescription;
    @Column(name = "INCLUDE_VAT")
    private boolean includeVat;
    @Column(name = "IRS_RECOGNIZED")
    private boolean irsRecognized;
    // Both links are optional=false, so a category cannot be saved without a profit-and-loss
    // category and a tax category.
    @JoinColumn(name = "PROFIT_LOSS_CATEGORY_ID", referencedColumnName = "PROFIT_LOSS_CATEGORY_ID")
    @ManyToOne(optional = false)
    private ProfitLossCategories profitLossCategoryId;
    @JoinColumn(name = "TAX_CATEGORY_ID", referencedColumnName = "TAX_CATEGORY_ID")
    @ManyToOne(optional = false)
    private TaxCategories taxCategoryId;


    // These are Integer objects, so compare them with equals against getMovementCategoryId rather
    // than with ==.
    @Transient
    public static final Integer INCOME_WITH_TAX=3;
    @Transient
    public static final Integer INCOME_WITHOUT_TAX=4;
    @Transient
    public static final Integer RECITES=2;

    // Leaves every field unset; the id and both required links must be filled in before the entity
    // can be saved.
    public MovementCategories() {
    }

    public MovementCategories(Integer movementCategoryId) {
        this.movementCategoryId = movementCategoryId;
    }

    public Integer getMovementCategoryId() {
        return movementCategoryId;
    }

    public void setMovementCategoryId(Integer movementCategoryId) {
        Integer oldMovementCategoryId = this.movementCategoryId;
        this.movementCategoryId = movementCategoryId;
        changeSupport.firePropertyChange("movementCategoryId", oldMovementCategoryId, movementCategoryId);
    }

    public String getMovementCategoryDescription() {
        return movementCategoryDescription;
    }

    public void setMovementCategoryDescription(String movementCategoryDescription) {
        String oldMovementCategoryDescription = this.movementCategoryDescription;
        this.movementCategoryDescription = movementCategoryDescription;
        changeSupport.firePropertyChange("movementCategoryDescription", oldMovementCategoryDescription, movementCategoryDescription);
    }

    public boolean getIncludeVat() {
        return includeVat;
    }

    public void setIncludeVat(boolean includeVat) {
        this.includeVat = includeVat;
        // The old value passed is always the opposite of the new one, so listeners are notified
        // even when the flag is set to its current value; setIrsRecognized behaves the same way.
        changeSupport.firePropertyChange("includeVat", !includeVat, includeVat);
    }

    public boolean getIrsRecognized() {
        return irsRecognized;
    }

    public void setIrsRecognized(boolean irsRecognized) {
        this.irsRecognized = irsRecognized;
        changeSupport.firePropertyChange("irsRecognized", !irsRecognized, irsRecognized);
    }

    public ProfitLossCategories getProfitLossCategoryId() {
        return profitLossCategoryId;
    }

    public void setProfitLossCategoryId(ProfitLossCategories profitLossCategoryId) {
        ProfitLossCategories oldProfitLossCategoryId = this.profitLossCategoryId;
        this.profitLossCategoryId = profitLossCategoryId;
        changeSupport.firePropertyChange("profitLossCategoryId", oldProfitLossCategoryId, profitLossCategoryId);
    }

    public TaxCategories getTaxCategoryId() {
        return taxCategoryId;
    }

    public void setTaxCategoryId(TaxCategories taxCategoryId) {
        TaxCategories oldTaxCategoryId = this.taxCategoryId;
        this.taxCategoryId = taxCategoryId;
        changeSupport.firePropertyChange("taxCategoryId", oldTaxCategoryId, taxCategoryId);
    }

    // Built only from the id, so categories without an id all hash to 0.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (movementCategoryId != null ? movementCategoryId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof MovementCategories)) {
            return false;
        }
        MovementCategories other = (MovementCategories) object;
        // Two categories whose ids are both null count as equal.
        if ((this.movementCategoryId == null && other.movementCategoryId != null) || (this.movementCategoryId != null && !this.movementCategoryId.equals(other.movementCategoryId))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Joins the id and description, so id 3 with description Fuel gives "3 - Fuel", and an
        // unset description prints as "null".
        return "" + movementCategoryId+" - "+movementCategoryDescription;
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }

}
