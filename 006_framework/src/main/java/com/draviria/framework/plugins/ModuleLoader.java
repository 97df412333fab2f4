/*
 * Guice module that finds plugin modules in jar files inside a plugins folder and installs each
 * one. configure logs the start and then calls strapPlugins. strapPlugins lists the jars, converts
 * them to URLs and builds a class loader over them. It then uses ServiceLoader to discover
 * implementations of the chosen type and installs each into this module's binder, so their
 * bindings reach whatever injector installs this loader.
 */
package com.draviria.framework.plugins;

import com.google.inject.AbstractModule;
import com.google.inject.Module;

import java.io.File;
import java.io.FileFilter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Iterator;
import java.util.ServiceLoader;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Loads any module found in the jar files in the defined plugins folder.
 */
public class ModuleLoader<M extends Module> extends AbstractModule {

    /**
     * Service type passed to ServiceLoader; each plugin jar must list its implementations under
     * META-INF/services for this type.
     */
    private final Class<M> type;
    
    protected final static Logger logger = Logger.getLogger("com.draviria.core.plugins.ModuleLoader");

    public ModuleLoader(Class<M> type) {
        this.type = type;
    }
    
    public static <M extends Module> ModuleLoader<M> of(Class<M> type){
        return new ModuleLoader<M>(type);
    }

    @Override
    protected void configure() {

        System.out.println("Loading Plugins...");
        logger.log(Level.INFO ,"Loading Plugins...");
        
        strapPlugins();
    }

    private void strapPlugins() {

        // The path is relative, so the folder resolves against the process working directory.
        final File loc = new File("plugins");
        File[] flist = loc.listFiles(new FileFilter() {

            @Override
            public boolean accept(File file) {
                // Matching is case-insensitive, so names ending in .JAR are also accepted.
                return file.getPath().toLowerCase().endsWith(".jar");
            }
        });
        // listFiles returns null when the plugins folder is missing
        if (flist == null) {
            flist = new File[0];
        }

        URL[] urls = new URL[flist.length];
        for (int i = 0; i < flist.length; i++) {
            logger.log(Level.FINE, "Considering jar file: {0}", flist[i].getAbsolutePath());
            try {
                urls[i] = flist[i].toURI().toURL();
            } catch (MalformedURLException ex) {
                logger.log(Level.SEVERE, "Failed to obtain URL for file: {0}", flist[i].getAbsolutePath());
                // The slot stays null and the loop moves on to the next jar.
                urls[i] = null;
            }
        }

        // Without an explicit parent, the system class loader is the parent, so plugin classes can
        // see the framework's classes.
        URLClassLoader ucl = new URLClassLoader(urls);
        ServiceLoader<M> sl = ServiceLoader.load(this.type, ucl);
        Iterator<M> apit = sl.iterator();
        // Providers are instantiated lazily as the iterator advances; a bad provider entry throws
        // ServiceConfigurationError here.
        while (apit.hasNext()) {
        	M module = apit.next();
        	logger.log(Level.INFO,"Installing Plugin: {0}",module.toString());
            // install merges the plugin's bindings into this module's configuration.
            install(module);
        }
    }
}
