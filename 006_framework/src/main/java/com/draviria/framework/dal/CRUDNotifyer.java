/*
 * Registers and unregisters CRUDListener callbacks for entities of type T.
 */
package com.draviria.framework.dal;

public interface CRUDNotifyer<T> {
	public void addCRUDListener(CRUDListener<T> cl);
	public void removeCRUDListener(CRUDListener<T> cl);
}
