/*
 * A frameless wait dialog that shows a centred label above an indeterminate progress bar, placed
 * at the centre of the screen and mirrored for right-to-left text. The window's close request is
 * ignored, so the code that shows it must also hide or dispose of it when the load ends.
 */
package com.draviria.core.views;

import java.awt.BorderLayout;
import java.awt.ComponentOrientation;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;

/**
 * A small undecorated dialog with an endless progress bar, shown while data loads.
 */
public class LoadingDialog extends JDialog {

    public LoadingDialog() {
        initComponents();
        applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
    }

    private void initComponents() {
        jPanel1 = new JPanel(new BorderLayout(0, 8));
        jLabel1 = new JLabel("טוען...", SwingConstants.CENTER);
        jProgressBar1 = new JProgressBar();

        // setUndecorated is allowed only while the dialog is not displayable, so it must come
        // before pack.
        setUndecorated(true);
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        jPanel1.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createEtchedBorder(), BorderFactory.createEmptyBorder(12, 16, 12, 16)));
        jProgressBar1.setIndeterminate(true);
        jPanel1.add(jLabel1, BorderLayout.NORTH);
        jPanel1.add(jProgressBar1, BorderLayout.CENTER);
        setContentPane(jPanel1);
        pack();
        // A null reference centres the dialog on the screen; pack runs first so the centring uses
        // the final size.
        setLocationRelativeTo(null);
    }

    private JLabel jLabel1;
    private JPanel jPanel1;
    private JProgressBar jProgressBar1;
}
