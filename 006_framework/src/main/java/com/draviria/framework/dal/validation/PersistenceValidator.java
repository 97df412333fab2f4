package com.draviria.framework.dal.validation;

/**
 * This represents a data persistence validator that validates entities on certain events such as creation deletion and updating.
 */
public abstract class PersistenceValidator<T> implements EntityValidator<T> {

	/**
	 * The validate method validates the entity depending on which type of action was done on an entity.
	 * @param entity The entity to be validated
	 * @param action The CRUD Action to be validated on the entity
	 * @throws EntityValidationException Thrown when the validation of the entity fails. 
	 */
	@Override
	public final void validate(T entity, CRUDAction action) throws EntityValidationException {
		
		// Only IllegalArgumentException is converted; other runtime exceptions from the hooks
		// propagate unchanged.
		try {
			// A null action throws NullPointerException here; RETRIEVE and UNKNOWN pass without
			// any check.
			switch (action) {
				case CREATE:
					validateCreate(entity);
					break;
				case UPDATE:
					validateUpdate(entity);
					break;
				case DELETE:
					validateDelete(entity);
					break;
				default:
					break;
			}
		} catch (IllegalArgumentException ex) {
			throw new EntityValidationException(ex.getMessage(), ex);
		}
	}
	
	/**
	 * By default all three hooks fall through to the one-argument validate; override a hook to
	 * check that action differently.
	 */
	protected void validateCreate(T entity) throws IllegalArgumentException{
	validate(entity);
	}
	protected void validateUpdate(T entity) throws IllegalArgumentException{
	validate(entity);
	}
	protected void validateDelete(T entity) throws IllegalArgumentException{
	validate(entity);
	}
	
	protected abstract void  validate(T entity) throws IllegalArgumentException;
}
