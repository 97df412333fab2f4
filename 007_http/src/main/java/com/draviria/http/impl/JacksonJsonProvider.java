/*
 * Implements JsonProvider with a Jackson ObjectMapper. It reads single entities or lists of
 * entities from streams, and writes entities or arrays to strings.
 */
package com.draviria.http.impl;

import com.draviria.http.JsonProvider;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class JacksonJsonProvider implements JsonProvider {
	
	private final ObjectMapper mapper;

	/**
	 * Reconfigures the injected mapper itself. Any other holder of the same instance therefore
	 * also ignores unknown properties and accepts single-quoted JSON.
	 */
	@Inject
	public JacksonJsonProvider(final ObjectMapper mapper) {
		this.mapper = mapper;
		mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		mapper.configure(JsonParser.Feature.ALLOW_SINGLE_QUOTES, true);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> T jsonToEntity(final InputStream json, final Class<T> clazz) throws IOException {
		return (T)mapper.reader(clazz).readValue(json);
	}

	@Override
	public <T> List<T> jsonToEntityList(final InputStream jsonArray, final Class<T> clazz) throws IOException {
		// readValues accepts either a JSON array or a bare sequence of values. readAll collects
		// them into a list, which is empty for an empty array.
		return mapper.readerFor(clazz).<T>readValues(jsonArray).readAll();
	}

	@Override
	public <T> String entityToJsonString(final T entity) throws IOException {
		return mapper.writer().writeValueAsString(entity);
	}

	@Override
	public <T> String entityListToJsonString(final T[] entityList) throws IOException {
		return mapper.writer().writeValueAsString(entityList);
	}
}
