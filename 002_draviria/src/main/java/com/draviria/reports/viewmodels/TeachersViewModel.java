/*
 * Produces the teachers report for the startDate and endDate inherited from
 * PeriodicReportViewModel, in one of two output formats. Format flags are bound properties that
 * fire changes through the inherited propertyChangeSupport.
 */
package com.draviria.reports.viewmodels;

import com.draviria.dao.reports.ReportFormat;
import com.draviria.dao.reports.ReportService;

import javax.inject.Inject;
import javax.swing.JComponent;

public class TeachersViewModel extends PeriodicReportViewModel {
    @Inject
    public TeachersViewModel(ReportService service) {
        super(service);
    }

    @Override
    public JComponent generateReport() throws Exception {
        // The flag is read on every call, so toggling it between runs switches output: true asks
        // for ReportFormat.Pdf, false for ReportFormat.Xls.
        return service.getTeachersReport(startDate, endDate, isPdfFormat() ? ReportFormat.Pdf : ReportFormat.Xls).getReportComponent();
    }

    /**
     * Starts true, so a fresh view model asks for PDF.
     */
    private boolean pdfFormat = true;
    public static final String PROP_PDFFORMAT = "pdfFormat";

    public boolean isPdfFormat() {
        return pdfFormat;
    }

    public void setPdfFormat(boolean pdfFormat) {
        boolean oldPdfFormat = this.pdfFormat;
        this.pdfFormat = pdfFormat;
        propertyChangeSupport.firePropertyChange(PROP_PDFFORMAT, oldPdfFormat, pdfFormat);
    }

    private boolean isExcelFormat;
    public static final String PROP_ISEXCELFORMAT = "isExcelFormat";

    public boolean isIsExcelFormat() {
        return isExcelFormat;
    }

    public void setIsExcelFormat(boolean isExcelFormat) {
        boolean oldIsExcelFormat = this.isExcelFormat;
        this.isExcelFormat = isExcelFormat;
        propertyChangeSupport.firePropertyChange(PROP_ISEXCELFORMAT, oldIsExcelFormat, isExcelFormat);
    }

}
