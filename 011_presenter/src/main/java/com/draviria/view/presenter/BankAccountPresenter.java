/*
 * Fixes the generic presenter contract to BankAccountDTO models, adding no members.
 */
package com.draviria.view.presenter;

import com.draviria.framework.mvvm.mvp.Presenter;
import com.draviria.models.accounting.dto.BankAccountDTO;

public interface BankAccountPresenter extends Presenter<BankAccountDTO>
{
}
