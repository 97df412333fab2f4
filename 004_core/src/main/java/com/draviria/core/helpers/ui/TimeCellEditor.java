package com.draviria.core.helpers.ui;

import java.awt.Component;
import java.beans.PropertyChangeSupport;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.AbstractCellEditor;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.text.DateFormatter;

/**
 * The TimeCellEditor is a specialized for the Table Cell Editor to support time format
 */
public class TimeCellEditor extends AbstractCellEditor implements TableCellEditor {

    private String formatString = "HH:mm";
    public static final String PROP_FORMATSTRING = "formatString";
    /**
     * The text field's formatter and setFormatString share this one instance. applyPattern
     * therefore changes how the field parses and shows values.
     */
    SimpleDateFormat df = new SimpleDateFormat(formatString);
    /**
     * Created once and reused for every cell edited with this editor.
     */
    JComponent component = new JFormattedTextField(df);

    public String getFormatString() {
        return formatString;
    }

    public void setFormatString(String formatString) {
        String oldFormatString = this.formatString;
        this.formatString = formatString;
        // A null pattern is passed on to applyPattern, which throws NullPointerException for it.
        df.applyPattern(formatString);
        propertyChangeSupport.firePropertyChange(PROP_FORMATSTRING, oldFormatString, formatString);

    }

    /**
     * Registers PropertyChangeListener to receive events.
     * @param listener The listener to register.
     */
    public void addPropertyChangeListener(java.beans.PropertyChangeListener listener) {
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

    public TimeCellEditor() {
        super();
    }

    /**
     * Only Date values are loaded; any other value opens the editor empty.
     */
    public Component getTableCellEditorComponent(JTable table,
            Object value,
            boolean isSelected,
            int rowIndex, int vColIndex) {
        // 'value' is value contained in the cell located at
        // (rowIndex, vColIndex)

        if (value instanceof Date) {
            ((JFormattedTextField) component).setValue(value);
        } else {
            ((JFormattedTextField) component).setValue(null);
        }
        // The field was built from a DateFormat, so its formatter is a DateFormatter; pointing it
        // at df keeps edits in the current pattern.
        DateFormatter fmt = (DateFormatter) ((JFormattedTextField) component).getFormatter();
        fmt.setFormat(df);
        return component;
    }

    @Override
    public Object getCellEditorValue() {
        try {
            ((JFormattedTextField) component).commitEdit();
        } catch (ParseException e) {
            // Text that does not parse leaves the last committed value in place.
        }
        // Text that never committed to a Date gives null, not the typed string.
        if (((JFormattedTextField) component).getValue() instanceof Date) {
            return ((JFormattedTextField) component).getValue();
        }
        return null;
    }
}
