/*
 * Lists the driving tests of one month in a non-modal dialog, using one of three DAO queries
 * chosen by the kind combo. refresh reads the month and the kind, loads in the background and
 * replaces the tests list, which the inner table model reads directly. The previous and next
 * actions shift the Calendar and reload. The details action opens a TestPresenter from the
 * provider for the selected row and reloads afterwards. Setting a result cell writes into that
 * Tests object and saves it in the background.
 */
package com.draviria.drivingcenter.views;

import com.draviria.core.AdiDAOTask;
import com.draviria.core.DrivingCenterApp;
import com.draviria.core.helpers.ui.HebrewTable;
import com.draviria.dao.drivingcenter.DrivingSchoolWorkUnit;
import com.draviria.dao.drivingcenter.TestsDAOService;
import com.draviria.drivingcenter.helpers.ui.TestResultCellEditorRenderer;
import com.draviria.models.drivingcenter.Tests;
import com.draviria.view.presenter.TestPresenter;
import com.draviria.view.presenter.TestsManagerView;

import java.awt.BorderLayout;
import java.awt.ComponentOrientation;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.swing.ActionMap;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.AbstractTableModel;

import org.jdesktop.application.Action;
import org.jdesktop.application.Application;

/**
 * The driving tests of one month: scheduled, free slots or cancelled. A result set in the table is
 * saved at once; the details dialog opens for the selected test.
 */
public class TestsManager extends JDialog implements TestsManagerView {

    private static final long serialVersionUID = 1L;
    /**
     * The result sits at index 5 and the cancelled flag is the last column; getValueAt and
     * getColumnClass both rely on these positions.
     */
    private static final String[] COLUMNS = {"תאריך", "שעה", "תלמיד", "סוג", "בוחן", "תוצאה", "בוטל"};
    /**
     * Must equal the index of the result header in COLUMNS and its case in getValueAt.
     */
    private static final int RESULT_COLUMN = 5;
    private final TestsDAOService testsDAO;
    /**
     * A Provider, so each showDetails call asks for its presenter afresh.
     */
    private final Provider<TestPresenter> testPresenter;
    /**
     * Any day of the shown month; the DAO's single-date queries take the whole month.
     */
    private final Calendar month = Calendar.getInstance();
    /**
     * Replaced as a whole by each refresh. The table model reads it on every call, so it has to be
     * told after each swap.
     */
    private List<Tests> tests = new ArrayList<>();
    private final TestsTableModel model = new TestsTableModel();

    @Inject
    public TestsManager(DrivingSchoolWorkUnit unit, Provider<TestPresenter> testPresenter) {
        // Non-modal, so present() goes on to refresh right after showing the dialog.
        super(DrivingCenterApp.getApplication().getMainFrame(), false);
        this.testsDAO = unit.getTestsDAO();
        this.testPresenter = testPresenter;
        initComponents();
        applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
    }

    @Override
    public void present() {
        setLocationRelativeTo(getOwner());
        setVisible(true);
        // Loads after showing, so the dialog opens empty and fills when the query returns.
        refresh();
    }

    private void refresh() {
        monthLabel.setText(new SimpleDateFormat("MM/yyyy").format(month.getTime()));
        // Kind 0 lists all tests, 1 free tests and 2 cancelled tests, in the order of the combo's
        // entries.
        final int kind = kindCombo.getSelectedIndex();
        // The month is read before the task starts, so a month change during the load does not
        // alter this query.
        final Date date = month.getTime();
        new AdiDAOTask<List<Tests>>() {
            @Override
            protected List<Tests> doInBackground() throws Exception {
                return kind == 0 ? testsDAO.get(date) : kind == 1 ? testsDAO.getFree(date) : testsDAO.getCanceled(date);
            }

            @Override
            protected void succeeded(List<Tests> result) {
                // Swaps in the new list, then tells the table that all rows changed.
                tests = result;
                model.fireTableDataChanged();
            }
        }.execute();
    }

    @Action
    public void previousMonth() {
        // Calendar.add carries across years, so one month back from January gives December of the
        // previous year.
        month.add(Calendar.MONTH, -1);
        refresh();
    }

    @Action
    public void nextMonth() {
        month.add(Calendar.MONTH, 1);
        refresh();
    }

    @Action
    public void showDetails() {
        int row = testsTable.getSelectedRow();
        if (row < 0) {
            return;
        }
        // Maps the view row to the model index before indexing tests, then reloads the month once
        // present returns.
        testPresenter.get().present(tests.get(testsTable.convertRowIndexToModel(row)));
        refresh();
    }

    /**
     * An inner class so that it reads the enclosing tests list directly; row i is tests.get(i).
     */
    private class TestsTableModel extends AbstractTableModel {

        private static final long serialVersionUID = 1L;
        private final SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        private final SimpleDateFormat tf = new SimpleDateFormat("HH:mm");

        @Override
        public int getRowCount() {
            return tests.size();
        }

        @Override
        public int getColumnCount() {
            return COLUMNS.length;
        }

        @Override
        public String getColumnName(int column) {
            return COLUMNS[column];
        }

        @Override
        public Class<?> getColumnClass(int column) {
            // Only the last column reports Boolean, so JTable draws the cancelled flag as a
            // checkbox; other cells show their toString.
            return column == COLUMNS.length - 1 ? Boolean.class : Object.class;
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            // Only the result cell is editable; the cancelled checkbox is read-only.
            return column == RESULT_COLUMN;
        }

        @Override
        public Object getValueAt(int row, int column) {
            Tests t = tests.get(row);
            switch (column) {
                case 0:
                    return t.getTestDate() == null ? "" : df.format(t.getTestDate());
                case 1:
                    return t.getTestTime() == null ? "" : tf.format(t.getTestTime());
                case 2:
                    // Uses the linked student's name, else the external name, which may itself be
                    // null and leave the cell empty.
                    return t.getStudentId() != null ? t.getStudentId().getStudentName() : t.getExternalStudentName();
                case 3:
                    return t.getLessonTypeId();
                case 4:
                    return t.getTestTesterName();
                case RESULT_COLUMN:
                    // A Boolean that can be null, drawn and edited by
                    // TestResultCellEditorRenderer.
                    return t.getTestResult();
                default:
                    // The default branch covers the last column, with a null cancelled flag shown
                    // as false.
                    return Boolean.TRUE.equals(t.getTestCanceled());
            }
        }

        /**
         * Only the result is editable; the test is saved as soon as it is set.
         */
        @Override
        public void setValueAt(Object value, int row, int column) {
            // Only the result column is editable, so the value is the edited result, which can be
            // null.
            final Tests t = tests.get(row);
            t.setTestResult((Boolean) value);
            // Repaints the row at once, before the background save finishes.
            fireTableRowsUpdated(row, row);
            new AdiDAOTask<Void>() {
                @Override
                protected Void doInBackground() throws Exception {
                    testsDAO.edit(t);
                    return null;
                }
            }.execute();
        }
    }

    private void initComponents() {
        previousButton = new JButton();
        monthLabel = new JLabel();
        nextButton = new JButton();
        kindCombo = new JComboBox<>(new String[]{"טסטים", "טסטים פנויים", "טסטים שבוטלו"});
        testsTable = new HebrewTable();
        detailsButton = new JButton();

        setTitle("ניהול טסטים");
        setName("TestsManager");
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        // Looks up this instance's @Action methods by name. The setText calls after each setAction
        // replace the text the action supplies.
        ActionMap actionMap = Application.getInstance().getContext().getActionMap(TestsManager.class, this);
        previousButton.setAction(actionMap.get("previousMonth"));
        previousButton.setText("חודש קודם");
        nextButton.setAction(actionMap.get("nextMonth"));
        nextButton.setText("חודש הבא");
        detailsButton.setAction(actionMap.get("showDetails"));
        detailsButton.setText("פרטי טסט");
        monthLabel.setName("monthLabel");
        kindCombo.setName("kindCombo");
        // Switching the kind reloads the same month with the other query.
        kindCombo.addActionListener(e -> refresh());

        testsTable.setName("testsTable");
        testsTable.setModel(model);
        TestResultCellEditorRenderer resultEditor = new TestResultCellEditorRenderer();
        // The same object both draws and edits the result cells.
        testsTable.getColumnModel().getColumn(RESULT_COLUMN).setCellRenderer(resultEditor);
        testsTable.getColumnModel().getColumn(RESULT_COLUMN).setCellEditor(resultEditor);
        testsTable.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                // A double-click outside the result column opens the details, while clicks on the
                // result column are left to its editor.
                if (evt.getClickCount() >= 2 && testsTable.columnAtPoint(evt.getPoint()) != RESULT_COLUMN) {
                    showDetails();
                }
            }
        });

        JPanel topPanel = new JPanel(new FlowLayout());
        topPanel.add(previousButton);
        topPanel.add(monthLabel);
        topPanel.add(nextButton);
        topPanel.add(kindCombo);
        JPanel bottomPanel = new JPanel(new FlowLayout());
        bottomPanel.add(detailsButton);
        getContentPane().add(topPanel, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(testsTable), BorderLayout.CENTER);
        getContentPane().add(bottomPanel, BorderLayout.SOUTH);
        setSize(750, 450);
    }

    private JButton previousButton;
    private JLabel monthLabel;
    private JButton nextButton;
    private JComboBox<String> kindCombo;
    private HebrewTable testsTable;
    private JButton detailsButton;
}
