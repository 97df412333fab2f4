package com.draviria.models.accounting;

import java.util.List;

/**
 * Plain holder for report figures. Nothing here computes or cross-checks the totals: each value is
 * whatever the caller set, and lists that were never set are null.
 */
public class IncomeExpenditureReportData {
    private  List<Movement> lessonsData;
    private  List<Movement> incomeData;
    /**
     * Lessons are counted as a float, so the count can hold fractions.
     */
    private  float lessonsCount;
    private   float lesssonsSum ;
    private  float totalIncome;
    private  float totalExpenditure;
    private  float total;

    
    public IncomeExpenditureReportData() {
       
    }

    /**
     * @return the incomeData
     */
    public  List<Movement> getIncomeData() {
        return incomeData;
    }

    /**
     * @param aIncomeData the incomeData to set
     */
    public  void setIncomeData(List<Movement> aIncomeData) {
        // Keeps the caller's list itself rather than a copy, so later changes to that list show
        // through here.
        incomeData = aIncomeData;
    }

    /**
     * @return the lessonsCount
     */
    public float getLessonsCount() {
        return lessonsCount;
    }

    /**
     * @param aLessonsCount the lessonsCount to set
     */
    public  void setLessonsCount(float aLessonsCount) {
        lessonsCount = aLessonsCount;
    }

    /**
     * @return the lessonsData
     */
    public  List<Movement> getLessonsData() {
        return lessonsData;
    }

    /**
     * @param aLessonsData the lessonsData to set
     */
    public void setLessonsData(List<Movement> aLessonsData) {
        lessonsData = aLessonsData;
    }

    /**
     * @return the lesssonsSum
     */
    public float getLesssonsSum() {
        return lesssonsSum;
    }

    /**
     * @param aLesssonsSum the lesssonsSum to set
     */
    public  void setLesssonsSum(float aLesssonsSum) {
        lesssonsSum = aLesssonsSum;
    }

    /**
     * @return the total
     */
    public float getTotal() {
        return total;
    }

    /**
     * @param aTotal the total to set
     */
    public  void setTotal(float aTotal) {
        total = aTotal;
    }

    /**
     * @return the totalExpenditure
     */
    public  float getTotalExpenditure() {
        return totalExpenditure;
    }

    /**
     * @param aTotalExpenditure the totalExpenditure to set
     */
    public  void setTotalExpenditure(float aTotalExpenditure) {
        totalExpenditure = aTotalExpenditure;
    }

    /**
     * @return the totalIncome
     */
    public float getTotalIncome() {
        return totalIncome;
    }

    /**
     * @param aTotalIncome the totalIncome to set
     */
    public void setTotalIncome(float aTotalIncome) {
        totalIncome = aTotalIncome;
    }
    
}
