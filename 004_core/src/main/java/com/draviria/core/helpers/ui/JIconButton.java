package com.draviria.core.helpers.ui;

import java.awt.Font;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.SwingConstants;

/**
 * This class does not have an icon unless one is given, like in the action constructor. Setting an icon with text defines an orientation
 * where the text lies bellow the icon.
 *
 */
public class JIconButton extends JButton {
    
    public JIconButton() {
        super();
    
        // Centres the text horizontally and places it below the icon.
        this.setHorizontalTextPosition(JButton.CENTER);
        this.setVerticalTextPosition(SwingConstants.BOTTOM);
        this.setFont(new Font("TimesRoman", Font.BOLD, 14));
        this.setBorderPainted(false);
        this.setContentAreaFilled(false);
        this.setFocusPainted(false);
        this.setOpaque(false);
    }
    
    public JIconButton(Action action) {
        super(action);
        
        this.setHorizontalTextPosition(JButton.CENTER);
        this.setVerticalTextPosition(SwingConstants.BOTTOM);
        this.setFont(new Font("TimesRoman", Font.BOLD, 14));
        this.setBorderPainted(false);
        this.setContentAreaFilled(false);
        this.setFocusPainted(false);
        this.setOpaque(false);
        // Takes the action's small icon through the override below, so a rollover icon is built
        // for it too.
        this.setIcon((Icon)action.getValue("SmallIcon"));
    }
    
    
    @Override
    public void setIcon(Icon icon) {
        super.setIcon(icon);
        // Every icon change also replaces the rollover icon, built from the same icon, null
        // included.
        setRolloverIcon(new RolloverIcon(icon));
    }
    
}
