/*
 * Callback base that moves both outcomes of a background task onto the Swing event thread with
 * invokeLater. Results go to the subclass's onData. An EntityValidationException cause gets a
 * warning dialog showing its message, while any other error is logged with its stack trace and
 * shown in an error pane wired to a CrashReporter.
 */
package com.draviria.core.mvvm;

import com.draviria.core.helpers.AdiUncaughtExceptionHandler;
import com.draviria.core.helpers.CrashReporter;
import com.draviria.framework.dal.validation.EntityValidationException;
import com.draviria.framework.mvvm.task.Callback;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

import org.jdesktop.swingx.JXErrorPane;
import org.jdesktop.swingx.error.ErrorInfo;
import org.jdesktop.swingx.error.ErrorLevel;

public abstract class AsyncUICallback<T> implements Callback<T> {
	public void onSuccess(final T event) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				onData(event);
			}
		});
	}

	public void onError(final Throwable cause) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (cause instanceof EntityValidationException) {
					ErrorInfo info = new ErrorInfo("Illegal Input",
							cause.getMessage(), null, "Validation", cause,
							Level.WARNING, null);
					JXErrorPane.showDialog(null, info);
				} else {
					// Unexpected error: log it and show a generic message
					// with the option to send a crash report.
					Logger.getAnonymousLogger().severe(cause.getMessage());
					Logger.getAnonymousLogger().severe(
							AdiUncaughtExceptionHandler.getStackTrace(cause));
					// The stack trace becomes the pane's details text.
					ErrorInfo info = new ErrorInfo("שגיאה",
							"קרתה שגיאה. אנא נסו שנית", AdiUncaughtExceptionHandler.getStackTrace(cause), null,
							cause, ErrorLevel.SEVERE, null);
					JXErrorPane pane = new JXErrorPane();
					pane.setErrorInfo(info);
					pane.setErrorReporter(new CrashReporter(null));
					JXErrorPane.showDialog(null, pane);
				}
			}
		});
	}

	/**
	 * Runs on the event dispatch thread, so implementations may touch Swing components directly.
	 */
	abstract protected void onData(T data);
}
