/*
 * Maps one row of the mhdocl table to a JPA entity whose columns are named for a dealer, a
 * document and its base document, an item, a quantity and line amounts. The persistence provider
 * fills the fields through the mapping annotations, and callers use plain getters and setters that
 * neither check nor compute anything. The constructor seeds most numeric fields with zero and the
 * user with 1, leaving the other strings and both dates null. equals and hashCode rest on id
 * alone, and the class can also be marshalled as an XML root element.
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
 * The findAll named query returns every row of the table with no filter or ordering, so callers
 * get the whole table in one list.
 */
@Entity
@Table(name = "mhdocl")
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "Mhdocl.findAll", query = "SELECT m FROM Mhdocl m")})
public class Mhdocl implements Serializable {
    private static final long serialVersionUID = 1L;
    // IDENTITY generation leaves the key to the database on insert, and optional=false marks the
    // column as non-nullable in the mapping.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ID")
    private Integer id;
    @Column(name = "DealerNo")
    private Integer dealerNo;
    // TIMESTAMP keeps the time of day as well as the date; docDate2 below is mapped the same way.
    @Column(name = "DocDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date docDate;
    @Column(name = "DocType")
    private Integer docType;
    @Column(name = "DocNo")
    private String docNo;
    @Column(name = "DocLineNo")
    private Integer docLineNo;
    @Column(name = "BaseDocType")
    private Integer baseDocType;
    @Column(name = "BaseDocNo")
    private String baseDocNo;
    @Column(name = "DealType")
    private Integer dealType;
    @Column(name = "InternalCatalogic")
    private String internalCatalogic;
    @Column(name = "GoodsDesc")
    private String goodsDesc;
    @Column(name = "ManufacturerName")
    private String manufacturerName;
    @Column(name = "ManufacturerSeqNo")
    private String manufacturerSeqNo;
    @Column(name = "UnitSizeDesc")
    private String unitSizeDesc;
    
    // Qty is a whole number, while the price, discount, total and VAT percent use BigDecimal so
    // decimal amounts are kept without binary rounding.
    @Column(name = "Qty")
    private Integer qty;
    @Column(name = "UnitPriceWithoutVatNIS")
    private BigDecimal unitPriceWithoutVatNIS;
    @Column(name = "LineDiscount")
    private BigDecimal lineDiscount;
    @Column(name = "LineTotalSum")
    private BigDecimal lineTotalSum;
    @Column(name = "LineVatPercent")
    private BigDecimal lineVatPercent;
    @Column(name = "BranchIdentifier")
    private String branchIdentifier;
    @Column(name = "DocDate2")
    @Temporal(TemporalType.TIMESTAMP)
    private Date docDate2;
    @Column(name = "HeaderConnField")
    private Integer headerConnField;
    @Column(name = "BranchIdentifier2")
    private String branchIdentifier2;
    // A primitive int can never be null. The constructor sets it to 1, and any object built with
    // the no-argument constructor keeps 1 unless setUserId is called.
    @Basic(optional = false)
    @Column(name = "USER_ID")
    private int userId;

    // Seeds fields so that a new row persists zeros instead of nulls: every Integer listed becomes
    // 0 and each BigDecimal becomes BigDecimal.ZERO. docNo and baseDocNo are set to null, which is
    // their default anyway. The remaining strings and both dates are not touched and stay null. id
    // starts at 0 rather than null, which matters for equals below.
    public Mhdocl() {
        baseDocType = 0;
        baseDocNo= null;
        dealType = 0;
        dealerNo = 0;
        docLineNo = 0;
        docLineNo = 0;
        docNo = null;
        docType = 0;
        headerConnField = 0;
        id = 0;
        lineDiscount = BigDecimal.ZERO;
        lineTotalSum = BigDecimal.ZERO;
        lineVatPercent = BigDecimal.ZERO;
        qty = 0;
        unitPriceWithoutVatNIS = BigDecimal.ZERO;
        userId = 1;
    }

    public Integer getId() {
        return id;
    }

    // Changing id after the object is held in a hash-based collection changes its hashCode, so the
    // collection can no longer find it.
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

    public Integer getBaseDocType() {
        return baseDocType;
    }

    public void setBaseDocType(Integer baseDocType) {
        this.baseDocType = baseDocType;
    }

    public String getBaseDocNo() {
        return baseDocNo;
    }

    public void setBaseDocNo(String baseDocNo) {
        this.baseDocNo = baseDocNo;
    }

    public Integer getDealType() {
        return dealType;
    }

    public void setDealType(Integer dealType) {
        this.dealType = dealType;
    }

    public String getInternalCatalogic() {
        return internalCatalogic;
    }

    public void setInternalCatalogic(String internalCatalogic) {
        this.internalCatalogic = internalCatalogic;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    public String getManufacturerName() {
        return manufacturerName;
    }

    public void setManufacturerName(String manufacturerName) {
        this.manufacturerName = manufacturerName;
    }

    public String getManufacturerSeqNo() {
        return manufacturerSeqNo;
    }

    public void setManufacturerSeqNo(String manufacturerSeqNo) {
        this.manufacturerSeqNo = manufacturerSeqNo;
    }

    public String getUnitSizeDesc() {
        return unitSizeDesc;
    }

    public void setUnitSizeDesc(String unitSizeDesc) {
        this.unitSizeDesc = unitSizeDesc;
    }


    public Integer getQty() {
        return qty;
    }

    public void setQty(Integer qty) {
        this.qty = qty;
    }

    public BigDecimal getUnitPriceWithoutVatNIS() {
        return unitPriceWithoutVatNIS;
    }

    public void setUnitPriceWithoutVatNIS(BigDecimal unitPriceWithoutVatNIS) {
        this.unitPriceWithoutVatNIS = unitPriceWithoutVatNIS;
    }

    public BigDecimal getLineDiscount() {
        return lineDiscount;
    }

    public void setLineDiscount(BigDecimal lineDiscount) {
        this.lineDiscount = lineDiscount;
    }

    public BigDecimal getLineTotalSum() {
        return lineTotalSum;
    }

    public void setLineTotalSum(BigDecimal lineTotalSum) {
        this.lineTotalSum = lineTotalSum;
    }

    public BigDecimal getLineVatPercent() {
        return lineVatPercent;
    }

    public void setLineVatPercent(BigDecimal lineVatPercent) {
        this.lineVatPercent = lineVatPercent;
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

    public String getBranchIdentifier2() {
        return branchIdentifier2;
    }

    public void setBranchIdentifier2(String branchIdentifier2) {
        this.branchIdentifier2 = branchIdentifier2;
    }
    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
    
    // Uses only id. Integer.hashCode is the int value itself, so id 42 gives 42 and a null id
    // gives 0. Two objects that are equal by id therefore always share a hash.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    // Two objects are equal when both ids are null or both are equal Integers. Any argument that
    // is not a Mhdocl, including null, fails the instanceof test. Because the constructor sets id
    // to 0, two fresh objects compare equal: 0 equals 0, so neither clause returns false.
    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Mhdocl)) {
            return false;
        }
        Mhdocl other = (Mhdocl) object;
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    // Only the id appears, so id 5 gives a string ending in [ id=5 ] and no column values are
    // shown.
    @Override
    public String toString() {
        return "drivingcenter.modules.mh.models.Mhdocl[ id=" + id + " ]";
    }
    
}
