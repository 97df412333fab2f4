/*
 * Returns a successful response body as a String, with the status check inherited from
 * ErrorAwareResponseHandler, and claims String as its target type.
 */
package com.draviria.http.impl.handlers;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.cache.HttpCacheEntry;
import org.apache.http.util.EntityUtils;

public class StringResponseHandler extends ErrorAwareResponseHandler<String> implements CacheResponseHandler<String> {

    @Override
    public String handleSuccessfulResponse(HttpResponse response) throws IOException {
        if (response.getEntity() != null) {
            HttpEntity entity = response.getEntity();
            // With no charset argument, EntityUtils uses the entity's declared charset, otherwise
            // ISO-8859-1.
            return EntityUtils.toString(entity);
        }
        // A missing entity gives an empty string.
        return "";
    }

    @Override
    public String handleCachedResponse(HttpCacheEntry responseEntry) throws IOException {
        return null;
    }

    @Override
    public boolean canHandle(Class<?> clazz) {
        return clazz.equals(String.class);
    }
}
