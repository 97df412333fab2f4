/*
 * Creates a PrintableView from a byte array of report data.
 */
package com.draviria.framework.printing;

public interface PdfPrintableViewFactory {
    public PrintableView createPdfView(byte[] reportData);
}
