/*
 * Persists one document header row of the mhdoch table. It holds the document type and number,
 * production and document dates, the customer's name, address, phone and dealer number, a value
 * date, amounts before and after discount, VAT, sum with VAT, a foreign-currency total, and link
 * fields such as the customer or supplier key and the line connection field. The constructor gives
 * the numeric fields zero and userId one, so a new header carries zeros instead of nulls, while
 * strings and dates stay null until set. Equality and hashing rest on the generated id alone.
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

@Entity
@Table(name = "mhdoch")
@XmlRootElement
@NamedQueries({@NamedQuery(name = "Mhdoch.findAll", query = "SELECT m FROM Mhdoch m")})
public class Mhdoch implements Serializable {
    private static final long serialVersionUID = 1L;
    // Assigned by the database identity column on insert, so it is null until then.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ID")
    private Integer id;
    // Set to 0 by the constructor rather than left null.
    @Column(name = "DealerNo")
    private Integer dealerNo;
    // Integer code defaulted to 0 in the constructor.
    @Column(name = "DocType")
    private Integer docType;
    // The constructor writes null here explicitly, which is the same value the field would hold
    // anyway.
    @Column(name = "DocNo")
    private String docNo;
    // Both this and the production time below are mapped as TIMESTAMP, so each Date keeps its date
    // and time-of-day parts when stored.
    @Column(name = "DocProductionDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date docProductionDate;
    @Column(name = "DocProductionTime")
    @Temporal(TemporalType.TIMESTAMP)
    private Date docProductionTime;
    @Column(name = "CustName")
    private String custName;
    @Column(name = "CustStreet")
    private String custStreet;
    @Column(name = "CustHouseNo")
    private String custHouseNo;
    @Column(name = "CustCity")
    private String custCity;
    @Column(name = "CustZipCode")
    private String custZipCode;
    @Column(name = "CustCountry")
    private String custCountry;
    @Column(name = "CustCountryCode")
    private String custCountryCode;
    @Column(name = "CustTelNo")
    private String custTelNo;
    // Defaults to 0, unlike the other customer fields, which start as null.
    @Column(name = "CustDealerNo")
    private Integer custDealerNo;
    // Like docDate, this has no default and stays null until set.
    @Column(name = "ValueDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date valueDate;
    // Zero by default, while foreignCurrCode stays null until set.
    @Column(name = "TotalDocSumForeignCurr")
    private BigDecimal totalDocSumForeignCurr;
    @Column(name = "ForeignCurrCode")
    private String foreignCurrCode;
    // The before-discount, discount, after-discount, VAT and sum-with-VAT amounts are stored
    // independently and nothing here derives one from another. For example, 100 before, 10
    // discount and 90 after agree only because the caller set all three.
    @Column(name = "DocSumBeforeDiscount")
    private BigDecimal docSumBeforeDiscount;
    @Column(name = "DocDiscountSum")
    private BigDecimal docDiscountSum;
    @Column(name = "DocSumAfterDiscount")
    private BigDecimal docSumAfterDiscount;
    @Column(name = "VatSum")
    private BigDecimal vatSum;
    @Column(name = "SumAndVat")
    private BigDecimal sumAndVat;
    // Defaults to zero in the constructor like the other amounts.
    @Column(name = "OrginalDeductionSum")
    private BigDecimal orginalDeductionSum;
    // Initialized at declaration rather than in the constructor; declaration initializers run
    // first, so the effect is the same.
    @Column(name = "CusOrSupptKey")
    private Integer cusOrSupptKey = 0;
    @Column(name = "SuitabilityFiled")
    private String suitabilityFiled;
    @Column(name = "VoidedDoc")
    private String voidedDoc;
    @Column(name = "DocDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date docDate;
    @Column(name = "BranchIdentifier")
    private String branchIdentifier;
    @Column(name = "UserCode")
    private String userCode;
    // Defaults to 0 in the constructor.
    @Column(name = "LineConnField")
    private Integer lineConnField;
    // A primitive int, so it can never be null; the constructor sets 1, and before that Java's
    // default would be 0.
    @Basic(optional = false)
    @Column(name = "USER_ID")
    private int userId;

    // Only numeric fields and docNo are touched, so custName, the address fields, the dates and
    // the currency code start as null.
    public Mhdoch() {
        custDealerNo = 0;
        dealerNo = 0;
        docDiscountSum = BigDecimal.ZERO;
        docNo = null;
        docSumAfterDiscount = BigDecimal.ZERO;
        docSumBeforeDiscount = BigDecimal.ZERO;
        docType = 0;
        lineConnField = 0;
        orginalDeductionSum = BigDecimal.ZERO;
        sumAndVat = BigDecimal.ZERO;
        totalDocSumForeignCurr = BigDecimal.ZERO;
        userId = 1;
        vatSum = BigDecimal.ZERO;
    }

    // Returns null for a header that has not been inserted yet.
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

    public Date getDocProductionDate() {
        return docProductionDate;
    }

    public void setDocProductionDate(Date docProductionDate) {
        this.docProductionDate = docProductionDate;
    }

    public Date getDocProductionTime() {
        return docProductionTime;
    }

    public void setDocProductionTime(Date docProductionTime) {
        this.docProductionTime = docProductionTime;
    }

    public String getCustName() {
        return custName;
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }

    public String getCustStreet() {
        return custStreet;
    }

    public void setCustStreet(String custStreet) {
        this.custStreet = custStreet;
    }

    public String getCustHouseNo() {
        return custHouseNo;
    }

    public void setCustHouseNo(String custHouseNo) {
        this.custHouseNo = custHouseNo;
    }

    public String getCustCity() {
        return custCity;
    }

    public void setCustCity(String custCity) {
        this.custCity = custCity;
    }

    public String getCustZipCode() {
        return custZipCode;
    }

    public void setCustZipCode(String custZipCode) {
        this.custZipCode = custZipCode;
    }

    public String getCustCountry() {
        return custCountry;
    }

    public void setCustCountry(String custCountry) {
        this.custCountry = custCountry;
    }

    public String getCustCountryCode() {
        return custCountryCode;
    }

    public void setCustCountryCode(String custCountryCode) {
        this.custCountryCode = custCountryCode;
    }

    public String getCustTelNo() {
        return custTelNo;
    }

    public void setCustTelNo(String custTelNo) {
        this.custTelNo = custTelNo;
    }

    public Integer getCustDealerNo() {
        return custDealerNo;
    }

    public void setCustDealerNo(Integer custDealerNo) {
        this.custDealerNo = custDealerNo;
    }

    public Date getValueDate() {
        return valueDate;
    }

    public void setValueDate(Date valueDate) {
        this.valueDate = valueDate;
    }

    public BigDecimal getTotalDocSumForeignCurr() {
        return totalDocSumForeignCurr;
    }

    // Stores the amount as given; nothing ties it to foreignCurrCode or converts it.
    public void setTotalDocSumForeignCurr(BigDecimal totalDocSumForeignCurr) {
        this.totalDocSumForeignCurr = totalDocSumForeignCurr;
    }

    public String getForeignCurrCode() {
        return foreignCurrCode;
    }

    public void setForeignCurrCode(String foreignCurrCode) {
        this.foreignCurrCode = foreignCurrCode;
    }

    public BigDecimal getDocSumBeforeDiscount() {
        return docSumBeforeDiscount;
    }

    public void setDocSumBeforeDiscount(BigDecimal docSumBeforeDiscount) {
        this.docSumBeforeDiscount = docSumBeforeDiscount;
    }

    public BigDecimal getDocDiscountSum() {
        return docDiscountSum;
    }

    public void setDocDiscountSum(BigDecimal docDiscountSum) {
        this.docDiscountSum = docDiscountSum;
    }

    public BigDecimal getDocSumAfterDiscount() {
        return docSumAfterDiscount;
    }

    public void setDocSumAfterDiscount(BigDecimal docSumAfterDiscount) {
        this.docSumAfterDiscount = docSumAfterDiscount;
    }

    public BigDecimal getVatSum() {
        return vatSum;
    }

    public void setVatSum(BigDecimal vatSum) {
        this.vatSum = vatSum;
    }

    public BigDecimal getSumAndVat() {
        return sumAndVat;
    }

    // Overwrites the stored total directly; it is not recomputed from docSumAfterDiscount and
    // vatSum.
    public void setSumAndVat(BigDecimal sumAndVat) {
        this.sumAndVat = sumAndVat;
    }

    public BigDecimal getOrginalDeductionSum() {
        return orginalDeductionSum;
    }

    public void setOrginalDeductionSum(BigDecimal orginalDeductionSum) {
        this.orginalDeductionSum = orginalDeductionSum;
    }

    public Integer getCusOrSupptKey() {
        return cusOrSupptKey;
    }

    // Accepts null even though the field starts at 0.
    public void setCusOrSupptKey(Integer cusOrSupptKey) {
        this.cusOrSupptKey = cusOrSupptKey;
    }

    public String getSuitabilityFiled() {
        return suitabilityFiled;
    }

    public void setSuitabilityFiled(String suitabilityFiled) {
        this.suitabilityFiled = suitabilityFiled;
    }

    public String getVoidedDoc() {
        return voidedDoc;
    }

    public void setVoidedDoc(String voidedDoc) {
        this.voidedDoc = voidedDoc;
    }

    public Date getDocDate() {
        return docDate;
    }

    public void setDocDate(Date docDate) {
        this.docDate = docDate;
    }

    public String getBranchIdentifier() {
        return branchIdentifier;
    }

    public void setBranchIdentifier(String branchIdentifier) {
        this.branchIdentifier = branchIdentifier;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public Integer getLineConnField() {
        return lineConnField;
    }

    // Accepts null, which replaces the constructor's 0.
    public void setLineConnField(Integer lineConnField) {
        this.lineConnField = lineConnField;
    }

    public int getUserId() {
        return userId;
    }

    // Takes a primitive, so callers cannot clear the value to null.
    public void setUserId(int userId) {
        this.userId = userId;
    }

    // Uses id alone. An Integer hashes to its own value, so id 42 gives 42, and every header
    // without an id hashes to 0.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    // Compares id only, so two headers that have not been inserted both have null ids and are
    // equal whatever their other fields hold.
    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Mhdoch)) {
            return false;
        }
        Mhdoch other = (Mhdoch) object;
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    // Builds the text from id, so id 7 gives "…Mhdoch[ id=7 ]" and a header that has not been
    // inserted shows "id=null".
    @Override
    public String toString() {
        return "drivingcenter.modules.mh.models.Mhdoch[ id=" + id + " ]";
    }

}
