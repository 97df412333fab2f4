/*
 * Requests the parameterless testers report from the injected ReportService and returns the
 * component it wraps.
 */
package com.draviria.reports.viewmodels;

import com.draviria.dao.reports.ReportService;

import javax.inject.Inject;
import javax.swing.JComponent;

public class TestersReportViewModel extends ReportViewModelBase {

  @Inject
  public TestersReportViewModel(ReportService service) {
    super(service);
  }

  @Override
  public JComponent generateReport() throws Exception {
    return service.getTestersReport().getReportComponent();
  }

}
