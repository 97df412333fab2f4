package com.draviria.http;

import java.io.IOException;

/**
 * A request the server answered with an error status. The message is the server's response body.
 */
public class ServerException extends IOException {

    private final int responseCode;
    private final String responseBody;

    public ServerException(int statusCode, String body) {
        super(body);
        this.responseCode = statusCode;
        this.responseBody = body;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getResponseBody() {
        return responseBody;
    }
}
