package com.draviria.reports.views;

import com.draviria.reports.viewmodels.MaamReportViewModel;

import javax.inject.Inject;

/**
 * VAT report screen: the date range, bound to the view model, and the button that produces it.
 */
@SuppressWarnings("serial")
public class MaamReportView extends DateRangeReportView {

    @Inject
    public MaamReportView(MaamReportViewModel viewModel) {
        super(viewModel, "דוח מע\"מ", "דו\"ח מע\"מ על הכנסות והוצאות לתאריכים הנתונים.", AdiReportGroup.ACCOUNTING);
    }
}
