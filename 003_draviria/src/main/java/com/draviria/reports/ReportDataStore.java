/*
 * Builds request URLs for report endpoints on a remote REST service, downloads the rendered report
 * bytes over HTTP and wraps them as printable views. Each method assembles a path and query
 * relative to one of two prefixes built from the HTTP service's host in the constructor. It then
 * passes the path to getPdfResponse and usually hands the bytes to the PDF view factory. Date
 * ranges go through formatDateRange, so every method shares the one date formatter field.
 */
package com.draviria.reports;

import com.draviria.core.reporting.AdiReportBase;
import com.draviria.dao.reports.ReportFormat;
import com.draviria.dao.reports.ReportService;
import com.draviria.framework.printing.ExcelPrintableViewFactory;
import com.draviria.framework.printing.PdfPrintableViewFactory;
import com.draviria.framework.printing.PrintableView;
import com.draviria.http.utils.UrlBuilder;
import com.draviria.rest.core.http.HttpService;
import com.google.inject.Inject;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.inject.Named;

public class ReportDataStore implements ReportService {

	private final HttpService http;
	/**
	 * Four-digit year, two-digit month and two-digit day; formatDateRange and getScheduleReport
	 * both format with this one instance.
	 */
	private final SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd");
	private final String adiHttpPrefix;
	private final String adiHttpPrefixV2;
	private final PdfPrintableViewFactory factory;
	private final ExcelPrintableViewFactory excelFactory;

	@Inject
	public ReportDataStore(HttpService http, PdfPrintableViewFactory factory,
			ExcelPrintableViewFactory excelFactory,
			@Named("ServerAddress") String serverAddress,
			@Named("ServerPort") Integer serverPort) {
		this.http = http;
		this.factory = factory;
		this.excelFactory = excelFactory;
		// The prefix ends in "dao." rather than a slash, so a path such as
		// "students/reports/readyfortest" is requested as
		// ".../resources/dao.students/reports/readyfortest".
		adiHttpPrefix = http.getHost()
				+ "/AdiRestService/resources/dao.";
		// The second prefix ends in a slash; getInTestsReport, getFullDepositReport,
		// getIncomeDepositsReport and getTeachersReport use it instead of the "dao." prefix.
		adiHttpPrefixV2 = http.getHost()
				+ "/AdiRestService/resources/adi/api/reports/";
	}
	@Override
	public PrintableView getStudentsReport(boolean closed, boolean active, Integer carId, Integer teacherId, Integer licenseTypeId)
			throws IOException {
		// The boolean flags are always sent; each where returns the builder, so it is reassigned
		// to keep each optional filter added below.
		UrlBuilder builder = UrlBuilder.from("students")
				.where("reports")
				.where("students")
				.where("closed", String.valueOf(closed))
				.where("active", String.valueOf(active));
		
		// Each id filter is added only when non-null, so an absent filter sends no parameter at
		// all rather than an empty value.
		if(carId != null) {
			builder = builder.where("carId", carId.toString());
		}
		
		if(teacherId != null) {
			builder = builder.where("teacherId", teacherId.toString());
		}
		
		if(licenseTypeId != null) {
			builder = builder.where("licenseTypeId", licenseTypeId.toString());
		}
		// Any IOException from the HTTP call propagates unchanged to the caller; the factory only
		// wraps the returned bytes.
		return factory.createPdfView(
				http.getPdfResponse(adiHttpPrefix + builder.build()));
	}

	@Override
	public PrintableView getStudentsOwingReport(String maxDebt,
			boolean withZero, Date toDate) throws IOException {
		String url = UrlBuilder.from("students")
				.where("reports")
				.where("owingreport")
				.where("maxDebt", maxDebt)
				.where("showZero", String.valueOf(withZero))
				.where("toDate", toDate).build();
		return factory.createPdfView(
				http.getPdfResponse(adiHttpPrefix + url));
	}
	
	@Override
	public PrintableView getInactiveStudentsReport(Integer maxAgeDays) throws IOException {
		String url = UrlBuilder.from("students")
				.where("reports")
				.where("inactive")
				.where("maxAgeDays", maxAgeDays.toString()).build();
		return factory.createPdfView(
				http.getPdfResponse(adiHttpPrefix + url));
	}

	@Override
	public PrintableView getStudentCardReport(String id) throws IOException {
		String url = "students/reports/studentCard?studentId=" + id;
		return factory.createPdfView(
				http.getPdfResponse(adiHttpPrefix + url));
	}

	@Override
	public PrintableView getReadyForTestReport() throws IOException {
		String url = "students/reports/readyfortest";
		return factory.createPdfView(
				http.getPdfResponse(adiHttpPrefix + url));
	}
	
	@Override
	public PrintableView getLessonsReport(Date from, Date to, boolean cancled, boolean notCompleted) throws IOException {
		// The query parameter is spelled "canceled" even though the argument is not; passing true
		// and false gives "...&canceled=true&notcompleteonly=false".
		String url = "lessons/reports/lessons?"
				+ formatDateRange(from, to) + "&canceled="
				+ String.valueOf(cancled) + "&notcompleteonly="
				+ String.valueOf(notCompleted);
		return factory.createPdfView(
				http.getPdfResponse(adiHttpPrefix + url));
	}

	@Override
	public PrintableView getScheduleReport(Date date, String teacherId) throws IOException {
		String url = "teachers/";
		// With no teacher the path is "teachers/scheduleReport/<date>"; with teacherId "7" it
		// becomes "teachers/7/scheduleReport/<date>".
		if (teacherId != null)
			url += (teacherId + "/");
		url += "scheduleReport/" + dateFormat.format(date);
		return factory.createPdfView(
				http.getPdfResponse(adiHttpPrefix + url));
	}

	@Override
	public PrintableView getTestersReport() throws IOException {
		String url = "tests/reports/testers";
		return factory.createPdfView(
				http.getPdfResponse(adiHttpPrefix + url));
	}

	@Override
	public PrintableView getInTestsReport(Date from, Date to, Integer teacherId,
			Integer studentId, Integer typeid, String testerFilter) throws IOException {

		// This endpoint sits under the second prefix, and the typeid argument is sent under the
		// name lessonTypeId.
		String url = "internaltests?" + formatDateRange(from, to);
		if (typeid != null)
			url += ("&lessonTypeId=" + typeid.toString());
		if (teacherId != null)
			url += ("&teacherId=" + teacherId.toString());
		if (studentId != null)
			url += ("&studentId=" + studentId.toString());
		if (testerFilter != null) {
			try {
				// Free text is encoded as UTF-8, so a tester name "a b" is sent as "a+b" and
				// reserved characters such as "&" cannot split the query.
				url += ("&testerName=" + URLEncoder.encode(testerFilter, "utf-8"));
			} catch (UnsupportedEncodingException e) {
				// UTF-8 is a charset every Java runtime must support, so this branch exists only
				// to satisfy the checked exception and surface it as the method's declared
				// IOException.
				throw new IOException(e);
			}
		}
		return factory.createPdfView(
				http.getPdfResponse(adiHttpPrefixV2 + url));
	}

	@Override
	public PrintableView getTestsReport(Date from, Date to, String teacher,
			String car) throws IOException {
		String url;
		try {
			url = "tests/reports/tests?" + formatDateRange(from, to);
			// Car and teacher are optional and independently appended, car first; both pass
			// through URLEncoder inside the same try block.
			if (car != null)
				url = url + "&car=" + URLEncoder.encode(car,"utf-8");
			if (teacher != null)
				url = url + "&teacher=" + URLEncoder.encode(teacher,"utf-8");
		} catch (UnsupportedEncodingException e) {
			throw new IOException(e);
		}
		return factory.createPdfView(
				http.getPdfResponse(adiHttpPrefix + url));
	}

	@Override
	public PrintableView getKilometersReport(Date from, Date to)
			throws IOException {
		String url = "kilometers/reports/kilometers?"
				+ formatDateRange(from, to);
		return factory.createPdfView(
				http.getPdfResponse(adiHttpPrefix + url));
	}

	@Override
	public PrintableView getIncomeReport(Date from, Date to) throws IOException {
		String url = "students/reports/income?" + formatDateRange(from, to);
		return factory.createPdfView(
				http.getPdfResponse(adiHttpPrefix + url));
	}

	@Override
	public PrintableView getExpendituresReport(Date from, Date to)
			throws IOException {
		String url = "expenditure/reports/expenditure?"
				+ formatDateRange(from, to);
		return factory.createPdfView(
				http.getPdfResponse(adiHttpPrefix + url));
	}

	@Override
	public PrintableView getExpendituresForSupplierReport(String name,
			Date from, Date to) throws IOException {
		String url;
		try {
			// Unlike the optional filters in other methods, name is always encoded and appended,
			// so it has to be supplied.
			url = "expenditure/reports/expenditure?"
					+ formatDateRange(from, to) + "&suppliername="
					+ URLEncoder.encode(name, "utf-8");
		} catch (UnsupportedEncodingException e) {
			throw new IOException(e);
		}
		return factory.createPdfView(
				http.getPdfResponse(adiHttpPrefix + url));
	}

	@Override
	public PrintableView getBalanceReport(Date from, Date to)
			throws IOException {
		String url = "expenditure/reports/balance?" + formatDateRange(from, to);
		return factory.createPdfView(
				http.getPdfResponse(adiHttpPrefix + url));
	}

	@Override
	public PrintableView getMaamReport(Date from, Date to) throws IOException {
		String url = "expenditure/reports/maam?" + formatDateRange(from, to);
		return factory.createPdfView(
				http.getPdfResponse(adiHttpPrefix + url));
	}

	@Override
	public PrintableView getInvoiceReceiptsReport(Date from, Date to)
			throws IOException {
		String url = "invoicereceipts/reports/invoicereceipts?"
				+ formatDateRange(from, to);
		return factory.createPdfView(
				http.getPdfResponse(adiHttpPrefix + url));
	}
	
	@Override
	public PrintableView getInvoicesReport(Date from, Date to)
			throws IOException {
		String url = "invoices/reports/Invoices?"
				+ formatDateRange(from, to);
		return factory.createPdfView(
				http.getPdfResponse(adiHttpPrefix + url));
	}
	
	@Override
	public PrintableView getReceiptsReport(Date from, Date to)
			throws IOException {
		String url = "receipts/reports/receipts?"
				+ formatDateRange(from, to);
		return factory.createPdfView(
				http.getPdfResponse(adiHttpPrefix + url));
	}
	

	@Override
	public PrintableView getFullInvoiceReceiptReport(String id, boolean isDbId)
			throws IOException {
		// The flag picks which identifier the server should match: true with id "42" gives
		// "dbId=42", false gives "id=42".
		String idQuery = (isDbId ? "dbId=" : "id=");
		String url = "invoicereceipts/reports/invoicereceipt?" + idQuery + id;
		return factory.createPdfView(
				http.getPdfResponse(adiHttpPrefix + url));
	}
	
	@Override
	public PrintableView getFullInvoiceReport(String id, boolean isDbId)
			throws IOException {
		String idQuery = (isDbId ? "dbId=" : "id=");
		String url = "invoices/reports/Invoice?" + idQuery + id;
		return factory.createPdfView(
				http.getPdfResponse(adiHttpPrefix + url));
	}
	
	@Override
	public PrintableView getFullReceiptReport(String id, boolean isDbId)
			throws IOException {
		String idQuery = (isDbId ? "dbId=" : "id=");
		String url = "receipts/reports/receipt?" + idQuery + id;
		return factory.createPdfView(
				http.getPdfResponse(adiHttpPrefix + url));
	}
	

	@Override
	public PrintableView getActivityReport(Date from, Date to, String teacher,
			String car) throws IOException {
		String url = "invoicereceipts/reports/activity?"
				+ formatDateRange(from, to);
		try {
			// Teacher and car filters are sent under upper-case parameter names, each only when
			// non-null.
			if (teacher != null)
				url = url + "&TEACHER_NAME="
						+ URLEncoder.encode(teacher,"utf-8");
			if (car != null)
				url = url + "&CAR_NAME=" + URLEncoder.encode(car,"utf-8");
		} catch (Exception e) {
			throw new IOException(e);
		}
		return factory.createPdfView(
				http.getPdfResponse(adiHttpPrefix + url));
	}

	@Override
	public PrintableView getPaymentsReport(Date from, Date to)
			throws IOException {
		String url = "invoicereceipts/reports/payments?"
				+ formatDateRange(from, to);
		return factory.createPdfView(
				http.getPdfResponse(adiHttpPrefix + url));
	}

	@Override
	public PrintableView getCarIncomeReport(Date from, Date to)
			throws IOException {
		String url = "income/reports/carIncome?" + formatDateRange(from, to);
		return factory.createPdfView(
				http.getPdfResponse(adiHttpPrefix + url));
	}

	/**
	 * Both dates must be non-null; the result has no leading "?" or "&", so each caller supplies
	 * the separator before it.
	 */
	private String formatDateRange(Date from, Date to) {
		return "from=" + dateFormat.format(from) + "&to=" + dateFormat.format(to);
	}

	@Override
	public PrintableView getCategoryIncomeExpenditureReport(Date from, Date to)
			throws IOException {
		String url = "expenditure/reports/categoryIncomeExpenditure?" + formatDateRange(from, to);
		return factory.createPdfView(
				http.getPdfResponse(adiHttpPrefix + url));
	}
	
	@Override
	public PrintableView getFullDepositReport(String id)
			throws IOException {
		// The id is appended as a path segment under the second prefix, with no encoding applied.
		String url = "deposits/" + id;
		return factory.createPdfView(
				http.getPdfResponse(adiHttpPrefixV2 + url));
	}
	
	@Override
	public PrintableView getIncomeDepositsReport(Date from, Date to)
			throws IOException {
		// Dates are passed to the builder as Date objects here, so their text form comes from the
		// builder rather than from formatDateRange.
		String url = UrlBuilder.from("incomeDeposits").where("from", from).where("to", to).build();
		return factory.createPdfView(
				http.getPdfResponse(adiHttpPrefixV2 + url));
	}
	
	@Override
	public byte[] getStudentExcelsReport(boolean closed, boolean active, Integer carId, Integer teacherId, Integer licenseTypeId)
			throws IOException {
		// Same query as getStudentsReport plus format=xls; the raw response bytes are returned to
		// the caller instead of being wrapped in a view.
		UrlBuilder builder = UrlBuilder.from("students")
				.where("reports")
				.where("students")
				.where("closed", String.valueOf(closed))
				.where("active", String.valueOf(active))
				.where("format", "xls");
		
		if(carId != null) {
			builder = builder.where("carId", carId.toString());
		}
		
		if(teacherId != null) {
			builder = builder.where("teacherId", teacherId.toString());
		}
		
		if(licenseTypeId != null) {
			builder = builder.where("licenseTypeId", licenseTypeId.toString());
		}
		// The bytes are fetched with the same getPdfResponse call used for PDF reports; only the
		// format parameter in the URL differs.
		return http.getPdfResponse(adiHttpPrefix + builder.build());
	}
	
	@Override
	public PrintableView getTeachersReport(Date from, Date to,
			ReportFormat format) throws IOException {
		// format must be non-null: its toString is used in the query, and the switch below would
		// throw NullPointerException on null.
		String url = UrlBuilder.from("teachers")
				.where("from", from)
				.where("to", to)
				.where("format", format.toString()).build();
		// The format picks the wrapper: Pdf goes to the PDF factory, Xls to the Excel factory, and
		// every other value falls through to the anonymous subclass below.
		switch(format)
		{
			case Pdf:
				return factory.createPdfView(
						http.getPdfResponse(adiHttpPrefixV2 + url));
			case Xls:
				return excelFactory.createExcelView(http.getPdfResponse(adiHttpPrefixV2 + url));
		}
		// Pdf and Xls have already returned above, so every other format reaches this line and is
		// wrapped with its enum name as the extension, prefixed with a dot.
		return new AdiReportBase(http.getPdfResponse(adiHttpPrefixV2 + url), "." + format.name()) {
		};
	}


}
