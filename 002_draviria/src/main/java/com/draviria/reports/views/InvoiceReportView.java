package com.draviria.reports.views;

import com.draviria.reports.viewmodels.InvoiceReportViewModel;

import javax.inject.Inject;

/**
 * Invoices report screen: the date range, bound to the view model, and the button that produces it.
 */
@SuppressWarnings("serial")
public class InvoiceReportView extends DateRangeReportView {

    @Inject
    public InvoiceReportView(InvoiceReportViewModel viewModel) {
        super(viewModel, "דוח חשבוניות", "דו\"ח חשבוניות לתאריכים הנתונים.", AdiReportGroup.ACCOUNTING);
    }
}
