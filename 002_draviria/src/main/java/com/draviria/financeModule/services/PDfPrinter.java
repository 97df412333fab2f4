/*
 * Builds a printer whose parameter map holds the given center string and a fixed user id of "1";
 * the no-argument constructor passes an empty center string.
 */
package com.draviria.financeModule.services;

import java.util.HashMap;

public class PDfPrinter extends Printer {

	private String centerString;
	private HashMap<String, Object> params;

	public PDfPrinter(String centerString) {
		this.centerString = centerString;
		this.params = new HashMap<String, Object>();
		this.params.put("CENTER_STRING", this.centerString);
		this.params.put("USER_ID", "1");
	}
	
	public PDfPrinter(){
		this("");
	}

	
}
