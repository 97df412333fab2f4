/*
 * Guice Module subtype that adds no methods and can serve as a ModuleLoader type.
 */
package com.draviria.framework.plugins;

import com.google.inject.Module;

public interface PluginModule extends Module {

}
