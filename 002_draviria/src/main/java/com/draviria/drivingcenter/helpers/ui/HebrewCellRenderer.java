/*
 * Renders table cells right to left, turning dates into day/month/year text, or hours and minutes
 * when the date falls in 1970, booleans into Hebrew yes/no words, and income statuses into their
 * text on a status colour. Built with a row number, it paints one fixed stripe colour, which it
 * restores before every cell.
 */
package com.draviria.drivingcenter.helpers.ui;

import com.draviria.models.accounting.IncomeStatus;

import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class HebrewCellRenderer extends DefaultTableCellRenderer {

    private SimpleDateFormat df, tf;
    /**
     * Light grey used for odd rows.
     */
    Color color = new Color(240, 240, 240);
    /**
     * Stays null with the no-argument constructor, and DefaultTableCellRenderer treats a null
     * background as the table's own background.
     */
    private Color baseBackground;

    public HebrewCellRenderer() {
        df = new SimpleDateFormat("dd/MM/yyyy");
        tf = new SimpleDateFormat("HH:mm");
        setComponentOrientation(java.awt.ComponentOrientation.RIGHT_TO_LEFT);
    }

    public HebrewCellRenderer(int row) {
        this();
        // The row is fixed at construction, so one instance gives one stripe colour: white for
        // even rows, light grey for odd ones.
        if (row % 2 == 0) {
            setBackground(Color.white);
        } else {
            setBackground(color);
        }
        baseBackground = getBackground();
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        setBackground(baseBackground);
        return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    }

    @Override
    public void setValue(Object o) {
        if (o instanceof Date) {
            if (((Date) o).getYear() == 70) {//a date in 1970 holds only a time of day
                setText(tf.format(o));
            } else {
                setText(df.format(o));
            }
        } else if (o instanceof Calendar) {
            if (((Calendar) o).get(Calendar.YEAR) == 1970) {//a date in 1970 holds only a time of day
                setText(tf.format(((Calendar) o).getTime()));
            } else {
                setText(df.format(((Calendar) o).getTime()));
            }
        } else if (o instanceof Boolean) {
            boolean b = (Boolean) o;
            if (b) {
                setText("כן");
            } else {
                setText("לא");
            }
        } else if (o instanceof IncomeStatus) {
            IncomeStatus s = (IncomeStatus) o;
            // DefaultTableCellRenderer keeps a colour set here as its unselected background, so
            // the base background is restored before each cell is drawn.
            if (s.equals(IncomeStatus.CLOSED)) {
                setBackground(Color.GREEN);
            } else if (s.equals(IncomeStatus.CANCELED)) {
                setBackground(Color.GRAY);
            } else if (s.equals(IncomeStatus.OPEN)) {
                setBackground(Color.RED);
            } else if (s.equals(IncomeStatus.CREDITED)) {
                setBackground(Color.ORANGE);
            }
            // A status not matched above keeps the restored base background.
            setText(s.toString());
        } else {
            // Other values, including null, get the default text.
            super.setValue(o);
        }
    }
}
