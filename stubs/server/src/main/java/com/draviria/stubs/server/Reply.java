// Stand-in for the program's REST server, written from the client's calls; not the real server.
package com.draviria.stubs.server;

import java.nio.charset.StandardCharsets;

/** A raw answer: status, content type and bytes. Return one from a handler to skip JSON. */
public record Reply(int status, String contentType, byte[] body) {

    public static Reply bytes(byte[] body, String contentType) {
        return new Reply(200, contentType, body);
    }

    public static Reply pdf(byte[] body) {
        return bytes(body, "application/pdf");
    }

    public static Reply xls(byte[] body) {
        return bytes(body, "application/vnd.ms-excel");
    }

    public static Reply text(int status, String message) {
        return new Reply(status, "text/plain; charset=UTF-8",
                (message == null ? "" : message).getBytes(StandardCharsets.UTF_8));
    }

    /** A JSON body written now (for a value that is already JSON text). */
    public static Reply json(Object value) {
        return new Reply(200, "application/json; charset=UTF-8", Json.write(value));
    }
}
