/*
 * Holds one aggregated line as a plain bean: an item name, a count, a price total, and optionally
 * a previous count with a precomputed count-plus-previous. Each setter fires a property change
 * event. The bean is neither persisted nor serializable. The derived sum is fixed at construction,
 * and the setters do not recompute it.
 */
package com.draviria.models.accounting;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public class Totals {     
    /**
     * Leaves previousCount and totalCountWithPrevious null, and totalCount may be null here
     * because it is only stored.
     */
    public Totals(String businessItemName, Float totalCount, float totalPrice) {
        this.totalCount = totalCount;
        this.businessItemName = businessItemName;
        this.totalPrice = totalPrice;
    }

    /**
     * Both count and previousCount must be non-null, because the sum on the last line unboxes them
     * and a null throws NullPointerException. For example, count 3.5 and previousCount 2.0 give
     * totalCountWithPrevious 5.5.
     */
    public Totals(String businessItemName, Float count, Float previousCount, float sum) {
        this.totalCount = count;
        this.businessItemName = businessItemName;
        this.totalPrice = sum;
        this.previousCount = previousCount;
        // Reads totalCount, which was assigned from count two lines above, so these assignments
        // must stay in this order or the unboxing would meet a null.
        this.totalCountWithPrevious = totalCount + this.previousCount;
    }
        
    public String getBusinessItemName() {
        return businessItemName;
    }
    
    public void setBusinessItemName(String businessItemName) {
        String oldBusinessItemName = this.businessItemName;
        this.businessItemName = businessItemName;
        propertyChangeSupport.firePropertyChange(PROP_BUSINESSITEMNAME, oldBusinessItemName, businessItemName);
    }

    private String businessItemName;
    public static final String PROP_BUSINESSITEMNAME = "businessItemName";
    /**
     * Declared after the constructors, but field initialisers run before any constructor body, so
     * the registry always exists.
     */
    private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);
    
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.removePropertyChangeListener(listener);
    }
    
    /**
     * @return the totalCount
     */
    public Float getTotalCount() {
        return totalCount;
    }
    /**
     * @param totalCount the totalCount to set
     */
    public void setTotalCount(Float totalCount) {
        Float oldTotalCount = this.totalCount;
        this.totalCount = totalCount;
        propertyChangeSupport.firePropertyChange(PROP_TOTALCOUNT, oldTotalCount, totalCount);
    }
    private Float totalCount;
    public static final String PROP_TOTALCOUNT = "totalCount";
    
    /**
     * @return the totalPrice
     */
    public float getTotalPrice() {
        return totalPrice;
    }
    /**
     * @param totalPrice the totalPrice to set
     */
    public void setTotalPrice(float totalPrice) {
        float oldTotalPrice = this.totalPrice;
        this.totalPrice = totalPrice;
        // The float values are boxed to Float for the event, and an unchanged price fires nothing
        // because equal non-null values are skipped.
        propertyChangeSupport.firePropertyChange(PROP_TOTALPRICE, oldTotalPrice, totalPrice);
    }
    
    /**
     * @return the previousCount
     */
    public Float getPreviousCount() {
        return previousCount;
    }
    /**
     * @param previousCount the previousCount to set
     */
    public void setPreviousCount(Float previousCount) {
        Float oldPreviousCount = this.previousCount;
        this.previousCount = previousCount;
        propertyChangeSupport.firePropertyChange(PROP_PREVIOUSCOUNT, oldPreviousCount, previousCount);
    }
    
    /**
     * @return the totalCountWithPrevious
     */
    public Float getTotalCountWithPrevious() {
        return totalCountWithPrevious;
    }
    /**
     * @param totalCountWithPrevious the totalCountWithPrevious to set
     */
    public void setTotalCountWithPrevious(Float totalCountWithPrevious) {
        Float oldTotalCountWithPrevious = this.totalCountWithPrevious;
        this.totalCountWithPrevious = totalCountWithPrevious;
        // Setting this does not touch totalCount or previousCount, and changing those later leaves
        // this value as it was.
        propertyChangeSupport.firePropertyChange(PROP_TOTALCOUNTWITHPREVIOUS, oldTotalCountWithPrevious, totalCountWithPrevious);
    }
    
    private float totalPrice;
    public static final String PROP_TOTALPRICE = "totalPrice";
    private Float previousCount;
    public static final String PROP_PREVIOUSCOUNT = "previousCount";
    private Float totalCountWithPrevious;
    public static final String PROP_TOTALCOUNTWITHPREVIOUS = "totalCountWithPrevious";

}
