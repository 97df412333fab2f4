/*
 * Presenter contract for Students models that also exposes a boolean confirmation state.
 */
package com.draviria.view.presenter;

import com.draviria.framework.mvvm.mvp.Presenter;
import com.draviria.models.drivingcenter.Students;

public interface ChangeLessonPricePresenter extends Presenter<Students> {
    boolean isConfirmed();
}
