/*
 * Produces the payments report for the inherited startDate and endDate through the injected
 * ReportService and returns the report's Swing component.
 */
package com.draviria.reports.viewmodels;

import com.draviria.dao.reports.ReportService;

import javax.inject.Inject;
import javax.swing.JComponent;

public class PaymentsReportViewModel extends PeriodicReportViewModel {
	
	@Inject
	public PaymentsReportViewModel(ReportService service) {
		super(service);
	}

	@Override
	public JComponent generateReport() throws Exception {
		return service.getPaymentsReport(startDate, endDate).getReportComponent();
	}

}
