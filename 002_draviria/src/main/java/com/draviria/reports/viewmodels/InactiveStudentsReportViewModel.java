/*
 * View model for the inactive students report. It takes no date range, only a day threshold,
 * maxAgeDays, which defaults to 60 and is passed to ReportService.getInactiveStudentsReport.
 */
package com.draviria.reports.viewmodels;

import com.draviria.dao.reports.ReportService;

import javax.inject.Inject;
import javax.swing.JComponent;

public class InactiveStudentsReportViewModel extends ReportViewModelBase {
	private Long maxAgeDays = 60L;
	public static final String PROP_MAXAGEDAYS = "maxAgeDays";

	public Long getMaxAgeDays() {
		return maxAgeDays;
	}

	public void setMaxAgeDays(Long maxAgeDays) {
		Long oldMaxAgeDays = this.maxAgeDays;
		this.maxAgeDays = maxAgeDays;
		propertyChangeSupport.firePropertyChange(PROP_MAXAGEDAYS, oldMaxAgeDays, maxAgeDays);
	}

	@Inject
	public InactiveStudentsReportViewModel(ReportService service) {
		super(service);
	}

	@Override
	public JComponent generateReport() throws Exception {
		// intValue needs a non-null maxAgeDays, and it truncates values outside the int range.
		return service.getInactiveStudentsReport(maxAgeDays.intValue()).getReportComponent();
	};
}
