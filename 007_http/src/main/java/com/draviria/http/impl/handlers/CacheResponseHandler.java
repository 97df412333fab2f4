package com.draviria.http.impl.handlers;

import com.draviria.http.GenericResponseHandler;

import java.io.IOException;

import org.apache.http.client.cache.HttpCacheEntry;

/**
 * Represents a cache entry <i>response</i> handler to parse a <tt>HttpResponse</tt> and produce a cacheable, strongly
 * typed, value of the parsed response. Via the canHandle method, the handler can be scrutinized to determine if it is
 * a suitable to process the response data.
 *
 * @param <T> The strongly typed value of the parsed response.
 */
public interface CacheResponseHandler<T> extends GenericResponseHandler<T> {

    /**
     * Handle data from a {@code CacheEntry} from the underlying HttpClient caching entry.
     *
     * @param responseEntry The cache entry from the HttpClient implementation.
     * @return A strongly typed value of the parsed response data.
     * @throws IOException Thrown by implementers.
     */
    public T handleCachedResponse(HttpCacheEntry responseEntry) throws IOException;
}
