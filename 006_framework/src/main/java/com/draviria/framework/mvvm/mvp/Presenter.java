/*
 * Presents a model of type T; AdiDesktopView.showDialog accepts presenter classes with a model.
 */
package com.draviria.framework.mvvm.mvp;

public interface Presenter<T> {
	public void present(T model);
}
