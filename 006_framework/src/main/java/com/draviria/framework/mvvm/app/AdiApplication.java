/*
 * Application contract that exposes the Guice injector and registers listeners for application
 * init and shutdown.
 */
package com.draviria.framework.mvvm.app;

import com.google.inject.Injector;

public interface AdiApplication {
	public void addApplicationListener(ApplicationListener listener);

	public void removeApplicationListener(ApplicationListener listener);

	public Injector getInjector();
}
