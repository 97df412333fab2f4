/*
 * Supplies the Swing component that displays a view.
 */
package com.draviria.framework.mvvm.mvp;

public interface SwingView {
	public javax.swing.JComponent getComponent();
}
