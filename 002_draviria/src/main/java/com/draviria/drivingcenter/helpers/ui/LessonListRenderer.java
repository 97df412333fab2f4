/*
 * Draws each entry of the lesson list by dressing the label from a shared DefaultListCellRenderer.
 * For a lesson it sets a background from the selection or teacher colour, an icon by item type
 * that is cut short when the lesson differs from the car's standard length, text of student name
 * or notes plus time, grey text once complete, and a tooltip of pickup place and notes. Other
 * values show their text on the list's own colours.
 */
package com.draviria.drivingcenter.helpers.ui;

import com.draviria.core.DrivingCenterApp;
import com.draviria.models.drivingcenter.Lessons;

import java.awt.Color;
import java.awt.Component;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.CropImageFilter;
import java.awt.image.FilteredImageSource;
import java.text.SimpleDateFormat;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;

/**
 * List renderer for the lessons displayed on the main lesson panel.
 */
public class LessonListRenderer implements ListCellRenderer {

    protected DefaultListCellRenderer defaultRenderer = new DefaultListCellRenderer();
    ResourceMap resourceMap;
    SimpleDateFormat tf;

    public LessonListRenderer() {
        tf = new SimpleDateFormat("HH:mm");
        // Icons come from the resource map of LessonSelectionDialog, not of this class.
        resourceMap = Application.getInstance(DrivingCenterApp.class).getContext().getResourceMap(LessonSelectionDialog.class);
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // The delegate hands back the same label for every entry, so each branch below sets
        // background, border and tooltip again to clear what the previous entry left.
        JLabel renderer = (JLabel) defaultRenderer.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        if (value instanceof Lessons) {
            Lessons l = (Lessons) value;
            // Special length means an item with id 1 whose car has a standard lesson length
            // different from this lesson's length.
            boolean isSpecialLength = l.getLessonTypeId().getItemId().equals(1)
                    && l.getCarId() != null && l.getCarId().getLessonLength() != null
                    && !l.getCarId().getLessonLength().equals(l.getLessonLength());
            if (isSelected) {
                renderer.setBackground(list.getSelectionBackground());
                renderer.setBorder(BorderFactory.createRaisedBevelBorder());
            } else {
                renderer.setBorder(BorderFactory.createEmptyBorder());
                if (l.getTeacherId() != null && l.getTeacherId().getColor() != null) {
                    // The teacher colour is an int that Color reads as an RGB value.
                    renderer.setBackground(new Color(l.getTeacherId().getColor()));
                } else {
                    renderer.setBackground(Color.LIGHT_GRAY);
                }
            }
            renderer.setIconTextGap(3);
            ImageIcon icon = null;
            if (l.getLessonTypeId().getIsLessonType()) {
                icon = (ImageIcon) resourceMap.getIcon("lesson.icon");
            } else if (l.getLessonTypeId().getItemId().equals(2)) {
                icon = (ImageIcon) resourceMap.getIcon("test.icon");
            } else if (l.getLessonTypeId().getItemId().equals(3)) {
                icon = (ImageIcon) resourceMap.getIcon("internal_test.icon");
            }
            if (icon != null) {
                if (isSpecialLength) {
                    // The icon keeps its width while its height is scaled by lesson length over
                    // car length: a 20-minute lesson on a 40-minute car shows the top half.
                    double ratio = (double) l.getLessonLength() / l.getCarId().getLessonLength();
                    Image image = icon.getImage();
                    image = Toolkit.getDefaultToolkit().createImage(new FilteredImageSource(image.getSource(), new CropImageFilter(0, 0, icon.getIconWidth(), (int) (icon.getIconHeight() * ratio))));
                    icon = new ImageIcon(image);
                }
                renderer.setIcon(icon);
            }
            // Lessons and special lessons, and items without notes, are labelled by student name;
            // other items by their notes.
            if ((l.getLessonTypeId().getIsLessonType() || l.getLessonTypeId().getIsSpecialLessonType())
                    || (l.getNotes() == null) || (l.getNotes().isEmpty())) {
                String text = l.getStudentId().getStudentName() + " " + tf.format(l.getLessonTime());
                if (isSpecialLength) {
                    text += " (" + l.getLessonLength() + " דקות)";
                }
                renderer.setText(text);
            } else {
                renderer.setText(l.getNotes() + " " + tf.format(l.getLessonTime()));
            }
            if (l.getComplete()) {
                renderer.setForeground(Color.GRAY);
            } else {
                renderer.setForeground(Color.BLACK);
            }
            // Pickup place and notes, separated by a newline when both exist; empty text when
            // neither exists.
            StringBuilder tooltip = new StringBuilder();
            if (l.getPickupPlace() != null) {
                tooltip.append(l.getPickupPlace());
            }
            if (l.getNotes() != null) {
                if (tooltip.length() > 0) {
                    tooltip.append("\n");
                }
                tooltip.append(l.getNotes());
            }
            renderer.setToolTipText(tooltip.toString());
        } else {
            renderer.setText(value.toString());
            if (isSelected) {
                renderer.setBackground(list.getSelectionBackground());
                renderer.setBorder(BorderFactory.createRaisedBevelBorder());
            } else {
                renderer.setBorder(BorderFactory.createEmptyBorder());
                renderer.setBackground(list.getBackground());
            }
            // Clears any tooltip left by a lesson entry.
            renderer.setToolTipText(null);
        }
        return renderer;
    }
}
