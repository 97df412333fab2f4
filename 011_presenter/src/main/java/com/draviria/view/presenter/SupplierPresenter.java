/*
 * Fixes the generic presenter contract to Suppliers models, adding no members.
 */
package com.draviria.view.presenter;

import com.draviria.framework.mvvm.mvp.Presenter;
import com.draviria.models.accounting.Suppliers;

public interface SupplierPresenter extends Presenter<Suppliers>
{
}
