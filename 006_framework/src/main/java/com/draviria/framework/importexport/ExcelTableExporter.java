/*
 * Export asks for a target file through a save dialog and adds the .xls extension when it is
 * missing. It then writes one sheet whose first row holds the column headers and whose following
 * rows hold the cell values as right-aligned text, with dates as dd/MM/yyyy and null cells as
 * empty strings. A failure while writing is logged and reported to the user in a message dialog;
 * print passes the table to Swing printing and reports failures the same way.
 */
package com.draviria.framework.importexport;

import java.awt.print.PrinterException;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.filechooser.FileNameExtensionFilter;

import jxl.Workbook;
import jxl.format.Alignment;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

/**
 * Exports the rows and columns a JTable shows to an Excel (.xls) file, or prints the table.
 * jxl has no right-to-left sheet flag, so the columns are written mirrored: the table's first
 * column is the sheet's rightmost one.
 */
public class ExcelTableExporter implements JTableExporter {

    private static final Logger logger = Logger.getLogger(ExcelTableExporter.class.getName());
    /**
     * One instance serves every call on this exporter. SimpleDateFormat is not thread-safe, so
     * exports through the same exporter must not run on two threads at once.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

    @Override
    public void Export(JTable table) {
        JFileChooser chooser = new JFileChooser();
        chooser.setFileFilter(new FileNameExtensionFilter("Excel (*.xls)", "xls"));
        if (chooser.showSaveDialog(table) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        File file = chooser.getSelectedFile();
        // The check ignores case, so "report.XLS" is kept as chosen while "report" becomes
        // "report.xls".
        if (!file.getName().toLowerCase().endsWith(".xls")) {
            file = new File(file.getPath() + ".xls");
        }
        try {
            WritableWorkbook workbook = Workbook.createWorkbook(file);
            try {
                WritableSheet sheet = workbook.createSheet("גיליון1", 0);
                WritableCellFormat format = new WritableCellFormat();
                format.setAlignment(Alignment.RIGHT);
                int columns = table.getColumnCount();
                for (int c = 0; c < columns; c++) {
                    // Mirrors the column index: with 3 columns, table column 0 goes to sheet
                    // column 2, and table column 2 goes to sheet column 0.
                    int col = columns - 1 - c;
                    sheet.addCell(new Label(col, 0, table.getColumnName(c), format));
                    for (int r = 0; r < table.getRowCount(); r++) {
                        // Table row r lands on sheet row r + 1, below the header. getValueAt takes
                        // view indexes, so the sheet follows the table's current sort and column
                        // order.
                        sheet.addCell(new Label(col, r + 1, toText(table.getValueAt(r, c)), format));
                    }
                }
                // write must come before close. The finally block closes the workbook even when
                // adding a cell throws.
                workbook.write();
            } finally {
                workbook.close();
            }
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "Failed to export table to " + file, ex);
            JOptionPane.showMessageDialog(table, "שמירת הקובץ נכשלה: " + ex.getMessage());
        }
    }

    @Override
    public void print(JTable table) {
        try {
            // With no arguments, JTable.print opens the print dialog and returns false if the user
            // cancels; that return value is not checked here.
            table.print();
        } catch (PrinterException ex) {
            logger.log(Level.SEVERE, "Failed to print table", ex);
            JOptionPane.showMessageDialog(table, "ההדפסה נכשלה: " + ex.getMessage());
        }
    }

    private String toText(Object value) {
        if (value == null) {
            return "";
        }
        return value instanceof Date ? dateFormat.format((Date) value) : value.toString();
    }
}
