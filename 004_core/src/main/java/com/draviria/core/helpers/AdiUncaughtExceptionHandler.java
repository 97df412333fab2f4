/*
 * Handles exceptions that escape a thread. It logs the message and full stack trace and hides the
 * loading dialog if it is showing. It then shows a fatal error pane whose report action uses a
 * crash reporter with the stored user info, and ends the process with status 1. The static
 * getStackTrace turns any throwable's trace into text and is also used by other error paths.
 */
package com.draviria.core.helpers;

import com.draviria.core.helpers.ui.DialogHelper;

import java.awt.ComponentOrientation;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdesktop.swingx.JXErrorPane;
import org.jdesktop.swingx.error.ErrorInfo;
import org.jdesktop.swingx.error.ErrorLevel;

/**
 * <p>
 * Create a proxy for Exception handling </p>
 *
 */
public class AdiUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

    private CrashReporter.UserInfo userInfo;

    public AdiUncaughtExceptionHandler() {
        userInfo = new CrashReporter.UserInfo();
    }

    public AdiUncaughtExceptionHandler(CrashReporter.UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable t) {
        String stackTrace = AdiUncaughtExceptionHandler.getStackTrace(t);
        Logger.getAnonymousLogger().log(Level.SEVERE,
                "Unhandled Exception caught by Event Proxy. Application will restart\n"
                + "Exception:" + t.getMessage(), t);
        Logger.getAnonymousLogger().log(Level.SEVERE, "Stack Trace For Exception:\n{0}",
                stackTrace);
        if (DialogHelper.getLoading().isVisible()) {
            DialogHelper.getLoading().setVisible(false);
        }
        final ErrorInfo info = new ErrorInfo("Fatal Error", "Error", stackTrace, null, t, ErrorLevel.FATAL, null);
        JXErrorPane pane = new JXErrorPane();
        pane.setErrorInfo(info);
        pane.setErrorReporter(new CrashReporter(userInfo));
        // Lays the pane out left to right, whatever orientation components would otherwise default
        // to.
        pane.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
        JXErrorPane.showDialog(null, pane);
        // Comes after showDialog, so the process ends with status 1 once the pane call returns.
        System.exit(1);

    }

    static public String getStackTrace(Throwable t) {
        StringWriter sw = new StringWriter();
        // printStackTrace writes the trace, including its cause chain, into the in-memory writer,
        // whose contents become the returned string.
        t.printStackTrace(
                new PrintWriter(sw));
        sw.flush();
        return sw.toString();
    }
}
