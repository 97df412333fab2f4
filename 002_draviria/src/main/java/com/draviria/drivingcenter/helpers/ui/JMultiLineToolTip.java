package com.draviria.drivingcenter.helpers.ui;

import java.awt.ComponentOrientation;

import javax.swing.JToolTip;

/**
 * Tooltip that shows each line of its text, as split at '\n', on a line of its own, right to left.
 */
public class JMultiLineToolTip extends JToolTip {

    private static final long serialVersionUID = 1L;

    public JMultiLineToolTip() {
        setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
    }

    /**
     * The tooltip UI renders HTML, so plain text is escaped and each line break becomes a
     * {@code <br>}. Text that already is HTML is left as it is.
     */
    @Override
    public void setTipText(String tipText) {
        if (tipText != null && !tipText.startsWith("<html>")) {
            tipText = "<html><div align=right>" + tipText.replace("&", "&amp;").replace("<", "&lt;")
                    .replace(">", "&gt;").replace("\n", "<br>") + "</div></html>";
        }
        super.setTipText(tipText);
    }
}
