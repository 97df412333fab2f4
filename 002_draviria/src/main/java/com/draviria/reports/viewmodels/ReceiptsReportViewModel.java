/*
 * Produces the receipts report for the inherited startDate and endDate through the injected
 * ReportService and returns the report's Swing component.
 */
package com.draviria.reports.viewmodels;

import com.draviria.dao.reports.ReportService;

import javax.inject.Inject;
import javax.swing.JComponent;

public class ReceiptsReportViewModel extends PeriodicReportViewModel {
	
	@Inject
	public ReceiptsReportViewModel(ReportService service) {
		super(service);
	}

	@Override
	public JComponent generateReport() throws Exception {
		return service.getReceiptsReport(startDate, endDate).getReportComponent();
	}

}
