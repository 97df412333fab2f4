/*
 * Callback contract that is notified when an entity is created, deleted or edited.
 */
package com.draviria.framework.dal;

public interface CRUDListener<T> {
    public void onCreate(T entity);

    public void onDelete(T entity);

    public void onEdit(T entity);
    
    
}
