/*
 * Maps one row of the business_items table to a JPA entity that describes a sellable or
 * purchasable item, with a price, display flags and lesson-type flags. Each setter stores the new
 * value and then reports the old and new values through a shared PropertyChangeSupport, so
 * registered listeners see every edit made through the setters. Equality and hashing depend only
 * on itemId. The static int constants give callers fixed item id codes to compare against.
 */
package com.draviria.models.drivingcenter;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name = "business_items")
public class BusinessItems implements Serializable {

    @Transient
    private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
    /**
     * Fixed int codes for callers to compare with itemId. They are not in numeric order (22 comes
     * before 19), so add new codes by value, not by position.
     */
    public static final int LESSON = 1;
    public static final int TEST = 2;
    public static final int INTERNAL_TEST = 3;
    public static final int OFFICE_SERVICES = 4;
    public static final int CAR_RENT = 5;
    public static final int INTERNAL_TEST_SERVICE = 6;
    public static final int KABLANUT = 7;
    public static final int THEORY_BOOK = 8;
    public static final int OTHER = 9;
    public static final int MOTORCYCLE_EXT_LESSON = 13;
    public static final int DISCOUNT = 22;
    public static final int REGISTRATION_FEE = 19;
    
    
    private static final long serialVersionUID = 1L;
    
    /**
     * The key is not generated, so the caller must assign it before persisting. equals and
     * hashCode also rely on it.
     */
    @Id
    @Basic(optional = false)
    @Column(name = "ITEM_ID")
    private Integer itemId;
    
    @Basic(optional = false)
    @Column(name = "ITEM_NAME")
    private String itemName;
    
    /**
     * A primitive float, so an item with no price set reads as 0.0f rather than null.
     */
    @Column(name = "ITEM_PRICE")
    private float itemPrice;
    
    @Basic(optional = false)
    @Column(name = "IS_LESSON_TYPE")
    private boolean isLessonType;
    
    
    @Column(name = "IS_SPECIAL_LESSON_TYPE")
    private boolean isSpecialLessonType;
    
    @Column(name = "IS_VISIBLE")
    private boolean isVisible;
    
    @Column(name = "ITEM_NOTES")
    private String itemNotes;
    
    /**
     * Field initializers run before any constructor body, so new items start as not for purchase
     * and for sale.
     */
    @Column(name = "IS_FOR_PURCHASE")
    private boolean isForPurchase = false;
    
    @Column(name = "IS_FOR_SALE")
    private boolean isForSale = true;
    
      /**
       * Sets the three flags to false explicitly. The id-based constructors call this(), so they
       * start from the same defaults.
       */
      public BusinessItems() {
      isLessonType = false;
      isSpecialLessonType = false;
      isVisible = false;
    }

    public BusinessItems(Integer itemId) {
        this();
        this.itemId = itemId;
    }

    public BusinessItems(Integer itemId, String itemName, boolean isLessonType) {
        this();
        this.itemId = itemId;
        this.itemName = itemName;
        this.isLessonType = isLessonType;
    }

    public Integer getItemId() {
        return itemId;
    }

    public void setItemId(Integer itemId) {
        Integer oldItemId = this.itemId;
        this.itemId = itemId;
        changeSupport.firePropertyChange("itemId", oldItemId, itemId);
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        String oldItemName = this.itemName;
        this.itemName = itemName;
        changeSupport.firePropertyChange("itemName", oldItemName, itemName);
    }

    public float getItemPrice() {
        return itemPrice;
    }

    /**
     * The float values are boxed to Float here. PropertyChangeSupport sends no event when old and
     * new are equal and non-null, so setting the same price twice notifies once.
     */
    public void setItemPrice(float itemPrice) {
        float oldItemPrice = this.itemPrice;
        this.itemPrice = itemPrice;
        changeSupport.firePropertyChange("itemPrice", oldItemPrice, itemPrice);
    }

    public boolean getIsLessonType() {
        return isLessonType;
    }

    public void setIsLessonType(boolean isLessonType) {
        this.isLessonType = isLessonType;
        // always reported as a change
        changeSupport.firePropertyChange("isLessonType", !isLessonType, isLessonType);
    }

    public boolean getIsSpecialLessonType() {
        return isSpecialLessonType;
    }

    public void setIsSpecialLessonType(boolean isSpecialLessonType) {
        boolean oldIsSpecialLessonType = this.isSpecialLessonType;
        this.isSpecialLessonType = isSpecialLessonType;
        changeSupport.firePropertyChange("isSpecialLessonType", oldIsSpecialLessonType, isSpecialLessonType);
    }

    public boolean getIsVisible() {
        return isVisible;
    }

    public void setIsVisible(boolean isVisible) {
        boolean oldIsVisible = this.isVisible;
        this.isVisible = isVisible;
        changeSupport.firePropertyChange("isVisible", oldIsVisible, isVisible);
    }

    public String getItemNotes() {
        return itemNotes;
    }

    public void setItemNotes(String itemNotes) {
        String oldItemNotes = this.itemNotes;
        this.itemNotes = itemNotes;
        changeSupport.firePropertyChange("itemNotes", oldItemNotes, itemNotes);
    }

    public boolean getIsForPurchase() {
        return isForPurchase;
    }

    public void setIsForPurchase(boolean isForPurchase) {
        boolean oldIsForPurchase = this.isForPurchase;
        this.isForPurchase = isForPurchase;
        changeSupport.firePropertyChange("isForPurchase", oldIsForPurchase, isForPurchase);
    }

    public boolean getIsForSale() {
        return isForSale;
    }

    public void setIsForSale(boolean isForSale) {
        boolean oldIsForSale = this.isForSale;
        this.isForSale = isForSale;
        changeSupport.firePropertyChange("isForSale", oldIsForSale, isForSale);
    }

    
    
    /**
     * Only itemId feeds the hash. An item without an id hashes to 0, and the hash changes when
     * setItemId assigns one.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (itemId != null ? itemId.hashCode() : 0);
        return hash;
    }

    /**
     * Two items whose itemId is null are equal, and so are two items with the same non-null
     * itemId. Every other field, such as name and price, is ignored.
     */
    @Override
    public boolean equals(Object object) {
      
        if (!(object instanceof BusinessItems)) {
            return false;
        }
        BusinessItems other = (BusinessItems) object;
        if ((this.itemId == null && other.itemId != null) || (this.itemId != null && !this.itemId.equals(other.itemId))) {
            return false;
        }
        return true;
    }

    /**
     * Returns the bare name, so lists show the item name, or null if none has been set.
     */
    @Override
    public String toString() {
        return itemName;
    }

    /**
     * Listeners receive the events fired by every setter in this class.
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }

  
}
