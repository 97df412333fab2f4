/*
 * Wires the reporting plugin into Guice dependency injection: it installs two assisted-inject
 * factories that produce PDF and Excel printable views, and binds the table exporter. Nothing here
 * runs at load time; the bindings take effect once an injector is built from this module.
 */
package com.draviria.pdf;

import com.draviria.framework.importexport.ExcelTableExporter;
import com.draviria.framework.importexport.JTableExporter;
import com.draviria.framework.plugins.PluginModule;
import com.draviria.framework.printing.ExcelPrintableViewFactory;
import com.draviria.framework.printing.PdfPrintableViewFactory;
import com.draviria.framework.printing.PrintableView;
import com.draviria.pdf.impl.AdiExcelReport;
import com.draviria.pdf.impl.AdiPdfReport;
import com.google.inject.AbstractModule;
import com.google.inject.assistedinject.FactoryModuleBuilder;

public class AdiPdfModule extends AbstractModule implements PluginModule
{
	@Override
	protected void configure()
	{
        // Calls on PdfPrintableViewFactory return a new AdiPdfReport as the PrintableView.
        // Assisted arguments, such as the report byte array AdiPdfReport's constructor takes, pass
        // straight through from the factory call.
        install(new FactoryModuleBuilder()
            .implement(PrintableView.class, AdiPdfReport.class)
            .build(PdfPrintableViewFactory.class));
        // The same for Excel reports: ExcelPrintableViewFactory returns an AdiExcelReport.
        install(new FactoryModuleBuilder()
            .implement(PrintableView.class, AdiExcelReport.class)
            .build(ExcelPrintableViewFactory.class));
        // PrintingPanel exports and prints its tables through this.
        bind(JTableExporter.class).to(ExcelTableExporter.class);
	}
}
