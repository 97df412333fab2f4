/*
 * A response handler that also tells whether it handles a given class.
 */
package com.draviria.http;

import org.apache.http.client.ResponseHandler;

public interface GenericResponseHandler<T> extends ResponseHandler<T> {
	boolean canHandle(Class<?> clazz);
}
