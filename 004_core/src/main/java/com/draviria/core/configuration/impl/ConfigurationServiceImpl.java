/*
 * Backs the configuration service with an XML properties file loaded once, at construction. Typed
 * getters read fixed keys and convert them, get and set work on any key, and set rewrites the
 * whole file at the constructor's path.
 */
package com.draviria.core.configuration.impl;

import com.draviria.core.configuration.AdiApplicationMode;
import com.draviria.core.configuration.ConfigurationService;
import com.draviria.core.helpers.XMLProperties;
import com.google.inject.Singleton;

import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Used to construct a facade for configuration region in the configuration
 * file.
 */
@Singleton
public class ConfigurationServiceImpl implements ConfigurationService {

    private XMLProperties props;
    private String configPath;

    public ConfigurationServiceImpl(String filename) {
        configPath = filename;
        props = new XMLProperties();
        try {
            // Any load failure, including a missing file, is rethrown as IllegalStateException, so
            // no instance exists without loaded properties.
            props.loadFromXML(new FileInputStream(filename));
        } catch (Exception ex) {
            throw new IllegalStateException("Unable to load configuration file " + filename, ex);
        }
    }

    public String getDatabaseIP() {
        return props.getProperty("DATABASE_IP");
    }

    public Integer getServerPort() {
        // The stored text must be a decimal integer such as 8080, or parseInt throws
        // NumberFormatException.
        return Integer.parseInt(props.getProperty("SERVER_PORT"));
    }

    public String getServerAddress() {
        return props.getProperty("SERVER_ADDRESS");
    }

    public void setServerAddress(String value) {
        // Changes only the in-memory properties; the file keeps the old address until a later set
        // call stores everything.
        props.setProperty("SERVER_ADDRESS", value);
    }

    public String getDatabasePort() {
        return props.getProperty("DATABASE_PORT");
    }

    public int getFontSize() {
        return Integer.parseInt(props.getProperty("FONT_SIZE"));
    }

    public String get(String key) {
        return props.getProperty(key);
    }

    public void set(String key, Object value) {
        // The property changes before the write, so if storing fails the in-memory value is
        // updated but the file is not.
        props.setProperty(key, value.toString());
        try (FileOutputStream out = new FileOutputStream(configPath)) {
            props.storeToXML(out,
                "DrivinCenterApp Configuration");
        } catch (Exception ex) {
            throw new IllegalStateException("Unable to store configuration file " + configPath, ex);
        }
    }

    public AdiApplicationMode getMode() {
        // MODE must exactly match REST or PERSISTENCE; any other text makes valueOf throw
        // IllegalArgumentException.
        return Enum.valueOf(AdiApplicationMode.class, get("MODE"));
    }
}
