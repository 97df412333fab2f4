package com.draviria.reports.viewmodels;

import com.draviria.dao.reports.ReportService;

import java.util.Calendar;
import java.util.Date;

/**
 * Base of the reports that cover a date range. The range starts as the current month, from its 1st
 * to its last day, so the report can be produced before the user picks dates.
 */
public abstract class PeriodicReportViewModel extends ReportViewModelBase {

	public static final String PROP_STARTDATE = "startDate";
	public static final String PROP_ENDDATE = "endDate";

	protected Date startDate;
	protected Date endDate;

	public PeriodicReportViewModel(ReportService service) {
		super(service);
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.DAY_OF_MONTH, cal.getActualMinimum(Calendar.DAY_OF_MONTH));
		startDate = cal.getTime();
		cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
		endDate = cal.getTime();
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		Date oldStartDate = this.startDate;
		this.startDate = startDate;
		propertyChangeSupport.firePropertyChange(PROP_STARTDATE, oldStartDate, startDate);
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		Date oldEndDate = this.endDate;
		this.endDate = endDate;
		propertyChangeSupport.firePropertyChange(PROP_ENDDATE, oldEndDate, endDate);
	}
}
