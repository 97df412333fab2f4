/*
 * Operations an entity can be validated for, plus UNKNOWN for other cases.
 */
package com.draviria.framework.dal.validation;

public enum CRUDAction {
	 CREATE,RETRIEVE,UPDATE,DELETE,UNKNOWN
}
