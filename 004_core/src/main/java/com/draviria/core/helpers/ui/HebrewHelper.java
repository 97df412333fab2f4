package com.draviria.core.helpers.ui;

import java.awt.ComponentOrientation;
import java.awt.Font;
import java.awt.Window;
import java.util.Enumeration;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

/**
 * Sets the Swing defaults for a Hebrew, right-to-left user interface.
 */
public class HebrewHelper {

    public static final Locale HEBREW = new Locale("iw", "IL");

    /**
     * Hebrew locale, right-to-left option panes and Hebrew texts for the standard dialogs.
     */
    public static void setUILanguage() {
        Locale.setDefault(HEBREW);
        JComponent.setDefaultLocale(HEBREW);
        // Option panes without a parent take their orientation from the shared root frame.
        JOptionPane.getRootFrame().applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);

        UIManager.put("OptionPane.yesButtonText", "כן");
        UIManager.put("OptionPane.noButtonText", "לא");
        UIManager.put("OptionPane.okButtonText", "אישור");
        UIManager.put("OptionPane.cancelButtonText", "ביטול");
        UIManager.put("OptionPane.titleText", "בחר אפשרות");
        UIManager.put("OptionPane.messageDialogTitle", "הודעה");
        UIManager.put("OptionPane.inputDialogTitle", "קלט");

        UIManager.put("FileChooser.openButtonText", "פתח");
        UIManager.put("FileChooser.saveButtonText", "שמור");
        UIManager.put("FileChooser.cancelButtonText", "ביטול");
        UIManager.put("FileChooser.openDialogTitleText", "פתיחה");
        UIManager.put("FileChooser.saveDialogTitleText", "שמירה");
        UIManager.put("FileChooser.lookInLabelText", "חפש ב:");
        UIManager.put("FileChooser.saveInLabelText", "שמור ב:");
        UIManager.put("FileChooser.fileNameLabelText", "שם קובץ:");
        UIManager.put("FileChooser.filesOfTypeLabelText", "סוג קבצים:");
        UIManager.put("FileChooser.acceptAllFileFilterText", "כל הקבצים");
    }

    /**
     * Sets every default font of the look and feel to the given size and updates open windows.
     */
    public static void setSystemFont(int size) {
        Enumeration<Object> keys = UIManager.getDefaults().keys();
        while (keys.hasMoreElements()) {
            Object key = keys.nextElement();
            Object value = UIManager.get(key);
            if (value instanceof FontUIResource) {
                UIManager.put(key, new FontUIResource(((Font) value).deriveFont((float) size)));
            }
        }
        for (Window window : Window.getWindows()) {
            SwingUtilities.updateComponentTreeUI(window);
        }
    }
}
