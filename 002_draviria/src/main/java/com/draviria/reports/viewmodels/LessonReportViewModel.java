/*
 * View model for the lessons report. It adds two boolean filters, canceled and incomplete, both
 * false by default, to the inherited date range and passes them to ReportService.getLessonsReport.
 */
package com.draviria.reports.viewmodels;

import com.draviria.dao.reports.ReportService;

import javax.inject.Inject;
import javax.swing.JComponent;

public class LessonReportViewModel extends PeriodicReportViewModel {
	protected boolean canceled = false;
	public static final String PROP_CANCELED = "canceled";

	public boolean isCanceled() {
		return canceled;
	}

	public void setCanceled(boolean canceled) {
		boolean oldCanceled = this.canceled;
		this.canceled = canceled;
		propertyChangeSupport.firePropertyChange(PROP_CANCELED, oldCanceled, canceled);
	}
	
	protected boolean incomplete = false;
	public static final String PROP_INCOMPLETE = "incomplete";

	public boolean getIncomplete() {
		return incomplete;
	}

	public void setIncomplete(boolean incomplete) {
		boolean oldIncomplete = this.incomplete;
		this.incomplete = incomplete;
		propertyChangeSupport.firePropertyChange(PROP_INCOMPLETE, oldIncomplete, incomplete);
	}
	
	@Inject
	public LessonReportViewModel(ReportService service) {
		super(service);
	}

	@Override
	public JComponent generateReport() throws Exception {
		// Both flags are booleans, so swapping canceled and incomplete in this call would still
		// compile. Their order here has to follow the parameter order of getLessonsReport.
		return service.getLessonsReport(startDate, endDate, canceled, incomplete).getReportComponent();
	}
	
	
}
