package com.draviria.core.helpers.ui;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

/**
 * A banner panel with a painted green background, for white titles laid on it.
 */
public class ImagePanel extends JPanel {

    private static final Color TOP = new Color(70, 110, 40);
    private static final Color BOTTOM = new Color(175, 204, 121);

    public ImagePanel() {
        setOpaque(true);
    }

    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setPaint(new GradientPaint(0, 0, TOP, 0, getHeight(), BOTTOM));
        g2.fillRect(0, 0, getWidth(), getHeight());
        g2.dispose();
    }
}
