/*
 * Renders Date cells as text in a configurable pattern, by default hours and minutes, and other
 * values by their toString. The pattern lives both in formatString and in the SimpleDateFormat;
 * setFormatString updates both and fires a formatString property change to registered listeners.
 */
package com.draviria.core.helpers.ui;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.table.DefaultTableCellRenderer;

public class DateTableCellRenderer  extends DefaultTableCellRenderer
{
    
    private String formatString = "HH:mm";
    
    
    public String getFormatString() {
        return formatString;
    }
    
    
    public void setFormatString(String formatString) {
        String oldFormatString = this.formatString;
        this.formatString = formatString;
        // With null, the field is set but the formatter keeps its previous pattern and no event is
        // fired.
        if (formatString == null) {
             return;
         }
         format.applyPattern(formatString);
         propertyChangeSupport.firePropertyChange(PROP_FORMATSTRING, oldFormatString, formatString);
         
    }
    
    public static final String PROP_FORMATSTRING = "formatString";
    
    private final java.beans.PropertyChangeSupport propertyChangeSupport = new java.beans.PropertyChangeSupport(this);
    
    /**
     * Registers PropertyChangeListener to receive events.
     * @param listener The listener to register.
     */
    @Override
    public void addPropertyChangeListener(java.beans.PropertyChangeListener listener) {
        // Listeners go into both the component's own list and the local support, so they hear the
        // formatString change as well as ordinary component properties.
        super.addPropertyChangeListener(listener);
        // May be called from the super constructor before the field is initialized
        if (propertyChangeSupport != null) {
            propertyChangeSupport.addPropertyChangeListener(listener);
        }
    }
    
    /**
     * Removes PropertyChangeListener from the list of listeners.
     * @param listener The listener to remove.
     */
    @Override
    public void removePropertyChangeListener(java.beans.PropertyChangeListener listener) {
        super.removePropertyChangeListener(listener);
        if (propertyChangeSupport != null) {
            propertyChangeSupport.removePropertyChangeListener(listener);
        }
    }
    
    /**
     * Initialised after formatString in declaration order, so it starts with the "HH:mm" pattern.
     */
    private SimpleDateFormat format = new SimpleDateFormat(formatString);
    
    @Override
    protected void setValue( Object value ) {
        if (value instanceof Date) {
            // With the default pattern a Date at 14:05 shows as "14:05"; null below shows as an
            // empty cell.
            setText(format.format(value));
            
        } else {
            if (value!=null) {
                setText(value.toString());
            } else {
                setText("");
            }
        }
    }
}
