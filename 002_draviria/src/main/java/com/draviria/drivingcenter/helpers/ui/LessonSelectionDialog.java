/*
 * Modal picker over a list of lessons: the caller fills it with setLessonList, shows it, and reads
 * getSelectedLesson after setVisible(true) returns. The OK button, Enter and a double-click store
 * the selected lesson through close. The cancel button stores null through close. The window's
 * close box disposes without storing anything.
 */
package com.draviria.drivingcenter.helpers.ui;

import com.draviria.models.drivingcenter.Lessons;

import java.awt.BorderLayout;
import java.awt.ComponentOrientation;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Lets the user choose one of the lessons of a schedule cell that holds several. Modal:
 * getSelectedLesson() is read after setVisible(true) returns, and is null when the user cancels.
 */
public class LessonSelectionDialog extends JDialog {

    private static final long serialVersionUID = 1L;
    /**
     * Written only by close and null until then, so closing the window from its frame leaves it
     * null.
     */
    private Lessons selectedLesson;
    private JList<Lessons> lessonList;
    private JButton okButton;
    private JButton cancelButton;

    public LessonSelectionDialog(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        setLocationRelativeTo(parent);
    }

    /**
     * lessons must not be null. The first lesson is preselected so OK or Enter works at once. On
     * an empty list, JList ignores index 0 and nothing is selected, so OK stores null.
     */
    public void setLessonList(List<Lessons> lessons) {
        lessonList.setListData(new Vector<>(lessons));
        lessonList.setSelectedIndex(0);
    }

    public Lessons getSelectedLesson() {
        return selectedLesson;
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {
        setTitle("בחירת שיעור");
        setName("LessonSelectionDialog");
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        JLabel jLabel1 = new JLabel("בתא זה כמה שיעורים, בחר אחד:");
        lessonList = new JList<>();
        lessonList.setName("lessonList");
        lessonList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        lessonList.setCellRenderer(new LessonListRenderer());
        lessonList.setVisibleRowCount(6);
        // A double-click chooses the lesson under the pointer.
        lessonList.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                // By the second click, JList's own mouse handling has already selected the row
                // under the pointer. The null check skips a double-click while nothing is
                // selected.
                if (evt.getClickCount() >= 2 && lessonList.getSelectedValue() != null) {
                    close(lessonList.getSelectedValue());
                }
            }
        });

        okButton = new JButton("בחר");
        okButton.setName("okButton");
        okButton.addActionListener(e -> close(lessonList.getSelectedValue()));
        cancelButton = new JButton("ביטול");
        cancelButton.setName("cancelButton");
        cancelButton.addActionListener(e -> close(null));

        JPanel buttonPanel = new JPanel(new FlowLayout());
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        getContentPane().add(jLabel1, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(lessonList), BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        // Enter anywhere in the dialog presses OK.
        getRootPane().setDefaultButton(okButton);
        pack();
    }

    /**
     * dispose ends the blocking modal setVisible(true) call, so the field is set first for the
     * caller to read.
     */
    private void close(Lessons lesson) {
        selectedLesson = lesson;
        dispose();
    }
}
