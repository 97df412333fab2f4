/*
 * Maps each row of the place_holders table to a block of time on a date, with a length,
 * description, notes, an active flag and an optional teacher and car; as in Lessons, the date and
 * the time of day sit in separate columns. @XmlRootElement lets JAXB marshal an instance as a root
 * element, and equality rests only on the generated id.
 */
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
import javax.xml.bind.annotation.XmlRootElement;

@Entity
@Table(name = "place_holders")
@XmlRootElement
@NamedQueries({
    // Returns all rows, inactive ones included.
    @NamedQuery(name = "PlaceHolders.findAll", query = "SELECT p FROM PlaceHolders p")})

public class PlaceHolders implements Serializable {
    private static final long serialVersionUID = 1L;
    
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "HOLDER_ID")
    private Integer holderId;
    
    // TemporalType.DATE keeps only the calendar date, so any time-of-day part of the Date set here
    // is not persisted.
    @Basic(optional = false)
    @Column(name = "HOLDER_DATE")
    @Temporal(TemporalType.DATE)
    private Date holderDate;
    
    // TemporalType.TIME keeps only the time of day; the date part is dropped on save.
    @Basic(optional = false)
    @Column(name = "HOLDER_TIME")
    @Temporal(TemporalType.TIME)
    private Date holderTime;
    
    // A primitive int, so an unset length is 0 rather than null, and the column is non-optional.
    @Basic(optional = false)
    @Column(name = "HOLDER_LENGTH")
    private int holderLength;
    
    // The column name must match the table exactly; the field and its accessors reuse its
    // spelling.
    @Column(name = "HODLER_DESCRIPTION")
    private String hodlerDescription;
    
    @Column(name = "HOLDER_NOTES")
    private String holderNotes;
    
    // Starts true for each new instance; loading a row overwrites it with the stored ACTIVE value.
    @Basic(optional = false)
    @Column(name = "ACTIVE")
    private boolean active = true;
    
    // Nullable because optional keeps its default; joins HOLDER_TEACHER_ID to the ID column of the
    // Teachers entity's table.
    @JoinColumn(name = "HOLDER_TEACHER_ID", referencedColumnName = "ID")
    @ManyToOne
    private Teachers teacherId;
    
    // Also nullable; joins HOLDER_CAR_ID to the ID column of the Cars entity's table.
    @JoinColumn(name = "HOLDER_CAR_ID", referencedColumnName = "ID")
    @ManyToOne
    private Cars carId;
    
    public Integer getHolderId() {
        return holderId;
    }

    public void setHolderId(Integer holderId) {
        this.holderId = holderId;
    }

    public Date getHolderDate() {
        return holderDate;
    }

    public void setHolderDate(Date holderDate) {
        this.holderDate = holderDate;
    }
    
    public Date getHolderTime() {
        return holderTime;
    }

    public void setHolderTime(Date holderTime) {
        this.holderTime = holderTime;
    }

    public int getHolderLength() {
        return holderLength;
    }

    public void setHolderLength(int holderLength) {
        this.holderLength = holderLength;
    }

    public String getHodlerDescription() {
        return hodlerDescription;
    }

    public void setHodlerDescription(String hodlerDescription) {
        this.hodlerDescription = hodlerDescription;
    }

    public String getHolderNotes() {
        return holderNotes;
    }

    public void setHolderNotes(String holderNotes) {
        this.holderNotes = holderNotes;
    }

    public boolean getActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public Cars getCarId() {
        return carId;
    }

    public void setCarId(Cars carId) {
        this.carId = carId;
    }
    
    public Teachers getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(Teachers teacherId) {
        this.teacherId = teacherId;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (holderId != null ? holderId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof PlaceHolders)) {
            return false;
        }
        PlaceHolders other = (PlaceHolders) object;
        // Null ids on both sides count as equal; a set id must equal the other's id.
        if ((this.holderId == null && other.holderId != null) || (this.holderId != null && !this.holderId.equals(other.holderId))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Shows only the id, so an unsaved instance prints holderId=null.
        return "drivingcenter.entity.PlaceHolders[ holderId=" + holderId + " ]";
    }

}
