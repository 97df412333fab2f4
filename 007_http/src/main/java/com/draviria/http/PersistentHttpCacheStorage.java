/*
 * An HttpClient cache store that can also be persisted as a PersistentCacheService, with a
 * settable storage directory and key prefix.
 */
package com.draviria.http;

import com.draviria.framework.dal.PersistentCacheService;

import java.io.IOException;
import java.io.Serializable;

import org.apache.http.client.cache.HttpCacheStorage;

public interface PersistentHttpCacheStorage extends HttpCacheStorage, PersistentCacheService, Serializable {
	public void setCacheDir(String dirPath) throws IOException;
	public void setCachePrefix(String prefix);
}
