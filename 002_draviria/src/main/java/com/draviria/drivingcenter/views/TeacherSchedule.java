/*
 * Lists one teacher's lessons on one date in a non-modal dialog and links a printing panel to the
 * schedule report for that teacher and date. The constructor loads every teacher into the combo in
 * the background. setCurrentDate and setCurrentTeacher each store their value and call refresh.
 * refresh relabels the date, installs a new report provider and loads the lessons in a background
 * task. A generation counter discards the results of any refresh that a later one has already
 * replaced.
 */
package com.draviria.drivingcenter.views;

import com.draviria.core.AdiDAOTask;
import com.draviria.core.DrivingCenterApp;
import com.draviria.core.views.PrintingPanel;
import com.draviria.dao.drivingcenter.DrivingSchoolWorkUnit;
import com.draviria.dao.drivingcenter.LessonsDAOService;
import com.draviria.dao.drivingcenter.TeachersDAOService;
import com.draviria.dao.reports.ReportService;
import com.draviria.framework.printing.PrintableView;
import com.draviria.models.drivingcenter.Lessons;
import com.draviria.models.drivingcenter.Teachers;

import java.awt.BorderLayout;
import java.awt.ComponentOrientation;
import java.awt.FlowLayout;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * A teacher's work schedule for one day, as the day schedule's "print schedule" opens it: the
 * day's lessons of the chosen teacher, and the printable schedule report.
 */
public class TeacherSchedule extends JDialog {

    private static final long serialVersionUID = 1L;
    /**
     * The order of these headers matches the order of the values passed to addRow in refresh.
     */
    private static final String[] COLUMNS = {"שעה", "אורך", "תלמיד", "טלפון", "רכב", "סוג", "מקום איסוף"};
    private final LessonsDAOService lessonsDAO;
    private final TeachersDAOService teachersDAO;
    private final ReportService reportService;
    /**
     * Defaults to now, so a refresh before setCurrentDate shows today.
     */
    private Date currentDate = new Date();
    private Teachers currentTeacher;
    /**
     * Raised by each refresh that starts a load, and compared when that load finishes. If the load
     * for teacher A is numbered 1 and the load for B is numbered 2, and A's load finishes last,
     * then 1 != 2 and the table keeps B's rows.
     */
    private int refreshGeneration;

    @Inject
    public TeacherSchedule(DrivingSchoolWorkUnit unit, ReportService reportService) {
        // Non-modal, so callers continue as soon as the dialog is shown.
        super(DrivingCenterApp.getApplication().getMainFrame(), false);
        this.lessonsDAO = unit.getLessonsDAO();
        this.teachersDAO = unit.getTeachersDAO();
        this.reportService = reportService;
        initComponents();
        applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        new AdiDAOTask<List<Teachers>>() {
            @Override
            protected List<Teachers> doInBackground() throws Exception {
                return teachersDAO.get();
            }

            @Override
            protected void succeeded(List<Teachers> result) {
                // Replacing the model drops any earlier selection, so the current teacher is
                // reselected, matched by equals. This covers a teacher that was set before the
                // list arrived.
                teacherCombo.setModel(new DefaultComboBoxModel<>(new Vector<>(result)));
                teacherCombo.setSelectedItem(currentTeacher);
            }
        }.execute();
    }

    public void setCurrentDate(Date currentDate) {
        this.currentDate = currentDate;
        refresh();
    }

    public void setCurrentTeacher(Teachers currentTeacher) {
        this.currentTeacher = currentTeacher;
        // The combo's listener fires here, but currentTeacher was assigned first, so it sees an
        // equal item and does not call back into this method.
        teacherCombo.setSelectedItem(currentTeacher);
        refresh();
    }

    private void refresh() {
        // EEEE prints the full weekday name in the default locale, before the day, month and year.
        dateLabel.setText(new SimpleDateFormat("EEEE dd/MM/yyyy").format(currentDate));
        // Without a teacher only the date label changes; the table keeps its previous rows.
        if (currentTeacher == null) {
            return;
        }
        final Teachers teacher = currentTeacher;
        final Date date = currentDate;
        // The teacher and date are copied into finals, so the provider and the task keep the
        // values of this refresh even if the fields change before they run.
        final int generation = ++refreshGeneration;
        // The report is built only when the panel calls get(). Its checked exceptions are wrapped
        // because Provider.get declares none.
        printingPanel.setProvider(new Provider<PrintableView>() {
            @Override
            public PrintableView get() {
                try {
                    return reportService.getScheduleReport(date, teacher.getId().toString());
                } catch (Exception ex) {
                    throw new RuntimeException(ex);
                }
            }
        });
        new AdiDAOTask<List<Lessons>>() {
            @Override
            protected List<Lessons> doInBackground() throws Exception {
                return lessonsDAO.getLessonsForDailySchedule(teacher, date);
            }

            @Override
            protected void succeeded(List<Lessons> result) {
                if (generation != refreshGeneration) {
                    return;
                }
                SimpleDateFormat tf = new SimpleDateFormat("HH:mm");
                // Sorted by the natural ordering that Lessons defines, before the rows are built.
                Collections.sort(result);
                // Clears the previous rows so that they are replaced, not appended to.
                tableModel.setRowCount(0);
                for (Lessons l : result) {
                    // A lesson without a student gets empty name and phone cells. The car and
                    // lesson type are shown through their own toString.
                    tableModel.addRow(new Object[]{tf.format(l.getLessonTime()), l.getLessonLength(),
                        l.getStudentId() == null ? "" : l.getStudentId().getStudentName(),
                        l.getStudentId() == null ? "" : l.getStudentId().getCellNum(),
                        l.getCarId(), l.getLessonTypeId(), l.getPickupPlace()});
                }
            }
        }.execute();
    }

    private void initComponents() {
        teacherCombo = new JComboBox<>();
        dateLabel = new JLabel();
        // Making every cell non-editable keeps the schedule read-only.
        tableModel = new DefaultTableModel(COLUMNS, 0) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        scheduleTable = new JTable(tableModel);
        printingPanel = new PrintingPanel();

        setTitle("סידור עבודה");
        setName("TeacherSchedule");
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        teacherCombo.setName("teacherCombo");
        dateLabel.setName("dateLabel");
        scheduleTable.setName("scheduleTable");
        printingPanel.setName("printingPanel");
        // Choosing another teacher shows that teacher's schedule for the same day.
        teacherCombo.addActionListener(e -> {
            Object selected = teacherCombo.getSelectedItem();
            // A null selection, or one equal to the current teacher, does not reload.
            if (selected != null && !selected.equals(currentTeacher)) {
                setCurrentTeacher((Teachers) selected);
            }
        });

        JPanel topPanel = new JPanel(new FlowLayout());
        topPanel.add(new JLabel("מורה:"));
        topPanel.add(teacherCombo);
        topPanel.add(dateLabel);
        getContentPane().add(topPanel, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(scheduleTable), BorderLayout.CENTER);
        getContentPane().add(printingPanel, BorderLayout.SOUTH);
        setSize(700, 450);
        setLocationRelativeTo(getOwner());
    }

    private JComboBox<Teachers> teacherCombo;
    private JLabel dateLabel;
    private DefaultTableModel tableModel;
    private JTable scheduleTable;
    private PrintingPanel printingPanel;
}
