/*
 * Persists one row of the mhbizinfo table that describes the business: its numbers, dealer name,
 * address, software name and licence flag, a running record sequence number and the owning user
 * id. Each setter stores the new value and then reports the old and new values through a
 * per-instance PropertyChangeSupport. Listeners registered with addPropertyChangeListener
 * therefore hear of changes made through the setters, but incrementSeqNumber writes recSeqNo
 * directly and raises no event. Equality and hashing rest on bizNo rather than the generated id,
 * and toString yields the dealer name.
 */
package com.draviria.models.mh;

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
import javax.xml.bind.annotation.XmlRootElement;

@Entity
@Table(name = "mhbizinfo")
@XmlRootElement
@NamedQueries({@NamedQuery(name = "Mhbizinfo.findAll", query = "SELECT m FROM Mhbizinfo m")})
public class Mhbizinfo implements Serializable {

    // Marked @Transient so JPA does not map the listener registry to a column; it is created with
    // this entity as the event source.
    @Transient
    private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);



    private static final long serialVersionUID = 1L;
    // Assigned by the database identity column, so it is null until the row has been inserted.
    @Id
    @Basic(optional = false)
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "ID")
    private Integer id;
    // Non-optional and defaulted to 1, so a new instance already has the key that equals and
    // hashCode use.
    @Basic(optional = false)
    @Column(name = "BizNo")
    private Integer bizNo = 1;
    @Column(name = "DealerNo")
    private Integer dealerNo;
    @Column(name = "DealerName")
    private String dealerName;
    @Column(name = "BizAddrStreet")
    private String bizAddrStreet;
    @Column(name = "BizAddrHouse")
    private String bizAddrHouse;
    @Column(name = "BizAddrCity")
    private String bizAddrCity;
    @Column(name = "BizAddrZipCode")
    private String bizAddrZipCode;
    @Column(name = "OfficeCompanyNo")
    private Integer officeCompanyNo;
    @Column(name = "DeductionFileNo")
    private Integer deductionFileNo;
    @Column(name = "SoftName")
    private String softName;
    @Column(name = "LicensedSoft")
    private Boolean licensedSoft;
    // Starts at 0; incrementSeqNumber counts up from here.
    @Column(name = "RecSeqNo")
    private Integer recSeqNo = 0;
    // Defaults to 1 for new instances, which satisfies the non-optional column without a setter
    // call.
    @Basic(optional = false)
    @Column(name = "USER_ID")
    private Integer userId = 1;

    // Field initializers run before this body, so bizNo, recSeqNo and userId already hold their
    // defaults and only softName gets a fixed value here.
    public Mhbizinfo() {
        this.softName = "Example Soft";
    }

    // Pre-increments and returns the new value: from the default 0 the first call returns 1 and
    // the second returns 2. A null recSeqNo throws NullPointerException on unboxing, and no
    // property-change event is fired.
    public Integer incrementSeqNumber(){
        return ++this.recSeqNo;
    }


    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        // The old value must be captured before the overwrite; PropertyChangeSupport sends nothing
        // when old and new are equal and non-null.
        Integer old = this.id;
        this.id = id;
        changeSupport.firePropertyChange("id", old, id);
    }

    public Integer getBizNo() {
        return bizNo;
    }

    public void setBizNo(Integer bizNo) {
        Integer old = this.bizNo;
        this.bizNo = bizNo;
        changeSupport.firePropertyChange("bizNo", old, bizNo);
    }

    public Integer getDealerNo() {
        return dealerNo;
    }

    public void setDealerNo(Integer dealerNo) {
        Integer old = this.dealerNo;
        this.dealerNo = dealerNo;
        changeSupport.firePropertyChange("dealerNo", old, dealerNo);

    }

    public String getDealerName() {
        return dealerName;
    }

    public void setDealerName(String dealerName) {
        String old = this.dealerName;
        this.dealerName = dealerName;
        changeSupport.firePropertyChange("dealerName", old, dealerName);

    }

    public String getBizAddrStreet() {
        return bizAddrStreet;
    }

    public void setBizAddrStreet(String bizAddrStreet) {
        String old = this.bizAddrStreet;
        this.bizAddrStreet = bizAddrStreet;
        changeSupport.firePropertyChange("bizAddrStreet", old, bizAddrStreet);
    }

    public String getBizAddrHouse() {
        return bizAddrHouse;
    }

    public void setBizAddrHouse(String bizAddrHouse) {
        String old = this.bizAddrHouse;
        this.bizAddrHouse = bizAddrHouse;
        changeSupport.firePropertyChange("bizAddrHouse", old, bizAddrHouse);
    }

    public String getBizAddrCity() {
        return bizAddrCity;
    }

    public void setBizAddrCity(String bizAddrCity) {
        String old = this.bizAddrCity;
        this.bizAddrCity = bizAddrCity;
        changeSupport.firePropertyChange("bizAddrCity", old, bizAddrCity);
    }

    public String getBizAddrZipCode() {
        return bizAddrZipCode;
    }

    public void setBizAddrZipCode(String bizAddrZipCode) {
        String old = this.bizAddrZipCode;
        this.bizAddrZipCode = bizAddrZipCode;
        changeSupport.firePropertyChange("bizAddrZipCode", old, bizAddrZipCode);
    }

    public Integer getOfficeCompanyNo() {
        return officeCompanyNo;
    }

    public void setOfficeCompanyNo(Integer officeCompanyNo) {
        Integer old = this.officeCompanyNo;
        this.officeCompanyNo = officeCompanyNo;
        changeSupport.firePropertyChange("officeCompanyNo", old, officeCompanyNo);
    }

    public Integer getDeductionFileNo() {
        return deductionFileNo;
    }

    public void setDeductionFileNo(Integer deductionFileNo) {
        Integer old = this.deductionFileNo;
        this.deductionFileNo = deductionFileNo;
        changeSupport.firePropertyChange("deductionFileNo", old, deductionFileNo);
    }

    public String getSoftName() {
        return softName;
    }

    public void setSoftName(String softName) {
        String old = this.softName;
        this.softName = softName;
        changeSupport.firePropertyChange("softName", old, softName);
    }

    public Boolean getLicensedSoft() {
        return licensedSoft;
    }

    public void setLicensedSoft(Boolean licensedSoft) {
        Boolean old = this.licensedSoft;
        this.licensedSoft = licensedSoft;
        changeSupport.firePropertyChange("licensedSoft", old, licensedSoft);
    }

    public Integer getRecSeqNo() {
        return recSeqNo;
    }

    // A later incrementSeqNumber continues from the value set here, so setting 10 makes the next
    // call return 11.
    public void setRecSeqNo(Integer recSeqNo) {
        Integer old = this.recSeqNo;
        this.recSeqNo = recSeqNo;
        changeSupport.firePropertyChange("recSeqNo", old, recSeqNo);
    }

    public Integer getUserId() {
        return userId;
    }

    // Same pattern as the other setters, with a differently named local for the old value.
    public void setUserId(Integer userId) {
        Integer oldUserId = this.userId;
        this.userId = userId;
        changeSupport.firePropertyChange("userId", oldUserId, userId);
    }

    // Uses bizNo alone to match equals. An Integer hashes to its own value, so the default bizNo 1
    // gives 1 and a null bizNo gives 0.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (bizNo != null ? bizNo.hashCode() : 0);
        return hash;
    }

    // Compares bizNo only, so two instances with different ids but the same bizNo are equal, and
    // two with null bizNo are equal too.
    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Mhbizinfo)) {
            return false;
        }
        Mhbizinfo other = (Mhbizinfo) object;
        if ((this.bizNo == null && other.bizNo != null) || (this.bizNo != null && !this.bizNo.equals(other.bizNo))) {
            return false;
        }
        return true;
    }

    // Returns dealerName as it is, so it can be null when no dealer name has been set.
    @Override
    public String toString() {
        return dealerName;
    }

    // Listeners added here receive events from every setter above, with the property name passed
    // to firePropertyChange.
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }


}
