package com.draviria.core.helpers.ui;

import java.awt.Color;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * This class holds a Color Cell renderer and will enable cell color visualization in tables
 */
public class ColorCellRenderer extends DefaultTableCellRenderer
{

    /**
     * An Integer is read as packed RGB, e.g. 0xFF0000 is opaque red. The text is cleared, so only
     * the colour shows.
     */
    @Override
    protected void setValue( Object value ){
		// Only integer values are treated as colors
		if( value instanceof Integer ){
			// Make a color out of it
			value = new Color( ( ( Integer ) value ).intValue() );

			// Use it
			setBackground( ( Color ) value );
			setText( "" );
		} else {
			setBackground( null );
			super.setValue( value );
		}
    }
}
