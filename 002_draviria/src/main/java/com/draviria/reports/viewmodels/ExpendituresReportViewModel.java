/*
 * Produces the expenditures report for the inherited startDate and endDate through the injected
 * ReportService and returns the report's Swing component.
 */
package com.draviria.reports.viewmodels;

import com.draviria.dao.reports.ReportService;

import javax.inject.Inject;
import javax.swing.JComponent;

public class ExpendituresReportViewModel extends PeriodicReportViewModel {

	@Inject
	public ExpendituresReportViewModel(ReportService service) {
		super(service);
	}

	@Override
	public JComponent generateReport() throws Exception {
		return service.getExpendituresReport(startDate, endDate).getReportComponent();
	}

}
