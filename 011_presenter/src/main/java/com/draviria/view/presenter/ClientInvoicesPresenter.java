/*
 * Presenter contract for Students models that can also hand back the list of Invoices selected
 * through it.
 */
package com.draviria.view.presenter;

import com.draviria.framework.mvvm.mvp.Presenter;
import com.draviria.models.accounting.Invoices;
import com.draviria.models.drivingcenter.Students;

import java.util.List;

public interface ClientInvoicesPresenter extends Presenter<Students>
{
    public List<Invoices> getSelectedInvoices();
}
