/*
 * Contract for the HTTP client the data stores use: JSON reads of single entities and lists, raw
 * byte reads, JSON writes by POST and PUT, DELETE, and credential setup that also fixes the target
 * host. It extends Closeable so an implementation can persist state and release connections when
 * it is shut down.
 */
package com.draviria.rest.core.http;

import com.draviria.framework.mvvm.task.Callback;
import com.draviria.http.ServerException;

import java.io.Closeable;
import java.io.IOException;
import java.util.List;

public interface HttpService extends Closeable {

    public <T> T getEntity(String uri, Class<T> clazz) throws IOException, ServerException;

    public <T> List<T> getEntityList(String uri, Class<T> clazz) throws IOException, ServerException;

    public byte[] getPdfResponse(String uri) throws IOException, ServerException;

    /**
     * Async variants report through the callback and also return a value directly.
     */
    public <T> T getEntityAsync(String uri, Class<T> clazz, Callback<T> callback) throws IOException, ServerException;

    public <T> List<T> getEntityListAsync(String uri, Class<T> clazz, Callback<List<T>> callback);

    public byte[] getPdfResponseAsync(String uri, Callback<byte[]> callback) throws IOException, ServerException;

    public <T> byte[] postPdf(String uri, T entity) throws IOException, ServerException;

    public <T> void post(String uri, T entity) throws IOException, ServerException;

    public <T> void post(String uri, T[] entityList) throws IOException, ServerException;

    public <T> void put(String uri, T entity) throws IOException, ServerException;

    public <T> void put(String uri, T[] entityList) throws IOException, ServerException;

    public void put(String uri) throws IOException, ServerException;

    /**
     * Unlike put, this returns the server's reply body parsed as clazz.
     */
    public <T> T putEntity(String uri, T entity, Class<T> clazz) throws IOException, ServerException;

    public void delete(String uri) throws IOException, ServerException;

    /**
     * In HttpServiceImpl this is the only place the host is set, so it must run before getHost or
     * any request.
     */
    public void setCredentials(String username, String password, String server);

    public String getHost();

}
