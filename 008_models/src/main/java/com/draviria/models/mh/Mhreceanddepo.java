/*
 * Maps one row of the mhreceanddepo table to a JPA entity whose columns are named for a dealer and
 * document, a payment type, bank, branch and account numbers, a check or card number, a pay date,
 * a line sum and credit card details. Fields are filled by the persistence provider or through
 * plain getters and setters, which do no checks. The constructor and one field initializer seed
 * the numeric fields with zero and the user with 1, while id, the strings and the dates start
 * null. equals and hashCode compare id alone.
 */
package com.draviria.models.mh;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * findAll returns every row of the table with no filter or ordering.
 */
@Entity
@Table(name = "mhreceanddepo")
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "Mhreceanddepo.findAll", query = "SELECT m FROM Mhreceanddepo m")})
public class Mhreceanddepo implements Serializable {
    private static final long serialVersionUID = 1L;
    // The database fills this IDENTITY key on insert. Unlike Mhdocl, the constructor never sets
    // it, so it stays null until then.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ID")
    private Integer id;
    @Column(name = "DealerNo")
    private Integer dealerNo;
    @Column(name = "DocDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date docDate;
    @Column(name = "DocType")
    private Integer docType;
    @Column(name = "DocNo")
    private String docNo;
    @Column(name = "DocLineNo")
    private Integer docLineNo;
    @Column(name = "PaymentType")
    private Integer paymentType;
    @Column(name = "BankNo")
    private Integer bankNo;
    @Column(name = "BranchNo")
    private Integer branchNo;
    // This is the only field whose default is given at the declaration; the constructor leaves it
    // alone, so it still starts at 0L. Like checkOrCardNo, it is a Long and accepts values past
    // the int limit of 2147483647.
    @Column(name = "AccountNo")
    private Long accountNo = 0L;
    @Column(name = "CheckOrCardNo")
    private Long checkOrCardNo;
    // Stored with both date and time. The constructor does not set it, so it stays null until
    // assigned, like docDate and docDate2.
    @Column(name = "PayDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date payDate;
    // BigDecimal keeps the decimal sum exact, and it starts at BigDecimal.ZERO.
    @Column(name = "LineSum")
    private BigDecimal lineSum;
    @Column(name = "CreditCompanyCode")
    private Integer creditCompanyCode;
    @Column(name = "CreditCardName")
    private String creditCardName;
    @Column(name = "CreditDealType")
    private Integer creditDealType;
    @Column(name = "BranchIdentifier")
    private String branchIdentifier;
    @Column(name = "DocDate2")
    @Temporal(TemporalType.TIMESTAMP)
    private Date docDate2;
    @Column(name = "HeaderConnField")
    private Integer headerConnField;
    // A primitive int can never be null; the constructor gives it 1.
    @Basic(optional = false)
    @Column(name = "USER_ID")
    private int userId;

    // Sets each listed Integer to 0, checkOrCardNo to 0L and lineSum to BigDecimal.ZERO, so a new
    // row persists zeros instead of nulls. docNo is set to null, which is its default anyway.
    // creditCardName, branchIdentifier, the three dates and id are left null.
    public Mhreceanddepo() {

        bankNo = 0;
        branchNo = 0;
        checkOrCardNo = 0L;
        creditCompanyCode = 0;
        creditDealType = 0;
        dealerNo = 0;
        docLineNo = 0;
        docNo = null;
        docType = 0;
        headerConnField = 0;
        lineSum = BigDecimal.ZERO;
        paymentType = 0;
        userId = 1;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    
    public Integer getDealerNo() {
        return dealerNo;
    }

    public void setDealerNo(Integer dealerNo) {
        this.dealerNo = dealerNo;
    }

    public Date getDocDate() {
        return docDate;
    }

    public void setDocDate(Date docDate) {
        this.docDate = docDate;
    }

    public Integer getDocType() {
        return docType;
    }

    public void setDocType(Integer docType) {
        this.docType = docType;
    }

    public String getDocNo() {
        return docNo;
    }

    public void setDocNo(String docNo) {
        this.docNo = docNo;
    }

    public Integer getDocLineNo() {
        return docLineNo;
    }

    public void setDocLineNo(Integer docLineNo) {
        this.docLineNo = docLineNo;
    }

    public Integer getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(Integer paymentType) {
        this.paymentType = paymentType;
    }

    public Integer getBankNo() {
        return bankNo;
    }

    public void setBankNo(Integer bankNo) {
        this.bankNo = bankNo;
    }

    public Integer getBranchNo() {
        return branchNo;
    }

    public void setBranchNo(Integer branchNo) {
        this.branchNo = branchNo;
    }

    public Long getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(Long accountNo) {
        this.accountNo = accountNo;
    }

    public Long getCheckOrCardNo() {
        return checkOrCardNo;
    }

    public void setCheckOrCardNo(Long checkOrCardNo) {
        this.checkOrCardNo = checkOrCardNo;
    }

    public Date getPayDate() {
        return payDate;
    }

    public void setPayDate(Date payDate) {
        this.payDate = payDate;
    }

    public BigDecimal getLineSum() {
        return lineSum;
    }

    public void setLineSum(BigDecimal lineSum) {
        this.lineSum = lineSum;
    }

    public Integer getCreditCompanyCode() {
        return creditCompanyCode;
    }

    public void setCreditCompanyCode(Integer creditCompanyCode) {
        this.creditCompanyCode = creditCompanyCode;
    }

    public String getCreditCardName() {
        return creditCardName;
    }

    public void setCreditCardName(String creditCardName) {
        this.creditCardName = creditCardName;
    }

    public Integer getCreditDealType() {
        return creditDealType;
    }

    public void setCreditDealType(Integer creditDealType) {
        this.creditDealType = creditDealType;
    }

    public String getBranchIdentifier() {
        return branchIdentifier;
    }

    public void setBranchIdentifier(String branchIdentifier) {
        this.branchIdentifier = branchIdentifier;
    }

    public Date getDocDate2() {
        return docDate2;
    }

    public void setDocDate2(Date docDate2) {
        this.docDate2 = docDate2;
    }

    public Integer getHeaderConnField() {
        return headerConnField;
    }

    public void setHeaderConnField(Integer headerConnField) {
        this.headerConnField = headerConnField;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
  
    // The hash is the id's int value, or 0 when id is null, as it is for every object straight
    // from the constructor.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    // Returns false for null or any object that is not a Mhreceanddepo. When both ids are null,
    // neither clause is true, so two unsaved objects compare equal. Once ids are set, ids 7 and 7
    // match while ids 7 and 8 do not.
    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Mhreceanddepo)) {
            return false;
        }
        Mhreceanddepo other = (Mhreceanddepo) object;
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    // Only the id appears, so an object that has not yet been saved prints id=null.
    @Override
    public String toString() {
        return "drivingcenter.modules.mh.models.Mhreceanddepo[ id=" + id + " ]";
    }
    
}
