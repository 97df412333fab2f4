package com.draviria.models.drivingcenter;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Entity class used for storing the information for kilometer logs.
 */
@Entity
@Table(name = "kilometers")
@NamedQueries({
    // These JPQL queries refer to the entity's field names (kId, kDate, kStart, kEnd), not column
    // names, so renaming a field means updating the matching query string.
    @NamedQuery(name = "Kilometers.findAll", query = "SELECT k FROM Kilometers k"),
    @NamedQuery(name = "Kilometers.findByKId", query = "SELECT k FROM Kilometers k WHERE k.kId = :kId"),
    @NamedQuery(name = "Kilometers.findByKDate", query = "SELECT k FROM Kilometers k WHERE k.kDate = :kDate"),
    @NamedQuery(name = "Kilometers.findByKStart", query = "SELECT k FROM Kilometers k WHERE k.kStart = :kStart"),
    @NamedQuery(name = "Kilometers.findByKEnd", query = "SELECT k FROM Kilometers k WHERE k.kEnd = :kEnd")})
public class Kilometers implements Serializable {

    private static final long serialVersionUID = 1L;
    
    /***************************************************************************
     * Constructors                                                            *
     **************************************************************************/
        
    /**
     * Default Constructor.
     */
    public Kilometers() {
    }

    /**
     * Constructor using kId as parameter
     * @param kId 
     */
    public Kilometers(Integer kId) {
        // The id is normally assigned by the database on insert, so this constructor suits
        // referring to a row that already exists rather than creating a new one.
        this.kId = kId;
    }

    /***************************************************************************
     * Fields                                                                  *
     **************************************************************************/
    
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "K_ID")
    private Integer kId;
    
    // Only the calendar date is stored; any time of day set on kDate is dropped when saved.
    @Column(name = "K_DATE")
    @Temporal(TemporalType.DATE)
    private Date kDate;
    
    @Column(name = "K_START")
    private Integer kStart;
    
    @Column(name = "K_END")
    private Integer kEnd;
    
    // A car is required, so kCarId must be set before the entity is persisted.
    @JoinColumn(name = "K_CAR_ID", referencedColumnName = "ID")
    @ManyToOne(optional = false)
    private Cars kCarId;
    
    /***************************************************************************
     * Getters and Setters                                                     *
     **************************************************************************/
    
    /**
     * Get the value of kEnd
     *
     * @return the value of kEnd
     */
    public Integer getKEnd() {
        return kEnd;
    }

    /**
     * Set the value of kEnd
     *
     * @param kEnd new value of kEnd
     */
    public void setKEnd(Integer kEnd) {
        this.kEnd = kEnd;
    }

    /**
     * Get the value of kDate
     *
     * @return the value of kDate
     */
    public Date getKDate() {
        return kDate;
    }

    /**
     * Set the value of kDate
     *
     * @param kDate new value of kDate
     */
    public void setKDate(Date kDate) {
        this.kDate = kDate;
    }

    /**
     * Get the value of kId
     *
     * @return the value of kId
     */
    public Integer getKId() {
       return kId;
    }

    /**
     * Set the value of kId
     *
     * @param kId new value of kId
     */
    public void setKId(Integer kId) {
        this.kId = kId;
    }

    /**
     * Get the value of kStart
     *
     * @return the value of kStart
     */
    public Integer getKStart() {
        return kStart;
    }

    /**
     * Set the value of kStart
     *
     * @param kStart new value of kStart
     */
    public void setKStart(Integer kStart) {
        this.kStart = kStart;
    }

    /**
     * Get the value of kCarId
     *
     * @return the value of kCarId
     */
    public Cars getKCarId() {
       return kCarId;
    }

    /**
     * Set the value of kCarId
     *
     * @param kCarId new value of kCarId
     */
    public void setKCarId(Cars kCarId) {
       this.kCarId = kCarId;
    }
    
    
    @Override
    public int hashCode() {
        int hash = 0;
        // Only kId feeds the hash, so every unsaved instance hashes to 0. The hash also changes
        // once persisting assigns an id, so an instance held in a hash-based collection across
        // that step will not be found again.
        hash += (kId != null ? kId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Kilometers)) {
            return false;
        }
        Kilometers other = (Kilometers) object;
        // Equality rests on kId alone. Two instances that both have a null id compare equal.
        if ((this.kId == null && other.kId != null) || (this.kId != null && !this.kId.equals(other.kId))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "drivingcenter.Kilometers[kId=" + kId + "]";
    }

    
    
}
