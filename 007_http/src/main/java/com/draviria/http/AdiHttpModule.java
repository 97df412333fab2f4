/*
 * Wires the HTTP layer for Guice. Both cache interfaces resolve to the singleton AdiHttpCache, and
 * JSON mapping goes to the Jackson implementation. A provider method builds a caching Apache
 * HttpClient on that same cache storage. Because the client and PersistentCacheService share one
 * cache object, the entries the client stores are the ones that save, load and clear act on.
 */
package com.draviria.http;

import com.draviria.core.configuration.ConfigurationService;
import com.draviria.framework.dal.PersistentCacheService;
import com.draviria.http.impl.AdiHttpCache;
import com.draviria.http.impl.JacksonJsonProvider;
import com.google.inject.AbstractModule;
import com.google.inject.Provides;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import org.apache.http.Header;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.cache.CacheConfig;
import org.apache.http.impl.client.cache.CachingHttpClientBuilder;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.message.BasicHeader;

public class AdiHttpModule extends AbstractModule {

	@Override
	protected void configure() {
		bind(PersistentHttpCacheStorage.class).to(AdiHttpCache.class);
		bind(PersistentCacheService.class).to(AdiHttpCache.class);
		bind(JsonProvider.class).to(JacksonJsonProvider.class);
	}

	/**
	 * This method is not scoped, so Guice runs it for each injection of CloseableHttpClient. Each
	 * client gets its own pool of at most 10 connections over the shared cache storage.
	 */
	@Inject
	@Provides
	public CloseableHttpClient provideHttpClient(PersistentHttpCacheStorage cacheStorage, ConfigurationService configService) {
		PoolingHttpClientConnectionManager cm = new PoolingHttpClientConnectionManager();
		cm.setMaxTotal(10);
		CacheConfig cacheConfig = CacheConfig.custom()
	            .setMaxCacheEntries(1000)
	            .setMaxObjectSize(10000000L)
	            .setSharedCache(false)
	            .build();
		// HTTP_TIMEOUT_SEC is in seconds, so "30" becomes 30000 ms for both the connect and socket
		// timeouts. If the key is absent the timeout is 0, which HttpClient treats as no timeout.
		// A non-numeric value makes parseInt throw.
		String timeoutVal = configService.get("HTTP_TIMEOUT_SEC");
		
		Integer timeoutSec = timeoutVal == null ? 0 : Integer.parseInt(timeoutVal);
		RequestConfig requestConfig = RequestConfig.custom()
			    .setAuthenticationEnabled(true)
			    .setConnectTimeout(timeoutSec * 1000)
			    .setSocketTimeout(timeoutSec * 1000)
			    .setTargetPreferredAuthSchemes(Arrays.asList(new String[]{"BASIC"}))
		        .build();
		List<Header> headers = new ArrayList<Header>();
		headers.add(new BasicHeader("Content-Type", "application/json"));
		headers.add(new BasicHeader("Accept-Encoding", "gzip"));
		
		return CachingHttpClientBuilder
				.create()
				.setHttpCacheStorage(cacheStorage)
				.setCacheConfig(cacheConfig)
				.setDefaultRequestConfig(requestConfig)
				.setConnectionManager(cm)
				.setDefaultHeaders(headers)
				.build();
	}
}
