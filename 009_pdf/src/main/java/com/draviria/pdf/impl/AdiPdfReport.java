package com.draviria.pdf.impl;

import com.draviria.core.reporting.AdiReportBase;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;

import java.awt.Desktop;
import java.io.IOException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.print.DocFlavor;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.PrintQuality;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.icepdf.core.exceptions.PDFException;
import org.icepdf.core.exceptions.PDFSecurityException;
import org.icepdf.core.pobjects.Document;
import org.icepdf.ri.common.ComponentKeyBinding;
import org.icepdf.ri.common.PrintHelper;
import org.icepdf.ri.common.SwingController;
import org.icepdf.ri.common.SwingViewBuilder;
import org.icepdf.ri.common.views.DocumentViewController;
import org.icepdf.ri.common.views.DocumentViewControllerImpl;
import org.icepdf.ri.util.PropertiesManager;

public class AdiPdfReport extends AdiReportBase
{
    @Inject
    public AdiPdfReport(@Assisted byte[] reportStream)
    {
        super(reportStream, ".pdf");
    }

    //<editor-fold defaultstate="collapsed" desc="Methods">
    @Override
    public void Display() throws IOException
    {
        SetCache();

        // open the cached file with the system's default PDF application
        Desktop desktop = Desktop.getDesktop();
        // Desktop.getDesktop throws UnsupportedOperationException where desktop actions are
        // unsupported, and open throws IOException when no application handles PDF.
        desktop.open(cachedFile);
    }

    @Override
    public void Print() throws IOException
    {
        // Every entry point calls SetCache before reading cachedFile.
        SetCache();
        // find the print services able to print PDF
        DocFlavor docFlavor = DocFlavor.INPUT_STREAM.PDF;

        // The same empty attribute set serves both the lookup and setupPrintService, so both see
        // the same criteria.
        HashPrintRequestAttributeSet attrSet = new HashPrintRequestAttributeSet();
        PrintService[] services
        = PrintServiceLookup.lookupPrintServices(docFlavor, attrSet);

        // With no PDF-capable service, nothing is printed and the report is shown instead.
        if (services.length > 0)
        {
            Document pdf = new Document();

            try
            {
                pdf.setFile(cachedFile.getAbsolutePath());
            }
            catch (PDFException ex)
            {
                Logger.getLogger(AdiPdfReport.class.getName()).log(Level.SEVERE, null, ex);
                // Load failures are logged and rethrown as IOException, so callers handle a single
                // checked exception type.
                throw new IOException(ex);
            }
            catch (PDFSecurityException ex)
            {
                Logger.getLogger(AdiPdfReport.class.getName()).log(Level.SEVERE, null, ex);
                throw new IOException(ex);
            }

            SwingController controller = new SwingController();

            DocumentViewController viewController
                = new DocumentViewControllerImpl(controller);
            viewController.setDocument(pdf);

            PrintHelper printHelper
                = new PrintHelper(viewController.getViewContainer(), pdf.getPageTree(),
                    0f, MediaSizeName.ISO_A4, PrintQuality.NORMAL);
            // prompt for print setup only when several printers are available; a cancelled
            // dialog prints nothing
            if (services.length > 1)
            {
                if (!printHelper.setupPrintService(0, pdf.getNumberOfPages() - 1, 1, true, true))
                {
                    return;
                }
            }
            else
            {
                // Exactly one service exists on this branch, so it is chosen without a dialog.
                printHelper.setupPrintService(services[0], attrSet, true);
            }
            // print, falling back to display on failure
            try
            {
                printHelper.print();
            }
            catch (PrintException ex)
            {
                Logger.getLogger(AdiPdfReport.class.getName()).log(Level.SEVERE, null, ex);
                // Only PrintException falls back to Display; an IOException raised by that display
                // still reaches the caller.
                Display();
            }
        } else
        {
            // no printer supports PDF, so display instead
            Display();
        }
    }

    @Override
    public JComponent getReportComponent() throws IOException
    {
        // Each call builds a new controller and viewer panel, so returned components share no
        // viewer state.
        SetCache();
        String filePath = cachedFile.getAbsolutePath();
        // build a controller
        SwingController controller = new SwingController();
        // create a custom property manager to use a default as the ri.common use one
        // of their property files as the base.
        Properties properties = new Properties();
        properties.put("application.showLocalStorageDialogs", "false");
        PropertiesManager props = new PropertiesManager(
                System.getProperties(),
                properties,
                ResourceBundle.getBundle("org.icepdf.ri.resources.MessageBundle"));
        props.setInt("document.pagefitMode", 4);

        // Build a SwingViewFactory configured with the controller
        controller.setPropertiesManager(props);
        SwingViewBuilder viewBuilder = new SwingViewBuilder(controller);

        // Use the factory to build a JPanel that is pre-configured
        JPanel viewerComponentPanel = viewBuilder.buildViewerPanel();

        // add copy keyboard command
        ComponentKeyBinding.install(controller, viewerComponentPanel);

        // open the PDF
        controller.openDocument(filePath);

        // set the page view mode
        controller.setPageViewMode(2, true);

        return viewerComponentPanel;
    }


    //</editor-fold>
    public byte[] getReportData()
    {
        // This returns the stored array itself, so changes by the caller affect this report.
        return reportData;
    }
}
