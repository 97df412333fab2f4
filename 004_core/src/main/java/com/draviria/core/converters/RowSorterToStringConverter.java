package com.draviria.core.converters;

import java.util.regex.Pattern;

import javax.swing.DefaultRowSorter;
import javax.swing.JTable;
import javax.swing.RowFilter;
import javax.swing.RowSorter;

import org.jdesktop.beansbinding.Converter;

/**
 * Converts between the row sorter of the bound table and a search text. Writing a text filters the
 * table's rows to those holding it (case-insensitive); reading gives the current search text.
 */
public class RowSorterToStringConverter extends Converter<RowSorter, String> {

    private JTable table;
    private String filterText = "";

    public JTable getTable() {
        return table;
    }

    public void setTable(JTable table) {
        this.table = table;
    }

    @Override
    public String convertForward(RowSorter sorter) {
        return filterText;
    }

    @Override
    public RowSorter convertReverse(String text) {
        filterText = text == null ? "" : text;
        RowSorter sorter = table == null ? null : table.getRowSorter();
        if (sorter instanceof DefaultRowSorter) {
            ((DefaultRowSorter) sorter).setRowFilter(filterText.isEmpty() ? null
                    : RowFilter.regexFilter("(?i)" + Pattern.quote(filterText)));
        }
        return sorter;
    }
}
