/*
 * Marker contract extending the dialog view type with no members of its own.
 */
package com.draviria.view.presenter;

import com.draviria.framework.mvvm.mvp.DialogView;

public interface TestsManagerView extends DialogView
{
}
