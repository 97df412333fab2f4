/*
 * Pairs a list of profit-and-loss lines with an overall total; both are fixed at construction and
 * read only through getters.
 */
package com.draviria.models.accounting;

import java.util.List;

public class ProfitLossData {
	
	private List<ProfitLoss> data;
	
	private float total;
	
	

	public ProfitLossData(List<ProfitLoss> data, float total) {
		this.data = data;
		this.total = total;
	}

	public List<ProfitLoss> getData() {
		return data;
	}

	public float getTotal() {
		return total;
	}	
	
	
	

}
