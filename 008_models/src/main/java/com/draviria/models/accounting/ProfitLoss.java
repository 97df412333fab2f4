/*
 * Holds one line of a profit-and-loss summary: a movement category, its summed amount, and its
 * share as a percentage that the constructor rounds to one decimal.
 */
package com.draviria.models.accounting;

import java.io.Serializable;

public class ProfitLoss implements Serializable {
	
	private MovementCategories MovementCategory;

	private Float totalSum;
	
	private Float incomePercent;

	public MovementCategories getMovementCategory() {
		return MovementCategory;
	}

	public void setMovementCategory(MovementCategories movementCategory) {
		MovementCategory = movementCategory;
	}

	public Float getTotalSum() {
		return totalSum;
	}

	public void setTotalSum(Float totalSum) {
		this.totalSum = totalSum;
	}

	public Float getIncomePercent() {
		return incomePercent;
	}

	public void setIncomePercent(Float incomePercent) {
		this.incomePercent = incomePercent;
	}

	public ProfitLoss(){}
	
	/**
	 * percent is unboxed to call Round, so a null percent throws a NullPointerException.
	 */
	public ProfitLoss(MovementCategories mc, Float sum, Float percent){
		MovementCategory = mc;
		totalSum = sum;
		incomePercent = Round(percent, 1);
	}

	/**
	 * Multiplies by 10^Rpl, rounds half up to a whole number and divides back. For example, 12.345
	 * with Rpl 1 gives 123.45, then 123, then 12.3.
	 */
	public static float Round(float Rval, int Rpl) {
		  float p = (float)Math.pow(10,Rpl);
		  Rval = Rval * p;
		  float tmp = Math.round(Rval);
		  return (float)tmp/p;
		}
}
