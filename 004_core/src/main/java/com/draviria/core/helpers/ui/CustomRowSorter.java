package com.draviria.core.helpers.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.RowFilter;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableRowSorter;

/**
 * Sorter that also filters rows from text fields. Each non-empty field adds one condition, and a
 * row is shown only if it meets all of them.
 */
public class CustomRowSorter extends TableRowSorter {

    /**
     * This class reads the search box and sets the filter for a single column.
     */
    protected class ColumnSearcher {

        private final int[] columns;
        private final JTextField textField;

        public ColumnSearcher(int column, JTextField textField) {
            this(new int[]{column}, textField);
        }

        public ColumnSearcher(int[] columns, JTextField textField) {
            this.columns = columns;
            this.textField = textField;
        }

        /**
         * If both flags are set, after wins, because createFilter tests afterFilter first.
         */
        private boolean afterFilter = false;
        private boolean beforeFilter = false;

        public ColumnSearcher(int column, JFormattedTextField textField, boolean after, boolean before) {
            this(column, textField);
            afterFilter = after;
            beforeFilter = before;
        }

        public JTextField getTextField() {
            return textField;
        }


        public boolean isAfterFilter() {
            return afterFilter;
        }

        public boolean isBeforeFilter() {
            return beforeFilter;
        }

        /**
         * Blank or whitespace-only text adds no condition for this field.
         */
        public boolean isEmpty() {
            String txt = textField.getText();
            return txt == null || txt.trim().length() == 0;
        }

        public RowFilter<Object, Object> createFilter() {
            RowFilter<Object, Object> ftr = null;
            if (!isEmpty()) {
                try {
                    if (!isAfterFilter() && !isBeforeFilter()) {
                        // Quoting makes the typed text a literal substring match, e.g. "a.b"
                        // matches "xa.by" but not "axb".
                        ftr = RowFilter.regexFilter("" + Pattern.quote(textField.getText()), columns);
                    } else {
                        Date d = null;
                        try {
                            // Text that cannot be parsed as dd/MM/yyyy adds no condition, so a
                            // half-typed date does not hide rows.
                            d = new SimpleDateFormat("dd/MM/yyyy").parse(textField.getText());
                        } catch (ParseException ex) {
                            d = null;
                        }
                        if (d != null) {
                            // The comparison is strict against midnight of the entered day, and
                            // cells that are not Date values never match.
                            ftr = RowFilter.dateFilter(afterFilter ? RowFilter.ComparisonType.AFTER : RowFilter.ComparisonType.BEFORE, d, columns);
                        }
                    }
                } catch (PatternSyntaxException e) {
                    // Filter is left to <code>null</code>
                }
            }
            return ftr;
        }
    }
    private ArrayList<ColumnSearcher> columnSearchers;
    private JTable table;

    public JTable getTable() {
        return table;
    }

    public void setTable(JTable table) {
        this.table = table;
    }

    /**
     * Creates default Instance of this object
     *
     * @param table The table to sort
     */
    public CustomRowSorter(JTable table) {
        super(table.getModel());
        this.table = table;
        // Registers itself on the table, replacing any sorter the table already had.
        table.setRowSorter(this);
    }

    /**
     * Adds a filter to a single column
     * @param column Column index to filter on
     * @param field Field to search filter for
     */
    public void addColumnSearcher(int column, JTextField field) {
        addColumnSearcher(new int[]{column}, field);
    }

    /**
     * Adds a filter to several columns
     * @param columns Columns to filter on
     * @param field Field to search filter for
     */
    public void addColumnSearcher(int[] columns, JTextField field) {
        // The list is created lazily. Both add methods create it before createRowFilter reads it.
        if (columnSearchers == null) {
            columnSearchers = new ArrayList<ColumnSearcher>();
        }
        // Every edit of this field rebuilds the filter from all searchers, not just this one.
        columnSearchers.add(new ColumnSearcher(columns, field));
        // To every one of theese adds a documentlistener
        field.getDocument().addDocumentListener(new DocumentListener() {

            public void insertUpdate(DocumentEvent e) {
                createRowFilter();
            }

            public void removeUpdate(DocumentEvent e) {
                createRowFilter();
            }

            public void changedUpdate(DocumentEvent e) {
                createRowFilter();
            }
        });
        // Forces a new RowFilter creation
        createRowFilter();
    }

    /**
     * Adds a date filter to a single column
     * @param column Column index to filter on
     * @param field Field to search filter for
     */
    public void addDateColumnSearcher(int column, JFormattedTextField field, boolean isAfter, boolean isBefore) {
        if (columnSearchers == null) {
            columnSearchers = new ArrayList<ColumnSearcher>();
        }
        columnSearchers.add(new ColumnSearcher(column, field, isAfter, isBefore));
        // To every one of theese adds a documentlistener
        field.getDocument().addDocumentListener(new DocumentListener() {

            public void insertUpdate(DocumentEvent e) {
                createRowFilter();
            }

            public void removeUpdate(DocumentEvent e) {
                createRowFilter();
            }

            public void changedUpdate(DocumentEvent e) {
                createRowFilter();
            }
        });
        // Forces a new RowFilter creation
        createRowFilter();
    }

    /**
     * Adds a filter with a combo box that suggest auto completion
     * @param column
     * @param box
     */
    public void addColumnSearcher(int column, JComboBox box) {
        // The combo box needs a JTextField editor component, or this cast throws
        // ClassCastException. Item selection also rebuilds the filter.
        addColumnSearcher(column, (JTextField) box.getEditor().getEditorComponent());
        box.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent e) {
                createRowFilter();
            }
        });
        // Forces a new RowFilter creation
        createRowFilter();
    }

    /**
     * Removes the column searcher bound to the given JTextField
     * @param field The JTextField to be removed
     */
    public void removeColumnSearcher(JTextField field) {
        if (columnSearchers == null) {
            return;
        }
        // Only the first searcher bound to the field is removed. Returning right after remove
        // keeps the for-each from going on over the changed list.
        for (ColumnSearcher searcher : columnSearchers) {
            if (searcher.getTextField().equals(field)) {
                columnSearchers.remove(searcher);
                createRowFilter();
                return;
            }
        }
    }

    /**
     * Creates the filter for the Rows
     * @return The newly created RowFilter
     */
    protected RowFilter<Object, Object> createRowFilter() {
        // Requires at least one added searcher; otherwise columnSearchers is still null.
        List<RowFilter<Object, Object>> filters = new ArrayList<RowFilter<Object, Object>>(columnSearchers.size());
        // Goes through all column searchers
        for (ColumnSearcher cs : columnSearchers) {
            RowFilter<Object, Object> filter = cs.createFilter();
            if (filter != null) {
                filters.add(filter);
            }
        }
        RowFilter<Object, Object> ret;
        if (filters.isEmpty()) {
            // With no active condition the filter is null, which shows every row.
            ret = null;
        } else {
            ret = RowFilter.andFilter(filters);
        }
        setRowFilter(ret);
        return ret;
    }
}
