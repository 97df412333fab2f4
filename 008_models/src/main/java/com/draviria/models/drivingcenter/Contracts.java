/*
 * Maps a row of the contracts table to a JPA entity that counts the lessons and tests a contract
 * includes, its price, and how many of each are done. Its accessors are plain and fire no events.
 * The database generates the key on insert. Equality and hashing depend only on that key.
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

@Entity
@Table(name = "contracts")
@NamedQueries({    @NamedQuery(name = "Contracts.findAll", query = "SELECT c FROM Contracts c")})
public class Contracts implements Serializable {

    private static final long serialVersionUID = 1L;
    // IDENTITY generation means the database assigns the value on insert, so a new contract has a
    // null id until it is persisted.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "CONTRACT_ID")
    private Integer contractId;
    
    @Column(name = "LESSONS")
    private Integer lessons;
    
    @Column(name = "INTERNAL_TESTS")
    private Integer internalTests;
    
    @Column(name = "EXTERNAL_TESTS")
    private Integer externalTests;
    
    @Column(name = "PRICE")
    private Long price;
    
    // A Float, unlike the other counters, so fractional amounts such as 1.5 can be recorded.
    @Column(name = "lessons_done")
    private Float lessonsDone;
   
    @Column(name = "external_tests_done")
    private Integer externalTestsDone;
    
    @Column(name = "internal_tests_done")
    private Integer internalTestsDone;

    // Starts the price and all six counters at zero, so arithmetic on a new contract does not need
    // null checks.
    public Contracts() {
      price = Long.parseLong("0");
      lessons = 0;
      externalTests = 0;
      internalTests = 0;
      lessonsDone = 0.0f;
      externalTestsDone = 0;
      internalTestsDone = 0;
    }

    // Does not call this(), so the price and all counters stay null after this constructor.
    public Contracts(Integer contractId) {
        this.contractId = contractId;
    }

    public Integer getContractId() {
        return contractId;
    }

    public void setContractId(Integer contractId) {
        this.contractId = contractId;
    }

    public Integer getLessons() {
        return lessons;
    }

    public void setLessons(Integer lessons) {
        this.lessons = lessons;
    }

    public Integer getInternalTests() {
        return internalTests;
    }

    public void setInternalTests(Integer internalTests) {
        this.internalTests = internalTests;
    }

    public Integer getExternalTests() {
        return externalTests;
    }

    public void setExternalTests(Integer externalTests) {
        this.externalTests = externalTests;
    }

    public Long getPrice() {
        return price;
    }

    public void setPrice(Long price) {
        this.price = price;
    }

    public Float getLessonsDone() {
        return lessonsDone;
    }

    public void setLessonsDone(Float lessonsDone) {
        this.lessonsDone = lessonsDone;
    }

    public Integer getExternalTestsDone() {
        return externalTestsDone;
    }

    public void setExternalTestsDone(Integer externalTestsDone) {
        this.externalTestsDone = externalTestsDone;
    }

    public Integer getInternalTestsDone() {
        return internalTestsDone;
    }

    public void setInternalTestsDone(Integer internalTestsDone) {
        this.internalTestsDone = internalTestsDone;
    }

    
    
    // A contract that has not been persisted hashes to 0. Its hash changes once the generated id
    // is assigned, so keep it out of hash-based collections until then.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (contractId != null ? contractId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Contracts)) {
            return false;
        }
        // Two unsaved contracts, both with null ids, are equal. Other fields are not compared.
        Contracts other = (Contracts) object;
        if ((this.contractId == null && other.contractId != null) || (this.contractId != null && !this.contractId.equals(other.contractId))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Shows only the id, so an unsaved contract prints with contractId=null.
        return "drivingcenter.Contracts[contractId=" + contractId + "]";
    }
    
}
