/*
 * Guice assisted-injection factory for desktop actions: one method builds an action around an
 * ActionHandler, the other builds a presenter action. The @Assisted names tell apart the several
 * String parameters, which all share one type.
 */
package com.draviria.core.mvvm;

import com.draviria.framework.mvvm.app.ActionHandler;
import com.draviria.framework.mvvm.app.AdiDesktopAction;
import com.google.inject.assistedinject.Assisted;

import javax.inject.Named;

public interface AdiActionFactory {
	@Named("adiAction")
	AdiDesktopAction createAction(@Assisted("actionHandler") ActionHandler actionHandler,
				  @Assisted("text") String text,
				  @Assisted("smallIcon") String smallIcon,
				  @Assisted("bigIcon") String bigIcon, 
				  @Assisted("tooltip") String tooltip,
				  @Assisted("regions") int regions);
	
	@Named("adiPreseneterAction")
	AdiDesktopAction createPresenterAction(@Assisted("text") String text,
				  						   @Assisted("smallIcon") String smallIcon,
				  						   @Assisted("bigIcon") String bigIcon, 
				  						   @Assisted("tooltip") String tooltip,
				  						   @Assisted("regions") int regions);
}
