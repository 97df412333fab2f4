/*
 * Presenter contract typed to a whole List of Income entries, not one.
 */
package com.draviria.view.presenter;

import com.draviria.framework.mvvm.mvp.Presenter;
import com.draviria.models.accounting.Income;

import java.util.List;

public interface IncomeInputPresenter extends Presenter<List<Income>>
{
}
