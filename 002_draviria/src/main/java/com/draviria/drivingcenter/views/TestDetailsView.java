/*
 * Edits one Tests record in a modal dialog. present(Lessons) looks up the test of a lesson in a
 * background task and builds an unsaved Tests from the lesson when the lookup returns null; it
 * then passes the result to present(Tests), which fills the labels and inputs and shows the
 * dialog. The save button copies the inputs back into the same object and creates or edits it
 * through the tests DAO, depending on whether it already has an id. The result combo maps index 0,
 * 1 and 2 to null, true and false, in both directions.
 */
package com.draviria.drivingcenter.views;

import com.draviria.core.AdiDAOTask;
import com.draviria.core.DrivingCenterApp;
import com.draviria.dao.drivingcenter.DrivingSchoolWorkUnit;
import com.draviria.dao.drivingcenter.TestsDAOService;
import com.draviria.models.drivingcenter.Lessons;
import com.draviria.models.drivingcenter.Tests;
import com.draviria.view.presenter.TestPresenter;

import java.awt.ComponentOrientation;
import java.awt.FlowLayout;
import java.text.SimpleDateFormat;

import javax.inject.Inject;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * One driving test's details and outcome: tester, result (passed or failed), cancellation and
 * notes. Opened for a test lesson of the day schedule or for a test of the tests manager; saved
 * through the tests DAO. Modal: present(Tests) returns when the dialog closes.
 */
public class TestDetailsView extends JDialog implements TestPresenter {

    private static final long serialVersionUID = 1L;
    /**
     * The index order carries the meaning: 0 is no result (null), 1 is passed (true), 2 is failed
     * (false).
     */
    private static final String[] RESULTS = {"ללא תוצאה", "עבר", "נכשל"};
    private final TestsDAOService testsDAO;
    /**
     * The object on display. Save writes into it directly, so present(Tests) must have run before
     * the save button can work.
     */
    private Tests test;

    @Inject
    public TestDetailsView(DrivingSchoolWorkUnit unit) {
        // The dialog is modal over the main frame.
        super(DrivingCenterApp.getApplication().getMainFrame(), true);
        this.testsDAO = unit.getTestsDAO();
        initComponents();
        applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
    }

    /**
     * Opens the test recorded for the lesson, or a new one for the lesson's student, type, date and
     * time when none is recorded yet.
     */
    @Override
    public void present(final Lessons lesson) {
        // This overload returns at once; the dialog only appears when the lookup succeeds and
        // calls present(Tests).
        new AdiDAOTask<Tests>() {
            @Override
            protected Tests doInBackground() throws Exception {
                Tests t = testsDAO.getByLesson(lesson.getLessonId());
                if (t == null) {
                    // The new test carries only the lesson's date, time, student and type. Its id
                    // is null, so saving it goes through create.
                    t = new Tests(lesson.getLessonDate(), lesson.getLessonTime());
                    t.setStudentId(lesson.getStudentId());
                    t.setLessonTypeId(lesson.getLessonTypeId());
                }
                return t;
            }

            @Override
            protected void succeeded(Tests result) {
                present(result);
            }
        }.execute();
    }

    @Override
    public void present(Tests model) {
        test = model;
        // Shows the linked student's name, else the external student name, else an empty label.
        // The date label below adds the time only when a date exists.
        studentLabel.setText(model.getStudentId() != null ? model.getStudentId().getStudentName()
                : model.getExternalStudentName() != null ? model.getExternalStudentName() : "");
        typeLabel.setText(model.getLessonTypeId() == null ? "" : model.getLessonTypeId().getItemName());
        // The day comes from testDate and the clock time from testTime.
        dateLabel.setText(model.getTestDate() == null ? "" : new SimpleDateFormat("dd/MM/yyyy").format(model.getTestDate())
                + (model.getTestTime() == null ? "" : " " + new SimpleDateFormat("HH:mm").format(model.getTestTime())));
        testerField.setText(model.getTestTesterName());
        // The inverse of the save mapping: null selects 0, true selects 1, false selects 2.
        resultCombo.setSelectedIndex(model.getTestResult() == null ? 0 : model.getTestResult() ? 1 : 2);
        // A null cancelled flag shows as unchecked.
        canceledBox.setSelected(Boolean.TRUE.equals(model.getTestCanceled()));
        notesArea.setText(model.getTestNotes());
        // Centres the dialog again on each call, using the size pack() set.
        setLocationRelativeTo(getOwner());
        setVisible(true);
    }

    private void okButtonActionPerformed() {
        // Index 0 stores null, 1 stores true and 2 stores false, matching RESULTS.
        int result = resultCombo.getSelectedIndex();
        test.setTestTesterName(testerField.getText());
        test.setTestResult(result == 0 ? null : result == 1);
        test.setTestCanceled(canceledBox.isSelected());
        // The inputs are written into the object before the save starts, so it keeps the edits
        // even if the save fails.
        test.setTestNotes(notesArea.getText());
        // Closes the dialog when the save succeeds; a failure is shown and the dialog stays.
        new AdiDAOTask<Void>(this) {
            @Override
            protected Void doInBackground() throws Exception {
                // A null id means the test has never been stored, so it is created; otherwise the
                // existing row is edited.
                if (test.getTestId() == null) {
                    testsDAO.create(test);
                } else {
                    testsDAO.edit(test);
                }
                return null;
            }
        }.execute();
    }

    private void initComponents() {
        studentLabel = new JLabel();
        typeLabel = new JLabel();
        dateLabel = new JLabel();
        testerField = new JTextField(20);
        resultCombo = new JComboBox<>(RESULTS);
        canceledBox = new JCheckBox("הטסט בוטל");
        notesArea = new JTextArea(4, 20);
        okButton = new JButton("שמור");
        cancelButton = new JButton("ביטול");

        setTitle("פרטי טסט");
        setName("TestDetailsView");
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        studentLabel.setName("studentLabel");
        testerField.setName("testerField");
        resultCombo.setName("resultCombo");
        canceledBox.setName("canceledBox");
        notesArea.setName("notesArea");
        okButton.setName("okButton");
        cancelButton.setName("cancelButton");
        okButton.addActionListener(e -> okButtonActionPerformed());
        cancelButton.addActionListener(e -> dispose());

        JPanel buttonPanel = new JPanel(new FlowLayout());
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        JComponent[][] rows = {
            {new JLabel("תלמיד:"), studentLabel}, {new JLabel("סוג:"), typeLabel}, {new JLabel("מועד:"), dateLabel},
            {new JLabel("בוחן:"), testerField}, {new JLabel("תוצאה:"), resultCombo}, {new JLabel(""), canceledBox},
            {new JLabel("הערות:"), new JScrollPane(notesArea)}};
        // Builds two parallel columns, one for labels and one for fields, and stacks the rows as
        // baseline-aligned pairs, with the button panel across the bottom.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        GroupLayout.ParallelGroup labels = layout.createParallelGroup();
        GroupLayout.ParallelGroup fields = layout.createParallelGroup();
        GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
        // Each pair goes into the label column, the field column and its own vertical row, which
        // keeps every label level with its field.
        for (JComponent[] row : rows) {
            labels.addComponent(row[0]);
            fields.addComponent(row[1]);
            vertical.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(row[0]).addComponent(row[1]));
        }
        layout.setHorizontalGroup(layout.createParallelGroup()
                .addGroup(layout.createSequentialGroup().addGroup(labels).addGroup(fields))
                .addComponent(buttonPanel));
        layout.setVerticalGroup(vertical.addComponent(buttonPanel));
        // Sizes the dialog to the preferred sizes of the rows.
        pack();
    }

    private JLabel studentLabel;
    private JLabel typeLabel;
    private JLabel dateLabel;
    private JTextField testerField;
    private JComboBox<String> resultCombo;
    private JCheckBox canceledBox;
    private JTextArea notesArea;
    private JButton okButton;
    private JButton cancelButton;
}
