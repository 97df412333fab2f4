/*
 * Base Swing action whose text, icons, tooltip and a "regions" number are kept in the action's
 * key-value store. Every shorter constructor delegates to the five-argument one, using one icon
 * name for both sizes and a regions value of 1 when none is given. When the action fires,
 * actionPerformed looks up the AdiDesktopView from the application's injector and hands it to the
 * subclass's doAction.
 */
package com.draviria.core.mvvm;

import com.draviria.core.DrivingCenterApp;
import com.draviria.core.helpers.ui.ResourceHelper;
import com.draviria.framework.mvvm.app.AdiDesktopAction;
import com.draviria.framework.mvvm.app.AdiDesktopView;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

@SuppressWarnings("serial")
abstract public class AdiAction extends AbstractAction implements AdiDesktopAction {
	private String smallIcon, bigIcon;

	public AdiAction(String text, String icon, String desc) {
		this(text, icon, icon, desc, 1);
	}
	
	public AdiAction(String text, String icon) {
		this(text, icon, icon, null, 1);
	}

	public AdiAction(String text, String icon, int regions) {
		this(text, icon, icon, null, regions);
	}

	public AdiAction(String text) {
		this(text, null, null, null, 1);
	}

	public AdiAction(String text, String icon, String desc, int regions) {
		this(text, icon, icon, desc, regions);
	}

	public AdiAction(String text, String smallIcon, String bigIcon, String toolTip, int regions) {
		super(text);
		this.smallIcon = "/com/draviria/core/" + smallIcon;
		this.bigIcon = "/com/draviria/core/" + bigIcon;
		// Icons are set only for non-null names, so an action built with just text has no icon
		// entries.
		if (bigIcon != null) {
			putValue(Action.LARGE_ICON_KEY,
					ResourceHelper.getIcon(bigIcon, ""));
		}
		if (smallIcon != null) {
			putValue(Action.SMALL_ICON,
					ResourceHelper.getIcon(smallIcon, ""));
		}
		if (toolTip != null) {
			putValue(Action.SHORT_DESCRIPTION, toolTip);
		}
		putValue("regions", regions);
	}
	
	public String getBigIcon() {
		return bigIcon;
	}
	
	public String getSmallIcon() {
		return smallIcon;
	}
	
	public String getTooltip() {
		return (String) getValue(Action.SHORT_DESCRIPTION);
	}
	
	public String getText() {
		return (String) getValue(Action.NAME);
	}
	
	public int getRegions() {
		return ((Integer) getValue("regions"));
	}
	
	/**
	 * Final, so every subclass receives the view through doAction rather than handling the event
	 * itself.
	 */
	public final void actionPerformed(ActionEvent e) {
		doAction(DrivingCenterApp.getApplication().getInjector().getInstance(AdiDesktopView.class));
	}
	
	public abstract void doAction(AdiDesktopView mainFrame);
}
