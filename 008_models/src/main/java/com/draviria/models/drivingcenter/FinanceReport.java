/*
 * Maps the finance_report table to a JPA entity that carries one student's balance figures: start
 * balance, lesson count, amount owing, amount paid and total. It has only plain accessors, named
 * queries for lookups by each field, and no equals or hashCode override, so two instances are
 * equal only if they are the same object.
 */
package com.draviria.models.drivingcenter;

import java.io.Serializable;
import java.math.BigInteger;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

@Entity
@Table(name = "finance_report")
@NamedQueries({
    @NamedQuery(name = "FinanceReport.findAll", query = "SELECT f FROM FinanceReport f"),
    @NamedQuery(name = "FinanceReport.findByStudentName", query = "SELECT f FROM FinanceReport f WHERE f.studentName = :studentName"),
    @NamedQuery(name = "FinanceReport.findById", query = "SELECT f FROM FinanceReport f WHERE f.id = :id"),
    @NamedQuery(name = "FinanceReport.findByStartBalance", query = "SELECT f FROM FinanceReport f WHERE f.startBalance = :startBalance"),
    @NamedQuery(name = "FinanceReport.findByNumOfLessons", query = "SELECT f FROM FinanceReport f WHERE f.numOfLessons = :numOfLessons"),
    @NamedQuery(name = "FinanceReport.findByOwing", query = "SELECT f FROM FinanceReport f WHERE f.owing = :owing"),
    @NamedQuery(name = "FinanceReport.findByPaid", query = "SELECT f FROM FinanceReport f WHERE f.paid = :paid"),
    @NamedQuery(name = "FinanceReport.findByTotal", query = "SELECT f FROM FinanceReport f WHERE f.total = :total")})
public class FinanceReport implements Serializable {
    private static final long serialVersionUID = 1L;
    @Basic(optional = false)
    @Column(name = "STUDENT_NAME")
    private String studentName;
    // These annotations and @Id all apply to the primitive int id. It is never generated and
    // defaults to 0 until it is set or loaded.
    @Basic(optional = false)
    @Column(name = "ID")
  
    @Id
    private int id;
    // An Integer, while the other amounts are BigInteger, so code that combines them must convert
    // between the two types.
    @Column(name = "START_BALANCE")
    private Integer startBalance;
    @Column(name = "NUM_OF_LESSONS")
    private BigInteger numOfLessons;
    @Column(name = "OWING")
    private BigInteger owing;
    @Column(name = "PAID")
    private BigInteger paid;
    @Column(name = "TOTAL")
    private BigInteger total;

    // Leaves every field at its default: the student name and all amounts null, and the id 0.
    public FinanceReport() {
    }
 

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Integer getStartBalance() {
        return startBalance;
    }

    public void setStartBalance(Integer startBalance) {
        this.startBalance = startBalance;
    }

    public BigInteger getNumOfLessons() {
        return numOfLessons;
    }

    public void setNumOfLessons(BigInteger numOfLessons) {
        this.numOfLessons = numOfLessons;
    }

    public BigInteger getOwing() {
        return owing;
    }

    public void setOwing(BigInteger owing) {
        this.owing = owing;
    }

    public BigInteger getPaid() {
        return paid;
    }

    public void setPaid(BigInteger paid) {
        this.paid = paid;
    }

    public BigInteger getTotal() {
        return total;
    }

    public void setTotal(BigInteger total) {
        this.total = total;
    }

}
