/*
 * Desktop shell contract. It replaces its main content with a component given directly, a
 * component class, a SwingView class or a string location. It also opens dialogs from a JDialog
 * class, a DialogView class, or a Presenter class together with a model.
 */
package com.draviria.framework.mvvm.app;

import com.draviria.framework.mvvm.mvp.DialogView;
import com.draviria.framework.mvvm.mvp.Presenter;
import com.draviria.framework.mvvm.mvp.SwingView;

import javax.swing.JComponent;
import javax.swing.JDialog;

public interface AdiDesktopView {

	public void addApplicationListener(ApplicationListener listener);

    public void setComponent(JComponent component);
    public <T extends JComponent> void setComponent(Class<T> view);
    public <T extends SwingView> void SetComponent(Class<T> view);

    public void setComponent(String location);

    public <T extends JDialog> void showDialog(Class<T> dialogType);

    public <V extends DialogView> void showView(Class<V> dialogViewType);
    
    /**
     * V must present models of type T, so the compiler checks that the model argument matches what
     * the presenter accepts.
     */
    public <T,V extends Presenter<T>> void showDialog(Class<V> dialogViewType,T model);
}
