// Stand-in for the program's REST server, written from the client's calls; not the real server.
package com.draviria.stubs.server;

/**
 * One route's code. The result is written as JSON (null gives the JSON literal null), unless it is
 * a {@link Reply}, which is sent as it is (bytes of a PDF or an Excel file, for instance).
 */
@FunctionalInterface
public interface Handler {
    Object handle(Req r) throws Exception;
}
