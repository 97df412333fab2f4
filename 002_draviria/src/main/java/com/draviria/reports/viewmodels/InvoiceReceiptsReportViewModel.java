/*
 * Produces the invoice receipts report for the inherited startDate and endDate using the injected
 * ReportService and returns the report's Swing component.
 */
package com.draviria.reports.viewmodels;

import com.draviria.dao.reports.ReportService;

import javax.inject.Inject;
import javax.swing.JComponent;

public class InvoiceReceiptsReportViewModel extends PeriodicReportViewModel {
	
	@Inject
	public InvoiceReceiptsReportViewModel(ReportService service) {
		super(service);
	}

	@Override
	public JComponent generateReport() throws Exception {
		return service.getInvoiceReceiptsReport(startDate, endDate).getReportComponent();
	}

}
