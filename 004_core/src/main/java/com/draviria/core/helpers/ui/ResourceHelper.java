package com.draviria.core.helpers.ui;

import com.draviria.core.DrivingCenterApp;

import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Loads the images kept under /com/draviria/core/ on the class path.
 */
public class ResourceHelper {

    /**
     * @param name a path relative to /com/draviria/core/, e.g. "resources/report.png"
     * @param description the icon's description
     * @return the icon, or null when the image is missing
     */
    public static Icon getIcon(String name, String description) {
        URL url = DrivingCenterApp.class.getResource(name);
        if (url == null) {
            return null;
        }
        return new ImageIcon(url, description);
    }
}
