// Stand-in for the program's REST server, written from the client's calls; not the real server.
package com.draviria.stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Loads the start data (seed.json): an object whose keys are table names (an entity class's simple
 * name in lower case, e.g. "users", "businessitems", "movementcategories") holding arrays of
 * that class's JSON, stored with their ids, in file order (put referenced tables first). Dates may
 * be written "yyyy-MM-dd HH:mm" in local time (so "1970-01-01 08:00" is 08:00 here).
 * Any other key is kept as a JsonNode under the store attribute "seed.KEY" for the area that reads
 * it (e.g. "seed.permissions").
 */
public final class Seed {
    private Seed() {
    }

    public static void load(Store store, InputStream in) {
        ObjectMapper m = Json.MAPPER.copy().setDateFormat(new SimpleDateFormat("yyyy-MM-dd HH:mm"));
        Map<String, Class<?>> byName = new HashMap<>();
        for (Class<?> c : Store.entityClasses()) {
            byName.put(c.getSimpleName().toLowerCase(), c);
        }
        try (InputStream is = in) {
            JsonNode root = m.readTree(is);
            for (Iterator<Map.Entry<String, JsonNode>> it = root.fields(); it.hasNext();) {
                Map.Entry<String, JsonNode> e = it.next();
                Class<?> type = byName.get(e.getKey().toLowerCase());
                if (type == null) {
                    store.attr("seed." + e.getKey(), e::getValue);
                    continue;
                }
                for (JsonNode row : e.getValue()) {
                    store.insert(m.treeToValue(row, type));
                }
            }
        } catch (IOException ex) {
            throw new UncheckedIOException("seed data unreadable: " + ex.getMessage(), ex);
        }
    }
}
