package com.draviria.core.helpers.ui;

import java.beans.PropertyChangeSupport;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

import javax.swing.table.TableCellEditor;

import org.jdesktop.swingx.table.DatePickerCellEditor;

/**
 * The DateCellEditor is a specialized extension to the regular JXTable date picker widget
 * so it can accept different date formats
 */
public class DateCellEditor extends DatePickerCellEditor implements TableCellEditor {
    
    /**
     * Default pattern. It reaches the picker's formats only when setFormatString is called.
     */
    private String formatString = "dd/MM/yyyy";
    
    public String getFormatString() {
        return formatString;
    }
    
    public void setFormatString(String formatString) {
        String oldFormatString = this.formatString;
        this.formatString = formatString;
        // A null pattern is stored, but the picker's formats are kept and no event is fired.
        if (formatString == null) {
             return;
         }
        // Replaces all accepted formats with this single one.
        super.setFormats(new DateFormat[]{new SimpleDateFormat(formatString)});
         propertyChangeSupport.firePropertyChange(PROP_FORMATSTRING, oldFormatString, formatString);
         
    }
    
    public static final String PROP_FORMATSTRING = "formatString";
    
    /**
     * Registers PropertyChangeListener to receive events.
     * @param listener The listener to register.
     */
    public void addPropertyChangeListener(java.beans.PropertyChangeListener listener) {
        // Listeners here receive only the formatString changes fired by setFormatString.
        propertyChangeSupport.addPropertyChangeListener(listener);
    }
    
    /**
     * Removes PropertyChangeListener from the list of listeners.
     * @param listener The listener to remove.
     */
    public void removePropertyChangeListener(java.beans.PropertyChangeListener listener) {
        propertyChangeSupport.removePropertyChangeListener(listener);
    }
    
    private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);
    
}
