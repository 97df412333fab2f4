/*
 * Produces the ready-for-test report, which takes no filters. The class extends
 * ReportViewModelBase directly, so it has no date range.
 */
package com.draviria.reports.viewmodels;

import com.draviria.dao.reports.ReportService;

import javax.inject.Inject;
import javax.swing.JComponent;

public class ReadyForTestReportViewModel extends ReportViewModelBase {

	@Inject
	public ReadyForTestReportViewModel(ReportService service) {
		super(service);
	}

	@Override
	public JComponent generateReport() throws Exception {
		return service.getReadyForTestReport().getReportComponent();
	}
}
