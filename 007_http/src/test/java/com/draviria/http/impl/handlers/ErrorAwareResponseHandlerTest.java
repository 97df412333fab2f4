/*
 * Checks the two response handlers against hand-built Apache HttpClient responses. Error statuses
 * must raise ServerException carrying the status code and a readable message. Success statuses
 * pass the body on to the subclass, as a String or as raw bytes. A null body gives a response with
 * no entity at all, as in the 204 case.
 */
package com.draviria.http.impl.handlers;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.draviria.http.ServerException;

import java.nio.charset.StandardCharsets;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHttpResponse;
import org.junit.jupiter.api.Test;

class ErrorAwareResponseHandlerTest {

    private static HttpResponse response(int status, String body, String mimeType) {
        // A null reason phrase is accepted; the handlers are tested on the status code and the
        // body only.
        HttpResponse r = new BasicHttpResponse(HttpVersion.HTTP_1_1, status, null);
        if (body != null) {
            // The charset is fixed to UTF-8 so that the Hebrew bodies compare equal as text after
            // the handlers read them.
            r.setEntity(new StringEntity(body, ContentType.create(mimeType, StandardCharsets.UTF_8)));
        }
        return r;
    }

    @Test
    void errorStatusesBecomeServerExceptionsWithAReadableMessage() {
        // 401: the fixed text of handlers/resources/Strings, whatever the body says.
        ServerException e = assertThrows(ServerException.class,
                () -> new StringResponseHandler().handleResponse(response(401, "Unauthorized", "text/plain")));
        assertEquals(401, e.getResponseCode());
        assertEquals("שם משתמש או סיסמה שגויים", e.getMessage());

        // Any other failure carries the text of the body (HTML stripped), e.g. a validation 400.
        e = assertThrows(ServerException.class, () -> new RawResponseHandler().handleResponse(
                response(400, "<html><body><h1>שגיאה</h1><p>חובה להזין שם רכב</p></body></html>", "text/html")));
        assertEquals(400, e.getResponseCode());
        // The tags are removed, and the heading text and the paragraph text are joined by a single
        // space.
        assertEquals("שגיאה חובה להזין שם רכב", e.getResponseBody());
    }

    @Test
    void successStatusesReachTheSubclass() throws Exception {
        assertEquals("{\"id\":1}", new StringResponseHandler().handleResponse(response(201, "{\"id\":1}", "application/json")));
        assertArrayEquals("%PDF".getBytes(StandardCharsets.UTF_8),
                new RawResponseHandler().handleResponse(response(200, "%PDF", "application/pdf")));
        // 204 No Content: no entity at all.
        assertEquals("", new StringResponseHandler().handleResponse(response(204, null, null)));
        // With no entity, the raw handler returns null, while the string handler above returns an
        // empty string.
        assertNull(new RawResponseHandler().handleResponse(response(204, null, null)));
    }
}
