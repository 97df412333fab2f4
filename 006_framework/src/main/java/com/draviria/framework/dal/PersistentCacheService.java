/*
 * Cache that can be saved, loaded and cleared; only save and load declare IOException.
 */
package com.draviria.framework.dal;

import java.io.IOException;

public interface PersistentCacheService{
	public void save() throws IOException;
	
	public void load() throws IOException;
	
	public void clear();
}
