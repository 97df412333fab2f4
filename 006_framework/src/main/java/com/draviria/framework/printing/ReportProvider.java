/*
 * Supplies a report's contents as a byte array and may throw while producing it.
 */
package com.draviria.framework.printing;

public interface ReportProvider {
    public byte[] getReportData() throws Exception;
}
