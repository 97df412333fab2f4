/*
 * Data service contract for entities of type T. It fetches one entity by id or all entities as a
 * list, either blocking or through a Callback, and it creates, edits and deletes entities.
 * Attached EntityValidator instances check entities, and create and edit may throw
 * EntityValidationException.
 */
package com.draviria.framework.dal;

import com.draviria.framework.dal.validation.EntityValidationException;
import com.draviria.framework.dal.validation.EntityValidator;
import com.draviria.framework.mvvm.task.Callback;

public interface CRUDService<T> {

    public T get(Object id) throws Exception;

    public java.util.List<T> get() throws Exception;

    public java.util.List<T> getAsync(Callback<java.util.List<T>> callback);

    public void create(T entity) throws EntityValidationException, Exception;

    public void edit(T entity) throws EntityValidationException, Exception;

    public void delete(Object id) throws Exception;

    public void addValidator(EntityValidator<T> validator);
			
}
