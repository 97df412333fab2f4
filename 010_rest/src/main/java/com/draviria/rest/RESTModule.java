/*
 * Guice module for the REST layer: it installs the shared HTTP module, then binds HttpService to
 * HttpServiceImpl, which is @Singleton, so all users share one instance.
 */
package com.draviria.rest;

import com.draviria.framework.plugins.PluginModule;
import com.draviria.http.AdiHttpModule;
import com.draviria.rest.core.http.HttpService;
import com.draviria.rest.core.http.impl.HttpServiceImpl;
import com.google.inject.AbstractModule;

public class RESTModule extends AbstractModule implements PluginModule
{
	@Override
	protected void configure()
	{
		install(new AdiHttpModule());
		bind(HttpService.class).to(HttpServiceImpl.class);
	}

}
