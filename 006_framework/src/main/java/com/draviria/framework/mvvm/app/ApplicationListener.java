/*
 * Receives calls when the application initializes and when it shuts down.
 */
package com.draviria.framework.mvvm.app;

public interface ApplicationListener {
	public void ApplicationInit();

	public void ApplicationShutdown();
}
