/*
 * Single-method handler that runs an action on one item of type T.
 */
package com.draviria.framework.mvvm.app;

public interface ActionHandler<T>
{

public void execute(T item);
}
