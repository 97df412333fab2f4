/*
 * Declares typed and generic access to application settings, including setters for the server
 * address and for arbitrary keys.
 */
package com.draviria.core.configuration;

public interface ConfigurationService {

    String getDatabaseIP();
    String getDatabasePort();
    Integer getServerPort();
    String getServerAddress();
    void setServerAddress(String value);
    int getFontSize();
    AdiApplicationMode getMode();
    String get(String key);
    void set(String key, Object value);

}
