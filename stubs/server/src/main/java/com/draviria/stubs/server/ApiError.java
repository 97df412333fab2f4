// Stand-in for the program's REST server, written from the client's calls; not the real server.
package com.draviria.stubs.server;

/** Thrown by a handler to answer with a status and a plain-text (usually Hebrew) message. */
public class ApiError extends RuntimeException {
    public final int status;

    public ApiError(int status, String message) {
        super(message);
        this.status = status;
    }

    /** 400: the client turns it into an "illegal input" dialog showing the message. */
    public static ApiError bad(String message) {
        return new ApiError(400, message);
    }

    public static ApiError notFound(String message) {
        return new ApiError(404, message);
    }
}
