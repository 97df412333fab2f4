/*
 * Checks an entity for a given CRUD action and throws EntityValidationException when it fails.
 */
package com.draviria.framework.dal.validation;

public interface EntityValidator<T> {
	public void validate(T entity, CRUDAction action) throws EntityValidationException;
}
