/*
 * Presenter contract typed to a whole List of Expenditure entries, not one.
 */
package com.draviria.view.presenter;

import com.draviria.framework.mvvm.mvp.Presenter;
import com.draviria.models.accounting.Expenditure;

import java.util.List;

public interface ExpenditurePresenter extends Presenter<List<Expenditure>>
{
}
