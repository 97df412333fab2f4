package com.draviria.http.impl.handlers;

import com.draviria.http.JsonProvider;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.cache.HttpCacheEntry;

/**
 * Implementation of a response handler for parsing a single response into a {@code T} item of a particular class,
 * with a JsonProvider implementation for parsing JSON into entities.
 *
 * @param <T> The class of the entity.
 */
public class JsonResponseHandler<T> extends ErrorAwareResponseHandler<T> implements CacheResponseHandler<T> {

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
     * @param jsonProvider The JsonProvider implementation that will be used to process the JSON response.
     */
    public JsonResponseHandler(Class<T> clazz, JsonProvider jsonProvider) {
        this.clazz = clazz;
        this.provider = jsonProvider;
    }

    /**
     * Only reached for the four accepted statuses. Any other status has already been thrown as a
     * ServerException.
     */
    @Override
    public T handleSuccessfulResponse(HttpResponse hr) throws IOException {
        return provider.jsonToEntity(hr.getEntity().getContent(), clazz);
    }

    /**
     * Cached entries bypass handleResponse, so no status check is applied here.
     */
    @Override
    public T handleCachedResponse(HttpCacheEntry he) throws IOException {
        return provider.jsonToEntity(he.getResource().getInputStream(), clazz);
    }

    /**
     * Exact class equality, so a subclass or superclass of clazz does not match.
     */
    @Override
    public boolean canHandle(Class<?> clazz) {
        return clazz.equals(this.clazz);
    }
}
