/*
 * Shows Float, Double and BigDecimal cell values as grouped amounts with at most two decimals, and
 * renders every other value unchanged.
 */
package com.draviria.drivingcenter.helpers.ui;

import java.awt.Component;
import java.math.BigDecimal;
import java.text.DecimalFormat;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class MoneyTableCellRenderer extends DefaultTableCellRenderer {

    /**
     * For example 1234.5 shows as 1,234.5 and 3.0 as 3; rounding uses DecimalFormat's default
     * half-even mode.
     */
    private DecimalFormat df = new DecimalFormat("#,##0.##");

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        if (value instanceof Float || value instanceof Double || value instanceof BigDecimal) {
            try {
                return super.getTableCellRendererComponent(table, df.format(value), isSelected, hasFocus, row, column);
            } catch (IllegalArgumentException ex) {
                System.out.println("Error converting money...");
                return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            }
        }
        return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    }
}
