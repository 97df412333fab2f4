/*
 * Lists the kinds of reference document; each constant overrides toString to return a Hebrew
 * display label instead of its constant name.
 */
package com.draviria.models.accounting;

public enum ReferenceDocumentTypes {
	MANUAL_INVOICE{
		public String toString() {
			return "חש' ידנית";
		};
	},MANUAL_RECEIPT{
		public String toString() {
			return "קבלה ידנית";
		};
	},INVOICE{
		public String toString() {
			return "חשבונית";
		};
	},RECEIPT{
		public String toString() {
			return "קבלה";
		};
	},INVOICE_RECEIPT{
		public String toString() {
			return "חש' קבלה";
		};
	},CREDIT_INVOICE{
		public String toString() {
			return "חשבונית זיכוי";
		};
	},CREDIT_INVOICE_RECEIPT{
		public String toString() {
			return "חש קבלה - זיכוי";
		};
	};
	
}
