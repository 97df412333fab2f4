/*
 * Base table cell renderer that turns Integer IDs into display text through a map built from a
 * data list. Subclasses supply getKey and getValue. setData rebuilds the map and fires a property
 * change. setValue looks up Integer cell values, shows defaultValue for unknown IDs and leaves
 * other types to the default rendering. data and defaultValue are bound properties announced
 * through a separate PropertyChangeSupport.
 */
package com.draviria.drivingcenter.helpers.ui.renderers;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.table.DefaultTableCellRenderer;

public abstract class AbstractListRenderer<T> extends DefaultTableCellRenderer {

    private final Map<Integer, String> map = new HashMap<Integer, String>();
    private List<T> data;
    public static final String PROP_DATA = "data";
    private String defaultValue;
    public static final String PROP_DEFAULTVALUE = "defaultValue";

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        List<T> oldData = this.data;
        this.data = data;
        map.clear();
        if (data == null) {
            propertyChangeSupport.firePropertyChange(PROP_DATA, oldData, data);
            return;
        }
        // Null items are skipped. If two items share a key, the later item's text wins because put
        // replaces the earlier entry.
        for (T item : data) {
            if (item == null) {
                continue;
            }
            map.put(getKey(item), getValue(item));
        }
        propertyChangeSupport.firePropertyChange(PROP_DATA, oldData, data);
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        String oldDefaultValue = this.defaultValue;
        this.defaultValue = defaultValue;
        propertyChangeSupport.firePropertyChange(PROP_DEFAULTVALUE, oldDefaultValue, defaultValue);
    }

    protected abstract Integer getKey(T item);

    protected abstract String getValue(T item);

    @Override
    protected void setValue(Object value) {
        if (!(value instanceof Integer)) {
            super.setValue(value);
            return;
        }
        Integer key = (Integer) value;
        if (!map.containsKey(key)) {
            // An unknown ID, including every ID while data is null or empty, shows defaultValue,
            // which stays null until setDefaultValue is called.
            setText(defaultValue);
        } else {
            setText(map.get(key));
        }
    }

    private final PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

    @Override
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        super.addPropertyChangeListener(listener);
        // Field initializers run after the superclass constructor, so a listener added during
        // superclass construction finds propertyChangeSupport still null and is registered only
        // with the superclass.
        if (propertyChangeSupport == null) {
            return;
        }
        propertyChangeSupport.addPropertyChangeListener(listener);
    }

    @Override
    public void removePropertyChangeListener(final PropertyChangeListener listener) {
        super.removePropertyChangeListener(listener);
        if (propertyChangeSupport == null) {
            return;
        }
        propertyChangeSupport.removePropertyChangeListener(listener);
    }
}
