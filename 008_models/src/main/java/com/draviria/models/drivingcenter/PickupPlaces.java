/*
 * Maps each row of the pickup_places table to an object holding a database-generated id and a
 * place name, and Lessons refers to these rows through its PICKUP_PLACE_ID join column. Equality
 * and hashing depend on the id alone, while toString yields the name, so an instance displays as
 * its place text.
 */
package com.draviria.models.drivingcenter;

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

/**
 * Entity class used for storing the information for pickup places.
 * This information contains student place information where the instructor
 * would take a student from.
 */
@Entity
@Table(name = "pickup_places")
@NamedQueries({
    // Returns every row with no ORDER BY, so results come in whatever order the database gives.
    @NamedQuery(name = "PickupPlaces.findAll", query = "SELECT p FROM PickupPlaces p")
})
public class PickupPlaces implements Serializable {

    private static final long serialVersionUID = 1L;
    
    /***************************************************************************
     * Constructors                                                            *
     **************************************************************************/
        
    /**
     * Default Constructor.
     */
    public PickupPlaces() {
    }

    /**
     * Constructor using pickUpPlaceId as parameter
     * @param pickupPlaceId 
     */
    public PickupPlaces(Integer pickupPlaceId) {
        // Sets only the id; the name stays null, so toString returns null until setPickupPlace is
        // called.
        this.pickupPlaceId = pickupPlaceId;
    }

    /***************************************************************************
     * Fields                                                                  *
     **************************************************************************/
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "PICKUP_PLACE_ID")
    private Integer pickupPlaceId;
    
    /** Pickup place name */
    @Column(name = "PICKUP_PLACE")
    private String pickupPlace;
    
    /***************************************************************************
     * Getters and Setters                                                     *
     **************************************************************************/
    
    public Integer getPickupPlaceId() {
        return pickupPlaceId;
    }

    public void setPickupPlaceId(Integer pickupPlaceId) {
        this.pickupPlaceId = pickupPlaceId;
    }

    public String getPickupPlace() {
        return pickupPlace;
    }

    public void setPickupPlace(String pickupPlace) {
        this.pickupPlace = pickupPlace;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // An unset id hashes to 0; with IDENTITY generation the database fills in the id on
        // insert, so a new instance's hash changes from 0 at that point.
        hash += (pickupPlaceId != null ? pickupPlaceId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof PickupPlaces)) {
            return false;
        }
        PickupPlaces other = (PickupPlaces) object;
        // Two instances with null ids are equal; otherwise ids are compared with Integer.equals,
        // so ids 5 and 5 match even if their names differ.
        if ((this.pickupPlaceId == null && other.pickupPlaceId != null) || (this.pickupPlaceId != null && !this.pickupPlaceId.equals(other.pickupPlaceId))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Returns the name as stored, which may be null.
        return this.getPickupPlace();
    }
    
}
