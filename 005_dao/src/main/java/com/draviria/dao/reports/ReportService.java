/*
 * Declares report builders over student, lesson, test, schedule, kilometer and accounting data
 * such as income, expenditures, balances, invoices, receipts, deposits and activity. Every method
 * except getStudentExcelsReport returns a PrintableView, and that one returns raw bytes. Most
 * reports are limited by a from/to Date pair. The single-document reports take a string id, and
 * some of them also take an info flag. Every method may throw IOException.
 */
package com.draviria.dao.reports;

import com.draviria.framework.printing.PrintableView;

import java.io.IOException;
import java.util.Date;

public interface ReportService {
    /**
     * Takes both page and pageNo next to pageSize, and its two flags match those of
     * IStudentsDAOService.getAll(boolean, boolean, Integer, Integer, Integer).
     */
    PrintableView getStudentsReport(boolean activeOnly, boolean useKm, Integer page, Integer pageNo, Integer pageSize) throws IOException;

    /**
     * Has the same parameters as getStudentsReport but returns a byte array instead of a
     * PrintableView.
     */
    byte[] getStudentExcelsReport(boolean activeOnly, boolean useKm, Integer page, Integer pageNo, Integer pageSize) throws IOException;

    PrintableView getStudentsOwingReport(String owe, boolean payments, Date dayCount) throws IOException;

    PrintableView getInactiveStudentsReport(Integer id) throws IOException;

    PrintableView getStudentCardReport(String id) throws IOException;

    PrintableView getReadyForTestReport() throws IOException;

    PrintableView getLessonsReport(Date fromDate, Date toDate, boolean appointmentPrice, boolean lessonprice) throws IOException;

    PrintableView getScheduleReport(Date today, String id) throws IOException;

    PrintableView getTestersReport() throws IOException;

    /**
     * Accepts a date range together with month, type and year integers and a user string.
     */
    PrintableView getInTestsReport(Date dateFrom, Date dateTo, Integer month, Integer type, Integer year, String user) throws IOException;

    PrintableView getTestsReport(Date dateFrom, Date dateTo, String type, String user) throws IOException;

    PrintableView getKilometersReport(Date fromDate, Date toDate) throws IOException;

    PrintableView getIncomeReport(Date fromDate, Date toDate) throws IOException;

    PrintableView getExpendituresReport(Date fromDate, Date toDate) throws IOException;

    PrintableView getExpendituresForSupplierReport(String id, Date fromDate, Date toDate) throws IOException;

    PrintableView getBalanceReport(Date fromDate, Date toDate) throws IOException;

    PrintableView getMaamReport(Date fromDate, Date toDate) throws IOException;

    PrintableView getInvoiceReceiptsReport(Date fromDate, Date toDate) throws IOException;

    PrintableView getInvoicesReport(Date fromDate, Date toDate) throws IOException;

    PrintableView getReceiptsReport(Date fromDate, Date toDate) throws IOException;

    PrintableView getFullInvoiceReceiptReport(String id, boolean info) throws IOException;

    PrintableView getFullInvoiceReport(String id, boolean info) throws IOException;

    PrintableView getFullDepositReport(String id) throws IOException;

    PrintableView getFullReceiptReport(String id, boolean info) throws IOException;

    PrintableView getActivityReport(Date fromDate, Date toDate, String module, String operation) throws IOException;

    PrintableView getIncomeDepositsReport(Date fromDate, Date toDate) throws IOException;

    PrintableView getPaymentsReport(Date fromDate, Date toDate) throws IOException;

    /**
     * The only method that takes a ReportFormat, yet it still returns a PrintableView.
     */
    PrintableView getTeachersReport(Date fromDate, Date toDate, ReportFormat reportFormat) throws IOException;

    PrintableView getCarIncomeReport(Date fromDate, Date toDate) throws IOException;

    PrintableView getCategoryIncomeExpenditureReport(Date fromDate, Date toDate) throws IOException;
}
