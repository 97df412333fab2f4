/*
 * Lists one kind of income document between two picked dates in a read-only table and lets the
 * user open, reprint or cancel the selected row. The constructor builds the table and toolbar,
 * then starts the first load. Every later load goes through refresh(), which replaces the
 * observable documents list so the table binding redraws. Open, reprint and cancel each resolve
 * the selection through the table's sort order, hand the work to the subclass's abstract methods,
 * and reload after a save or a cancel.
 */
package com.draviria.financeModule.views;

import com.draviria.core.AdiDAOTask;
import com.draviria.core.helpers.ui.HebrewTable;
import com.draviria.drivingcenter.helpers.ui.HebrewCellRenderer;
import com.draviria.drivingcenter.helpers.ui.MoneyTableCellRenderer;
import com.draviria.models.accounting.IncomeStatus;

import java.awt.BorderLayout;
import java.awt.ComponentOrientation;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.inject.Provider;
import javax.swing.ActionMap;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.jdesktop.application.Action;
import org.jdesktop.application.Application;
import org.jdesktop.application.Task;
import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;
import org.jdesktop.swingx.JXDatePicker;

/**
 * Register of one kind of income document (invoices, receipts, invoice-receipts) over a date range.
 * Opens, reprints or cancels the selected document through its card; cancelling prints the credit
 * document the server returns. Subclasses give the DAO calls, the columns, the card calls and the texts.
 *
 * @param <T> the document
 * @param <D> its DAO service
 * @param <P> its card
 */
public abstract class DocumentsListView<T, D, P> extends JPanel {

    protected final D dao;
    protected final Provider<P> card;
    /**
     * Observable so that the clear and addAll in refresh() reach the table binding and the table
     * redraws without further calls.
     */
    private final List<T> documents = ObservableCollections.observableList(new ArrayList<T>());
    private final String tableName, income, openText, cancelText, cancelQuestion, cancelTitle;
    private JXDatePicker fromPicker;
    private JXDatePicker toPicker;
    private HebrewTable documentsTable;
    private BindingGroup bindingGroup;

    /**
     * @param tableName the table's component name
     * @param income    the document's property holding its income row (date, client, sum, status columns)
     */
    DocumentsListView(D dao, Provider<P> card, String tableName, String income, String openText, String cancelText,
            String cancelQuestion, String cancelTitle) {
        this.dao = dao;
        this.card = card;
        this.tableName = tableName;
        // Used only as a prefix spliced into the column paths, so it must name a property of T.
        this.income = income;
        this.openText = openText;
        this.cancelText = cancelText;
        this.cancelQuestion = cancelQuestion;
        this.cancelTitle = cancelTitle;
        initComponents();
        applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        // refresh() reads the date pickers, so initComponents() must run first; this first load
        // covers the first of the current month up to now.
        refresh().execute();
    }

    /**
     * Called off the event thread by refresh's task with the picker dates; the returned list
     * wholly replaces the shown documents.
     */
    protected abstract List<T> load(Date from, Date to) throws Exception;

    /** Cancels the document in the store; returns the credit document to print, or null. */
    protected abstract T cancelInStore(T document) throws Exception;

    /** Shows the document in its card; returns whether the card saved it. */
    protected abstract boolean present(T document);

    /**
     * Used both for reprinting a selected row and for printing the credit document that cancelling
     * returns.
     */
    protected abstract void printDocument(T document);

    /** Adds the columns after the income's status column. */
    protected abstract void addColumns(JTableBinding tb);

    public List<T> getDocuments() {
        return documents;
    }

    private void initComponents() {
        bindingGroup = new BindingGroup();
        Calendar cal = Calendar.getInstance();
        // Only the day is changed, so the time of day is kept: opened on the 17th at 10:30, the
        // range starts on the 1st at 10:30.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        fromPicker = new JXDatePicker(cal.getTime());
        fromPicker.setName("fromPicker");
        toPicker = new JXDatePicker(new Date());
        toPicker.setName("toPicker");
        documentsTable = new HebrewTable();
        documentsTable.setName(tableName);
        documentsTable.setEditable(false);

        // READ binding on this panel's documents property through getDocuments(); the table never
        // writes back, matching setEditable(false).
        JTableBinding tb = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ, this, ELProperty.create("${documents}"), documentsTable);
        tb.addColumnBinding(ELProperty.create("${uniqueUserSequence}")).setColumnName("מספר").setColumnClass(Integer.class);
        // With income set to p, this column reads ${p.incomeDate}, and the next three read p's
        // client name, total sum and status the same way.
        tb.addColumnBinding(ELProperty.create("${" + income + ".incomeDate}")).setColumnName("תאריך").setColumnClass(Date.class);
        tb.addColumnBinding(ELProperty.create("${" + income + ".clientId.studentName}")).setColumnName("לקוח").setColumnClass(String.class);
        tb.addColumnBinding(ELProperty.create("${" + income + ".totalSum}")).setColumnName("סכום").setColumnClass(Float.class);
        tb.addColumnBinding(ELProperty.create("${" + income + ".status}")).setColumnName("סטטוס").setColumnClass(IncomeStatus.class);
        // Subclass columns are added before bind(), so they sit after the status column.
        addColumns(tb);
        bindingGroup.addBinding(tb);
        bindingGroup.bind();
        documentsTable.setDefaultRenderer(Date.class, new HebrewCellRenderer());
        documentsTable.setDefaultRenderer(IncomeStatus.class, new HebrewCellRenderer());
        documentsTable.setDefaultRenderer(Float.class, new MoneyTableCellRenderer());
        documentsTable.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                // A click count of two or more opens the row under the selection.
                if (evt.getClickCount() >= 2) {
                    openDocument();
                }
            }
        });

        // The map holds this class's @Action methods by name; each button takes its action by the
        // name in b[0], and its text is then replaced by b[1].
        ActionMap actionMap = Application.getInstance().getContext().getActionMap(DocumentsListView.class, this);
        JPanel toolbar = new JPanel(new FlowLayout(FlowLayout.LEADING));
        toolbar.add(new JLabel("מתאריך"));
        toolbar.add(fromPicker);
        toolbar.add(new JLabel("עד תאריך"));
        toolbar.add(toPicker);
        String[][] buttons = {{"refresh", "הצג"}, {"openDocument", openText}, {"reprintDocument", "הדפס שוב"}, {"cancelDocument", cancelText}};
        for (String[] b : buttons) {
            JButton button = new JButton(actionMap.get(b[0]));
            button.setText(b[1]);
            button.setName(b[0]);
            toolbar.add(button);
        }
        setName(getClass().getSimpleName());
        setLayout(new BorderLayout());
        add(toolbar, BorderLayout.NORTH);
        add(new JScrollPane(documentsTable), BorderLayout.CENTER);
    }

    private T selected() {
        int row = documentsTable.getSelectedRow();
        // convertRowIndexToModel maps the view row to the list index, so a sorted table still
        // returns the document that was clicked.
        return row < 0 ? null : documents.get(documentsTable.convertRowIndexToModel(row));
    }

    @Action
    public Task refresh() {
        // The dates are read on the event thread when the task is built, so the background load
        // works on these values even if the pickers change later.
        final Date from = fromPicker.getDate(), to = toPicker.getDate();
        return new AdiDAOTask<List<T>>() {
            @Override
            protected List<T> doInBackground() throws Exception {
                return load(from, to);
            }

            @Override
            protected void succeeded(List<T> result) {
                documents.clear();
                documents.addAll(result);
            }
        };
    }

    @Action
    public void openDocument() {
        T r = selected();
        // The short-circuit keeps present() from seeing null; the list reloads only when the card
        // reports a save.
        if (r != null && present(r)) {
            refresh().execute();
        }
    }

    @Action
    public void reprintDocument() {
        T r = selected();
        if (r != null) {
            printDocument(r);
        }
    }

    @Action
    public void cancelDocument() {
        final T r = selected();
        // With no row selected, or any answer other than Yes (including closing the dialog),
        // nothing is sent to the store.
        if (r == null || JOptionPane.showConfirmDialog(this, cancelQuestion, cancelTitle, JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
            return;
        }
        new AdiDAOTask<T>() {
            @Override
            protected T doInBackground() throws Exception {
                return cancelInStore(r);
            }

            @Override
            protected void succeeded(T credit) {
                // A null credit only skips printing; the list is reloaded either way so it shows
                // the store's state after the cancel.
                if (credit != null) {
                    printDocument(credit);
                }
                refresh().execute();
            }
        }.execute();
    }
}
