package com.draviria.http;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * JSON mapping abstraction, bound to JacksonJsonProvider in AdiHttpModule. Reading returns a List,
 * but writing a list takes an array. Streams passed in are read to the end of the value.
 */
public interface JsonProvider {

	/**
	 * Maps a JSON InputStream to an entity.
	 * 
	 * @param json
	 *            The json InputStream which will be used to create the entity.
	 * @param clazz
	 *            The type class to read the json from.
	 * @return A newly initialized entity filled with the json's data.
	 */
	<T> T jsonToEntity(final InputStream json, final Class<T> clazz) throws IOException;

	/**
	 * Maps a JSON InputStream to a List of entities.
	 * 
	 * @param jsonArray
	 *            The json InputStream which will be used to create the entities.
	 * @param clazz
	 *            The type class to read the json from.
	 * @return A newly initialized list filled with entities matching the json's
	 *         data.
	 */
	<T> List<T> jsonToEntityList(final InputStream jsonArray, final Class<T> clazz) throws IOException;
	
	/**
	 * Maps an entity to a json string
	 * 
	 * @param entity
	 *            The entity which will be mapped to the json string
	 * @return A newly instantiate string matching the entity's state.
	 */
	<T> String entityToJsonString(final T entity) throws IOException;
	
	/**
	 * Maps an array of entities to a json array string
	 * 
	 * @param entityList
	 *            The entities array which will be mapped to the json array string
	 * @return A newly instantiate array string matching the entities array's state.
	 */
	<T> String entityListToJsonString(final T[] entityList) throws IOException;
}
