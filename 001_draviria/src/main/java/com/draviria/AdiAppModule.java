/*
 * Sets up Guice bindings for the desktop client and holds the program's main entry point, which
 * starts DrivingCenterAppImpl. configure() builds one ConfigurationService from the XML path and
 * binds both view types to Shell. The provider methods then serve that same service, the server
 * address and port read from it, and the running application instance under three of its types.
 */
package com.draviria;

import com.draviria.core.DrivingCenterApp;
import com.draviria.core.configuration.ConfigurationService;
import com.draviria.core.configuration.impl.ConfigurationServiceImpl;
import com.draviria.framework.mvvm.app.AdiApplication;
import com.draviria.framework.mvvm.app.AdiDesktopView;
import com.draviria.framework.plugins.PluginModule;
import com.google.inject.AbstractModule;
import com.google.inject.Provides;
import com.google.inject.Singleton;
import com.google.inject.name.Named;

import javax.inject.Inject;

import org.jdesktop.application.Application;
import org.jdesktop.application.SingleFrameApplication;
import org.jdesktop.application.View;

public class AdiAppModule extends AbstractModule implements PluginModule {

    /**
     * Relative path, so it is resolved against the process working directory.
     */
    private final String configPath = "config/general_properties.xml";
    /**
     * Assigned in configure(); Guice runs configure() while the injector is built, before any
     * provider below can be called, so the provider never sees it unset.
     */
    private ConfigurationService config;

    public static void main(String[] args) {
        Application.launch(DrivingCenterAppImpl.class, args);
    }

    @Override
    protected void configure() {
        config = new ConfigurationServiceImpl(configPath);

        bind(View.class).to(Shell.class);
        bind(AdiDesktopView.class).to(Shell.class);


    }

    @Provides
    @Inject
    @Named("ServerAddress")
    public String provideServerAddress(ConfigurationService c){
        return c.getServerAddress();
    }

    @Provides
    @Inject
    @Named("ServerPort")
    public Integer provideServerPort(ConfigurationService c){
        return c.getServerPort();
    }
    @Provides @Singleton
    public ConfigurationService provideConfigurationService(){
        return config;
    }

    @Provides
    public SingleFrameApplication provideSingleFrameApp(){
        return DrivingCenterAppImpl.getApplication();
    }

    @Provides
    public AdiApplication provideAdiApp(){
        return DrivingCenterAppImpl.getApplication();
    }

      @Provides
    public DrivingCenterApp provideDrivingCenterApp(){
        return DrivingCenterAppImpl.getApplication();
    }



}
