/*
 * Guice module base for contributing desktop actions. configure creates a multibinder set of
 * AdiDesktopAction and then calls configureActions, where subclasses call bindAction once per
 * action.
 */
package com.draviria.framework.plugins;

import com.draviria.framework.mvvm.app.AdiDesktopAction;
import com.google.inject.AbstractModule;
import com.google.inject.binder.LinkedBindingBuilder;
import com.google.inject.multibindings.Multibinder;

import java.util.logging.Logger;

public abstract class ActionModule extends AbstractModule {

    private Multibinder<AdiDesktopAction> actionBinder;
    
    protected final static Logger logger = Logger.getLogger("com.draviria.core.plugins.ActionModule");
    
    @Override
    protected void configure() {  
        
        // This must run before configureActions because bindAction uses actionBinder; several
        // modules adding to this set have their actions merged into one set.
        actionBinder = Multibinder.newSetBinder(binder(), AdiDesktopAction.class);
        
        configureActions();
    }

    protected abstract void configureActions();

    /**
     * Valid only while configureActions runs, because actionBinder is null until configure assigns
     * it.
     */
    protected final LinkedBindingBuilder<AdiDesktopAction> bindAction(){
        
        logger.fine("Installing GUI Action...");
        return actionBinder.addBinding();
    }
}
