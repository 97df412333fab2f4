/*
 * Declares a sink for accounting records. Each store method takes one invoice, receipt, income,
 * expenditure, invoice-receipt or deposit, and the cancel methods cover income, expenditure and
 * deposits. Only createFullDump declares a checked exception; it takes a string id and a from/to
 * date range.
 */
package com.draviria.dao.mh;

import com.draviria.models.accounting.Deposits;
import com.draviria.models.accounting.Expenditure;
import com.draviria.models.accounting.Income;
import com.draviria.models.accounting.InvoiceReceipts;
import com.draviria.models.accounting.Invoices;
import com.draviria.models.accounting.Receipts;

import java.util.Date;

public interface MHDumper {

    void storeInvoice(Invoices invoice);

    void storeReceipt(Receipts receipt);

    void storeIncome(Income income);

    void storeExpenditure(Expenditure expenditure);

    void storeInvoiceReceipt(InvoiceReceipts invoiceReceipt);

    /**
     * Takes the same InvoiceReceipts type as storeInvoiceReceipt; the name starts with a capital
     * letter.
     */
    void StoreCreditedInvoiceReceipt(InvoiceReceipts invoiceReceipt);

    void storeDeposit(Deposits deposits);

    void cancelIncome(Income income);

    void cancelExpenditure(Expenditure expenditure);

    void cancelDeposit(Deposits deposits);

    void createFullDump(String adaId, Date fromDate, Date toDate) throws Exception;

    void run();
}
