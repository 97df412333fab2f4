/*
 * HttpService built on Apache HttpClient that sends each request with a Basic Authorization header
 * and JSON bodies produced by JsonProvider. setCredentials must run first: it builds that header,
 * fixes the target host and port, and loads the per-user persistent cache. Synchronous calls go
 * through executeRequest, which times the call, logs the status and cache outcome, and hands the
 * response to a handler that parses JSON, text or raw bytes. Async reads first deliver any cached
 * entry to the callback, then fetch from the server. On application shutdown the cache is saved
 * and the client is closed.
 */
package com.draviria.rest.core.http.impl;

import com.draviria.framework.mvvm.app.AdiApplication;
import com.draviria.framework.mvvm.app.ApplicationListener;
import com.draviria.framework.mvvm.task.Callback;
import com.draviria.http.JsonProvider;
import com.draviria.http.PersistentHttpCacheStorage;
import com.draviria.http.ServerException;
import com.draviria.http.impl.handlers.CacheResponseHandler;
import com.draviria.http.impl.handlers.JsonListResponseHandler;
import com.draviria.http.impl.handlers.JsonResponseHandler;
import com.draviria.http.impl.handlers.RawResponseHandler;
import com.draviria.http.impl.handlers.StringResponseHandler;
import com.draviria.http.utils.JsonUtils;
import com.draviria.rest.core.http.HttpService;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

import org.apache.commons.codec.binary.Base64;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.AuthCache;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.cache.CacheResponseStatus;
import org.apache.http.client.cache.HttpCacheContext;
import org.apache.http.client.cache.HttpCacheEntry;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.impl.client.BasicAuthCache;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.CloseableHttpClient;

@Singleton
public class HttpServiceImpl implements HttpService {

    public static final Integer[] AdiServerResponseCodes = {HttpStatus.SC_BAD_REQUEST,
        HttpStatus.SC_UNAUTHORIZED, HttpStatus.SC_NOT_ACCEPTABLE,
        HttpStatus.SC_INTERNAL_SERVER_ERROR, HttpStatus.SC_OK, HttpStatus.SC_CREATED,
        HttpStatus.SC_NO_CONTENT, HttpStatus.SC_ACCEPTED, HttpStatus.SC_NOT_MODIFIED, HttpStatus.SC_NOT_FOUND};
    public static final String LAST_MODIFIED_HEADER = "Last-Modified";
    public static final String RESULT_OK = "OK";
    public static final String RESULT_PENDING = "PENDING";
    public static final String RESULT_NO_CONTENT = "NO_CONTENT";
    public static final String EMPTY_LIST_JSON_RESPONSE = "[]";

    private final Logger logger;
    private final CloseableHttpClient client;
    /**
     * Set only by setCredentials. getHost, and therefore every data store URL, depends on it.
     */
    private HttpHost host;
    private final int defaultPort;
    /**
     * Complete "Basic <base64>" header value, replaced on each setCredentials call.
     */
    private String authHeader;
    private final PersistentHttpCacheStorage cacheProvider;
    private final JsonProvider jsonProvider;

    @Inject
    public HttpServiceImpl(@Named("ServerPort") Integer serverPort, PersistentHttpCacheStorage cacheProvider,
            JsonProvider jsonProvider, CloseableHttpClient client, Logger logger, AdiApplication adiApp) {
        this.logger = logger;
        this.cacheProvider = cacheProvider;
        this.jsonProvider = jsonProvider;
        this.client = client;
        this.defaultPort = serverPort;
        // Ties cleanup to application shutdown. An IOException from close is swallowed, so a
        // failed cache save goes unreported.
        adiApp.addApplicationListener(new ApplicationListener() {
            @Override
            public void ApplicationInit() {
            }

            @Override
            public void ApplicationShutdown() {
                try {
                    close();
                } catch (IOException e) {
                }
            }
        });
    }

    @Override
    public void setCredentials(String username, String password, String server) {

        // Basic auth sends "user:password" as Base64 of its US-ASCII bytes. getBytes replaces
        // characters outside ASCII with '?' before encoding.
        final String auth = username + ":" + password;
        final byte[] encodedAuth = Base64.encodeBase64(
                auth.getBytes(Charset.forName("US-ASCII")));
        authHeader = "Basic " + new String(encodedAuth);

        CredentialsProvider credsProvider = new BasicCredentialsProvider();

        // Drops a single trailing slash so that the port parsed below is a bare number.
        if (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        // https uses port 443 unless a port is given.
        if (server.startsWith("https://")) {
            String[] httpsServerAndPort = server.substring(8).split(":");
            host = new HttpHost(httpsServerAndPort[0], httpsServerAndPort.length > 1 ? Integer.parseInt(httpsServerAndPort[1]) : 443, "https");
        } else {
            if (server.startsWith("http://")) {
                server = server.substring(7);
            }
            String[] serverAndPort = server.split(":");
            host = new HttpHost(serverAndPort[0], serverAndPort.length > 1 ? Integer.parseInt(serverAndPort[1]) : defaultPort, "http");

        }
        credsProvider.setCredentials(
                new AuthScope(host.getHostName(), host.getPort()),
                new UsernamePasswordCredentials(username, password));

        // Create AuthCache instance
        AuthCache authCache = new BasicAuthCache();
        // Generate BASIC scheme object and add it to the local auth cache
        BasicScheme basicAuth = new BasicScheme();
        authCache.put(host, basicAuth);
        // Cache entries are namespaced by username, so switching users loads a different cache. A
        // load failure is only logged, and the service keeps working.
        cacheProvider.setCachePrefix(username);
        try {
            cacheProvider.load();
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "Failed to load cache for user: {0}, Error: {1}", new String[]{username, ex.getMessage()});
        }
    }

    @Override
    public String getHost() {
        return host.toURI();
    }

    @Override
    public byte[] getPdfResponse(String uri) throws IOException, ServerException {
        HttpGet getRequest = new HttpGet(uri);
        RawResponseHandler handler = new RawResponseHandler();
        getRequest.setHeader("Accept", "application/*");
        return executeRequest(getRequest, handler);
    }

    @Override
    public byte[] getPdfResponseAsync(String uri, Callback<byte[]> callback) throws IOException, ServerException {
        HttpGet getRequest = new HttpGet(uri);
        RawResponseHandler handler = new RawResponseHandler();
        getRequest.setHeader("Accept", "application/*");
        return executeRequestAsync(getRequest, handler, callback);
    }

    @Override
    public <T> T getEntity(String uri, Class<T> clazz) throws IOException, ServerException {
        JsonResponseHandler<T> handler = new JsonResponseHandler<>(clazz, jsonProvider);
        HttpGet getRequest = new HttpGet(uri);
        // The handler maps the JSON body onto clazz.
        getRequest.setHeader("Accept", "application/json");
        return executeRequest(getRequest, handler);
    }

    @Override
    public <T> T getEntityAsync(String uri, Class<T> clazz, Callback<T> callback) throws IOException, ServerException {
        JsonResponseHandler<T> handler = new JsonResponseHandler<>(clazz, jsonProvider);
        HttpGet getRequest = new HttpGet(uri);
        getRequest.setHeader("Accept", "application/json");
        return executeRequestAsync(getRequest, handler, callback);
    }

    @Override
    public <T> List<T> getEntityList(String uri, Class<T> clazz) throws IOException, ServerException {
        JsonListResponseHandler<T> handler = new JsonListResponseHandler<>(clazz, jsonProvider);
        HttpGet getRequest = new HttpGet(uri);
        getRequest.setHeader("Accept", "application/json");
        return executeRequest(getRequest, handler);
    }

    @Override
    public <T> List<T> getEntityListAsync(String uri, Class<T> clazz, Callback<List<T>> callback) {
        JsonListResponseHandler<T> handler = new JsonListResponseHandler<>(clazz, jsonProvider);
        HttpGet getRequest = new HttpGet(uri);
        getRequest.setHeader("Accept", "application/json");
        return executeRequestAsync(getRequest, handler, callback);
    }

    @Override
    public <T> void post(String uri, T entity) throws IOException, ServerException {
        postJson(uri, JsonUtils.generateJsonEntity(entity, jsonProvider));
    }

    @Override
    public <T> void post(String uri, T[] entityList) throws IOException, ServerException {
        postJson(uri, JsonUtils.generateJsonEntity(entityList, jsonProvider));
    }

    /**
     * The handler's string result is discarded, so callers see only failures. The Accept header
     * allows JSON, any application type or HTML.
     */
    protected void postJson(String uri, StringEntity jsonEntity) throws ServerException, IOException {
        HttpPost request = new HttpPost(uri);
        request.setEntity(jsonEntity);
        request.setHeader("Accept", "application/json, application/*, text/html");
        executeRequest(request, new StringResponseHandler());
    }

    /**
     * Same POST as postJson, but it returns the response bytes; postPdf routes here.
     */
    protected byte[] postPdfJson(String uri, StringEntity jsonEntity) throws ServerException, IOException {
        HttpPost request = new HttpPost(uri);
        request.setEntity(jsonEntity);
        RawResponseHandler handler = new RawResponseHandler();
        request.setHeader("Accept", "application/*");
        return executeRequest(request, handler);
    }

    @Override
    public <T> void put(String uri, T entity) throws IOException, ServerException {
        putJson(uri, JsonUtils.generateJsonEntity(entity, jsonProvider));
    }

    @Override
    public <T> void put(String uri, T[] entityList) throws IOException, ServerException {
        putJson(uri, JsonUtils.generateJsonEntity(entityList, jsonProvider));
    }

    @Override
    public void put(String uri) throws IOException, ServerException {
        HttpPut request = new HttpPut(uri);
        request.setHeader("Accept", "application/json, application/*, text/html");
        executeRequest(request, new StringResponseHandler());
    }

    /**
     * Returns the response text, although the public put methods ignore it.
     */
    protected String putJson(String uri, StringEntity jsonEntity) throws ServerException, IOException {
        HttpPut request = new HttpPut(uri);
        request.setEntity(jsonEntity);
        request.setHeader("Accept", "application/json, application/*, text/html");
        return executeRequest(request, new StringResponseHandler());
    }

    @Override
    public void delete(String uri) throws IOException, ServerException {
        HttpDelete request = new HttpDelete(uri);
        request.setHeader("Accept", "application/json, application/*, text/html");
        executeRequest(request, new StringResponseHandler());
    }

    @Override
    public void close() throws IOException {
        // The cache is saved before the client closes. If the save throws, client.close is not
        // reached.
        cacheProvider.save();
        client.close();
    }

    /**
     * Runs on the calling thread and blocks until the server answers; only the callback makes it
     * async. The persistent cache is looked up by the request URI, and on a hit the callback gets
     * the cached value at once. A cache read error is logged and the network call still happens.
     */
    private <T> T executeRequestAsync(final HttpRequestBase request, final CacheResponseHandler<T> handler, final Callback<T> callback) {
        // Serve a cached copy first, then refresh from the server
        T result = null;
        try {
            HttpCacheEntry entry = cacheProvider.getEntry(request.getRequestLine().getUri());
            if (entry != null) {
                callback.onSuccess(handler.handleCachedResponse(entry));
            }
        } catch (IOException ex) {
            logger.warning("Failed to retrive cached entry");
        }

        request.setHeader("Authorization", authHeader);
        logger.log(Level.INFO, "Executing Request: {0}", request.toString());
        HttpCacheContext context = HttpCacheContext.create();
        long time = System.currentTimeMillis();
        try (CloseableHttpResponse response = client.execute(request, context)) {
            logCacheInfo(response, System.currentTimeMillis() - time, context);
            result = handler.handleResponse(response);
            // The network result reaches the callback only on CACHE_MISS, so a response served or
            // revalidated from cache does not cause a second call with the same data.
            if (context.getCacheResponseStatus() == CacheResponseStatus.CACHE_MISS) {
                callback.onSuccess(result);
            }
        } catch (Exception ex) {
            callback.onError(ex);
        }
        return result;
    }

    /**
     * try-with-resources closes the response once the handler returns, so a handler must finish
     * reading the body inside handleResponse.
     */
    private <T> T executeRequest(HttpRequestBase request, ResponseHandler<T> handler) throws ServerException, IOException {
        logger.log(Level.INFO, "Executing Request: {0}", request.toString());
        long time = System.currentTimeMillis();
        request.setHeader("Authorization", authHeader);
        HttpCacheContext cacheContext = HttpCacheContext.create();
        try (CloseableHttpResponse response = client.execute(request, cacheContext)) {
            logCacheInfo(response, System.currentTimeMillis() - time, cacheContext);
            return handler.handleResponse(response);
        }
    }

    @Override
    public <T> T putEntity(String uri, T entity, Class<T> clazz) throws ServerException, IOException {
        // PUT whose JSON reply is parsed back into clazz; AbstractDataStore.deleteEntity depends
        // on this return value.
        JsonResponseHandler<T> handler = new JsonResponseHandler<>(clazz, jsonProvider);
        StringEntity stringEntity = JsonUtils.generateJsonEntity(entity, jsonProvider);
        HttpPut request = new HttpPut(uri);
        request.setHeader("Accept", "application/json");
        request.setEntity(stringEntity);
        return executeRequest(request, handler);
    }

    @Override
    public <T> byte[] postPdf(String uri, T entity) throws ServerException, IOException {
        return postPdfJson(uri, JsonUtils.generateJsonEntity(entity, jsonProvider));
    }

    /**
     * requestTime is the milliseconds spent in client.execute, measured before the handler parses
     * the body.
     */
    private void logCacheInfo(HttpResponse hr, long requestTime, HttpCacheContext context) {
        CacheResponseStatus status = context.getCacheResponseStatus();
        logger.log(Level.INFO, "Response code: {0} Cache Status: {1} Elapsed Time: {2}", new Object[]{hr.getStatusLine(), status, requestTime});
    }

}
