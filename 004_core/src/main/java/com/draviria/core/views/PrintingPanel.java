/*
 * Toolbar of print, export and save buttons that acts either on a JTable or on a PrintableView
 * obtained through a Provider. The button actions, looked up from the application's ActionMap in
 * initComponents, choose a path: a table goes to the injected JTableExporter, otherwise a
 * ProviderTask obtains the view, keeps it in cache, and calls Print, Save or Display on it in
 * succeeded. Setters report changes through propertyChangeSupport to registered listeners,
 * including the derived reportDisplayable and editable properties.
 */
package com.draviria.core.views;

import com.draviria.core.AdiDAOTask;
import com.draviria.core.DrivingCenterApp;
import com.draviria.framework.importexport.JTableExporter;
import com.draviria.framework.printing.PrintableView;

import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.text.SimpleDateFormat;

import javax.inject.Provider;
import javax.swing.ActionMap;
import javax.swing.GroupLayout;
import javax.swing.JFileChooser;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.jdesktop.application.Action;
import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;

public class PrintingPanel extends javax.swing.JPanel {

    public SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");

    protected JTable table;
    public static final String PROP_TABLE = "table";

    public JTable getTable() {
        return table;
    }

    /**
     * Fires reportDisplayable with the negation of the new value as the old one.
     * PropertyChangeSupport drops events whose old and new values are equal, so this pairing sends
     * the event on every call even when nothing changed, e.g. false/true once a table is set.
     */
    public void setTable(JTable table) {
        JTable oldTable = this.table;
        this.table = table;
        propertyChangeSupport.firePropertyChange(PROP_TABLE, oldTable, table);
        propertyChangeSupport.firePropertyChange(PROP_DISPLAYABLE, !isReportDisplayable(), isReportDisplayable());
    }

    private boolean editable;
    public static final String PROP_EDITABLE = "editable";

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        boolean oldEditable = this.editable;
        this.editable = editable;
        propertyChangeSupport.firePropertyChange(PROP_EDITABLE, oldEditable, editable);
    }

    private String fileFormat = "pdf";
    public static final String PROP_FILEFORMAT = "fileFormat";

    public String getFileFormat() {
        return fileFormat;
    }

    /**
     * Takes the extension without a dot, e.g. "pdf"; it drives the save dialog filter, the
     * appended extension and isReportDisplayable. The two trailing events use the same negated-old
     * pairing as setTable, so both fire on every call.
     */
    public void setFileFormat(String fileFormat) {
        String oldFileFormat = this.fileFormat;
        this.fileFormat = fileFormat;
        propertyChangeSupport.firePropertyChange(PROP_FILEFORMAT, oldFileFormat, fileFormat);
        propertyChangeSupport.firePropertyChange(PROP_DISPLAYABLE, !isReportDisplayable(), isReportDisplayable());
        propertyChangeSupport.firePropertyChange(PROP_EDITABLE, !isEditable(), isEditable());
    }

    /**
     * Case-insensitive: a panel with no table and format "XLSX" is displayable, one with "pdf" is
     * not.
     */
    public boolean isReportDisplayable() {
        return table != null || (fileFormat != null && (fileFormat.toLowerCase().equals("xlsx") || fileFormat.toLowerCase().equals("xls")));
    }

    private Provider<PrintableView> provider;

    public Provider<PrintableView> getProvider() {
        return provider;
    }

    /**
     * Clearing cache makes the next ProviderTask call get() on the new provider instead of
     * returning a view loaded from the old one.
     */
    public void setProvider(Provider<PrintableView> provider) {
        this.provider = provider;
        cache = null;
    }

    /**
     * Pins a view that already exists: the wrapping provider just returns cache, and since cache
     * is already set, ProviderTask returns it directly.
     */
    public void setPrintableView(final PrintableView view) {
        cache = view;
        provider = new Provider<PrintableView>() {
            @Override
            public PrintableView get() {
                return cache;
            }
        };

    }
    public static final String PROP_DISPLAYABLE = "reportDisplayable";
    private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

    @Override
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.addPropertyChangeListener(listener);
    }

    @Override
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.removePropertyChangeListener(listener);
    }
    ActionListener listener;

    public ActionListener getActionListener() {
        return listener;
    }

    /**
     * Adds the listener to all three buttons alongside their actions; a later call adds another
     * without removing the earlier one, and null adds nothing.
     */
    public void setActionListener(ActionListener listener) {
        this.listener = listener;
        if (listener != null) {
            printButton.addActionListener(listener);
            saveToFileButton.addActionListener(listener);
            editAsExcelButton.addActionListener(listener);
        }
    }

    public PrintingPanel() {
        this(null, null);
    }

    /**
     * Either argument may be null; both fields are assigned before initComponents, and the action
     * methods check them for null.
     */
    public PrintingPanel(Provider<PrintableView> viewProvider, JTable table) {
        this.provider = viewProvider;
        this.table = table;
        initComponents();

    }

    public PrintingPanel(Provider<PrintableView> aview) {
        this(aview, null);
    }

    private void initComponents() {

        jFileChooser1 = new javax.swing.JFileChooser();
        saveToFileButton = new javax.swing.JButton();
        printButton = new javax.swing.JButton();
        editAsExcelButton = new javax.swing.JButton();

        jFileChooser1.setName("jFileChooser1"); // NOI18N

        setMinimumSize(new java.awt.Dimension(200, 30));
        setName("Form"); // NOI18N
        setOpaque(false);

        // Actions are the @Action methods of this class, looked up by name: saveToFileButton runs
        // openAsExcel, editAsExcelButton runs saveToFile and printButton runs print. Icon, text,
        // tooltip and action command set after setAction replace what the action supplied.
        ActionMap actionMap = Application.getInstance().getContext().getActionMap(PrintingPanel.class, this);
        saveToFileButton.setAction(actionMap.get("openAsExcel")); // NOI18N
        ResourceMap resourceMap = Application.getInstance().getContext().getResourceMap(PrintingPanel.class);
        saveToFileButton.setIcon(resourceMap.getIcon("saveToFileButton.icon")); // NOI18N
        saveToFileButton.setText(resourceMap.getString("saveToFileButton.text", new Object[0])); // NOI18N
        saveToFileButton.setToolTipText(resourceMap.getString("saveToFileButton.toolTipText", new Object[0])); // NOI18N
        saveToFileButton.setActionCommand(resourceMap.getString("saveToFileButton.actionCommand", new Object[0])); // NOI18N
        saveToFileButton.setName("saveToFileButton"); // NOI18N

        printButton.setAction(actionMap.get("print")); // NOI18N
        printButton.setIcon(resourceMap.getIcon("printButton.icon")); // NOI18N
        printButton.setText(resourceMap.getString("printButton.text", new Object[0])); // NOI18N
        printButton.setToolTipText(resourceMap.getString("printButton.toolTipText", new Object[0])); // NOI18N
        printButton.setActionCommand(resourceMap.getString("printButton.actionCommand", new Object[0])); // NOI18N
        printButton.setName("printButton"); // NOI18N

        editAsExcelButton.setAction(actionMap.get("saveToFile")); // NOI18N
        editAsExcelButton.setIcon(resourceMap.getIcon("editAsExcelButton.icon")); // NOI18N
        editAsExcelButton.setText(resourceMap.getString("editAsExcelButton.text", new Object[0])); // NOI18N
        editAsExcelButton.setToolTipText(resourceMap.getString("editAsExcelButton.toolTipText", new Object[0])); // NOI18N
        editAsExcelButton.setActionCommand(resourceMap.getString("editAsExcelButton.actionCommand", new Object[0])); // NOI18N
        editAsExcelButton.setName("editAsExcelButton"); // NOI18N

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        setLayout(layout);
        // Lays the buttons out left to right as print, saveToFile, editAsExcel, followed by a
        // trailing gap of preferred width 79 that can stretch.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(printButton)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(saveToFileButton)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(editAsExcelButton)
                .addContainerGap(79, Short.MAX_VALUE))
                );
        // editAsExcelButton is pinned to a height of 33 while the other two keep their natural
        // heights.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(editAsExcelButton, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE)
                .addComponent(saveToFileButton)
                .addComponent(printButton))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                );

    }

    @Action
    public void print() {
        // With both a provider and a table set, the provider path wins; with neither, nothing
        // happens.
        if (provider == null && table == null) return;
        
        if (provider == null) {

            JTableExporter exporter = (JTableExporter) DrivingCenterApp.getApplication().getInjector().getInstance(JTableExporter.class);
            exporter.print(table);

        } else {

            // Print runs in succeeded, after the view has been fetched; any exception it throws is
            // routed into the task's failed handler instead of escaping the callback.
            new ProviderTask() {

                @Override
                protected void succeeded(PrintableView result) {
                    super.succeeded(result);
                    try {
                        result.Print();
                    } catch (Exception ex) {
                        failed(ex);
                    }
                }


            }.execute();
        }
    }
    private PrintableView cache;

    // Fetches the printable view in the background, reusing it once loaded
    private class ProviderTask extends AdiDAOTask<PrintableView> {

        /**
         * Asks the provider only when cache is empty and stores the result there, so later tasks
         * on this panel return the same instance until setProvider clears it. A provider returning
         * null leaves cache empty and is asked again next time.
         */
        @Override
        protected PrintableView doInBackground() throws Exception {

            if (cache == null) {
                cache = provider.get();
            }

            return cache;
        }
    }

    @Action
    public boolean saveToFile() {
        // Needs a provider; a panel holding only a table cannot save.
        if (provider == null) {
            return false;
        }

        jFileChooser1.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        // With fileFormat "pdf" the filter reads "pdf files (*.pdf)" and shows only .pdf files.
        String formatStr = String.format("%s files (*.%s)", fileFormat, fileFormat);
        FileNameExtensionFilter fileFilter = new FileNameExtensionFilter(formatStr, fileFormat);
        jFileChooser1.resetChoosableFileFilters();
        jFileChooser1.addChoosableFileFilter(fileFilter);
        jFileChooser1.setFileFilter(fileFilter);
        jFileChooser1.setFileSelectionMode(JFileChooser.FILES_ONLY);
        int result = jFileChooser1.showSaveDialog(DrivingCenterApp.getApplication().getMainFrame());
        if (result == JFileChooser.APPROVE_OPTION) {
            String path = jFileChooser1.getSelectedFile().getAbsolutePath();
            // The check is case-sensitive: "report" becomes "report.pdf", "report.pdf" stays, and
            // "report.PDF" becomes "report.PDF.pdf".
            if (!path.endsWith("." + fileFormat)) {
                path = path + "." + fileFormat;
            }
            // Copied into a final local because the anonymous task below captures it and path is
            // reassigned above.
            final String finalPath = path;

            new ProviderTask() {

                @Override
                protected void succeeded(PrintableView result) {
                    super.succeeded(result);
                    try {
                        result.Save(finalPath);
                    } catch (Exception ex) {
                        failed(ex);
                    }
                }
            }.execute();

            // True means the save was started, not finished; a write failure surfaces later
            // through failed.
            return true;
        }
        return false;
    }

    @Action
    public boolean openAsExcel() {

        // A table takes precedence and is handed to the exporter, after which the method returns
        // false, so true only means a provider task was started.
        if (table != null) {
            JTableExporter exporter = (JTableExporter) DrivingCenterApp.getApplication().getInjector().getInstance(JTableExporter.class);
            exporter.Export(table);
        } else if (provider != null) {
            new ProviderTask() {

                @Override
                protected void succeeded(PrintableView result) {
                    super.succeeded(result);
                    try {
                        result.Display();
                    } catch (Exception ex) {
                        failed(ex);
                    }
                }
            }.execute();
            return true;
        }
        return false;
    }
    /**
     * Created in initComponents, which setActionListener depends on having run; every constructor
     * reaches it through the two-argument constructor.
     */
    private javax.swing.JButton editAsExcelButton;
    private javax.swing.JFileChooser jFileChooser1;
    private javax.swing.JButton printButton;
    private javax.swing.JButton saveToFileButton;
}
