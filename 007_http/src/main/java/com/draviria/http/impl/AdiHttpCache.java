/*
 * Keeps HTTP cache entries in a concurrent in-memory map and saves or loads them as one JSON file
 * per prefix. Every key from HttpClient is stored as prefix, underscore, key. save and load use
 * the file cacheDir/prefix.json. Single-entry reads and writes rely on the map's own concurrency,
 * while updateEntry, save, load and clear are synchronized on the instance.
 */
package com.draviria.http.impl;

import com.draviria.http.PersistentHttpCacheStorage;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.http.Header;
import org.apache.http.ProtocolVersion;
import org.apache.http.client.cache.HttpCacheEntry;
import org.apache.http.client.cache.HttpCacheUpdateCallback;
import org.apache.http.client.cache.HttpCacheUpdateException;
import org.apache.http.impl.client.cache.HeapResource;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicStatusLine;

@Singleton
public class AdiHttpCache implements PersistentHttpCacheStorage {

	private static final long serialVersionUID = 1L;
	private String cachePrefix = "";
	private Path cacheDir = Paths.get("cache");
	/**
	 * Keys already carry the prefix, so entries of several prefixes can coexist here. save writes
	 * all of them, whatever the current prefix is.
	 */
	private final ConcurrentHashMap<String, HttpCacheEntry> cache = new ConcurrentHashMap<String, HttpCacheEntry>();
	private final ObjectMapper mapper;
	private final Logger logger;
	
	/**
	 * Creates the default directory eagerly. A failure here is only logged, and save creates the
	 * directory again if it is still missing. The constructor logs through the parameter because
	 * the field is assigned below.
	 */
	@Inject
	public AdiHttpCache(final ObjectMapper mapper, final Logger logger) {
		if(Files.exists(cacheDir) == false) {
			try {
				Files.createDirectory(cacheDir);
			} catch(Exception ex) {
				logger.severe("Failed to create Cache directory");
			}
		}
		
		this.mapper = mapper;
		this.logger = logger;
    }

	@Override
	public void putEntry(final String key, final HttpCacheEntry entry) throws IOException {
		cache.put(cachePrefix + "_" + key, entry);
	}

	@Override
	public HttpCacheEntry getEntry(final String key) throws IOException {
		return cache.get(cachePrefix + "_" + key);
	}

	@Override
	public void removeEntry(final String key) throws IOException {
		cache.remove(cachePrefix + "_" + key);
	}

	/**
	 * Synchronized so that the read, the callback and the write happen as one step against other
	 * updates. The callback gets null when nothing is stored. A null result leaves the map
	 * unchanged rather than removing the entry.
	 */
	@Override
	public synchronized void updateEntry(final String key, final HttpCacheUpdateCallback callback) throws IOException, HttpCacheUpdateException {
		final String cacheKey = cachePrefix + "_" + key;
		final HttpCacheEntry updated = callback.update(cache.get(cacheKey));
		if(updated != null) {
			cache.put(cacheKey, updated);
		}
	}

	@Override
	public synchronized void save() throws IOException {
		logger.info("Saving User cache...");
		if(Files.exists(cacheDir) == false) {
			Files.createDirectory(cacheDir);
		}

		// The target is cacheDir/prefix.json, for example cache/user.json, and it is overwritten
		// on each save.
		BufferedWriter writer = Files.newBufferedWriter(Paths.get(cacheDir + "/" + cachePrefix + ".json"), StandardCharsets.UTF_8);
		ArrayNode an = mapper.createArrayNode();
		
		for(Map.Entry<String, HttpCacheEntry> entry : cache.entrySet()) {
			HttpCacheEntry cacheEntry = entry.getValue();
			ObjectNode cacheNode = an.addObject();
			
			// The stored key already includes the prefix, so load puts the entry back under the
			// exact same map key.
			cacheNode.put("key", entry.getKey());
			cacheNode.put("requestDate", cacheEntry.getRequestDate().getTime());
			cacheNode.put("responseDate", cacheEntry.getResponseDate().getTime());
			cacheNode.put("date", cacheEntry.getDate().getTime());
			
			ObjectNode statusNode = cacheNode.putObject("statusLine");
			statusNode.put("statusCode", cacheEntry.getStatusLine().getStatusCode());
			statusNode.put("reasonPhrase", cacheEntry.getStatusLine().getReasonPhrase());
			
			ObjectNode protocolNode = statusNode.putObject("protocolVersion");
			protocolNode.put("major", cacheEntry.getStatusLine().getProtocolVersion().getMajor());
			protocolNode.put("minor", cacheEntry.getStatusLine().getProtocolVersion().getMinor());
			protocolNode.put("protocol", cacheEntry.getStatusLine().getProtocolVersion().getProtocol());
			
			ArrayNode headers = cacheNode.putArray("headers");
			for(Header h : cacheEntry.getAllHeaders()) {
				ObjectNode headerNode = headers.addObject();
				headerNode.put("name", h.getName());
				headerNode.put("value", h.getValue());
			}
			
			// Each variant is written as its own single-field object, such as
			// [{"k1":"v1"},{"k2":"v2"}]. load merges these back into one map.
			if(cacheEntry.hasVariants()) {
				ArrayNode variants = cacheNode.putArray("variants");
				for(String k : cacheEntry.getVariantMap().keySet()) {
					ObjectNode variantNode = variants.addObject();
					variantNode.put(k, cacheEntry.getVariantMap().get(k));
				}
			}
			
			// The body is copied into memory in 16 KB chunks. Putting a byte array into the node
			// stores it as Base64 text.
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] data = new byte[16384];
			int nRead;
			InputStream input = cacheEntry.getResource().getInputStream();
			
			while((nRead = input.read(data, 0, data.length)) != -1) {
				buffer.write(data, 0, nRead);
			}
			
			buffer.flush();
			byte[] resourceData = buffer.toByteArray();
			cacheNode.put("resource", resourceData);
		}
		
		mapper.writeValue(writer, an);
	}

	@Override
	public synchronized void load() throws IOException {
		logger.info("Loading User cache...");
		Path sourceFile = Paths.get(cacheDir + "/" + cachePrefix + ".json");
		BufferedReader reader = Files.newBufferedReader(sourceFile, Charset.forName("UTF-8"));
		JsonNode root = mapper.readTree(reader);

		for(int i = 0; i < root.size(); i++) {
			JsonNode ce = root.get(i);
			String key = ce.path("key").asText();

			// binaryValue decodes the Base64 text written by save back into the body bytes.
			HeapResource resource = new HeapResource(ce.path("resource").binaryValue());

			// Times were saved as epoch milliseconds, and each is rebuilt through a Calendar to
			// get a Date.
			Calendar date = Calendar.getInstance();
			Calendar requestDate = Calendar.getInstance();
			Calendar responseDate = Calendar.getInstance();
			date.setTimeInMillis(ce.path("date").longValue());
			requestDate.setTimeInMillis(ce.path("requestDate").longValue());
			responseDate.setTimeInMillis(ce.path("responseDate").longValue());

			JsonNode statusNode = ce.path("statusLine");
			JsonNode protocolNode = statusNode.path("protocolVersion");
			BasicStatusLine line = new BasicStatusLine(
					new ProtocolVersion(
							protocolNode.path("protocol").asText(), 
							protocolNode.path("major").asInt(), 
							protocolNode.path("minor").asInt()), 
					statusNode.path("statusCode").asInt(), 
					statusNode.path("reasonPhrase").asText());

			JsonNode headersNode = ce.path("headers");
			Header[] headers = new Header[headersNode.size()];

			for(int j = 0; j < headersNode.size(); j++) {
				JsonNode headerNode = headersNode.get(j);
				headers[j] = new BasicHeader(headerNode.path("name").asText(), headerNode.path("value").asText());
			}

			TypeReference<HashMap<String, String>> typeRef = new TypeReference<HashMap<String, String>>() {};
			HashMap<String, String> variants = null;

			// Without a variants array, the entry still gets an empty map rather than null.
			if(ce.hasNonNull("variants")) {
				variants = new HashMap<String, String>();
				for(JsonNode variantNode : ce.path("variants")) {
					variants.putAll(mapper.readValue(variantNode.toString(), typeRef));
				}
			} else {
				variants = new HashMap<String, String>();
			}

			cache.put(key, new HttpCacheEntry(requestDate.getTime(), responseDate.getTime(), line, headers, resource, variants));
		}
	}

	@Override
	public void setCacheDir(final String dirPath) throws IOException {
		final Path path = Paths.get(dirPath);
		
		if(Files.isRegularFile(path)) {
			throw new IOException("dirPath must not be a file!");
		} else if(Files.notExists(path)) {
			Files.createDirectory(path);
		}
		
		cacheDir = path;
	}
	
	@Override
	public void setCachePrefix(final String prefix) {
		// Affects later calls only. Entries stored under the old prefix stay in the map, but
		// getEntry no longer finds them.
		this.cachePrefix = prefix;
	}

	@Override
	public synchronized void clear() {
		cache.clear();
		File[] files = cacheDir.toFile().listFiles();
		if(files != null) {
		    for(File f: files) {
		    	if(!f.isDirectory()) {
		    		f.delete();
		    	}
		    }
		}
	}
}
