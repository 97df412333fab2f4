/*
 * Presenter contract for Users that lets callers register SaveListener callbacks, each notified
 * through a no-argument onSave method.
 */
package com.draviria.view.presenter;

import com.draviria.framework.mvvm.mvp.Presenter;
import com.draviria.models.drivingcenter.Users;

public interface UserPresenter extends Presenter<Users>
{
    public void addSaveListener(UserPresenter.SaveListener l);

    public interface SaveListener
    {
        void onSave();
    }
    
}
