/*
 * Creates a PrintableView from a byte array of report data.
 */
package com.draviria.framework.printing;

public interface ExcelPrintableViewFactory {
    public PrintableView createExcelView(byte[] reportData);    
}
