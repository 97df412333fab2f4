/*
 * A modal about dialog owned by the application's main frame: initComponents builds four stacked
 * rows (title, the version text from VersionHelper, the support line and a close button), and the
 * constructor then mirrors the layout for right-to-left text. Both the close button and the
 * window's close box dispose of the dialog instead of hiding it.
 */
package com.draviria.core.views;

import com.draviria.core.DrivingCenterApp;
import com.draviria.core.helpers.VersionHelper;

import java.awt.ComponentOrientation;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The about box: program name, the version from version.txt and the support phone.
 */
public class DrivingCenterAboutBox extends JDialog {

    public DrivingCenterAboutBox() {
        super(DrivingCenterApp.getApplication().getMainFrame(), "אודות", true);
        // initComponents runs first because applyComponentOrientation only reorients components
        // that are already in the tree.
        initComponents();
        applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
    }

    private void initComponents() {
        appTitleLabel = new JLabel("עדי Office");
        // The version text is read once, when the dialog is built, so a changed value shows only
        // in a newly created dialog.
        versionLabel = new JLabel(VersionHelper.readVersion());
        supportLabel = new JLabel("תמיכה: 0500000000");
        closeButton = new JButton("סגור");
        appTitleLabel.setFont(appTitleLabel.getFont().deriveFont(18f));
        closeButton.addActionListener(e -> dispose());

        // Four rows in one column with 6 px gaps, so every component gets a cell of equal height.
        JPanel panel = new JPanel(new GridLayout(4, 1, 6, 6));
        panel.setBorder(BorderFactory.createEmptyBorder(12, 24, 12, 24));
        panel.add(appTitleLabel);
        panel.add(versionLabel);
        panel.add(supportLabel);
        panel.add(closeButton);
        setContentPane(panel);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        // Enter triggers the close button, so the dialog can be dismissed from the keyboard.
        getRootPane().setDefaultButton(closeButton);
        pack();
    }

    private JLabel appTitleLabel;
    private JLabel versionLabel;
    private JLabel supportLabel;
    private JButton closeButton;
}
