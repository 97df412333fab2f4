/*
 * Presenter contract for Invoices, adding a print operation and a boolean confirmation query.
 */
package com.draviria.view.presenter;

import com.draviria.framework.mvvm.mvp.Presenter;
import com.draviria.models.accounting.Invoices;

public interface InvoicePresenter extends Presenter<Invoices>
{
    void printInvoice(Invoices invoices);
    boolean isConfirmed();
}
