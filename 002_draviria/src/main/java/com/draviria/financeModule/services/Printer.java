/*
 * Fills Excel templates through the jxl library to produce a deposit slip or a report built from a
 * JTable, then either saves it where the user chooses or sends it to the desktop printer. Each
 * public print method first picks an output file, either from a save dialog or from a fixed or
 * temporary path. It then calls initExcel, which copies the template into a new writable workbook,
 * stores it in the static workbook field and returns its first sheet. The method writes its cells,
 * then writes and closes the workbook, and prints the file only after that when asked. The sheet
 * and workbook fields are static and shared by every instance, so one export must finish before
 * another starts.
 */
package com.draviria.financeModule.services;

import com.draviria.core.DrivingCenterApp;
import com.draviria.core.helpers.AdiUncaughtExceptionHandler;
import com.draviria.models.accounting.Deposits;
import com.draviria.models.accounting.Payments;
import com.draviria.models.drivingcenter.CenterConfig;

import java.awt.ComponentOrientation;
import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.filechooser.FileFilter;

import jxl.CellView;
import jxl.Workbook;
import jxl.format.Alignment;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.format.Colour;
import jxl.format.PageOrientation;
import jxl.write.Label;
import jxl.write.Number;
import jxl.write.NumberFormats;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

public class Printer {

    /**
     * Template paths are relative to the working directory and use Windows separators. Each
     * template is only read and copied by initExcel, never written.
     */
    public static final String INVOICE_TEMPLATE = "printing\\templates\\invoice.xls";
    public static final String RECEIPT_TEMPLATE = "printing\\templates\\receipt.xls";
    public static final String INVOICE_RECEIPT_TEMPLATE = "printing\\templates\\invoicereceipt.xls";
    public static final String REPORT_TEMPLATE = "printing\\templates\\report.xls";
    public static final String DEPOSIT_TEMPLATE = "printing\\templates\\deposit.xls";
    public static final int MAX_STRING_LENGTH = 15;
    public static final int DEFAULT_FONT_SIZE = 12;
    public static final int EXT_CLIENT_ID = 0;
    static final Logger logger = Logger.getLogger("drivingcenter.accounting.Printer");
    /**
     * Set by each print method from initExcel's result. It holds the first sheet of the workbook
     * that is being written now.
     */
    private static WritableSheet sheet;
    /**
     * Assigned only inside initExcel. The print methods read it after initExcel returns, to write
     * and close the output file.
     */
    private static WritableWorkbook workbook;
    /**
     * Resolved once, when the class loads, from the application's injector. It supplies the center
     * name, license and contact details for the headers.
     */
    static CenterConfig centerInfo = (CenterConfig) DrivingCenterApp.getApplication().getInjector().getInstance(CenterConfig.class);
    /**
     * Counts calls to getInstance, not objects that are still alive.
     */
    static int instanceCount = 0;

    public static int getInstanceCount() {
        return instanceCount;
    }

    /**
     * Each call builds a new Printer and adds one to the count; nothing is cached. Two instances
     * still share the same static sheet and workbook.
     */
    public static Printer getInstance() {
        instanceCount++;
        return new Printer();
    }

    /**
     * Writes a slip for deposit d from the deposit template. When print is true, the file goes to
     * the current month's folder and is sent to the printer. When print is false, the user picks
     * where to save it. If that dialog is cancelled, the month-folder path is used instead and
     * nothing is printed. Returns false if the template can't be opened, if printing fails, or on
     * any exception.
     */
    public boolean printDeposit(Deposits d, boolean print) {
        // Holds the open workbook so the catch block can release it. It is set back to null right
        // after a successful close, so the workbook is never closed twice.
        WritableWorkbook openWorkbook = null;
        try {
            File outputFile = null;
            // The folder name comes from the current month and year in MM-yyyy form, not from the
            // deposit's own date.
            String dir = "printing\\deposits\\" + new SimpleDateFormat("MM-yyyy").format(Calendar.getInstance().getTime());
            // A failed mkdirs is not reported here. Creating the output file then fails inside
            // initExcel, which leads this method to return false.
            if (!new File(dir).exists()) {
                boolean success = new File(dir).mkdirs();
                if (success) {
                    System.out.println("Directories: " + dir + " created");
                }
            }

            if (!print) {
                outputFile = selectFile();
            }

            // This fixed name is used both for printing and after a cancelled dialog. It joins the
            // deposit id and the bank name, so printing the same deposit again in the same month
            // overwrites the earlier file.
            if (print || outputFile == null) {
                outputFile = new File(dir + "\\הפקדה_" + d.getDepositId() + "_" + d.getBankAccounts().getBankName() + "_מקור.xls");
            }
            // This must come after the output file is chosen. initExcel also sets the static
            // workbook, which the next line copies so it can be closed on failure.
            sheet = initExcel(new File(DEPOSIT_TEMPLATE), outputFile);
            openWorkbook = workbook;
            // A null sheet means the template could not be read or the output could not be
            // created, so no cells have been written.
            if (sheet == null) {
                return false;
            }
            Label l;
            // In jxl the arguments are font, point size, boldness and italic. Every font in this
            // class passes true, so all written text is italic.
            WritableFont wf = new WritableFont(WritableFont.ARIAL, 24, WritableFont.BOLD, true);
            WritableCellFormat wff = new WritableCellFormat(wf);

            // jxl Label takes a zero-based column, then a row. The center name goes to column 3 of
            // row 1 of the template.
            l = new Label(3, 1, centerInfo.getCenterName(), wff);
            sheet.addCell(l);

            wf = new WritableFont(WritableFont.ARIAL, 14, WritableFont.BOLD, true);
            wff = new WritableCellFormat(wf);

            l = new Label(1, 1, centerInfo.getLicense() + "", wff);
            sheet.addCell(l);

            wf = new WritableFont(WritableFont.ARIAL, 12, WritableFont.BOLD, true);
            wff = new WritableCellFormat(wf);
            
            l = new Label(0, 3, centerInfo.getAddress() + "", wff);
            sheet.addCell(l);

            l = new Label(0, 4, "טלפון: " + centerInfo.getTelephone() + " פלאפון: " + centerInfo.getCellphone(), wff);
            sheet.addCell(l);

            l = new Label(0, 5, "אי-מייל: " + centerInfo.getEmail(), wff);
            sheet.addCell(l);

            // The website is optional. When it is null, row 6 stays as the template has it.
            if (centerInfo.getWebsite() != null) {
                l = new Label(0, 6, "אתר אינטרנט: " + centerInfo.getWebsite(), wff);
                sheet.addCell(l);
            }

            wf = new WritableFont(WritableFont.ARIAL, 14, WritableFont.BOLD, true);
            wff = new WritableCellFormat(wf);

            l = new Label(0, 7, new SimpleDateFormat("dd/MM/yyyy HH:mm").format(d.getDepositDate()), wff);
            sheet.addCell(l);

            l = new Label(4, 7, d.getDepositId() + "", wff);
            sheet.addCell(l);

            l = new Label(4, 8, d.getBankAccounts().getBankName() + "" , wff);
            sheet.addCell(l);
            // When the bank account id is 9999, the account number cell stays empty. The same id
            // also skips the per-payment listing below.
            if(d.getBankAccounts().getBankAccountId() != 9999){
                l = new Label(2, 8, d.getBankAccounts().getAccountNumber()+"" , wff);
                sheet.addCell(l);
            }

            l = new Label(0, 9, d.getDepositDescription() + "", wff);
            sheet.addCell(l);

            Number n;
            wf = new WritableFont(WritableFont.ARIAL, 11, WritableFont.NO_BOLD, true);
            wff = new WritableCellFormat(wf);
            // Shrink-to-fit keeps long client names inside the column widths the template sets.
            wff.setShrinkToFit(true);
            WritableCellFormat numberFormat = new WritableCellFormat(NumberFormats.THOUSANDS_FLOAT);
            numberFormat.setFont(wf);
            numberFormat.setAlignment(Alignment.RIGHT);
            // Payments are listed one per row only when the deposit has payments and its account
            // id is not 9999. Otherwise a single merged line shows the deposit's total, and a 1 is
            // written at column 0 of row 21.
            if (!d.getPaymentsCollection().isEmpty() && d.getBankAccounts().getBankAccountId() != 9999) {
                // Payments start at row 11 and go down one row each. Rows 11 to 39 leave room for
                // 29 payments before the count and sum cells at rows 40 and 41.
                int row = 11;
                for (Payments p : d.getPaymentsCollection()) {
                    // The document number comes from the invoice-receipt when there is one,
                    // otherwise from the receipt. If a payment has neither, a NullPointerException
                    // is thrown, and the catch turns it into false with an error dialog.
                    l = new Label(8, row, "" + (p.getInvoiceReceiptId() != null ? p.getInvoiceReceiptId().getDocumentId() : p.getReceiptId().getDocumentId()), wff);
                    sheet.addCell(l);
                    l = new Label(7, row, "" + p.getPaymentMethodId().getPaymentMethod(), wff);
                    sheet.addCell(l);
                    l = new Label(6, row, "" + p.getClientId().getStudentName(), wff);
                    sheet.addCell(l);
                    // Both null and zero count as "no value" and leave the cell blank. The branch,
                    // bank and cheque fields below follow the same rule.
                    if (p.getAcountOrCardNumber() != null && p.getAcountOrCardNumber() != 0) {
                        l = new Label(5, row, "" + p.getAcountOrCardNumber(), wff);
                        sheet.addCell(l);
                    }
                    if (p.getBranchNumber() != 0) {
                        l = new Label(4, row, "" + p.getBranchNumber(), wff);
                        sheet.addCell(l);
                    }
                    if (p.getBankNumber() != 0) {
                        l = new Label(3, row, "" + p.getBankNumber(), wff);
                        sheet.addCell(l);
                    }
                    if (p.getVoucherOrChequeNumber() != null && p.getVoucherOrChequeNumber() != 0) {
                        l = new Label(2, row, "" + (p.getVoucherOrChequeNumber()), wff);
                        sheet.addCell(l);
                    }
                    if (p.getRepaymentOrValidityDate() != null) {
                        l = new Label(1, row, "" + new SimpleDateFormat("dd/MM/yyyy").format(p.getRepaymentOrValidityDate()), wff);
                        sheet.addCell(l);
                    }
                    // Shows only the part not yet deposited. For example, a payment of 500 with
                    // 200 already deposited prints 300.
                    n = new Number(0, row, p.getPaymentSum() - p.getAlreadyDepositedSum(), numberFormat);
                    sheet.addCell(n);
                    row++;
                }
            } else {
                sheet.mergeCells(1, 11, 7, 11);
                l = new Label(1, 11, "הפקדת מזומן לקופה קטנה", wff);
                sheet.addCell(l);
                n = new Number(0, 11, d.getDepositSum(), numberFormat);
                sheet.addCell(n);
                n = new Number(0, 21, 1, numberFormat);
                sheet.addCell(n);
            }

            wf = new WritableFont(WritableFont.ARIAL, 12, WritableFont.BOLD, true);
            wff = new WritableCellFormat(wf);
            numberFormat = new WritableCellFormat(NumberFormats.THOUSANDS_FLOAT);
            numberFormat.setFont(wf);
            numberFormat.setAlignment(Alignment.RIGHT);
            // The payment count goes in row 40 and the deposit's own total in row 41. On the cash
            // line, the count is the collection size, which can be 0.
            n = new Number(0, 40, d.getPaymentsCollection().size(), numberFormat);
            sheet.addCell(n);
            n = new Number(0, 41, d.getDepositSum(), numberFormat);
            sheet.addCell(n);
            // write must come before close. Closing finishes the file and releases it before the
            // printer reads it.
            workbook.write();
            workbook.close();
            openWorkbook = null;
            // A copy saved through the dialog is never printed.
            if (print == false) {
                return true;
            }
            if (!printFile(outputFile)) {
                return false;
            }
        } catch (Exception ex) {
            closeAfterFailure(openWorkbook);
            logger.severe("writing to excel failed!");
            Logger.getAnonymousLogger().severe("Stack Trace For Exception: " + ex.getMessage() + "\n" + AdiUncaughtExceptionHandler.getStackTrace(ex));
            JOptionPane.showMessageDialog(null, "תקלה בעת הדפסת קובץ", "תקלה", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }

    /**
     * Exports table to the report template, laid out right to left. Rows 0 to 3 hold the center
     * details, date and headline, row 4 the column headers, and data starts at row 5. An optional
     * totals row and two note rows follow the data. When print is true, a temporary file is
     * written and printed. When print is false, the user picks the file, and a cancelled dialog
     * falls back to an unprinted temporary file.
     */
    public boolean printReport(JTable table, String headline, Date date, int[] totalCol, String notes1, String notes2, boolean print) {
        WritableWorkbook openWorkbook = null;
        try {
            File outputFile = null;
            if (!print) {
                outputFile = selectFile();
            }
            if (print || outputFile == null) {
                // The temporary file is not deleted by this method.
                outputFile = File.createTempFile("report_output", ".xls");
            }

            sheet = initExcel(new File(REPORT_TEMPLATE), outputFile);
            openWorkbook = workbook;
            if (sheet == null) {
                return false;
            }
            // Repeats rows 0 to 4 at the top of every printed page.
            sheet.getSettings().setPrintTitlesRow(0, 4);
            Label l;
            int cols = table.getColumnCount();
            // Tables with more than seven columns print in landscape, the rest in portrait.
            if (cols > 7) {
                sheet.getSettings().setOrientation(PageOrientation.LANDSCAPE);
            } else {
                sheet.getSettings().setOrientation(PageOrientation.PORTRAIT);
            }

            sheet.mergeCells(0, 0, cols - 1, 0);
            sheet.mergeCells(0, 1, cols - 1, 1);
            sheet.mergeCells(0, 2, cols - 1, 2);

            WritableFont wf = new WritableFont(WritableFont.ARIAL, 22, WritableFont.BOLD, true);
            WritableCellFormat wff = new WritableCellFormat(wf);

            l = new Label(0, 0, centerInfo.getCenterName() + "   ע.מ.  " + centerInfo.getLicense(), wff);
            sheet.addCell(l);

            wf = new WritableFont(WritableFont.ARIAL, 12, WritableFont.NO_BOLD, true);
            wff = new WritableCellFormat(wf);

            l = new Label(0, 1, centerInfo.getAddress() + "טל: " + centerInfo.getTelephone() + " נייד: " + centerInfo.getCellphone(), wff);
            sheet.addCell(l);

            // The date label sits in column 1 and its value in column 0. Columns 2 onward of the
            // same row are merged for the headline.
            l = new Label(1, 3, "תאריך:", wff);
            sheet.addCell(l);

            l = new Label(0, 3, new SimpleDateFormat("dd/MM/yyyy").format(date), wff);
            sheet.addCell(l);

            sheet.mergeCells(2, 3, cols - 1, 3);
            wf = new WritableFont(WritableFont.ARIAL, 13, WritableFont.BOLD, true);
            wff = new WritableCellFormat(wf);

            l = new Label(2, 3, headline, wff);
            sheet.getColumnView(2).setAutosize(true);
            sheet.addCell(l);

            int firstRow = 4;
            wf = new WritableFont(WritableFont.ARIAL, 12, WritableFont.BOLD, true);
            wff = new WritableCellFormat(wf);
            wff.setBorder(Border.BOTTOM, BorderLineStyle.DOUBLE);
            wff.setBackground(Colour.GRAY_25);
            wff.setShrinkToFit(true);
            // populate the header row
            for (int i = 0; i < cols; i++) {
                // Columns are mirrored for right-to-left reading. With 5 columns, table column 0
                // goes to sheet column 4 and table column 4 to sheet column 0.
                l = new Label(cols - 1 - i, firstRow, "" + table.getColumnModel().getColumn(i).getHeaderValue(), wff);
                sheet.addCell(l);
            }
            firstRow++;
            wf = new WritableFont(WritableFont.ARIAL, 12, WritableFont.NO_BOLD, true);
            wff = new WritableCellFormat(wf);
            WritableCellFormat numberFormat = new WritableCellFormat(NumberFormats.THOUSANDS_FLOAT);
            SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
            SimpleDateFormat tf = new SimpleDateFormat("HH:mm");

            numberFormat.setFont(wf);
            numberFormat.setAlignment(Alignment.RIGHT);
            WritableCellFormat longStringFormat = new WritableCellFormat(wf);
            longStringFormat.setShrinkToFit(true);
            wff.setAlignment(Alignment.RIGHT);

            // now populate the data table
            // For each column
            for (int col = 0; col < cols; col++) {
                Number n;
                // For each row
                if (table.getColumnClass(col).equals(Float.class)) {
                    for (int row = 0; row < table.getRowCount(); row++) {
                        if (table.getValueAt(row, col) != null) {
                            // The cast assumes each value matches the column's declared class. A
                            // mismatch throws ClassCastException, which neither catch below
                            // handles, so it reaches the caller.
                            n = new Number(cols - 1 - col, row + firstRow, ((Float) table.getValueAt(row, col)).floatValue(), numberFormat);
                            sheet.addCell(n);
                        }
                    }
                } else if (table.getColumnClass(col).equals(Long.class)) {
                    for (int row = 0; row < table.getRowCount(); row++) {
                        if (table.getValueAt(row, col) != null) {
                            n = new Number(cols - 1 - col, row + firstRow, ((Long) table.getValueAt(row, col)).longValue(), numberFormat);
                            sheet.addCell(n);
                        }
                    }
                } else if (table.getColumnClass(col).equals(Date.class)) {
                    for (int row = 0; row < table.getRowCount(); row++) {
                        if (table.getValueAt(row, col) != null) {
                            Date d = (Date) table.getValueAt(row, col);
                            // a date in 1970 carries only a time of day
                            if (d.getYear() == 70) {
                                l = new Label(cols - 1 - col, row + firstRow, tf.format(table.getValueAt(row, col)), wff);
                            } else {
                                l = new Label(cols - 1 - col, row + firstRow, df.format(table.getValueAt(row, col)), wff);
                            }
                            sheet.addCell(l);
                        }
                    }
                } else {
                    for (int row = 0; row < table.getRowCount(); row++) {
                        if (table.getValueAt(row, col) != null) {
                            l = new Label(cols - 1 - col, row + firstRow, table.getValueAt(row, col) + "", longStringFormat);
                            sheet.addCell(l);
                        }
                    }
                }
                CellView columnView = sheet.getColumnView(col);
                columnView.setAutosize(true);
                sheet.setColumnView(col, columnView);
            }
            wf = new WritableFont(WritableFont.ARIAL, 12, WritableFont.BOLD, true);
            wff = new WritableCellFormat(wf);
            wff.setBorder(Border.TOP, BorderLineStyle.THICK);
            numberFormat = new WritableCellFormat(NumberFormats.THOUSANDS_FLOAT);
            numberFormat.setBorder(Border.TOP, BorderLineStyle.THICK);
            numberFormat.setAlignment(Alignment.RIGHT);
            // The totals row sits right under the last data row. For example, 10 data rows fill
            // rows 5 to 14, and the totals go in row 15.
            firstRow += table.getRowCount();
            if (totalCol != null) {
                // The label goes in sheet column cols-1, which is where table column 0 appears.
                l = new Label(cols - 1, firstRow, "סיכום", wff);
                sheet.addCell(l);
                // Each listed column index is summed according to its class, and null cells count
                // as 0. Columns of any other class get no total.
                for (int col : totalCol) {

                    // Checks both the boxed and the primitive float class. This branch has no
                    // guard, so a value that fails the cast throws.
                    if (table.getColumnClass(col).equals(float.class)
                            || table.getColumnClass(col).equals(Float.class)) {
                        float sum = 0;
                        for (int i = 0; i < table.getRowCount(); i++) {
                            sum += (table.getValueAt(i, col) == null) ? 0 : ((Float) table.getValueAt(i, col)).floatValue();
                        }

                        Number n = new Number(cols - 1 - col, firstRow, sum, numberFormat);
                        sheet.addCell(n);
                    } else if (table.getColumnClass(col).equals(Integer.class)
                            || table.getColumnClass(col).equals(int.class)) {
                        // Values that fail the Integer cast are caught and add nothing. Like any
                        // Java int, the sum wraps around silently on overflow.
                        int sum = 0;
                        for (int i = 0; i < table.getRowCount(); i++) {
                            try {
                                sum += (table.getValueAt(i, col) == null) ? 0 : ((Integer) table.getValueAt(i, col));
                            } catch (Exception ex) {
                                sum += 0;
                            }
                        }

                        Number n = new Number(cols - 1 - col, firstRow, sum, numberFormat);
                        sheet.addCell(n);
                    } else if (table.getColumnClass(col).equals(Long.class)
                            || table.getColumnClass(col).equals(long.class)) {
                        long sum = 0;
                        for (int i = 0; i < table.getRowCount(); i++) {
                            try {
                                sum += (table.getValueAt(i, col) == null) ? 0 : ((Long) table.getValueAt(i, col)).longValue();
                            } catch (Exception ex) {
                                sum += 0L;
                            }
                        }

                        Number n = new Number(cols - 1 - col, firstRow, sum, numberFormat);
                        sheet.addCell(n);
                    }
                }
            }

            // One blank row separates the totals, or the data when totalCol is null, from the
            // notes. Each note keeps its own row even when it is null.
            firstRow += 2;
            wf = new WritableFont(WritableFont.ARIAL, 12, WritableFont.NO_BOLD, true);
            wff = new WritableCellFormat(wf);
            wff.setWrap(true);
            wff.setAlignment(Alignment.RIGHT);
            if (notes1 != null) {
                sheet.mergeCells(0, firstRow, cols - 1, firstRow);
                l = new Label(0, firstRow, notes1, wff);
                sheet.addCell(l);
            }
            firstRow++;
            if (notes2 != null) {
                sheet.mergeCells(0, firstRow, cols - 1, firstRow);
                l = new Label(0, firstRow, notes2, wff);
                sheet.addCell(l);
            }
            workbook.write();
            workbook.close();
            openWorkbook = null;
            // Only the temporary copy is printed. A file the user chose is just saved.
            if (print) {
                if (!printFile(outputFile)) {
                    return false;
                }
            }
            return true;
        } catch (WriteException ex) {
            Logger.getLogger(Printer.class.getName()).log(Level.SEVERE, "failed to output data to excel file", ex);
        } catch (IOException ex) {
            Logger.getLogger(Printer.class.getName()).log(Level.SEVERE, "failed to output data to excel file", ex);
        }
        closeAfterFailure(openWorkbook);
        return false;
    }

    /**
     * Closes a workbook that a failed write left open, so its file is released; null means none is
     * open. A failure to close is only logged.
     */
    private void closeAfterFailure(WritableWorkbook openWorkbook) {
        if (openWorkbook != null) {
            try {
                openWorkbook.close();
            } catch (Exception closeEx) {
                logger.log(Level.WARNING, "closing workbook failed", closeEx);
            }
        }
    }

    /**
     * Opens the template read-only and creates a workbook at outputFile that copies all of the
     * template's sheets. Stores it in the static workbook field and returns its first sheet. A
     * null outputFile gets a temporary file instead. Any failure is logged and returns null, and
     * the workbook field is then left unchanged.
     */
    private WritableSheet initExcel(File templateFile, File outputFile) {
        try {
            Workbook template = Workbook.getWorkbook(templateFile);

            if (outputFile == null) {
                outputFile = File.createTempFile("output", null);
            }

            workbook = Workbook.createWorkbook(outputFile, template);
            return workbook.getSheet(0);
        } catch (Exception ex) {
            logger.log(Level.SEVERE,ex.getMessage(), "Failed to open template file: " + INVOICE_TEMPLATE + "\n" + ex);
            return null;
        }
    }

    /**
     * Hands f to the system's print action for its file type. true means the request was passed
     * on, not that printing finished. Only IOException is turned into false.
     */
    public boolean printFile(File f) {
        try {
            Desktop.getDesktop().print(f);
        } catch (IOException ex) {
            Logger.getAnonymousLogger().severe("Stack Trace For Exception: " + ex.getMessage() + "\n" + AdiUncaughtExceptionHandler.getStackTrace(ex));
            return false;
        }
        return true;
    }

    /**
     * Shows a right-to-left save dialog that starts in the working directory, or in
     * currentDirectory when that folder exists. Returns the chosen file, with ".xls" added if it
     * is missing, or null when the dialog is cancelled.
     */
    private File selectFile(String currentDirectory) {
        JFileChooser fileChooser = new JFileChooser();
        fileChooser.setDialogType(JFileChooser.SAVE_DIALOG);
        fileChooser.setLocale(Locale.getDefault());
        fileChooser.setApproveButtonText("שמור");
        fileChooser.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        fileChooser.setCurrentDirectory(new File(System.getProperties().get("user.dir") + ""));
        if (currentDirectory != null) {
            File currentDir = new File(currentDirectory);
            if (currentDir.exists()) {
                fileChooser.setCurrentDirectory(currentDir);
            }
        }
        fileChooser.setFileFilter(new FileFilter() {

            @Override
            public boolean accept(File f
                    ) {
                // Shows folders, so the user can move between them, and files ending in ".xls".
                // The check is case-sensitive, so a file named "REPORT.XLS" is hidden.
                if (!f.getName().endsWith(".xls") && !f.isDirectory()) {
                    return false;
                }
                return true;
            }

            @Override
            public String getDescription() {
                return "*.xls";
            }
        });


        // With a null parent the dialog is centered on the screen, and this call blocks until the
        // user closes it.
        int returnValue = fileChooser.showOpenDialog(null);
        if (returnValue == JFileChooser.APPROVE_OPTION) {
            File f = fileChooser.getSelectedFile();
            // For example, "summary" becomes "summary.xls". Because the check is case-sensitive,
            // "summary.XLS" becomes "summary.XLS.xls".
            if (!f.getName().endsWith(".xls")) {
                f = new File(f.getAbsolutePath().concat(".xls"));
            }
            return f;
        }
        return null;
    }

    /**
     * Opens the dialog in the working directory, with no other starting folder.
     */
    private File selectFile() {
        return selectFile(null);
    }
}
