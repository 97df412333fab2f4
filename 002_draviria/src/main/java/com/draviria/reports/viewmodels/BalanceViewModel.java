/*
 * Produces the balance report for the inherited startDate and endDate by asking the injected
 * ReportService and returning its Swing component.
 */
package com.draviria.reports.viewmodels;

import com.draviria.dao.reports.ReportService;

import javax.inject.Inject;
import javax.swing.JComponent;

public class BalanceViewModel extends PeriodicReportViewModel{
	
	@Inject
	public BalanceViewModel(ReportService service) {
		super(service);
	}

	@Override
	public JComponent generateReport() throws Exception {
		return service.getBalanceReport(startDate, endDate).getReportComponent();
	};
	

}
