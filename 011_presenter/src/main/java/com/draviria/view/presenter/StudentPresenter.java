/*
 * Presenter contract for Students that redeclares setModel for a Students value and adds a
 * confirmation flag.
 */
package com.draviria.view.presenter;

import com.draviria.framework.mvvm.mvp.Presenter;
import com.draviria.models.drivingcenter.Students;

public interface StudentPresenter extends Presenter<Students>
{
    void setModel(Students student);
    boolean isConfirmed();
}
