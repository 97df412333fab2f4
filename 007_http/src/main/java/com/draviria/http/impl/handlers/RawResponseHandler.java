/*
 * Returns response bodies as raw bytes, either from a live response after the inherited status
 * check or from a cache entry's stored resource, and claims byte[] as its target type.
 */
package com.draviria.http.impl.handlers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.cache.HttpCacheEntry;
import org.apache.http.util.EntityUtils;

/**
 * Implementation of a response handler to parse the HttpResponse to a byte array via the
 * {@code EntityUtils#toByteArray} method.
 */
public class RawResponseHandler extends ErrorAwareResponseHandler<byte[]> implements CacheResponseHandler<byte[]> {

    @Override
    public byte[] handleSuccessfulResponse(HttpResponse hr) throws IOException {
        if (hr.getEntity() != null) {
            return EntityUtils.toByteArray(hr.getEntity());
        } else {
            // A response without an entity yields null, not an empty array.
            return null;
        }
    }

    @Override
    public byte[] handleCachedResponse(HttpCacheEntry he) throws IOException {
        try (ByteArrayOutputStream bos = new ByteArrayOutputStream();
                InputStream in = he.getResource().getInputStream()) {
            int next = 0;
            // Copies one byte per read until -1; try-with-resources closes both streams even if a
            // read fails.
            while ((next = in.read()) != -1) {
                bos.write(next);
            }
            bos.flush();
            return bos.toByteArray();
        }
    }

    @Override
    public boolean canHandle(Class<?> clazz) {
        return clazz.equals(byte[].class);
    }
}
