/*
 * Produces the income report for the inherited startDate and endDate by calling the injected
 * ReportService and returning its Swing component.
 */
package com.draviria.reports.viewmodels;

import com.draviria.dao.reports.ReportService;

import javax.inject.Inject;
import javax.swing.JComponent;

public class IncomeReportViewModel  extends PeriodicReportViewModel {
	
	@Inject
	public IncomeReportViewModel(ReportService service) {
		super(service);
	}

	@Override
	public JComponent generateReport() throws Exception {
		return service.getIncomeReport(startDate, endDate).getReportComponent();
	}

}
