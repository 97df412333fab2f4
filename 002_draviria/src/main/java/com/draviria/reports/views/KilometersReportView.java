package com.draviria.reports.views;

import com.draviria.reports.viewmodels.KilometersReportViewModel;

import javax.inject.Inject;

/**
 * Kilometers report screen: the date range, bound to the view model, and the button that produces it.
 */
@SuppressWarnings("serial")
public class KilometersReportView extends DateRangeReportView {

    @Inject
    public KilometersReportView(KilometersReportViewModel viewModel) {
        super(viewModel, "דוח קילומטרים", "דו\"ח קילומטרים לרכבים לתאריכים הנתונים.", AdiReportGroup.GENERAL);
    }
}
