package com.draviria.reports.views;

import com.draviria.reports.viewmodels.ExpendituresReportViewModel;

import javax.inject.Inject;

/**
 * Expenditures report screen: the date range, bound to the view model, and the button that produces it.
 */
@SuppressWarnings("serial")
public class ExpendituresReportView extends DateRangeReportView {

    @Inject
    public ExpendituresReportView(ExpendituresReportViewModel viewModel) {
        super(viewModel, "דוח הוצאות", "דו\"ח הוצאות לתאריכים הנתונים.", AdiReportGroup.ACCOUNTING);
    }
}
