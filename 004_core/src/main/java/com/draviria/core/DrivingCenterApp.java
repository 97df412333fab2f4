package com.draviria.core;

import com.draviria.framework.mvvm.app.AdiApplication;

import org.jdesktop.application.Application;
import org.jdesktop.application.SingleFrameApplication;

public abstract class DrivingCenterApp extends SingleFrameApplication implements AdiApplication {

    /**
     * A convenient static getter for the application instance.
     *
     * @return the instance of DrivingCenterApp
     */
    public static DrivingCenterApp getApplication() {
        return Application.getInstance(DrivingCenterApp.class);
    }
}
