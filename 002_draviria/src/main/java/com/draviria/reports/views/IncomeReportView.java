package com.draviria.reports.views;

import com.draviria.reports.viewmodels.IncomeReportViewModel;

import javax.inject.Inject;

/**
 * Income report screen: the date range, bound to the view model, and the button that produces it.
 */
@SuppressWarnings("serial")
public class IncomeReportView extends DateRangeReportView {

    @Inject
    public IncomeReportView(IncomeReportViewModel viewModel) {
        super(viewModel, "דוח הכנסות", "דו\"ח הכנסות מתלמידים לתאריכים הנתונים.", AdiReportGroup.ACCOUNTING);
    }
}
