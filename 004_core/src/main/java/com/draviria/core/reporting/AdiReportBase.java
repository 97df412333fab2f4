/*
 * Holds a finished report as a byte array and exposes it through PrintableView. Save writes the
 * bytes to a named file. Display and Print first write them once into a temporary file ending in
 * fileSuffix, then hand that file to the desktop's default application. getReportComponent wraps
 * the report in a PrintingPanel whose buttons call back into these methods.
 */
package com.draviria.core.reporting;

import com.draviria.core.views.PrintingPanel;
import com.draviria.framework.printing.PrintableView;

import java.awt.Desktop;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComponent;

public abstract class AdiReportBase implements PrintableView {

    protected final byte[] reportData;
    protected File cachedFile;
    protected final String fileSuffix;

    /**
     * Keeps the caller's array reference as given. fileSuffix is used verbatim as the temp file
     * ending, so ".pdf" produces names of the form adiReport…pdf.
     */
    public AdiReportBase(byte[] reportStream, String fileSuffix) {
        this.fileSuffix = fileSuffix;
        reportData = reportStream;
    }

    @Override
    public void Save(String filename) throws Exception {
        BufferedOutputStream bos = null;
        FileOutputStream fos = new FileOutputStream(new File(filename));
        bos = new BufferedOutputStream(fos);
        
        try {
            bos.write(reportData);
            // closing the buffered stream first flushes it into the still-open file stream
            bos.close();
        } finally {
            // fos is closed in finally so the file handle is released even when write throws.
            fos.close();
        }
    }

    @Override
    public void Display() throws IOException {
        SetCache();
        Desktop.getDesktop().open(cachedFile);
    }

    @Override
    public void Print() throws Exception {
        SetCache();
        Desktop.getDesktop().print(cachedFile);
    }

    public JComponent getReportComponent() throws Exception {
       PrintingPanel printingPanel = new PrintingPanel();
       printingPanel.setPrintableView(this);
       // strips the leading dot of the suffix
       printingPanel.setFileFormat(this.fileSuffix.replaceFirst(".", ""));
        return printingPanel;
    }

    /**
     * Creates and fills the temp file only on the first call; later Display or Print calls reuse
     * it without rewriting. On failure the partial file is deleted and the field reset to null, so
     * the next call tries again from scratch.
     */
    protected void SetCache() {

        try {
            if (cachedFile == null) {
                cachedFile = File.createTempFile("adiReport", fileSuffix);
                Save(cachedFile.getAbsolutePath());
            }
        } catch (Exception ex) {
            Logger.getAnonymousLogger().log(Level.WARNING, "Failed to Create Cached Report File:{0}", ex.getMessage());
            if (cachedFile != null) {
                cachedFile.delete();
                cachedFile = null;
            }
        }
    }

    public byte[] getReportData() {
        return reportData;
    }
}
