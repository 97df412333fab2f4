/*
 * Exports or prints the contents of a Swing JTable.
 */
package com.draviria.framework.importexport;

import javax.swing.JTable;

public interface JTableExporter {
 
    public void Export(JTable table);
    public void print(JTable table);
}
