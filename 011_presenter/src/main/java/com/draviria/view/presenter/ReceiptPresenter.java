/*
 * Presenter contract for Receipts with separate print and save operations for a given receipt,
 * plus a confirmation query.
 */
package com.draviria.view.presenter;

import com.draviria.framework.mvvm.mvp.Presenter;
import com.draviria.models.accounting.Receipts;

public interface ReceiptPresenter extends Presenter<Receipts>
{
    void printReceipt(Receipts receipts);
    void saveReceipt(Receipts receipts);
    boolean isConfirmed();
}
