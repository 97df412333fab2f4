/*
 * Marker contract for the week schedule, extending the Swing view type with no members.
 */
package com.draviria.view.presenter;

import com.draviria.framework.mvvm.mvp.SwingView;

public interface WeekScheduleView extends SwingView
{
}
