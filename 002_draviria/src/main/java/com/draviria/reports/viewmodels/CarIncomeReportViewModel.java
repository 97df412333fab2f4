/*
 * Produces the car income report over the inherited startDate and endDate through the injected
 * ReportService and returns the resulting Swing component.
 */
package com.draviria.reports.viewmodels;

import com.draviria.dao.reports.ReportService;

import javax.inject.Inject;
import javax.swing.JComponent;

public class CarIncomeReportViewModel extends PeriodicReportViewModel {
	
	@Inject
	public CarIncomeReportViewModel(ReportService service) {
		super(service);
	}

	@Override
	public JComponent generateReport() throws Exception {
		return service.getCarIncomeReport(startDate, endDate).getReportComponent();
	}

}
