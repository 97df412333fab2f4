/*
 * Common base for the report view models. It holds the injected ReportService and a
 * PropertyChangeSupport for bound properties. It also wraps the subclass's generateReport in an
 * AdiDAOTask, whose doInBackground builds the report and whose succeeded hands the result to a
 * ReportListener.
 */
package com.draviria.reports.viewmodels;

import com.draviria.core.AdiDAOTask;
import com.draviria.dao.reports.ReportService;
import com.draviria.reports.views.ReportListener;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JComponent;

public abstract class ReportViewModelBase {
	protected ReportService service;
	
	protected PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		propertyChangeSupport.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		propertyChangeSupport.removePropertyChangeListener(listener);
	}
	
	public ReportViewModelBase(ReportService service) {
		this.service = service;
	}
	
	/**
	 * This method only builds the task; nothing here starts it. The listener is called only from
	 * succeeded, so an exception thrown by generateReport never reaches reportReady through this
	 * code.
	 */
	public AdiDAOTask<JComponent> GenerateReportAsync(
			final ReportListener listener) {
		AdiDAOTask<JComponent> task = new AdiDAOTask<JComponent>() {

			@Override
			protected JComponent doInBackground() throws Exception {
				return ReportViewModelBase.this.generateReport();
			}

			@Override
			protected void succeeded(JComponent result) {
				listener.reportReady(result);
			}

		};
		return task;
	}

	public abstract JComponent generateReport() throws Exception;


}
