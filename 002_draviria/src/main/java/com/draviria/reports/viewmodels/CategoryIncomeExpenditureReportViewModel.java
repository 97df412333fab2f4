/*
 * Produces the category income and expenditure report for the inherited date range through the
 * injected ReportService, returning the report's Swing component.
 */
package com.draviria.reports.viewmodels;

import com.draviria.dao.reports.ReportService;

import javax.inject.Inject;
import javax.swing.JComponent;

public class CategoryIncomeExpenditureReportViewModel extends PeriodicReportViewModel {
	
	@Inject
	public CategoryIncomeExpenditureReportViewModel(ReportService service) {
		super(service);
	}

	@Override
	public JComponent generateReport() throws Exception {
		return service.getCategoryIncomeExpenditureReport(startDate, endDate).getReportComponent();
	}
}
