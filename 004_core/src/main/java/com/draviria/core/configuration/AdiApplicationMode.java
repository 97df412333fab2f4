package com.draviria.core.configuration;

/**
 * Describes in which mode the calls to the persistence layer via the models
 * should move. They can either actually talk to persistence or just report
 * data via REST api.
 */
public enum AdiApplicationMode {
    REST,
    PERSISTENCE
}
