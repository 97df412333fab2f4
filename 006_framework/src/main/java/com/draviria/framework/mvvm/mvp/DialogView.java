/*
 * View with a no-argument present method, opened through AdiDesktopView.showView.
 */
package com.draviria.framework.mvvm.mvp;

public interface DialogView {
	public void present();
}
