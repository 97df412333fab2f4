/*
 * Checked exception for an entity that fails validation, carrying a reason message and optionally
 * the underlying cause.
 */
package com.draviria.framework.dal.validation;

public class EntityValidationException extends Exception {

    public EntityValidationException(String reason){
        super(reason);
    }
            
    public EntityValidationException(String reason, Throwable cause) {
        super(reason, cause);
    }

}
