/*
 * View model for a date range that starts on the first of a month and ends on the last day of a
 * month. The constructor sets the range to the current month plus periodMonths minus one, and
 * NextPeriod and PrevPeriod shift both ends by periodMonths through changePeriod. Each change
 * fires property events for the start date, the end date and a derived Period. The period property
 * is passed to addRefreshTrigger.
 */
package com.draviria.core.mvvm;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public abstract class PeriodicViewModel extends ViewModelBase {
	final protected static int DEFAULT_PERIOD_MONTHS = 1;
	private int periodMonths;	
	private Date startDate;
	public final static String PROP_STARTDATE = "startDate";
	private Date endDate;
	public final static String PROP_ENDDATE = "endDate";
	public final static String PROP_PERIOD = "period";
	
	public Period getPeriod() {
		// Uses Date's deprecated fields, where the year counts from 1900 and the month from 0, so
		// March 2024 becomes Period(124, 2); a null startDate throws NullPointerException.
		Period p = new Period(startDate.getYear(), startDate.getMonth());
		return p;
	}
	
	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		Date oldEndDate = this.endDate;
		this.endDate = endDate;
		this.propertyChangeSupport.firePropertyChange(PROP_ENDDATE, oldEndDate, endDate);
		Period oldPeriod = getPeriod();
		this.propertyChangeSupport.firePropertyChange(PROP_PERIOD, oldPeriod, getPeriod());
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		Date oldStartDate = this.startDate;
		this.startDate = startDate;
		this.propertyChangeSupport.firePropertyChange(PROP_STARTDATE, oldStartDate, startDate);
		Period oldPeriod = getPeriod();
		this.propertyChangeSupport.firePropertyChange(PROP_PERIOD, oldPeriod, getPeriod());
	}

	public void NextPeriod() {
		changePeriod(periodMonths);
	}
	
	public void PrevPeriod() {
		changePeriod(-periodMonths);
	}

	/**
	 * Moves the range by whole months. Start snaps to the 1st before shifting. End snaps to the
	 * last day of its new month, so February's 28th moved forward one month lands on March 31st.
	 */
	private void changePeriod(int months) {
		Period oldPeriod = getPeriod();
		Date oldStart = this.startDate;
		Date oldEnd = this.endDate;
		
		Calendar cal = Calendar.getInstance();
		cal.setTime(getStartDate());
		cal.set(Calendar.DAY_OF_MONTH, cal.getActualMinimum(Calendar.DAY_OF_MONTH));
		cal.add(Calendar.MONTH, months);
		this.startDate = cal.getTime();
		
		cal.setTime(this.endDate);
		cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
		cal.add(Calendar.MONTH, months);
		// Snapping again after the shift lands on the new month's last day; the add alone would
		// keep the old day number.
		cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
		this.endDate = cal.getTime();
		
		// Period keeps Object's equals, so two instances never compare equal and
		// PropertyChangeSupport delivers every period event.
		propertyChangeSupport.firePropertyChange(PROP_PERIOD, oldPeriod, getPeriod());
		propertyChangeSupport.firePropertyChange(PROP_STARTDATE, oldStart, this.startDate);
		propertyChangeSupport.firePropertyChange(PROP_ENDDATE, oldEnd, this.endDate);
	}
	
	public PeriodicViewModel(int defaultPeriodMonths) {
		super();
		
		periodMonths = defaultPeriodMonths;
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.DAY_OF_MONTH, cal.getActualMinimum(Calendar.DAY_OF_MONTH));
		startDate = cal.getTime();
		// With a 3-month period starting in January, the end moves to March and then to March 31.
		cal.add(Calendar.MONTH, defaultPeriodMonths - 1);
		cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
		endDate = cal.getTime();
		
		addRefreshTrigger(PROP_PERIOD);
	}
	
	public PeriodicViewModel() {
		this(DEFAULT_PERIOD_MONTHS);
	}
	
	public static class Period {
		private int year;
		public int getMonth() {
			return month;
		}

		public void setMonth(int month) {
			this.month = month;
		}

		public int getYear() {
			return year;
		}

		public void setYear(int year) {
			this.year = year;
		}

		private int month;

		/**
		 * Each Period has its own formatter, and the month name it prints depends on the default
		 * locale.
		 */
		private SimpleDateFormat fmt = new SimpleDateFormat("MMM yyyy");
		
		public Period(int year, int month) {
			super();
			this.year = year;
			this.month = month;
		}

		@Override
		public String toString() {
			Calendar cal = Calendar.getInstance();
			// year is stored as years since 1900 (Date.getYear())
			cal.set(this.year + 1900, this.month, 1);
			return fmt.format(cal.getTime());
		}
	}
}
