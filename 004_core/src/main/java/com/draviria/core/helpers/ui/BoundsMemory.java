/*
 * Remembers where each window class was last shown. When attached as a listener, a closed window's
 * bounds are written to config/bounds.xml under keys built from its class name, and the next
 * opening of a window of that class reads them back and applies them. Each call reloads the whole
 * file before reading or writing, so entries for other classes are kept on every store.
 * clearHistory empties the file.
 */
package com.draviria.core.helpers.ui;

import com.draviria.core.helpers.AdiUncaughtExceptionHandler;
import com.draviria.core.helpers.XMLProperties;

import java.awt.Rectangle;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.util.logging.Logger;

/**
 * The BoundsMemory class  is a utility class to store and restore the state and bounds of a window (frame or dialog). The
 * goal of this class is that whenever a window is opened it is opened at the last location it was at.
 *
 */
public class BoundsMemory implements WindowListener {

    /**
     * Reassigned on every event, so no state is carried between calls.
     */
    private XMLProperties props;
    private static final String filename = "config/bounds.xml";

    public void windowOpened(WindowEvent e) {
        // The key prefix is the runtime class name, so all windows of one class share a single
        // stored position.
        String name = e.getComponent().getClass().getName();
        Rectangle bounds = new Rectangle();
        try {
            props = new XMLProperties();
            props.load(new File(filename));
            // Any exception while loading or parsing is caught below, and the window then keeps
            // the bounds it already had.
            bounds.x = Integer.parseInt(props.get(name + ".bounds.x").toString());
            bounds.y = Integer.parseInt(props.get(name + ".bounds.y").toString());
            // Width and height are stored in decimal form, for example "640.0", so they are parsed
            // as doubles and truncated to int.
            bounds.width = (int) Double.parseDouble(props.get(name + ".bounds.width").toString());
            bounds.height = (int) Double.parseDouble(props.get(name + ".bounds.height").toString());
            e.getWindow().setBounds(bounds);
        } catch (Exception ex) {
            Logger.getLogger("drivingcenter.utility.BoundsMemory").warning("Could not find GUI Properties for class:" + name);
        }
    }

    public void windowClosing(WindowEvent e) {
    }

    public void windowClosed(WindowEvent e) {
        String name = e.getComponent().getClass().getName();
        Rectangle bounds = e.getWindow().getBounds();
        try {
            props = new XMLProperties();
            props.load(new File(filename));
            // Position is written as whole numbers and size via Double, so a 640x480 window at
            // (100, 50) stores "100", "50", "640.0" and "480.0".
            props.put(name + ".bounds.x", Integer.valueOf(bounds.getLocation().x).toString());
            props.put(name + ".bounds.y", Integer.valueOf(bounds.getLocation().y).toString());
            props.put(name + ".bounds.width", Double.valueOf(bounds.getWidth()).toString());
            props.put(name + ".bounds.height", Double.valueOf(bounds.getHeight()).toString());
            props.store(new File("config/bounds.xml"), "GUI Properties of Adi 2010 Dialogs");
        } catch (Exception ex) {
            Logger.getLogger("drivingcenter.utility.BoundsMemory").severe("Failed to save window state and  bounds for window class : " + name);
            Logger.getLogger("drivingcenter.utility.BoundsMemory").severe("Stack Trace For Exception \n" + AdiUncaughtExceptionHandler.getStackTrace(ex));
        }
    }

    public void windowIconified(WindowEvent e) {
    }

    public void windowDeiconified(WindowEvent e) {
    }

    public void windowActivated(WindowEvent e) {
    }

    public void windowDeactivated(WindowEvent e) {
    }

    public static void clearHistory() {
        try {
            XMLProperties props = new XMLProperties();
            props.load(new File(filename));
            props.clear();
            props.store(new File(filename), "Adi 2010 Bounds memory Configuration");
        } catch (Exception ex) {
            Logger.getLogger("drivingcenter.utility.BoundsMemory").warning("Failed to clear memory of bounds");
        }
    }
}
