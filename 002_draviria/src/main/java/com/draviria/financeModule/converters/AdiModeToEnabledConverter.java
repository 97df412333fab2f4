/*
 * Turns an application mode into a boolean for bindings: only PERSISTENCE yields true, and a null
 * mode yields false.
 */
package com.draviria.financeModule.converters;

import com.draviria.core.configuration.AdiApplicationMode;

import org.jdesktop.beansbinding.Converter;

public class AdiModeToEnabledConverter extends Converter {

	@Override
	public Object convertForward(Object value) {
		if(value==null)
			return false;
		AdiApplicationMode mode = (AdiApplicationMode) value;
		return (mode == AdiApplicationMode.PERSISTENCE);
	}

	@Override
	public Object convertReverse(Object value) {
		// Always returns null, so a bound value never changes the mode.
		return null;
	}

}
