/*
 * A transparent button whose four state images (normal, disabled, rollover, pressed) are loaded
 * from the class path and rescaled to fill the button each time it is resized. The button listens
 * to its own component events, and only resizing does any work. Every rescale starts from the
 * unscaled image, found through originalIcons, so repeated resizing does not compound scaling
 * loss.
 */
package com.draviria.core.helpers.ui;

import java.awt.Image;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * A button that consists of several multiple states capabilities
 * NOTE: THIS BUTTON IS NOT STABLE, AND SHOULD NOT BE USED
 *
 */
public class JMultiStateButton extends JButton implements ComponentListener {

    // Maps each scaled icon to the unscaled icon it was produced from.
    private final Map<ImageIcon, ImageIcon> originalIcons = new WeakHashMap<ImageIcon, ImageIcon>();

    public JMultiStateButton() {
        super();
        setOpaque(false);
        setBorderPainted(false);
        setFocusPainted(false);
        setContentAreaFilled(false);
        this.setHorizontalTextPosition(JButton.CENTER);
        // Images are looked up through the system class loader, so they must be on the application
        // class path.
        this.setIcon(new ImageIcon(ClassLoader.getSystemClassLoader().
                getResource("com/draviria/core/resources/button.png")));
        this.setDisabledIcon(new ImageIcon(ClassLoader.getSystemClassLoader().
                getResource("com/draviria/core/resources/button green disabled.png")));
        this.setRolloverIcon(new ImageIcon(ClassLoader.getSystemClassLoader().
                getResource("com/draviria/core/resources/button green.png")));
        this.setPressedIcon(new ImageIcon(ClassLoader.getSystemClassLoader().
                getResource("com/draviria/core/resources/button green pressed.png")));
        addComponentListener(this);
    }

    public void componentResized(ComponentEvent ce) {
        resizeIcons();
    }

    public void componentMoved(ComponentEvent ce) {
    }

    public void componentShown(ComponentEvent ce) {
    }

    public void componentHidden(ComponentEvent ce) {
    }

    /**
     * Each of the four icons is replaced only if it is an ImageIcon; other Icon types keep their
     * current size.
     */
    private void resizeIcons() {
        ImageIcon icon = getIcon() instanceof ImageIcon ? (ImageIcon) getIcon() : null;
        if (icon != null) {
            setIcon(resizeIcon(icon, getWidth(), getHeight()));
        }
        ImageIcon disabledIcon = getDisabledIcon() instanceof ImageIcon ? (ImageIcon) getDisabledIcon() : null;
        if (disabledIcon != null) {
            setDisabledIcon(resizeIcon(disabledIcon, getWidth(), getHeight()));
        }
        ImageIcon pressedIcon = getPressedIcon() instanceof ImageIcon ? (ImageIcon) getPressedIcon() : null;
        if (pressedIcon != null) {
            setPressedIcon(resizeIcon(pressedIcon, getWidth(), getHeight()));
        }
        ImageIcon hoveredIcon = getRolloverIcon() instanceof ImageIcon ? (ImageIcon) getRolloverIcon() : null;
        if (hoveredIcon != null) {
            setRolloverIcon(resizeIcon(hoveredIcon, getWidth(), getHeight()));
        }
    }

    private ImageIcon resizeIcon(ImageIcon icon, int width, int height) {
        // A scaled icon maps back to its source, so resizing a 100x40 image to 200x50 and then to
        // 300x60 scales the 100x40 image both times.
        ImageIcon original = originalIcons.containsKey(icon) ? originalIcons.get(icon) : icon;
        ImageIcon scaled = new ImageIcon(original.getImage().getScaledInstance(width, height , Image.SCALE_SMOOTH));
        // Keys are weak, so a scaled icon's entry is dropped once nothing else holds that icon.
        originalIcons.put(scaled, original);
        return scaled;
    }
}
