// Stand-in for the program's REST server, written from the client's calls; not the real server.
package com.draviria.stubs.server;

/**
 * A group of routes. Implementations are found with ServiceLoader: list the class name in
 * src/main/resources/META-INF/services/com.draviria.stubs.server.Area (one line per class).
 * They need a public no-argument constructor.
 */
public interface Area {
    void register(Router router, Store store);
}
