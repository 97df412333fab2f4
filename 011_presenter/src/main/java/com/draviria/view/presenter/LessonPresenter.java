/*
 * Presenter contract for Lessons that redeclares setModel for a Lessons value and adds a
 * confirmation flag.
 */
package com.draviria.view.presenter;

import com.draviria.framework.mvvm.mvp.Presenter;
import com.draviria.models.drivingcenter.Lessons;

public interface LessonPresenter extends Presenter<Lessons>
{
    void setModel(Lessons lessons);
    boolean isConfirmed();
}
