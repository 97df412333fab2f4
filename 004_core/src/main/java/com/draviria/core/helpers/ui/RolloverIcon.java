package com.draviria.core.helpers.ui;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.Icon;

/**
 * Paints a wrapped icon brighter, for the mouse-over state of a button. A null icon paints nothing
 * and has no size.
 */
public class RolloverIcon implements Icon {

    private final Icon icon;

    public RolloverIcon(Icon icon) {
        this.icon = icon;
    }

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        if (icon == null || getIconWidth() <= 0 || getIconHeight() <= 0) {
            return;
        }
        BufferedImage image = new BufferedImage(getIconWidth(), getIconHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D ig = image.createGraphics();
        icon.paintIcon(c, ig, 0, 0);
        // Lightens only the icon's own pixels, so transparent parts stay transparent.
        ig.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_ATOP, 0.3f));
        ig.setColor(Color.WHITE);
        ig.fillRect(0, 0, getIconWidth(), getIconHeight());
        ig.dispose();
        g.drawImage(image, x, y, null);
    }

    @Override
    public int getIconWidth() {
        return icon == null ? 0 : icon.getIconWidth();
    }

    @Override
    public int getIconHeight() {
        return icon == null ? 0 : icon.getIconHeight();
    }
}
