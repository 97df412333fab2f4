/*
 * Action that, when triggered, asks the main desktop view to show the component class given at
 * construction.
 */
package com.draviria.core.mvvm;

import com.draviria.framework.mvvm.app.AdiDesktopView;

import javax.inject.Inject;
import javax.swing.JComponent;

public class AdiPresenterAction<T extends JComponent> extends AdiAction {
	/**
	 * View class passed to setComponent each time the action runs.
	 */
	private Class<T> viewClass;

	@Inject
	public AdiPresenterAction(String text, String smallIcon, String bigIcon,
			String toolTip, int regions, Class<T> component) {
		super(text, smallIcon, bigIcon, toolTip, regions);
		this.viewClass = component;
	}

	@Override
	public void doAction(AdiDesktopView mainFrame) {
		mainFrame.setComponent(viewClass);
	}
}
