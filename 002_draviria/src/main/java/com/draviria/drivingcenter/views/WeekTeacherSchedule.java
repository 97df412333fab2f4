/*
 * Shows one teacher's week as a table whose column 0 holds the hours and whose other columns hold
 * each day's lessons, all read from WeekTableModel. The teacher list loads on a background task;
 * until it arrives, model is null and the actions return early or do nothing. Lesson actions find
 * their target through selectedCell and selectedLesson. New and edited lessons open a lesson card
 * from a provider and reload the week when the card is confirmed, while cancel, complete and
 * duplicate go straight to the model. Buttons are wired to the @Action methods by name through the
 * application's action map.
 */
package com.draviria.drivingcenter.views;

import com.draviria.core.AdiDAOTask;
import com.draviria.dao.drivingcenter.DrivingSchoolWorkUnit;
import com.draviria.dao.drivingcenter.LessonsDAOService;
import com.draviria.dao.drivingcenter.TeachersDAOService;
import com.draviria.drivingcenter.helpers.LessonsHelper;
import com.draviria.drivingcenter.helpers.ui.JMultiLineToolTip;
import com.draviria.drivingcenter.helpers.ui.LessonSelectionDialog;
import com.draviria.drivingcenter.helpers.ui.MultiLineCellRenderer;
import com.draviria.drivingcenter.services.LessonChangeListener;
import com.draviria.models.drivingcenter.CenterConfig;
import com.draviria.models.drivingcenter.Lessons;
import com.draviria.models.drivingcenter.Teachers;
import com.draviria.view.presenter.LessonPresenter;
import com.draviria.view.presenter.WeekScheduleView;

import java.awt.BorderLayout;
import java.awt.ComponentOrientation;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.print.PrinterException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.OrientationRequested;
import javax.swing.ActionMap;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolTip;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellRenderer;

import org.jdesktop.application.Action;
import org.jdesktop.application.Application;
import org.jdesktop.swingx.JXDatePicker;

/**
 * One teacher's week: a grid of the work days against the schedule's hours, on WeekTableModel.
 * Moves between weeks, switches teacher, and adds, edits, cancels, completes, duplicates and
 * prints lessons.
 */
public class WeekTeacherSchedule extends JPanel implements WeekScheduleView {

    private static final long serialVersionUID = 1L;
    private final LessonsDAOService lessonsDAO;
    private final TeachersDAOService teachersDAO;
    private final CenterConfig config;
    /**
     * get() is called for each lesson that is opened, rather than once per screen.
     */
    private final Provider<LessonPresenter> lessonCardProvider;
    private final Provider<LessonChangeListener> lessonLogicProvider;
    /**
     * This one renderer serves every cell through masterTable's getCellRenderer override.
     */
    private final TableCellRenderer cellRenderer;
    /**
     * Built once the teachers are loaded, since the model needs a teacher.
     */
    private WeekTableModel model;

    @Inject
    public WeekTeacherSchedule(DrivingSchoolWorkUnit unit, CenterConfig config,
            Provider<LessonPresenter> lessonCardProvider, Provider<LessonChangeListener> lessonLogicProvider) {
        this.lessonsDAO = unit.getLessonsDAO();
        this.teachersDAO = unit.getTeachersDAO();
        this.config = config;
        this.lessonCardProvider = lessonCardProvider;
        this.lessonLogicProvider = lessonLogicProvider;
        // With no car list, empty cells show the schedule's own hours.
        this.cellRenderer = new MultiLineCellRenderer(null, config);
        initComponents();
        applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        // Loads the teachers off the event thread; an empty result leaves model null, so the table
        // stays empty and the actions stay inert.
        new AdiDAOTask<List<Teachers>>() {
            @Override
            protected List<Teachers> doInBackground() throws Exception {
                return teachersDAO.get();
            }

            @Override
            protected void succeeded(List<Teachers> teachers) {
                if (teachers.isEmpty()) {
                    return;
                }
                // The model loads the first teacher's week as it is built.
                model = new WeekTableModel(teachers.get(0), lessonsDAO, WeekTeacherSchedule.this.config);
                masterTable.setModel(model);
                // model is already set when the combo receives its items, so the combo's listener
                // reaches setCurrentTeacher if filling the combo fires a selection event.
                teacherCombo.setModel(new DefaultComboBoxModel<>(new Vector<>(teachers)));
            }
        }.execute();
    }

    @Override
    public JComponent getComponent() {
        return this;
    }

    /**
     * The lessons of the selected day cell; empty for the hour column or no selection.
     */
    @SuppressWarnings("unchecked")
    private List<Lessons> selectedCell() {
        int row = masterTable.getSelectedRow();
        int col = masterTable.getSelectedColumn();
        // Column 0 is the hour column, so a day cell needs col of at least 1; -1 means nothing is
        // selected.
        if (model == null || row < 0 || col < 1) {
            return Collections.emptyList();
        }
        // Copying gives callers a list of their own; the cast assumes every day cell holds a
        // collection of lessons.
        return new ArrayList<>((Collection<Lessons>) model.getValueAt(row, col));
    }

    /**
     * The selected cell's lesson; a cell with several lessons asks which one. Null when none.
     */
    private Lessons selectedLesson() {
        List<Lessons> lessons = selectedCell();
        // Zero or one lesson needs no question: an empty cell gives null, and a single lesson is
        // returned as it is.
        if (lessons.size() <= 1) {
            return lessons.isEmpty() ? null : lessons.get(0);
        }
        // The dialog is modal with no owner, so setVisible blocks until it closes; its chosen
        // lesson is then returned, and every caller returns early on null.
        LessonSelectionDialog dlg = new LessonSelectionDialog((JFrame) null, true);
        dlg.setLessonList(lessons);
        dlg.setVisible(true);
        return dlg.getSelectedLesson();
    }

    @Action
    public void previousWeek() {
        if (model != null) {
            model.previousWeek();
        }
    }

    @Action
    public void nextWeek() {
        if (model != null) {
            model.nextWeek();
        }
    }

    /**
     * A lesson of the current teacher, on the selected cell's day and hour when a day cell is
     * selected.
     */
    @Action
    public void newLesson() {
        if (model == null) {
            return;
        }
        Lessons l = new Lessons();
        l.setTeacherId(model.getCurrentTeacher());
        int row = masterTable.getSelectedRow();
        int col = masterTable.getSelectedColumn();
        // Date and hour are filled only for a day cell. For example, row 2 and column 3 give
        // week[2]'s date and the third default work hour, since column 1 is the first day.
        if (row >= 0 && col >= 1) {
            l.setLessonDate(model.getWeek()[col - 1].getTime());
            l.setLessonTime(config.getDefaultWorkHoursList().get(row));
        }
        LessonPresenter card = lessonCardProvider.get();
        card.present(l);
        // isConfirmed is read right after present returns, and only a confirmed card reloads the
        // week.
        if (card.isConfirmed()) {
            model.refresh().execute();
        }
    }

    @Action
    public void editLesson() {
        Lessons lesson = selectedLesson();
        if (lesson == null) {
            return;
        }
        LessonPresenter card = lessonCardProvider.get();
        card.present(lesson);
        if (card.isConfirmed()) {
            model.refresh().execute();
        }
    }

    @Action
    public void cancelLesson() {
        Lessons lesson = selectedLesson();
        if (lesson == null) {
            return;
        }
        // The first two options cancel the lesson, and only the second passes true to
        // cancelLesson; the third option, or closing the dialog (result -1), leaves the lesson as
        // it is.
        String[] options = {"ללא חיוב", "עם חיוב", "חזור"};
        int option = JOptionPane.showOptionDialog(this, "לבטל את השיעור?", "ביטול שיעור", JOptionPane.DEFAULT_OPTION,
                JOptionPane.WARNING_MESSAGE, null, options, options[0]);
        if (option == 0 || option == 1) {
            model.cancelLesson(lesson, option == 1);
        }
    }

    @Action
    public void completeLesson() {
        Lessons lesson = selectedLesson();
        if (lesson != null) {
            model.completeLesson(lesson);
        }
    }

    /**
     * A copy that starts where the lesson ends, repriced for its new time.
     */
    @Action
    public void duplicateLesson() {
        Lessons lesson = selectedLesson();
        if (lesson == null) {
            return;
        }
        // No card is shown: a fresh LessonChangeListener reprices the copy, and then the model
        // adds it directly.
        Lessons copy = LessonsHelper.duplicateLesson(lesson);
        lessonLogicProvider.get().updatePrice(copy);
        model.addLesson(copy);
    }

    @Action
    public void print() {
        // Before the teachers load the header is empty; after that it is the current teacher's
        // string form.
        MessageFormat header = new MessageFormat(model == null ? "" : String.valueOf(model.getCurrentTeacher()));
        MessageFormat footer = new MessageFormat("הודפס על ידי Example Software");
        try {
            PrintRequestAttributeSet aset = new HashPrintRequestAttributeSet();
            aset.add(OrientationRequested.LANDSCAPE);
            // FIT_WIDTH scales all columns onto the landscape page width, and false skips the
            // print dialog, so the default printer is used.
            masterTable.print(JTable.PrintMode.FIT_WIDTH, header, footer, false, aset, true);
        } catch (PrinterException ex) {
            // A printer failure is only logged, and no message is shown to the user.
            Logger.getLogger(WeekTeacherSchedule.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private void initComponents() {
        previousButton = new JButton();
        nextButton = new JButton();
        teacherCombo = new JComboBox<>();
        datePicker = new JXDatePicker();
        newButton = new JButton();
        editButton = new JButton();
        cancelButton = new JButton();
        completeButton = new JButton();
        duplicateButton = new JButton();
        printButton = new JButton();
        // Every cell is drawn as a list of its lessons; tooltips show several lines.
        masterTable = new JTable() {
            private static final long serialVersionUID = 1L;

            @Override
            public TableCellRenderer getCellRenderer(int row, int column) {
                // Returns the same renderer for every cell, including the hour column, so column
                // classes never choose the renderer.
                return cellRenderer;
            }

            @Override
            public JToolTip createToolTip() {
                return new JMultiLineToolTip();
            }
        };

        setName("WeekTeacherSchedule");
        setLayout(new BorderLayout());
        // Looks up this instance's @Action methods by method name, so the first string of each
        // entry in actions must match a method name exactly.
        ActionMap actionMap = Application.getInstance().getContext().getActionMap(WeekTeacherSchedule.class, this);
        // buttons and actions are parallel arrays: entry i of one pairs with entry i of the other,
        // and the first two entries go to the top bar.
        JButton[] buttons = {previousButton, nextButton, newButton, editButton, cancelButton, completeButton,
            duplicateButton, printButton};
        String[][] actions = {{"previousWeek", "שבוע קודם"}, {"nextWeek", "שבוע הבא"}, {"newLesson", "שיעור חדש"},
            {"editLesson", "ערוך שיעור"}, {"cancelLesson", "בטל שיעור"}, {"completeLesson", "אשר ביצוע"},
            {"duplicateLesson", "שכפל שיעור"}, {"print", "הדפס"}};
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].setAction(actionMap.get(actions[i][0]));
            // setText comes after setAction so this label replaces whatever text the action
            // supplies.
            buttons[i].setText(actions[i][1]);
            buttons[i].setName(actions[i][0] + "Button");
        }
        teacherCombo.setName("teacherCombo");
        teacherCombo.addActionListener(e -> {
            // Events are ignored before the model exists and while the combo has no selection.
            if (model != null && teacherCombo.getSelectedItem() != null) {
                model.setCurrentTeacher((Teachers) teacherCombo.getSelectedItem());
            }
        });
        datePicker.setName("datePicker");
        datePicker.setFormats("dd/MM/yyyy");
        datePicker.addActionListener(e -> {
            // A cleared picker gives null and is ignored; otherwise the chosen date is handed to
            // the model as a Calendar.
            if (model != null && datePicker.getDate() != null) {
                Calendar cal = Calendar.getInstance();
                cal.setTime(datePicker.getDate());
                model.moveToDate(cal);
            }
        });
        masterTable.setName("masterTable");
        masterTable.setCellSelectionEnabled(true);
        // Only one cell can be selected at a time, so selectedCell's row and column always name a
        // single hour and day.
        masterTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        masterTable.getTableHeader().setReorderingAllowed(false);
        // A double-click edits the cell's lesson, or books one in an empty cell.
        masterTable.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                // Double-clicks in column 0 are ignored; by the time of the click event the
                // selection has already moved, so selectedCell reads the clicked cell.
                if (evt.getClickCount() >= 2 && masterTable.getSelectedColumn() >= 1) {
                    if (selectedCell().isEmpty()) {
                        newLesson();
                    } else {
                        editLesson();
                    }
                }
            }
        });

        JPanel topPanel = new JPanel(new FlowLayout());
        topPanel.add(previousButton);
        topPanel.add(teacherCombo);
        topPanel.add(datePicker);
        topPanel.add(nextButton);
        JPanel bottomPanel = new JPanel(new FlowLayout());
        // The loop starts at 2 because previous and next sit in the top bar.
        for (int i = 2; i < buttons.length; i++) {
            bottomPanel.add(buttons[i]);
        }
        add(topPanel, BorderLayout.NORTH);
        add(new JScrollPane(masterTable), BorderLayout.CENTER);
        add(bottomPanel, BorderLayout.SOUTH);
    }

    private JButton previousButton;
    private JButton nextButton;
    private JComboBox<Teachers> teacherCombo;
    private JXDatePicker datePicker;
    private JButton newButton;
    private JButton editButton;
    private JButton cancelButton;
    private JButton completeButton;
    private JButton duplicateButton;
    private JButton printButton;
    private JTable masterTable;
}
