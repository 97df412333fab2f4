/*
 * Desktop action with text, icons and tooltip that runs against an AdiDesktopView; getRegions
 * returns a bitmask of the flags below.
 */
package com.draviria.framework.mvvm.app;

public interface AdiDesktopAction {
	
	/**
	 * Each region flag is its own bit, so flags combine with OR; for example MAIN_MENU |
	 * TOOLS_MENU gives 0x05.
	 */
	public final static int MAIN_MENU = 0x01;
	public final static int QUICK_LAUNCH =0x02;
	public final static int TOOLS_MENU = 0x04;
	public final static int CENTER_MENU =0x08;
	public final static String REGIONS = "regions";
	public int getRegions();

	public String getText();

	public String getBigIcon();

	public String getSmallIcon();

	public String getTooltip();

	public void doAction(AdiDesktopView view);
}
