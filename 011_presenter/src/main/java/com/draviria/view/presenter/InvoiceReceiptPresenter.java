/*
 * Presenter contract for InvoiceReceipts, adding a print operation for a given receipt and a
 * boolean confirmation query.
 */
package com.draviria.view.presenter;

import com.draviria.framework.mvvm.mvp.Presenter;
import com.draviria.models.accounting.InvoiceReceipts;

public interface InvoiceReceiptPresenter extends Presenter<InvoiceReceipts>
{
    void printInvoiceReceipt(InvoiceReceipts receipts);
    boolean isConfirmed();
}
