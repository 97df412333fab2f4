/*
 * Presenter contract typed to Tests whose extra present operation takes a Lessons value instead of
 * the model type.
 */
package com.draviria.view.presenter;

import com.draviria.framework.mvvm.mvp.Presenter;
import com.draviria.models.drivingcenter.Lessons;
import com.draviria.models.drivingcenter.Tests;

public interface TestPresenter extends Presenter<Tests>
{
    void present(Lessons lessons);
}
