// Stand-in for the program's REST server, written from the client's calls; not the real server.
package com.draviria.stubs.server;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

/**
 * JSON as the client writes and reads it: Jackson defaults (property names from the getters, dates
 * as epoch milliseconds, enums by name), unknown properties ignored, single quotes allowed.
 */
public final class Json {
    public static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .configure(JsonParser.Feature.ALLOW_SINGLE_QUOTES, true)
            .configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);

    private Json() {
    }

    public static byte[] write(Object value) {
        try {
            return MAPPER.writeValueAsBytes(value);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static <T> T read(byte[] body, Class<T> type) {
        try {
            if (isBlank(body)) {
                return null;
            }
            return MAPPER.readValue(body, type);
        } catch (IOException e) {
            throw ApiError.bad("גוף הבקשה אינו תקין: " + e.getMessage());
        }
    }

    /** A JSON array gives its elements, a lone object a one-element list, no body an empty list. */
    public static <T> List<T> readList(byte[] body, Class<T> type) {
        if (isBlank(body)) {
            return new ArrayList<>();
        }
        try {
            if (isArray(body)) {
                JavaType t = MAPPER.getTypeFactory().constructCollectionType(List.class, type);
                return MAPPER.readValue(body, t);
            }
            List<T> one = new ArrayList<>();
            one.add(MAPPER.readValue(body, type));
            return one;
        } catch (IOException e) {
            throw ApiError.bad("גוף הבקשה אינו תקין: " + e.getMessage());
        }
    }

    /** A deep copy through JSON (a detached snapshot of an entity). */
    public static <T> T copy(Object value, Class<T> type) {
        return MAPPER.convertValue(value, type);
    }

    public static boolean isArray(byte[] body) {
        for (byte b : body) {
            if (!Character.isWhitespace(b)) {
                return b == '[';
            }
        }
        return false;
    }

    public static boolean isBlank(byte[] body) {
        if (body == null) {
            return true;
        }
        for (byte b : body) {
            if (!Character.isWhitespace(b)) {
                return false;
            }
        }
        return true;
    }
}
