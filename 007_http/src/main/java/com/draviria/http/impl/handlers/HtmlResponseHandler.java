/*
 * Reduces an HTML response, live or cached, to the plain text of its body element by parsing it
 * with Jsoup. It claims String as its target type and has no status check of its own, which lets
 * ErrorAwareResponseHandler use it to read error bodies.
 */
package com.draviria.http.impl.handlers;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.client.cache.HttpCacheEntry;
import org.apache.http.util.EntityUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * Implementation of a response handler to parse the HTML response into the text of its body via Jsoup.
 */
public class HtmlResponseHandler implements CacheResponseHandler<String> {

    @Override
    public String handleResponse(HttpResponse hr) throws IOException {
        // UTF-8 is only the fallback, used when the entity declares no charset of its own.
        String rawBody = EntityUtils.toString(hr.getEntity(), "UTF-8");
        Document doc = Jsoup.parse(rawBody);
        Element body = doc.body();
        return body.text();
    }

    @Override
    public String handleCachedResponse(HttpCacheEntry responseEntry) throws IOException {
        // Reads the cached resource in chunks of up to 1024 chars until read returns -1 at the end
        // of the stream.
        char[] buffer = new char[1024];
        StringBuilder out = new StringBuilder();
        try (Reader in = new InputStreamReader(responseEntry.getResource().getInputStream(), "UTF-8")) {
            for (;;) {
                int rsz = in.read(buffer, 0, buffer.length);
                if (rsz < 0) {
                    break;
                }
                out.append(buffer, 0, rsz);
            }
        } catch (UnsupportedEncodingException ex) {
            // On a read or encoding failure the caller gets null rather than an exception.
            return null;
        } catch (IOException ex) {
            return null;
        }
        return Jsoup.parse(out.toString()).body().text();
    }

    @Override
    public boolean canHandle(Class<?> clazz) {
        return clazz.equals(String.class);
    }
}
