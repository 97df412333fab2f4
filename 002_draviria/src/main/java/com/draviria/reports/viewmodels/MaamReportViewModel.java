/*
 * Produces the Maam report for the inherited startDate and endDate through the injected
 * ReportService and returns its Swing component.
 */
package com.draviria.reports.viewmodels;

import com.draviria.dao.reports.ReportService;

import javax.inject.Inject;
import javax.swing.JComponent;

public class MaamReportViewModel extends PeriodicReportViewModel {
	
	@Inject
	public MaamReportViewModel(ReportService service) {
		super(service);
	}

	@Override
	public JComponent generateReport() throws Exception {
		return service.getMaamReport(startDate, endDate).getReportComponent();
	}

}
