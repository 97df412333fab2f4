package com.draviria.pdf.impl;

import com.draviria.core.reporting.AdiReportBase;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;

import java.awt.Desktop;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * An Excel (.xls) report. It is opened with the desktop's spreadsheet program; where the desktop
 * cannot open files, the user picks a file to save it to.
 */
public class AdiExcelReport extends AdiReportBase
{
    @Inject
    public AdiExcelReport(@Assisted byte[] reportStream)
    {
        super(reportStream, ".xls");
    }

    @Override
    public void Display() throws IOException
    {
        if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.OPEN))
        {
            super.Display();
            return;
        }
        JFileChooser chooser = new JFileChooser();
        chooser.setFileFilter(new FileNameExtensionFilter("Excel (*.xls)", "xls"));
        if (chooser.showSaveDialog(null) != JFileChooser.APPROVE_OPTION)
        {
            return;
        }
        String path = chooser.getSelectedFile().getAbsolutePath();
        if (!path.toLowerCase().endsWith(fileSuffix))
        {
            path = path + fileSuffix;
        }
        try
        {
            Save(path);
        }
        catch (Exception ex)
        {
            throw new IOException(ex);
        }
    }

    /**
     * Excel files cannot be sent to a printer directly, so the report is displayed instead, as
     * AdiPdfReport does when no printer can take it.
     */
    @Override
    public void Print() throws IOException
    {
        Display();
    }
}
