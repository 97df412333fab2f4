package com.draviria.http.utils;

import com.draviria.http.JsonProvider;

import java.io.IOException;
import java.nio.charset.UnsupportedCharsetException;

import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;

/**
 * Class responsible for converting an {@code T} entity into a {@code StringEntity} with a json representation of the
 * entity, via JsonProvider instance.
 */
public class JsonUtils {

    /**
     * Method that generates a {@code StringEntity} with a json representation of the {@code T } entity
     * @param <T> Class of the entity that is to be serialized.
     * @param item The entity that is to be serialized.
     * @param jsonProvider The JsonProvider that converts the entity to json.
     * @return A String entity with a json representation of the {@code T } object.
     */
    public static <T> StringEntity generateJsonEntity(T item, JsonProvider jsonProvider) {
        // Serialization IOExceptions and charset failures are wrapped in an unchecked
        // RuntimeException, so callers need not declare them.
        StringEntity stringEntity = null;
        try {
            stringEntity = new StringEntity(jsonProvider.entityToJsonString(item), "UTF8");
            // The content type is set explicitly because this StringEntity constructor labels the
            // body as text/plain.
            stringEntity.setContentType(new BasicHeader("Content-Type", "application/json; charset=UTF8"));
        } catch (IOException | UnsupportedCharsetException ex) {
            throw new RuntimeException("Failed to convert entity to string", ex);
        }
        return stringEntity;
    }

    /**
     * Method that generates a {@code StringEntity} with a json representation of the {@code T } entities
     * @param <T> Class of the entity that is to be serialized.
     * @param itemList The list of entities that are to be serialized.
     * @param jsonPRovider The JsonProvider that converts the entities to json.
     * @return A String entity with a json representation of the {@code T } objects.
     */
    public static <T> StringEntity generateJsonEntity(T[] itemList, JsonProvider jsonPRovider) {
        // An array argument selects this overload, which serializes through
        // entityListToJsonString. Error handling is the same as for a single entity.
        StringEntity stringEntity = null;

        try {
            stringEntity = new StringEntity(jsonPRovider.entityListToJsonString(itemList), "UTF8");
            stringEntity.setContentType(new BasicHeader("Content-Type", "application/json; charset=UTF8"));
        } catch (IOException | UnsupportedCharsetException ex) {
            throw new RuntimeException("Failed to convert entity to string", ex);
        }

        return stringEntity;
    }

}
