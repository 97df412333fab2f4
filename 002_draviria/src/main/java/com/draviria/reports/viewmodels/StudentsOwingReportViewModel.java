/*
 * Gathers three parameters for the owing-students report, a debt amount, whether zero balances are
 * included and a cut-off date, each a bound property with change events. generateReport hands them
 * to ReportService.getStudentsOwingReport and returns the resulting component.
 */
package com.draviria.reports.viewmodels;

import com.draviria.dao.reports.ReportService;

import java.util.Calendar;
import java.util.Date;

import javax.inject.Inject;
import javax.swing.JComponent;

public class StudentsOwingReportViewModel extends ReportViewModelBase {

  /**
   * Starts at 1000 and is sent as text, so 1000 goes out as "1000"; a null set through setMaxDebt
   * makes maxDebt.toString() throw when the report is generated.
   */
  protected Integer maxDebt = 1000;
  public static final String PROP_MAXDEBT = "maxDebt";

  public Integer getMaxDebt() {
    return maxDebt;
  }

  public void setMaxDebt(Integer maxDebt) {
    Integer oldMaxDebt = this.maxDebt;
    this.maxDebt = maxDebt;
    propertyChangeSupport.firePropertyChange(PROP_MAXDEBT, oldMaxDebt, maxDebt);
  }

  protected boolean includeZeroOwing = false;
  public static final String PROP_INCLUDEZEROOWING = "includeZeroOwing";

  public boolean isIncludeZeroOwing() {
    return includeZeroOwing;
  }

  public void setIncludeZeroOwing(boolean includeZeroOwing) {
    boolean oldIncludeZeroOwing = this.includeZeroOwing;
    this.includeZeroOwing = includeZeroOwing;
    propertyChangeSupport.firePropertyChange(PROP_INCLUDEZEROOWING, oldIncludeZeroOwing, includeZeroOwing);
  }

  /**
   * Defaults to the moment of construction.
   */
  protected Date untilDate = Calendar.getInstance().getTime();
  public static final String PROP_UNTILDATE = "untilDate";

  public Date getUntilDate() {
    return untilDate;
  }

  public void setUntilDate(Date untilDate) {
    Date oldUntilDate = this.untilDate;
    this.untilDate = untilDate;
    propertyChangeSupport.firePropertyChange(PROP_UNTILDATE, oldUntilDate, untilDate);
  }

  @Inject
  public StudentsOwingReportViewModel(ReportService service) {
    super(service);
  }

  @Override
  public JComponent generateReport() throws Exception {
    return service.getStudentsOwingReport(maxDebt.toString(), includeZeroOwing, untilDate).getReportComponent();
  }

}
