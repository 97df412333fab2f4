package com.draviria.http.impl.handlers;

import com.draviria.http.JsonProvider;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.cache.HttpCacheEntry;

/**
 * Implementation of a response handler for parsing a response into a
 * {@code List<T>} list of a particular class, with a JsonProvider implementation for parsing JSON into entities.
 *
 * @param <T> The class of the list entities.
 */
public class JsonListResponseHandler<T> extends ErrorAwareResponseHandler<List<T>> implements CacheResponseHandler<List<T>> {

    /**
     * The class, that the parsed response is represented, by.
     */
    private final Class<T> clazz;
    /**
     * JsonProvider implementation that will be used to process the JSON response.
     */
    private final JsonProvider provider;

    /**
     * @param clazz The class, that the parsed response is represented, by.
     * @param jsonProvider The JsonProvider implementation for parsing JSON into entities.
     */
    public JsonListResponseHandler(Class<T> clazz, JsonProvider jsonProvider) {
        this.clazz = clazz;
        this.provider = jsonProvider;
    }

    /**
     * Only reached for the four accepted statuses, because the base class checks the status first.
     */
    @Override
    public List<T> handleSuccessfulResponse(HttpResponse hr) throws IOException {
        if (hr.getEntity() == null) {
            return new ArrayList<T>();
        }
        return provider.jsonToEntityList(hr.getEntity().getContent(), clazz);
    }

    /**
     * Cached entries go straight to the provider and skip the status check.
     */
    @Override
    public List<T> handleCachedResponse(HttpCacheEntry he) throws IOException {
        return provider.jsonToEntityList(he.getResource().getInputStream(), clazz);
    }

    /**
     * Matches the element class, not List, so any JsonResponseHandler built for the same class
     * also matches.
     */
    @Override
    public boolean canHandle(Class<?> clazz) {
        return clazz.equals(this.clazz);
    }
}
