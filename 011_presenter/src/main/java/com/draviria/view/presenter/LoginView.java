/*
 * Dialog view contract that also reports a boolean logged-in state.
 */
package com.draviria.view.presenter;

import com.draviria.framework.mvvm.mvp.DialogView;

public interface LoginView extends DialogView
{
    boolean isLoggedIn();
}
