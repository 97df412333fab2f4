/*
 * Reads entities of type T from a location given to init. importEntities takes a map from header
 * names to strings and returns the entities it builds, and registered EntityConverter objects can
 * turn values into property types. Because it is Closeable, callers release it with close.
 */
package com.draviria.framework.importexport;

import java.io.Closeable;
import java.util.Collection;

public interface EntityImporter<T> extends Closeable {
	
	public void init(Class<T> et, String location) throws Exception;
	
	public java.util.List<String> getHeaders() throws Exception;
		
	public Collection<String> getClassProperties(Class<T> et);
	
	public void addConverter(EntityConverter converter);
	
	public java.util.List<T> importEntities(java.util.Map<String, String> headerMap) throws Exception;	
}
