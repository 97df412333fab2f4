/*
 * Presenter contract for DepositDTO models, with an extra operation that takes a deposit to save.
 */
package com.draviria.view.presenter;

import com.draviria.framework.mvvm.mvp.Presenter;
import com.draviria.models.accounting.dto.DepositDTO;

public interface DepositPresenter extends Presenter<DepositDTO>
{
    void saveDeposit(DepositDTO deposit);
}
