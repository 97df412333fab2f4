/*
 * A JXTable preset for right-to-left display, with sortable columns, a column visibility control,
 * no horizontal grid lines and alternate row striping.
 */
package com.draviria.core.helpers.ui;

import java.awt.ComponentOrientation;

import javax.swing.JComponent;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.HighlighterFactory;

/**
 * The HebrewTable is a specialized extension to the XTable .
 */
public class HebrewTable extends JXTable
{
    
    public HebrewTable() {
        applyComponentOrientation( ComponentOrientation.RIGHT_TO_LEFT );
        // The header renderer is a separate component, so it needs its own right-to-left setting.
        JComponent renderer = (JComponent)  getTableHeader().getDefaultRenderer();
        renderer.applyComponentOrientation( ComponentOrientation.RIGHT_TO_LEFT );
        
        setAutoCreateRowSorter( true );
        setColumnControlVisible( true );
        
        setShowHorizontalLines( false );
        addHighlighter( HighlighterFactory.createAlternateStriping() );
        
        
    }
}
