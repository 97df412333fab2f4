/*
 * Runs a data-access operation as a background application task and routes its outcome back to the
 * UI. A result arrives either by normal task completion or through the Callback methods. onSuccess
 * publishes the value, process receives it on the event thread and passes it to succeeded, which
 * also disposes the optional dialog. Failures from either path end in failed, which shows
 * validation errors as warnings and everything else as a logged, reportable error pane.
 */
package com.draviria.core;

import com.draviria.core.helpers.AdiUncaughtExceptionHandler;
import com.draviria.core.helpers.CrashReporter;
import com.draviria.framework.dal.validation.EntityValidationException;
import com.draviria.framework.mvvm.app.AdiApplication;
import com.draviria.framework.mvvm.task.Callback;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JDialog;

import org.jdesktop.application.Application;
import org.jdesktop.application.Task;
import org.jdesktop.swingx.JXErrorPane;
import org.jdesktop.swingx.error.ErrorInfo;
import org.jdesktop.swingx.error.ErrorLevel;

public abstract class AdiDAOTask<T> extends Task<T, T> implements
        Callback<T> {

    Application app;
    private JDialog dialog;

    public AdiDAOTask(Application app) {
        this(app, null);
    }

    public AdiDAOTask() {
        this(DrivingCenterApp.getApplication(), null);
    }

    public AdiDAOTask(Application app, JDialog dialog) {
        super(app);
        this.app = app;
        this.dialog = dialog;
    }

    public AdiDAOTask(JDialog dialog) {
        this(DrivingCenterApp.getApplication(), dialog);
    }

    @Override
    final protected void process(List<T> values) {
        super.process(values);
        // Only the newest published value counts: if a and then b were published before process
        // ran, values is [a, b] and succeeded receives b.
        succeeded(values.get(values.size() - 1));
    }

    @Override
    protected void succeeded(T result) {
        super.succeeded(result);
        if (dialog != null) {
            dialog.dispose();
        }
    }

    @Override
    protected void failed(Throwable cause) {
        if (cause instanceof EntityValidationException) {
            final ErrorInfo info = new ErrorInfo("Illegal Input",
                    cause.getMessage(), null, "Validation", cause,
                    Level.WARNING, null);
            JXErrorPane.showDialog(null, info);
        } else {
            Logger.getAnonymousLogger().severe(cause.getMessage());
            Logger.getAnonymousLogger().severe(AdiUncaughtExceptionHandler.getStackTrace(cause));
            final ErrorInfo info = new ErrorInfo("שגיאה", "קרתה שגיאה. אנא נסו שנית",
                    AdiUncaughtExceptionHandler.getStackTrace(cause), null, cause, ErrorLevel.SEVERE, null);
            JXErrorPane pane = new JXErrorPane();
            pane.setErrorInfo(info);
            // The constructors without an application argument pass DrivingCenterApp, which
            // implements AdiApplication, so they take user info from its injector; any other
            // Application gives the crash reporter null user info.
            CrashReporter.UserInfo userInfo = app instanceof AdiApplication ? (CrashReporter.UserInfo) ((AdiApplication) app).getInjector().getInstance(CrashReporter.UserInfo.class) : null;
            pane.setErrorReporter(new CrashReporter(userInfo));
            JXErrorPane.showDialog(null, pane);
        }
    }

    public void onSuccess(T event) {
        publish(event);
    }

    public void onError(Throwable event) {
        // Sends callback errors to the same dialogs as task failures; unlike succeeded, this path
        // never disposes the dialog.
        failed(event);
    }
}
