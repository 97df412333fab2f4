/*
 * Guice module for the reports plugin. configure collects the report views into a multibound
 * Set<ReportTemplate> and registers ReportsView2. configureActions contributes one desktop action
 * that opens ReportsView2 in the shell. Adding a report means writing its view class and adding
 * one addBinding line here. A view left out of this list is not part of any injected
 * Set<ReportTemplate>.
 */
package com.draviria.reports;

import com.draviria.core.mvvm.AdiAction;
import com.draviria.framework.mvvm.app.AdiDesktopView;
import com.draviria.framework.plugins.ActionModule;
import com.draviria.framework.plugins.PluginModule;
import com.draviria.reports.views.ActivityReportView;
import com.draviria.reports.views.BalanceReportView;
import com.draviria.reports.views.CarIncomeReportView;
import com.draviria.reports.views.CategoryIncomeExpenditureReportView;
import com.draviria.reports.views.ExpendituresForSupplierReportView;
import com.draviria.reports.views.ExpendituresReportView;
import com.draviria.reports.views.InactiveStudentsReportView;
import com.draviria.reports.views.IncomeReportView;
import com.draviria.reports.views.InternalTestReportView;
import com.draviria.reports.views.InvoiceReceiptsReportView;
import com.draviria.reports.views.InvoiceReportView;
import com.draviria.reports.views.KilometersReportView;
import com.draviria.reports.views.LessonReportView;
import com.draviria.reports.views.MaamReportView;
import com.draviria.reports.views.PaymentsReportView;
import com.draviria.reports.views.ReadyForTestReportView;
import com.draviria.reports.views.ReceiptsReportView;
import com.draviria.reports.views.ReportTemplate;
import com.draviria.reports.views.ReportsView2;
import com.draviria.reports.views.ScheduleReportView;
import com.draviria.reports.views.StudentCardReportView;
import com.draviria.reports.views.StudentsOwingReportView;
import com.draviria.reports.views.StudentsReportView;
import com.draviria.reports.views.TeachersReportView;
import com.draviria.reports.views.TestersReportView;
import com.draviria.reports.views.TestsReportView;
import com.google.inject.multibindings.Multibinder;

public class ReportsModule extends ActionModule implements PluginModule {

	@Override
	protected void configure() {
        // Keeps the ActionModule base configuration ahead of the report bindings. This class never
        // calls configureActions itself, so dropping this call would skip whatever setup the base
        // class performs.
        super.configure();
        
        // Each addBinding below adds one element to a Set<ReportTemplate> that any class can
        // inject. Because each element is bound with to(Class), the injector builds it, so the
        // view classes are created with their own injected dependencies.
        Multibinder<ReportTemplate> reportBinder = Multibinder.newSetBinder(binder(), ReportTemplate.class);

		// Guice keeps multibound set elements in the order they are bound, so this is the order in
		// which consumers iterating the set see the 24 report views registered here.
		reportBinder.addBinding().to(ActivityReportView.class);
		reportBinder.addBinding().to(BalanceReportView.class);
		reportBinder.addBinding().to(CarIncomeReportView.class);
		reportBinder.addBinding().to(ExpendituresForSupplierReportView.class);
		reportBinder.addBinding().to(ExpendituresReportView.class);
		reportBinder.addBinding().to(IncomeReportView.class);
		reportBinder.addBinding().to(InternalTestReportView.class);
		reportBinder.addBinding().to(InvoiceReceiptsReportView.class);
		reportBinder.addBinding().to(InvoiceReportView.class);
		reportBinder.addBinding().to(CategoryIncomeExpenditureReportView.class);
		reportBinder.addBinding().to(KilometersReportView.class);
		reportBinder.addBinding().to(LessonReportView.class);
		reportBinder.addBinding().to(MaamReportView.class);
		reportBinder.addBinding().to(PaymentsReportView.class);
		reportBinder.addBinding().to(ReadyForTestReportView.class);
		reportBinder.addBinding().to(ReceiptsReportView.class);
		reportBinder.addBinding().to(ScheduleReportView.class);
		reportBinder.addBinding().to(TestsReportView.class);
		reportBinder.addBinding().to(StudentCardReportView.class);
		reportBinder.addBinding().to(StudentsOwingReportView.class);
		reportBinder.addBinding().to(InactiveStudentsReportView.class);
		reportBinder.addBinding().to(StudentsReportView.class);
		reportBinder.addBinding().to(TestersReportView.class);
		reportBinder.addBinding().to(TeachersReportView.class);

		// Binding ReportsView2 explicitly makes Guice check its dependencies when the injector is
		// created, rather than on first request.
		bind(ReportsView2.class);
	}

	/**
	 * The action is bound with toInstance, so this single anonymous AdiAction object, with its
	 * Hebrew label passed twice and its two icon paths under resources/, serves every injection of
	 * the action binding.
	 */
	protected void configureActions() {
		
		bindAction().toInstance(new AdiAction("דוחות",
				"resources/report.png",
				"resources/report-small.png", "דוחות",9) {

			// Passes the class rather than an instance, so creating ReportsView2 is left to the
			// shell.
			public void doAction(AdiDesktopView shell) {
				shell.setComponent(ReportsView2.class);
			}
		});
	}

}
