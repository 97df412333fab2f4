package com.draviria.core.mvvm;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import org.jdesktop.application.Task;

/**
 * Base of the view models: bound properties through propertyChangeSupport, a busy flag and an
 * asynchronous reload through RefreshDB.
 */
public abstract class ViewModelBase {

    protected PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

    private boolean busy;
    public static final String PROP_BUSY = "busy";

    /**
     * Builds the task that reloads the view model's data.
     */
    protected abstract Task RefreshDB();

    /**
     * Starts an asynchronous reload.
     */
    public void refresh() {
        Task task = RefreshDB();
        if (task != null) {
            task.execute();
        }
    }

    /**
     * Reloads whenever the named property changes.
     */
    protected void addRefreshTrigger(String propertyName) {
        propertyChangeSupport.addPropertyChangeListener(propertyName, new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                refresh();
            }
        });
    }

    public boolean isBusy() {
        return busy;
    }

    public void setBusy(boolean busy) {
        boolean oldBusy = this.busy;
        this.busy = busy;
        propertyChangeSupport.firePropertyChange(PROP_BUSY, oldBusy, busy);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.removePropertyChangeListener(listener);
    }
}
