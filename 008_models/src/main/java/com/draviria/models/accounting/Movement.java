/*
 * Holds one row of a money-movement report: document id, date, description, count, an income or
 * expense amount, a running balance and notes. Each constructor fills the fields from one kind of
 * source, such as receipts, expenditures, deposits, business items, movement categories or a bare
 * summary line. Fields a constructor does not set stay null, so a null income or expense means
 * that column does not apply to the row. Amounts taken from DTOs and aggregates are rounded to
 * DEFAULT_ROUND places.
 */
package com.draviria.models.accounting;

import com.draviria.models.accounting.dto.DepositDTO;
import com.draviria.models.accounting.dto.ExpenditureDTO;
import com.draviria.models.drivingcenter.BusinessItems;
import com.draviria.models.drivingcenter.PaymentMethods;

import java.math.BigDecimal;
import java.util.Date;

/**
 *
 * This class takes info from wherever It can - and stores only relevant parts logically
 *
 */

public class Movement {
    String documentID;
    Date date;
    String description;
    Integer amount;
    Float income, expense, runningTotal;
    String notes;

    /**
     * Number of decimal places used whenever a constructor rounds an amount.
     */
    static public final int DEFAULT_ROUND=2;

    /**
     * Income row for a receipt with a count of 1. The payment method's name goes into notes, and
     * expense and runningTotal stay null.
     */
    public Movement(Date date, Receipts receiptId, Double income, PaymentMethods paymentType)
    {
        description=receiptId.toString();
        this.amount = 1;
        this.date = date;
        this.documentID=receiptId.getDocumentId().toString();
        this.income=income.floatValue();
        this.notes=paymentType.getPaymentMethod();
    }


    public Movement(Date date, InvoiceReceipts invoiceReceiptId, Double income, PaymentMethods paymentType)
    {
        description=invoiceReceiptId.toString();
        this.amount = 1;
        this.date = date;
        this.documentID=invoiceReceiptId.getDocumentId().toString();
        this.income=income.floatValue();
        this.notes=paymentType.getPaymentMethod();
    }

    /**
     * Expense row with the running balance after it; income is set to null explicitly, and the
     * count stays null.
     */
    public Movement( ExpenditureDTO in, BigDecimal total)
    {
         documentID=in.getReferenceDocumentId()+"";
         date=in.getDatePayed();
         description=in.getExpenditureDescription();
         notes=in.getPaymentDetails();
         expense=Round(in.getExpenditureSumTotal().floatValue(),DEFAULT_ROUND);
         income=null;
         runningTotal=Round(total.floatValue(),DEFAULT_ROUND);
    }

    /**
     * Records the deposit sum as an expense with a count of 1, leaving income and runningTotal
     * null.
     */
    public Movement(DepositDTO d)
    {
         documentID=d.getDepositId().toString();
         date=d.getDepositDate();
         description=d.getDepositDescription();
         notes="";
         expense=Round(d.getDepositSum().floatValue(),DEFAULT_ROUND);
         amount=1;
    }
    /**
     * isIncome chooses the column: true puts the rounded sum in income and leaves expense null,
     * and false does the reverse. The count stays null here.
     */
    public Movement(DepositDTO d, BigDecimal total, boolean isIncome)
    {
         documentID=d.getDepositId().toString();
         date=d.getDepositDate();
         description=d.getDepositDescription();
         notes="";
         income=(isIncome)?(Round(d.getDepositSum().floatValue(),DEFAULT_ROUND)):null;
         expense=(isIncome)?null:(Round(d.getDepositSum().floatValue(),DEFAULT_ROUND));
         runningTotal=Round(total.floatValue(),DEFAULT_ROUND);
    }

    /**
     * Summary line holding only a description and a balance, with no rounding applied.
     */
    public Movement(String description, Double totalSum)
    {
        this.description = description;
        this.runningTotal = totalSum.floatValue();
    }


    /**
     * Aggregated sales row: the count is truncated to int, and the long in the last parameter is
     * stored as text in notes.
     */
    public Movement(BusinessItems description, Long amount, Long income, long notes) {
        this.description = description.getItemName();
        this.amount = (int) amount.floatValue();
        this.income = Round(income.floatValue(),DEFAULT_ROUND);
        this.notes = ""+notes;
    }


    /**
     * The count is truncated toward zero, so 2.9 becomes 2; notes stays null.
     */
    public Movement(BusinessItems description, Double amount, Double income) {
        this.description = description.getItemName();
        this.amount = (int) amount.floatValue();
        this.income = Round(income.floatValue(),DEFAULT_ROUND);
    }


    
    /**
     * Expense row per category. Notes gets the supplier's name only when a supplier is given and
     * otherwise stays null.
     */
    public Movement(MovementCategories description, Long amount, Double expenditure, Suppliers supplierId)
    {
        this.description=description.getMovementCategoryDescription();
        this.amount=(int)amount.floatValue();
        expense=Round(expenditure.floatValue(),DEFAULT_ROUND);
        if(supplierId!=null)
            this.notes=supplierId.getSupplierName();
    }



    public Integer getAmount() {
        return amount;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public Date getDate()
    {
        return date;
    }

    public void setDate(Date date)
    {
        this.date=date;
    }


    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description=description;
    }

    public String getDocumentID()
    {
        return documentID;
    }

    public void setDocumentID(String documentID)
    {
        this.documentID=documentID;
    }


    public Float getExpense()
    {
        return expense;
    }

    public void setExpense(Float expense)
    {
        this.expense=expense;
    }

    public Float getIncome()
    {
        return income;
    }

    public void setIncome(Float income)
    {
        this.income=income;
    }

    public Float getRunningTotal() {
        return runningTotal;
    }

    public void setRunningTotal(Float runningTotal) {
        this.runningTotal = runningTotal;
    }

    public String getNotes() {
        return notes;
    }
    
    public void setNotes(String notes) {
        this.notes = notes;
    }
    
    
    /**
     * Same rounding as Invoices.Round; for example, Round(12.345678f, 2) gives 12.35.
     */
    public static float Round(float Rval, int Rpl) {
      float p = (float)Math.pow(10,Rpl);
      Rval = Rval * p;
      float tmp = Math.round(Rval);
      return (float)tmp/p;
    }

}
