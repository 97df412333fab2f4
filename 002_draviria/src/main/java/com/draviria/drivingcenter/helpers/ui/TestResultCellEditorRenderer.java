/*
 * Renders and edits a three-state test result stored as Boolean: TRUE shows the passed text on
 * green, FALSE the failed text on red, and null an empty string on white. One object serves as
 * both renderer and editor. Picking a combo item fires actionPerformed, which ends editing.
 * getCellEditorValue then maps the chosen text back to TRUE, FALSE or null.
 */
package com.draviria.drivingcenter.helpers.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class TestResultCellEditorRenderer extends AbstractCellEditor implements TableCellRenderer, TableCellEditor, ActionListener {
    private JComboBox<String> editorCombo;
    private JLabel rendererLabel;

    private final String passedString = "עבר";
    private final String failedString = "נכשל";
    private final String NAString = "";

    public TestResultCellEditorRenderer() {
        editorCombo = new JComboBox<>();
        editorCombo.setModel(new DefaultComboBoxModel<>(new String[]{passedString, failedString, NAString}));
        editorCombo.addActionListener(this);
        rendererLabel = new JLabel();
        editorCombo.setOpaque(true);
        rendererLabel.setOpaque(true);
        editorCombo.setSelectedItem(NAString);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
        // Any non-null value other than Boolean.TRUE, including a non-Boolean object, is shown as
        // failed on red.
        rendererLabel.setText(value == null ? NAString : (Boolean.TRUE.equals(value) ?
                passedString : failedString));
        rendererLabel.setBackground(value == null ? Color.WHITE : (Boolean.TRUE.equals(value) ?
                Color.GREEN : Color.RED));
        return rendererLabel;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value,
            boolean isSelected, int row, int column) {
        editorCombo.setSelectedItem(value == null ? NAString : (Boolean.TRUE.equals(value) ?
                passedString : failedString));
        editorCombo.setBackground(value == null ? Color.WHITE : (Boolean.TRUE.equals(value) ?
                Color.GREEN : Color.RED));
        return editorCombo;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Because editing stops on every selection, a single pick in the combo commits the value
        // to the table without a further click or Enter.
        stopCellEditing();
    }

    @Override
    public Object getCellEditorValue() {
        // Compares against the combo texts: the empty entry gives null, the failed text gives
        // FALSE, and anything else gives TRUE.
        return (editorCombo.getSelectedItem().equals(NAString) ? null :
                (editorCombo.getSelectedItem().equals(failedString) ? Boolean.FALSE : Boolean.TRUE));
    }
}
