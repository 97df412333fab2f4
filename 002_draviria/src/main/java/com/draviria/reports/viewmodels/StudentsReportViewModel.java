/*
 * Holds two report flags as bound properties and produces the students report component from them
 * through the report service.
 */
package com.draviria.reports.viewmodels;

import com.draviria.dao.reports.ReportService;

import javax.inject.Inject;
import javax.swing.JComponent;

/**
 * Students report: the active students, or the closed ones, as the view's two radio buttons choose.
 */
public class StudentsReportViewModel extends ReportViewModelBase {

	public static final String PROP_CLOSED = "closed";
	public static final String PROP_ACTIVE = "active";

	/**
	 * The report starts with active on and closed off.
	 */
	private boolean closed = false;
	private boolean active = true;

	@Inject
	public StudentsReportViewModel(ReportService service) {
		super(service);
	}

	public boolean isClosed() {
		return closed;
	}

	public void setClosed(boolean closed) {
		boolean oldClosed = this.closed;
		this.closed = closed;
		// PropertyChangeSupport fires only when the old and new values differ, so setting the same
		// value notifies nobody.
		propertyChangeSupport.firePropertyChange(PROP_CLOSED, oldClosed, closed);
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		boolean oldActive = this.active;
		this.active = active;
		propertyChangeSupport.firePropertyChange(PROP_ACTIVE, oldActive, active);
	}

	@Override
	public JComponent generateReport() throws Exception {
		// Passes the two flags as they stand and null for the other three arguments.
		return service.getStudentsReport(closed, active, null, null, null).getReportComponent();
	}
}
