/*
 * Output formats that a caller can pass to ReportService.getTeachersReport.
 */
package com.draviria.dao.reports;

public enum ReportFormat {
    Xls,
    Pdf,
    Png
}
