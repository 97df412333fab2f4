/*
 * Shows one day of driving lessons as a grid, with time slots as rows and active cars as columns,
 * and lets the user create, edit, delete, complete, duplicate, copy and paste lessons from it.
 * Lessons for a window of DAYS_DIFF days on each side of currentDate are loaded in the background
 * into lessonList. refreshModel then indexes them into a multimap keyed by day text, slot row and
 * car id, which the table model reads for currentDate. Setting currentDate fires a property change
 * whose listener reloads the window only when the new day falls outside it, and otherwise just
 * re-indexes. Every DAO write runs in an AsyncTask that raises busy while it works and reloads the
 * window through refresh when it succeeds. The busy, lessonSelected, pasteAvailable and
 * testSelected properties, fired through the panel's own PropertyChangeSupport, drive button
 * enablement through bindings and @Action enabledProperty.
 */
package com.draviria.drivingcenter.views;

import com.draviria.core.AdiDAOTask;
import com.draviria.dao.drivingcenter.CarsDAOService;
import com.draviria.dao.drivingcenter.DrivingSchoolWorkUnit;
import com.draviria.dao.drivingcenter.LessonsDAOService;
import com.draviria.dao.drivingcenter.TeachersDAOService;
import com.draviria.drivingcenter.helpers.ui.JMultiLineToolTip;
import com.draviria.drivingcenter.helpers.ui.LessonSelectionDialog;
import com.draviria.drivingcenter.helpers.ui.MultiLineCellRenderer;
import com.draviria.drivingcenter.services.LessonChangeListener;
import com.draviria.drivingcenter.services.MessageSender;
import com.draviria.models.drivingcenter.Cars;
import com.draviria.models.drivingcenter.CenterConfig;
import com.draviria.models.drivingcenter.Lessons;
import com.draviria.models.drivingcenter.Students;
import com.draviria.models.drivingcenter.Teachers;
import com.draviria.view.presenter.LessonPresenter;
import com.draviria.view.presenter.StudentPresenter;
import com.draviria.view.presenter.TestPresenter;
import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;

import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Point;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.awt.print.PrinterException;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.OrientationRequested;
import javax.swing.ActionMap;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JToolTip;
import javax.swing.ListCellRenderer;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import org.jdesktop.application.Action;
import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;
import org.jdesktop.application.Task;
import org.jdesktop.application.TaskEvent;
import org.jdesktop.application.TaskListener;

public class DaySchedule extends JPanel {

    private static final long serialVersionUID = 1L;
    /**
     * Lower bound of the loaded lesson window, currentDate minus DAYS_DIFF days at currentDate's
     * time of day. It is null until initAsync's background step or the currentDate listener
     * assigns it, and refresh reads it together with endDate.
     */
    protected Calendar beginDate;

    /**
     * Upper bound of the loaded window, currentDate plus DAYS_DIFF days, assigned in the same
     * places as beginDate.
     */
    protected Calendar endDate;
    /**
     * Cars shown as columns, in list order: car index i is table column i + 1. It is filled in
     * initAsync after verifyCarsList drops null and inactive entries, and newLesson, paste and the
     * table model index into it directly.
     */
    private List<Cars> carsList;
    /**
     * Teachers shown in jList1. The list is not written to directly; it is replaced through
     * setTeachersList, so the ${teachersList} binding hears the change.
     */
    private List<Teachers> teachersList = new ArrayList();

    private final LessonsDAOService lessonsDAO;
    private final Provider<TestPresenter> testPresenter;
    private final CarsDAOService carsDAO;
    private final TeachersDAOService teachersDAO;
    private final Provider<LessonPresenter> lessonCardProvider;
    private final Provider<StudentPresenter> studentCardProvider;
    private final Provider<TeacherSchedule> teacherScheduleProvider;
    private final MessageSender messageSender;

    public List<Cars> getCarsList() {
        return carsList;
    }

    public List<Teachers> getTeachersList() {
        return teachersList;
    }

    /**
     * Fires "teachersList" with the old and new list so the JListBinding set up in initComponents
     * reloads jList1 with the new elements.
     */
    public void setTeachersList(List<Teachers> list) {
        List<Teachers> old = this.teachersList;
        this.teachersList = list;
        propertyChangeSupport.firePropertyChange("teachersList", old, list);
    }
    /**
     * Index from (day text, slot row, car id) to the lessons in that cell. A HashMultimap lets one
     * cell hold several lessons, which editLesson resolves with a dialog. get on a missing key
     * returns an empty collection rather than null, so an empty cell reads as an empty collection.
     * refreshModel clears and rebuilds it from lessonList.
     */
    private Multimap<ScheduleKey, Lessons> map = HashMultimap.create();
    public static final String PROP_LESSONSELECTED = "lessonSelected";
    public static final String PROP_ISPASTEAVAILABLE = "pasteAvailable";
    public static final String PROP_TESTSELECTED = "testSelected";

    /**
     * True only when the selected cell holds exactly one lesson and no background task is running,
     * so lesson actions stay disabled while busy.
     */
    public boolean isLessonSelected() {
        return !isBusy() && getCurrentLesson() != null;
    }

    /**
     * Short-circuits on isLessonSelected, so currentLesson is known non-null before its lesson
     * type is read.
     */
    public boolean isTestSelected() {
        return isLessonSelected() && currentLesson.getLessonTypeId().getIsSpecialLessonType();
    }

    /**
     * Paste targets a cell that does not hold exactly one lesson, and it needs a template already
     * stored by copy.
     */
    public boolean isPasteAvailable() {
        return clipBoard != null && !isLessonSelected();
    }

    /**
     * Half-width of the loaded window in days: with currentDate on the 10th, lessons from the 3rd
     * to the 17th are fetched.
     */
    protected static final int DAYS_DIFF = 7;

    public boolean isSaveNeeded() {
        return saveNeeded;
    }

    public boolean isBusy() {
        return busy;
    }

    /**
     * The lessonSelected event is fired with the negation of the new value as its old value.
     * PropertyChangeSupport drops events whose old and new values are equal, so forcing them to
     * differ makes every enabledProperty listener re-check, because isLessonSelected depends on
     * busy.
     */
    public void setBusy(boolean busy) {
        boolean oldBusy = this.busy;
        this.busy = busy;
        propertyChangeSupport.firePropertyChange(PROP_BUSY, oldBusy, busy);
        propertyChangeSupport.firePropertyChange(PROP_LESSONSELECTED, !isLessonSelected(), isLessonSelected());
    }

    /**
     * Fires only on an actual change, so repeated calls with the same value produce no event.
     */
    public void setSaveNeeded(boolean saveNeeded) {
        if (saveNeeded != this.saveNeeded) {
            this.saveNeeded = saveNeeded;
            propertyChangeSupport.firePropertyChange(PROP_SAVENEEDED, !saveNeeded, saveNeeded);
        }
    }

    /**
     * Getter for property currentDate.
     *
     * @return Value of property currentDate.
     *
     */
    public Date getCurrentDate() {
        return this.currentDate;
    }

    /**
     * Setter for property currentDate.
     *
     * @param currentDate New value of property currentDate.
     *
     */
    public void setCurrentDate(Date currentDate) {
        // Fires PROP_CURRENTDATE, which the listener registered in the constructor turns into a
        // reload or a re-index. The date picker's two-way binding also writes through here.
        // PropertyChangeSupport skips the event when the old and new dates are equal, so setting
        // the same day again does nothing.
        Date oldCurrentDate = this.currentDate;
        this.currentDate = currentDate;
        propertyChangeSupport.firePropertyChange(PROP_CURRENTDATE, oldCurrentDate, currentDate);
    }

    public TableModel getModel() {
        return model;
    }

    /**
     * Only stores the reference; masterTable keeps whichever model was last passed to its own
     * setModel.
     */
    public void setModel(TableModel model) {
        this.model = model;
    }

    private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

    @Override
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.addPropertyChangeListener(listener);
    }

    @Override
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.removePropertyChangeListener(listener);
    }

    /**
     * One renderer shared by every cell, returned by the masterTable override regardless of row or
     * column.
     */
    private TableCellRenderer cellRenderer;

    /**
     * Creates new form Form
     */
    @Inject
    public DaySchedule(DrivingSchoolWorkUnit dao, CenterConfig config, Provider<LessonPresenter> lessonCardProvider, Provider<StudentPresenter> studentCardProvider, Provider<TeacherSchedule> teacherScheduleProvider, Provider<TestPresenter> testPresenter, Provider<LessonChangeListener> lessonLogicProvider, MessageSender messageSender) {
        // Construction runs in order: store dependencies, set currentDate to today, build widgets
        // and bindings in initComponents, tune the table, register the currentDate listener, and
        // finally start initAsync. The listener must exist before any later setCurrentDate call so
        // date changes reach the data.
        this.config = config;
        this.lessonLogicProvider = lessonLogicProvider;
        this.lessonCardProvider = lessonCardProvider;
        this.studentCardProvider = studentCardProvider;
        this.teacherScheduleProvider = teacherScheduleProvider;
        this.testPresenter = testPresenter;
        this.messageSender = messageSender;
        this.lessonsDAO = dao.getLessonsDAO();
        carsDAO = dao.getCarsDAO();
        this.teachersDAO = dao.getTeachersDAO();
        // The deprecated year/month/day Date constructor yields today at local midnight. A zero
        // time of day matters because completeAll compares lesson dates to currentDate with
        // Date.equals.
        currentDate = new Date(Calendar.getInstance().getTime().getYear(), Calendar.getInstance().getTime().getMonth(), Calendar.getInstance().getTime().getDate());

        // Must run before the lines below, which use masterTable, jList1, jPopupMenu1, jPanel2 and
        // jXDatePicker1 created there.
        initComponents();
        jList1.setCellRenderer(new TeacherRenderer());
        jList1.setLayoutOrientation(JList.HORIZONTAL_WRAP);
        
        // Lays the panel out right to left to match the right-to-left header and label texts used
        // throughout.
        applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        this.jPopupMenu1.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        // The first pattern is used to display the picked day with its weekday; both patterns are
        // accepted when the user types a date.
        jXDatePicker1.setFormats(new String[]{"EEEE dd/MM/yyyy", "dd/MM/yyyy"});
        cellRenderer = new MultiLineCellRenderer(carsList, config);
        masterTable.setColumnSelectionAllowed(true);
        masterTable.setRowHeight(20);
        jPanel2.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        // One listener is added to both the row and the column selection models, because moving to
        // another cell in the same row changes only the column selection.
        LessonSelectionListener listener = new LessonSelectionListener(masterTable);
        masterTable.getSelectionModel().addListSelectionListener(listener);
        masterTable.getColumnModel().getSelectionModel().addListSelectionListener(listener);
        applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        // The parent is the scroll pane's viewport, set in initComponents. When the table's
        // preferred width is smaller than the viewport, the columns stretch to fill it; otherwise
        // auto-resize is turned off so the 150-pixel minimum car columns scroll horizontally.
        masterTable.getParent().addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                if (masterTable.getPreferredSize().width < masterTable.getParent().getWidth()) {
                    masterTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
                } else {
                    masterTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
                }
            }
        });
        // The default header renderer is a JComponent in standard Swing, so the cast lets its text
        // follow the right-to-left orientation.
        JComponent hrenderer = (JComponent) masterTable.getTableHeader().getDefaultRenderer();
        hrenderer.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        // Reacts only to currentDate. Example with a window from the 3rd to the 17th: picking the
        // 20th recentres the window to the 13th through the 27th and reloads from the DAO, while
        // picking the 12th only re-indexes the lessons already held in lessonList.
        propertyChangeSupport.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                if (evt.getPropertyName().equals(PROP_CURRENTDATE)) {
                    Calendar curDate = Calendar.getInstance();
                    curDate.setTime(currentDate);
                    if (curDate.after(endDate) || curDate.before(beginDate)) {
                        beginDate = Calendar.getInstance();
                        beginDate.setTime(currentDate);
                        beginDate.add(Calendar.DAY_OF_MONTH, -DAYS_DIFF);
                        endDate = Calendar.getInstance();
                        endDate.setTime(currentDate);
                        endDate.add(Calendar.DAY_OF_MONTH, DAYS_DIFF);
                        refresh().execute();
                    } else {
                        refreshModel();
                        masterTable.repaint();
                    }
                }
            }
        });
        // Started last, so the listener and the widgets are ready before the background load
        // begins.
        initAsync().execute();
    }

    /**
     * The background step computes the window, reads the slot hours from config and loads lessons,
     * active cars and teachers. succeeded then builds and installs the table model, publishes the
     * teachers, sets column widths and calls refresh. Overriding succeeded replaces AsyncTask's
     * default refresh-on-success with the explicit call at the end.
     */
    private Task initAsync() {
        return new AsyncTask() {
            // Held in the task so the bound teachersList property is set in succeeded rather than
            // during the background step.
            private List<Teachers> localTeachers;

            @Override
            protected Void doInBackground() throws Exception {
                beginDate = Calendar.getInstance();
                beginDate.setTime(currentDate);
                beginDate.add(Calendar.DAY_OF_MONTH, -DAYS_DIFF);
                endDate = Calendar.getInstance();
                endDate.setTime(currentDate);
                endDate.add(Calendar.DAY_OF_MONTH, DAYS_DIFF);
                hoursList = config.getDefaultWorkHoursList();
                lessonList = lessonsDAO.get(beginDate.getTime(), endDate.getTime(), true);
                carsList = verifyCarsList(carsDAO.get());
                localTeachers = verifyList(teachersDAO.get());
                return null;
            }

            @Override
            protected void succeeded(Object result) {
                // The model reads hoursList and carsList live, so it must be built after both are
                // loaded; its column count comes from carsList.
                model = initializeModel();
                masterTable.setModel(model);
                setTeachersList(localTeachers);

                jList1.validate();
                jList1.repaint();
                // Column 0 holds the slot time and is capped at 80 pixels; every car column gets
                // at least 150 pixels.
                masterTable.getColumnModel().getColumn(0).setMaxWidth(80);
                for (int i = 1; i < masterTable.getColumnCount(); i++) {
                    masterTable.getColumnModel().getColumn(i).setMinWidth(150);
                }
                validate();
                repaint();
                // The multimap is still empty at this point, so the grid shows no lessons until
                // this refresh succeeds and calls refreshModel.
                refresh().execute();
            }
        };
    }
    public List<Lessons> getLessonList() {
        return lessonList;
    }

    public Lessons getCurrentLesson() {
        return currentLesson;
    }

    public void setCurrentLesson(Lessons currentLesson) {
        Lessons oldCurrentLesson = this.currentLesson;
        this.currentLesson = currentLesson;
        propertyChangeSupport.firePropertyChange(PROP_CURRENTLESSON, oldCurrentLesson, currentLesson);
    }
    /**
     * Every lesson in the loaded window as returned by the DAO; refresh replaces it whole and
     * refreshModel indexes it.
     */
    protected List<Lessons> lessonList;
    /**
     * The only lesson in the selected cell, or null when the cell is empty, holds several lessons,
     * or nothing is selected. It is set by LessonSelectionListener, and the lesson actions act on
     * it.
     */
    protected Lessons currentLesson;
    public static final String PROP_CURRENTLESSON = "currentLesson";
    /**
     * Template filled by copy without a date, time or car; paste takes those from the target cell.
     * It stays in place until the next copy.
     */
    private Lessons clipBoard;
    /**
     * Start times of the schedule slots; row i of the grid shows hoursList.get(i).
     */
    private List<Date> hoursList;
    private CenterConfig config;
    private final Provider<LessonChangeListener> lessonLogicProvider;

    /**
     * Day-only key format shared by refreshModel and the table model, so a lesson's key and the
     * lookup key for currentDate match whatever their time of day.
     */
    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Column 0 shows the slot time as HH:mm. Columns from 1 upward return the collection of
     * lessons for that car and slot on currentDate. Because it reads currentDate, carsList,
     * hoursList and map at call time, switching days needs only a repaint, not a new model.
     */
    private synchronized TableModel initializeModel() {
        return new AbstractTableModel() {
            private static final long serialVersionUID = 1L;
            SimpleDateFormat tf = new SimpleDateFormat("HH:mm");

            @Override
            public int getRowCount() {
                return hoursList.size();
            }

            @Override
            public int getColumnCount() {
                // One column per car plus the leading time column; carsList must be loaded before
                // the table asks for this.
                return carsList.size() + 1;
            }

            @Override
            public String getColumnName(int column) {
                // Fixed header text for the time column.
                if (column == 0) {
                    return "שעה";
                }
                // Shifts from table column to car index: column 3 reads carsList.get(2).
                column--;
                return carsList == null ? "" : carsList.get(column) == null ? "" : carsList.get(column).getCarName();
            }

            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {
                Date wh = hoursList.get(rowIndex);
                if (columnIndex == 0) {
                    return tf.format(wh);
                }
                columnIndex--;
                // The row index itself is the time part of the key, matching the row computed in
                // refreshModel.
                return map.get(new ScheduleKey(df.format(currentDate), rowIndex, carsList.get(columnIndex).getId()));
            }
        };
    }

    /**
     * Rebuilds the multimap from lessonList. The row counts whole schedule intervals from the day
     * start time. Example: day start 07:00 and interval 40, a lesson at 08:20 gives 80 / 40 = row
     * 2, and one at 08:50 gives 110 / 40 = row 2 too, so it is floored into the earlier slot. The
     * row is matched against hoursList positions, so both must share the same start and step.
     */
    private synchronized void refreshModel() {
        map.clear();
        for (int i = 0; i < lessonList.size(); i++) {
            Lessons lesson = lessonList.get(i);
            // Lessons without a car or date have no column or day key and never appear in the
            // grid.
            if (lesson.getCarId() == null || lesson.getLessonDate() == null) {
                continue;
            }
            // Minutes from midnight of the lesson time minus minutes from midnight of the day
            // start; a lesson before the day start gives a negative difference.
            long minuteDiff = (lesson.getLessonTime().getHours() * 60 + lesson.getLessonTime().getMinutes()) - (config.getDayStartTime().getHours() * 60 + config.getDayStartTime().getMinutes());
            int row = (int) (minuteDiff / config.getScheduleInterval());
            map.put(new ScheduleKey(df.format(lesson.getLessonDate()), row, lesson.getCarId().getId()), lesson);
        }
        masterTable.repaint();
    }

    /**
     * Value key for the multimap. hashCode is computed once in the constructor from date, car and
     * time. setDate changes date without recomputing it, so a key must not be changed after it is
     * put into the map or lookups with equal keys will miss it.
     */
    private class ScheduleKey {
        private int hashCode;
        private String date;

        @Override
        public int hashCode() {
            return hashCode;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == null) {
                return false;
            }
            if (getClass() != obj.getClass()) {
                return false;
            }
            final ScheduleKey other = (ScheduleKey) obj;
            // Each field is compared first by reference and then by equals, which handles null
            // fields and Integer values outside the boxed-value cache.
            if (this.date != other.date && (this.date == null || !this.date.equals(other.date))) {
                return false;
            }
            if (this.time != other.time && (this.time == null || !this.time.equals(other.time))) {
                return false;
            }
            if (this.car != other.car && (this.car == null || !this.car.equals(other.car))) {
                return false;
            }
            return true;
        }

        public ScheduleKey(String date, Integer time, Integer car) {
            this.date = date;
            this.time = time;
            this.car = car;
            hashCode = createHashCode();
        }

        /**
         * Combines fields with the 17/37 scheme; date and car may be null and count as 0. time is
         * unboxed through hashCode, so it must not be null; every caller here passes a primitive
         * int.
         */
        private int createHashCode() {
            int result = 17;
            result = date != null ? 37 * result + date.hashCode() : 37 * result + 0;
            result = car != null ? 37 * result + car.hashCode() : 37 * result + 0;
            result = 37 * result + time.hashCode();
            return result;
        }
        private Integer time;
        private Integer car;

        public Integer getCar() {
            return car;
        }

        public int getTime() {
            return time;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }
    }
    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        // Builds the popup menu, the top navigation bar, the bottom action bar and the table,
        // wires actions and resources, and registers every binding in bindingGroup. The final
        // bind() call activates them, so bindings added after it would stay inactive.
        bindingGroup = new org.jdesktop.beansbinding.BindingGroup();

        jPopupMenu1 = new javax.swing.JPopupMenu();
        jMenuItem1 = new javax.swing.JMenuItem();
        jMenuItem2 = new javax.swing.JMenuItem();
        jMenuItem3 = new javax.swing.JMenuItem();
        jMenuItem4 = new javax.swing.JMenuItem();
        jMenuItem5 = new javax.swing.JMenuItem();
        jMenuItem6 = new javax.swing.JMenuItem();
        jMenuItem7 = new javax.swing.JMenuItem();
        jSeparator1 = new javax.swing.JPopupMenu.Separator();
        testDetails = new javax.swing.JMenuItem();
        sendReminder = new javax.swing.JMenuItem();
        jPanel1 = new javax.swing.JPanel();
        jButton2 = new javax.swing.JButton();
        jButton1 = new javax.swing.JButton();
        jPanel3 = new javax.swing.JPanel();
        todayButton = new javax.swing.JButton();
        jLabel3 = new javax.swing.JLabel();
        jXDatePicker1 = new org.jdesktop.swingx.JXDatePicker();
        jButton7 = new javax.swing.JButton();
        jPanel2 = new javax.swing.JPanel();
        jButton5 = new javax.swing.JButton();
        jButton3 = new javax.swing.JButton();
        jButton4 = new javax.swing.JButton();
        jButton8 = new javax.swing.JButton();
        jButton10 = new javax.swing.JButton();
        jButton9 = new javax.swing.JButton();
        jButton6 = new javax.swing.JButton();
        jScrollPane2 = new javax.swing.JScrollPane();
        jList1 = new javax.swing.JList<>();
        jButton11 = new javax.swing.JButton();
        jPanel4 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        // Table subclass that returns the shared cellRenderer for every cell, uses a multi-line
        // tooltip component and builds tooltip text from the lesson under the pointer.
        masterTable = new javax.swing.JTable(){
            @Override
            public javax.swing.table.TableCellRenderer getCellRenderer(int row, int col) {
                return cellRenderer;
            }

            @Override
            public JToolTip createToolTip() {
                return new JMultiLineToolTip();
            }

            @Override
            public String getToolTipText(MouseEvent e) {
                // The tooltip is built only when the pointer is over a cell whose value is a
                // Lessons; other values fall back to the table's default tooltip.
                String tool = null;
                Point p = e.getPoint();
                int rowIndex = rowAtPoint(p);
                int colIndex = columnAtPoint(p);
                if (rowIndex >= 0 && colIndex >= 0) {
                    int realColumnIndex = convertColumnIndexToModel(colIndex);
                    int realRowIndex = convertRowIndexToModel(rowIndex);
                    Object value = getValueAt(realRowIndex, realColumnIndex);
                    if (value instanceof Lessons) {
                        Lessons les = (Lessons)value;
                        try {
                            // Each line joins a fixed label with one lesson field; student, car
                            // and teacher are dereferenced, so any missing link reaches the catch
                            // below.
                            SimpleDateFormat tf = new SimpleDateFormat("HH:mm");
                            tool = "סוג:   " + les.getLessonTypeId() +
                                    "\nתלמיד: "+ les.getStudentId().getStudentName() +
                                    "\nכתובת: " + les.getStudentId().getAddress() +
                                    "\nטלפון: "+ les.getStudentId().getCellNum() +
                                    "\nרכב:   "+les.getCarId().getCarName() +
                                    "\nמורה:  " +les.getTeacherId().getTeacherName() +
                                    "\nשעה:   "+tf.format(les.getLessonTime()) +
                                    "\nאורך:  "+les.getLessonLength() +
                                    "\nמחיר:  "+les.getPrice() +
                                    "\nהערות: "+les.getNotes();
                        } catch (NullPointerException ex) {
                            // A lesson with a missing student, car or teacher shows an empty
                            // tooltip instead of failing.
                            tool = "";
                        }
                    } else {
                        tool = super.getToolTipText(e);
                    }
                    return tool;
                }
                // Outside any cell the tooltip is an empty string.
                return "";
            }
        };

        jPopupMenu1.setName("jPopupMenu1"); // NOI18N

        // The action map holds one action per @Action method of this class, bound to this
        // instance. The resource map supplies the texts, icons and colours looked up by key below.
        ActionMap actionMap = Application.getInstance().getContext().getActionMap(DaySchedule.class, this);
        ResourceMap resourceMap = Application.getInstance().getContext().getResourceMap(DaySchedule.class);
        jMenuItem1.setAction(actionMap.get("editLesson")); // NOI18N
        jMenuItem1.setName("jMenuItem1"); // NOI18N
        jPopupMenu1.add(jMenuItem1);

        jMenuItem2.setAction(actionMap.get("openStudentCard")); // NOI18N
        jMenuItem2.setName("jMenuItem2"); // NOI18N
        jPopupMenu1.add(jMenuItem2);

        jMenuItem3.setAction(actionMap.get("completeLesson")); // NOI18N
        jMenuItem3.setIcon(resourceMap.getIcon("jMenuItem3.icon")); // NOI18N
        jMenuItem3.setName("jMenuItem3"); // NOI18N
        jPopupMenu1.add(jMenuItem3);

        jMenuItem4.setAction(actionMap.get("deleteLesson")); // NOI18N
        jMenuItem4.setName("jMenuItem4"); // NOI18N
        jPopupMenu1.add(jMenuItem4);

        jMenuItem5.setAction(actionMap.get("duplicateLesson")); // NOI18N
        jMenuItem5.setName("jMenuItem5"); // NOI18N
        jPopupMenu1.add(jMenuItem5);

        jMenuItem6.setAction(actionMap.get("copy")); // NOI18N
        jMenuItem6.setName("jMenuItem6"); // NOI18N
        jPopupMenu1.add(jMenuItem6);

        jMenuItem7.setAction(actionMap.get("paste")); // NOI18N
        jMenuItem7.setName("jMenuItem7"); // NOI18N
        jPopupMenu1.add(jMenuItem7);

        jSeparator1.setName("jSeparator1"); // NOI18N
        jPopupMenu1.add(jSeparator1);

        testDetails.setAction(actionMap.get("passTestAction")); // NOI18N
        testDetails.setText(resourceMap.getString("testDetails.text")); // NOI18N
        testDetails.setName("testDetails"); // NOI18N

        // Enables the test menu item only when the current lesson's type is special. A null or
        // unreadable path, as with no selected lesson, maps to false and disables the item.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ, this, org.jdesktop.beansbinding.ELProperty.create("${currentLesson.lessonTypeId.isSpecialLessonType}"), testDetails, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
        binding.setSourceNullValue(false);
        binding.setSourceUnreadableValue(false);
        bindingGroup.addBinding(binding);

        jPopupMenu1.add(testDetails);

        sendReminder.setAction(actionMap.get("sendReminder")); // NOI18N
        sendReminder.setText(resourceMap.getString("sendReminder.text")); // NOI18N
        sendReminder.setName("sendReminder"); // NOI18N
        jPopupMenu1.add(sendReminder);

        setName("Form"); // NOI18N
        setLayout(new java.awt.BorderLayout());

        jPanel1.setName("jPanel1"); // NOI18N
        jPanel1.setLayout(new java.awt.BorderLayout());

        jButton2.setAction(actionMap.get("previousDay")); // NOI18N
        jButton2.setIcon(resourceMap.getIcon("jButton2.icon")); // NOI18N
        jButton2.setText(resourceMap.getString("jButton2.text")); // NOI18N
        jButton2.setName("jButton2"); // NOI18N
        jButton2.setPreferredSize(new java.awt.Dimension(140, 23));

        // Disables the button while busy. This and the other ${!busy} bindings make navigation and
        // bulk actions unavailable while a background task runs.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${!busy}"), jButton2, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding);

        jPanel1.add(jButton2, java.awt.BorderLayout.EAST);

        jButton1.setAction(actionMap.get("nextDay")); // NOI18N
        jButton1.setIcon(resourceMap.getIcon("jButton1.icon")); // NOI18N
        jButton1.setText(resourceMap.getString("jButton1.text")); // NOI18N
        jButton1.setName("jButton1"); // NOI18N
        jButton1.setPreferredSize(new java.awt.Dimension(140, 23));

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${!busy}"), jButton1, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding);

        jPanel1.add(jButton1, java.awt.BorderLayout.WEST);

        jPanel3.setName("jPanel3"); // NOI18N

        todayButton.setText(resourceMap.getString("todayButton.text")); // NOI18N
        todayButton.setName("todayButton"); // NOI18N
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${!busy}"), todayButton, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding);

        todayButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                todayButtonActionPerformed(evt);
            }
        });
        jPanel3.add(todayButton);

        jLabel3.setFont(this.getFont());
        jLabel3.setIcon(resourceMap.getIcon("jLabel3.icon")); // NOI18N
        jLabel3.setText(resourceMap.getString("jLabel3.text")); // NOI18N
        jLabel3.setName("jLabel3"); // NOI18N
        jPanel3.add(jLabel3);

        jXDatePicker1.setName("jXDatePicker1"); // NOI18N

        // Two-way binding: the picker shows currentDate, and a date picked in it goes through
        // setCurrentDate, which triggers the reload-or-reindex listener.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${currentDate}"), jXDatePicker1, org.jdesktop.beansbinding.BeanProperty.create("date"));
        bindingGroup.addBinding(binding);

        jPanel3.add(jXDatePicker1);

        jButton7.setAction(actionMap.get("printSchedule")); // NOI18N
        jButton7.setFont(jButton7.getFont().deriveFont(jButton7.getFont().getStyle() | java.awt.Font.BOLD));
        jButton7.setName("jButton7"); // NOI18N
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${!busy}"), jButton7, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding);

        jPanel3.add(jButton7);

        jPanel1.add(jPanel3, java.awt.BorderLayout.CENTER);

        add(jPanel1, java.awt.BorderLayout.NORTH);
        jPanel1.getAccessibleContext().setAccessibleParent(jPanel1);

        jPanel2.setName("jPanel2"); // NOI18N

        jButton5.setAction(actionMap.get("newLesson")); // NOI18N
        jButton5.setFont(jButton5.getFont().deriveFont(jButton5.getFont().getStyle() | java.awt.Font.BOLD));
        jButton5.setIcon(resourceMap.getIcon("jButton5.icon")); // NOI18N
        jButton5.setText(resourceMap.getString("jButton5.text")); // NOI18N
        jButton5.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jButton5.setName("jButton5"); // NOI18N
        jButton5.setPreferredSize(new java.awt.Dimension(100, 50));

        jButton3.setAction(actionMap.get("deleteLesson")); // NOI18N
        jButton3.setFont(jButton3.getFont().deriveFont(jButton3.getFont().getStyle() | java.awt.Font.BOLD));
        jButton3.setIcon(resourceMap.getIcon("jButton3.icon")); // NOI18N
        jButton3.setText(resourceMap.getString("jButton3.text")); // NOI18N
        jButton3.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jButton3.setName("jButton3"); // NOI18N
        jButton3.setPreferredSize(new java.awt.Dimension(90, 50));

        jButton4.setAction(actionMap.get("editLesson")); // NOI18N
        jButton4.setFont(jButton4.getFont().deriveFont(jButton4.getFont().getStyle() | java.awt.Font.BOLD));
        jButton4.setIcon(resourceMap.getIcon("jButton4.icon")); // NOI18N
        jButton4.setText(resourceMap.getString("jButton4.text")); // NOI18N
        jButton4.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jButton4.setName("jButton4"); // NOI18N
        jButton4.setPreferredSize(new java.awt.Dimension(90, 50));

        jButton8.setAction(actionMap.get("completeLesson")); // NOI18N
        jButton8.setFont(jButton8.getFont().deriveFont(jButton8.getFont().getStyle() | java.awt.Font.BOLD));
        jButton8.setName("jButton8"); // NOI18N
        jButton8.setPreferredSize(new java.awt.Dimension(100, 50));

        jButton10.setAction(actionMap.get("paste")); // NOI18N
        jButton10.setText(resourceMap.getString("jButton10.text")); // NOI18N
        jButton10.setName("jButton10"); // NOI18N
        jButton10.setPreferredSize(new java.awt.Dimension(90, 50));

        jButton9.setAction(actionMap.get("copy")); // NOI18N
        jButton9.setText(resourceMap.getString("jButton9.text")); // NOI18N
        jButton9.setName("jButton9"); // NOI18N
        jButton9.setPreferredSize(new java.awt.Dimension(90, 50));

        jButton6.setAction(actionMap.get("completeAll")); // NOI18N
        jButton6.setName("jButton6"); // NOI18N
        jButton6.setPreferredSize(new java.awt.Dimension(140, 50));
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${!busy}"), jButton6, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding);

        jScrollPane2.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
        jScrollPane2.setName("jScrollPane2"); // NOI18N

        // Placeholder model from the form editor; the JListBinding below takes over jList1's
        // contents once bind() runs.
        jList1.setModel(new javax.swing.AbstractListModel() {
            String[] strings = { "Item 1", "Item 2", "Item 3", "Item 4", "Item 5" };
            public int getSize() { return strings.length; }
            public Object getElementAt(int i) { return strings[i]; }
        });
        jList1.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jList1.setLayoutOrientation(javax.swing.JList.HORIZONTAL_WRAP);
        jList1.setName("jList1"); // NOI18N
        jList1.setVisibleRowCount(1);
        org.jdesktop.beansbinding.ELProperty eLProperty = org.jdesktop.beansbinding.ELProperty.create("${teachersList}");
        // Binds jList1 to teachersList, so its elements are Teachers objects, which
        // TeacherRenderer draws with each teacher's colour.
        org.jdesktop.swingbinding.JListBinding jListBinding = org.jdesktop.swingbinding.SwingBindings.createJListBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, eLProperty, jList1);
        bindingGroup.addBinding(jListBinding);

        jScrollPane2.setViewportView(jList1);

        jButton11.setAction(actionMap.get("print")); // NOI18N
        jButton11.setName("jButton11"); // NOI18N

        javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jButton5, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButton3, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButton4, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButton8, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButton10, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButton9, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButton6, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButton11)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 186, Short.MAX_VALUE)
                .addGap(10, 10, 10))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGap(11, 11, 11)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane2, javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jButton5, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jButton3, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jButton4, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jButton8, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jButton10, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jButton9, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jButton6, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jButton11, javax.swing.GroupLayout.PREFERRED_SIZE, 48, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );

        add(jPanel2, java.awt.BorderLayout.SOUTH);

        jPanel4.setName("jPanel4"); // NOI18N
        jPanel4.setLayout(new java.awt.BorderLayout());

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        masterTable.setFont(masterTable.getFont().deriveFont(masterTable.getFont().getStyle() | java.awt.Font.BOLD));
        masterTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        masterTable.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
        masterTable.setColumnSelectionAllowed(true);
        // The popup opens on the table. mousePressed moves the selection to the clicked cell
        // first, so the popup actions act on the cell under the pointer.
        masterTable.setComponentPopupMenu(jPopupMenu1);
        masterTable.setName("masterTable"); // NOI18N
        masterTable.setRowHeight(18);
        masterTable.setRowMargin(0);
        masterTable.setSelectionBackground(resourceMap.getColor("masterTable.selectionBackground")); // NOI18N
        masterTable.setSelectionForeground(resourceMap.getColor("masterTable.selectionForeground")); // NOI18N
        // Together with the column selection mode set below, this limits the selection to one
        // cell, which is what LessonSelectionListener and the actions assume.
        masterTable.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        masterTable.setShowHorizontalLines(false);
        masterTable.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                DaySchedule.this.mouseClicked(evt);
            }
            public void mousePressed(java.awt.event.MouseEvent evt) {
                DaySchedule.this.mousePressed(evt);
            }
        });
        jScrollPane1.setViewportView(masterTable);

        masterTable.setComponentOrientation(java.awt.ComponentOrientation.RIGHT_TO_LEFT);
        masterTable.getColumnModel().getSelectionModel().setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);

        jPanel4.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        add(jPanel4, java.awt.BorderLayout.CENTER);

        bindingGroup.bind();
    }// </editor-fold>//GEN-END:initComponents
    /**
     * A double click on a car column opens the lesson editor when the cell holds lessons and the
     * new-lesson card when it is empty. The time column is ignored. The cast relies on car columns
     * returning a collection from the table model.
     */
    private void mouseClicked(java.awt.event.MouseEvent evt) {
        if (evt.getClickCount() >= 2 && masterTable.getSelectedColumn() >= 1) {
            @SuppressWarnings("unchecked")
            Collection<Lessons> selected = (Collection) masterTable.getValueAt(masterTable.convertRowIndexToModel(masterTable.getSelectedRow()), masterTable.convertColumnIndexToModel(masterTable.getSelectedColumn()));
            if (!selected.isEmpty()) {
                editLesson();
            } else if (masterTable.getSelectedColumn() > 0) {
                newLesson();
            }
        }
    }//GEN-LAST:event_mouseClicked

    /**
     * Moves to today at local midnight, the same time of day the constructor uses, so Date
     * comparisons against lesson dates keep working.
     */
    private void todayButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_todayButtonActionPerformed
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        setCurrentDate(today.getTime());
        // Clears the selection so no lesson from the previous day stays current after the switch.
        masterTable.getSelectionModel().clearSelection();
        masterTable.repaint();
    }//GEN-LAST:event_todayButtonActionPerformed

    /**
     * A middle or right press selects the car cell under the pointer before the popup appears.
     * Presses on the time column or outside any row leave the selection as it is.
     */
    private void mousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_mousePressed
        if (evt.getButton() == MouseEvent.BUTTON2 || evt.getButton() == MouseEvent.BUTTON3) {
            int row = masterTable.rowAtPoint(evt.getPoint());
            int col = masterTable.columnAtPoint(evt.getPoint());
            if (row >= 0 && col > 0) {
                masterTable.changeSelection(row, col, false, false);
            }
        }
    }//GEN-LAST:event_mousePressed

    /**
     * Steps back one day, then keeps stepping back over days whose DAY_OF_WEEK number is larger
     * than config's workDays. Calendar numbers Sunday 1 through Saturday 7, so with workDays 6,
     * going back from Sunday lands on Saturday (7) and continues to Friday. workDays must be at
     * least 1, or the loop never ends.
     */
    @Action
    public void previousDay() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(currentDate);
        cal.add(Calendar.DAY_OF_MONTH, -1);
        while (cal.get(Calendar.DAY_OF_WEEK) > config.getWorkDays().intValue()) {
            cal.add(Calendar.DAY_OF_MONTH, -1);
        }
        // The new date keeps currentDate's time of day, so it stays at midnight.
        setCurrentDate(cal.getTime());
        masterTable.getSelectionModel().clearSelection();
        masterTable.repaint();
    }
    /**
     * Mirror of previousDay going forward: with workDays 6, moving on from Friday skips Saturday
     * and lands on Sunday.
     */
    @Action
    public void nextDay() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(currentDate);
        cal.add(Calendar.DAY_OF_MONTH, +1);
        while (cal.get(Calendar.DAY_OF_WEEK) > config.getWorkDays().intValue()) {
            cal.add(Calendar.DAY_OF_MONTH, +1);
        }
        setCurrentDate(cal.getTime());
        masterTable.getSelectionModel().clearSelection();
        masterTable.repaint();
    }

    @Action
    public void newLesson() {
        Lessons l;
        int row = masterTable.getSelectedRow();
        int col = masterTable.getSelectedColumn();

        if (col <= 0 || row < 0) {
            l = new Lessons();
        } else {
            col--;
            Date time = hoursList.get(row);
            Cars c = carsList.get(col);
            l = new Lessons(currentDate, time, c);
            // The car's own hours are generated across the configured day, so a car whose lessons
            // do not line up with the grid slots still starts at a real car hour.
            List<Date> carList = c.generateWorkHoursList(config.getDayStartTime(), config.getDayEndTime());
            Calendar nextInSchedule = Calendar.getInstance();
            nextInSchedule.setTime(time);
            nextInSchedule.add(Calendar.MINUTE, config.getScheduleInterval());
            for (Date d : carList) {
                // first car work hour falling inside the selected schedule slot
                if (d.equals(time) || (d.after(time) && d.before(nextInSchedule.getTime()))) {
                    l.setLessonTime(d);
                    break;
                }
            }
            // The lesson length defaults to the car's standard length.
            l.setLessonLength(c.getLessonLength());
        }
        l.setActive(true);
        LessonPresenter card = lessonCardProvider.get();
        card.present(l);
        // The window is reloaded only when the card reports a confirmed save; cancelling leaves
        // the grid as it is.
        if (card.isConfirmed()) {
            refresh().execute();
        }
    }

    /**
     * Reloads lessonList for the current window and re-indexes. Its succeeded override replaces
     * AsyncTask's default refresh-on-success, which would otherwise start another refresh in an
     * endless loop. Busy is still raised while it runs.
     */
    @Action
    public Task refresh() {
        return new AsyncTask<List<Lessons>>() {

            @Override
            protected List<Lessons> doInBackground() throws Exception {
                return lessonsDAO.get(beginDate.getTime(), endDate.getTime(), true);
            }

            @Override
            protected void succeeded(List<Lessons> result) {
                lessonList = result;
                refreshModel();
            }
        };
    }

    @Action(enabledProperty = PROP_LESSONSELECTED)
    public void editLesson() {
        // Copies the selected cell's lesson collection, using the view row and column as returned
        // by the table.
        List<Lessons> selected = new ArrayList((Collection) masterTable.getValueAt(masterTable.getSelectedRow(), masterTable.getSelectedColumn()));
        if (selected == null || selected.isEmpty()) {
            return;
        }
        Lessons lesson;
        if (selected.size() == 1) {
            lesson = selected.get(0);
        } else {
            LessonSelectionDialog dlg = new LessonSelectionDialog((JFrame) null, true);
            dlg.setLessonList(selected);
            dlg.setVisible(true);
            lesson = dlg.getSelectedLesson();
        }
        if (lesson == null) {
            return;
        }
        setSaveNeeded(true);
        LessonPresenter card = lessonCardProvider.get();
        card.present(lesson);
        if (card.isConfirmed()) {
            refresh().execute();
        }
    }

    /**
     * Removes null entries in place and returns the same list object; null or empty input is
     * returned unchanged. removeAll with a list of nulls removes every null occurrence.
     */
    private <T> List<T> verifyList(List<T> list) {
        if (list == null || list.isEmpty()) {
            return list;
        }
        List<T> toDelete = new LinkedList();
        for (T item : list) {
            if (item == null) {
                toDelete.add(item);
            }
        }
        list.removeAll(toDelete);
        return list;
    }

    /**
     * Same as verifyList but also drops inactive cars, so inactive cars get no column.
     */
    private List<Cars> verifyCarsList(List<Cars> list) {
        if (list == null || list.isEmpty()) {
            return list;
        }
        List<Cars> toDelete = new LinkedList();
        for (Cars item : list) {
            if (item == null || !item.getActive()) {
                toDelete.add(item);
            }
        }
        list.removeAll(toDelete);
        return list;
    }

    @Action(enabledProperty = PROP_LESSONSELECTED)
    public void deleteLesson() {
        // Acts on currentLesson, so it needs a cell with exactly one lesson, which the
        // enabledProperty already requires.
        final Lessons selected = getCurrentLesson();
        if (selected == null) {
            return;
        }
        // Option index 0 cancels without a charge, 1 cancels with a charge and 2 goes back; option
        // == 1 below becomes the charge flag passed to the DAO.
        final String[] options = {"ללא חיוב", "עם חיוב", "חזור"};
        final int option = JOptionPane.showOptionDialog(this, "לבטל את השיעור?", "ביטול שיעור", JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[0]);
        // a closed dialog counts as "back"
        if (option < 0 || option > 1) {
            return;
        }
        new AsyncTask<Object>() {

            @Override
            protected Object doInBackground() throws Exception {
                // Runs in the background. The task's default succeeded then reloads the window so
                // the removed lesson disappears.
                lessonsDAO.delete(selected, option == 1);
                return null;
            }

 
        }.execute();
    }

    /**
     * Base for background DAO work in this view. A listener raises busy when the background step
     * starts and lowers it when the task finishes, whether it succeeded, failed or was cancelled.
     * When a subclass does not override succeeded, a successful task reloads the window through
     * refresh. Failure shows nothing here beyond what the base task does.
     */
    private abstract class AsyncTask<T> extends AdiDAOTask<T> {

        @Override
        protected void succeeded(T result) {
            refresh().execute();
        }

        public AsyncTask() {
            addTaskListener(new TaskListener() {

                @Override
                public void doInBackground(TaskEvent event) {
                    // Raising busy disables the ${!busy}-bound buttons and makes isLessonSelected
                    // false, which disables the lesson actions too.
                    setBusy(true);
                }

                @Override
                public void process(TaskEvent event) {
                }

                @Override
                public void succeeded(TaskEvent event) {
                }

                @Override
                public void failed(TaskEvent event) {
                }

                @Override
                public void cancelled(TaskEvent event) {
                }

                @Override
                public void interrupted(TaskEvent event) {
                }

                @Override
                public void finished(TaskEvent event) {
                    // Lowering busy fires lessonSelected again, so lesson actions come back for
                    // the cell that is still selected.
                    setBusy(false);

                }
            });
        }

    }

    @Action
    public void printSchedule() {
        TeacherSchedule sc = teacherScheduleProvider.get();
        sc.setCurrentDate(currentDate);
        sc.setCurrentTeacher(teachersList.get(0));
        sc.setVisible(true);
    }

    @Action(enabledProperty = PROP_LESSONSELECTED)
    public void completeLesson() {
        final Lessons selected = getCurrentLesson();
        if (selected == null) {
            return;
        }
        // Builds the lesson's end moment: its date, the hour and minute of its time, plus its
        // length in minutes. A lenient Calendar carries overflowing minutes into the hour: 14:40
        // with length 40 sets minute 80, which becomes 15:20.
        Calendar cal = Calendar.getInstance();
        cal.setTime(selected.getLessonDate());
        cal.set(Calendar.HOUR_OF_DAY, selected.getLessonTime().getHours());
        cal.set(Calendar.MINUTE, selected.getLessonTime().getMinutes() + selected.getLessonLength());
        // A lesson whose end is still in the future cannot be marked done; at 15:00 the 14:40
        // lesson of length 40 is refused.
        if (cal.after(Calendar.getInstance())) {
            JOptionPane.showMessageDialog(this, "לא ניתן לאשר ביצוע לשיעור שלא בוצע", "אזהרה", JOptionPane.WARNING_MESSAGE);
            return;
        }

        new AsyncTask<Object>() {

            @Override
            protected Object doInBackground() throws Exception {
                lessonsDAO.completeLesson(selected);
                return null;
            }
        }.execute();
    }

    @Action(enabledProperty = PROP_LESSONSELECTED)
    public void openStudentCard() {
        Lessons selected = getCurrentLesson();
        // No null check is made; the action relies on the lessonSelected enablement to guarantee a
        // current lesson.
        Students s = selected.getStudentId();
        StudentPresenter card = studentCardProvider.get();
        card.present(s);
    }

    @Action(enabledProperty = PROP_LESSONSELECTED)
    public void duplicateLesson() {
        // Creates a copy of the selected lesson with the same student, teacher, car, type and
        // price details, starting right when the selected one ends.
        final Lessons selected = getCurrentLesson();
        if (selected == null) {
            return;
        }
        final Lessons l = new Lessons();
        l.setLessonId(null);
        l.setActive(true);
        l.setComplete(false);
        l.setCarId(selected.getCarId());
        l.setLessonDate(selected.getLessonDate());
        l.setLessonTypeId(selected.getLessonTypeId());
        l.setPickupPlaceId(selected.getPickupPlaceId());
        l.setPrice(selected.getPrice());
        l.setStudentId(selected.getStudentId());
        l.setTeacherId(selected.getTeacherId());
        l.setSpecial(selected.getSpecial());
        l.setContracted(selected.getContracted());
        l.setLessonLength(selected.getLessonLength());
        // Start of the copy is the selected start plus its length: 10:00 plus 45 gives 10:45. If
        // that is after the configured day end time, nothing is created and no message is shown.
        // The comparison uses full Date values, so lesson times and the day end time must share
        // the same base date.
        Calendar lessonTime = Calendar.getInstance();
        lessonTime.setTime(selected.getLessonTime());
        lessonTime.add(Calendar.MINUTE, selected.getLessonLength());
        if (lessonTime.getTime().after(config.getDayEndTime())) {
            return;
        }
        l.setLessonTime(lessonTime.getTime());

        // The price is recalculated for the new lesson before it is saved.
        lessonLogicProvider.get().updatePrice(l);

        // The catch only sees exceptions thrown while starting the task; an exception thrown in
        // doInBackground goes to the task's own failure handling instead.
        try {
            new AsyncTask<Object>() {

                @Override
                protected Object doInBackground() throws Exception {
                    lessonsDAO.create(l);
                    return null;
                }
            }.execute();

        } catch (Exception ex) {
            JOptionPane.showMessageDialog(null, "שמירת שעור נכשלה");
        }

    }

    @Action(enabledProperty = PROP_LESSONSELECTED)
    public void copy() {
        clipBoard = new Lessons();
        Lessons selected = getCurrentLesson();
        clipBoard.setActive(true);
        clipBoard.setComplete(false);
        clipBoard.setPickupPlace(selected.getPickupPlace());
        clipBoard.setContracted(selected.getContracted());
        clipBoard.setLessonTypeId(selected.getLessonTypeId());
        clipBoard.setPickupPlaceId(selected.getPickupPlaceId());
        clipBoard.setPrice(selected.getPrice());
        clipBoard.setSpecial(selected.getSpecial());
        clipBoard.setStudentId(selected.getStudentId());
        clipBoard.setTeacherId(selected.getTeacherId());
        clipBoard.setLessonLength(selected.getLessonLength());


    }

    @Action(enabledProperty = PROP_LESSONSELECTED)
    public void cut() {
    }

    @Action(enabledProperty = PROP_ISPASTEAVAILABLE)
    public void paste() {
        // Paste needs a target cell that does not already hold exactly one lesson, and a template
        // from copy.
        if (isLessonSelected() || clipBoard == null) {
            return;
        }
        final Lessons l;
        final int row = masterTable.getSelectedRow();
        final int col = masterTable.getSelectedColumn();

        // The time column and an empty selection have no slot or car, so paste does nothing there.
        if (col <= 0 || row < 0) {
            return;
        }
        // The new lesson takes the selected day, the slot start time and the column's car; unlike
        // newLesson, the time is not snapped to the car's own hours.
        Date time = hoursList.get(row);
        Cars car = carsList.get(col - 1);
        l = new Lessons(currentDate, time, car);
        l.setLessonId(null);
        l.setPickupPlace(clipBoard.getPickupPlace());
        l.setStudentId(clipBoard.getStudentId());
        l.setContracted(clipBoard.getContracted());
        l.setLessonTypeId(clipBoard.getLessonTypeId());
        l.setPickupPlaceId(clipBoard.getPickupPlaceId());
        l.setPrice(clipBoard.getPrice());
        l.setSpecial(clipBoard.getSpecial());
        l.setTeacherId(clipBoard.getTeacherId());
        l.setLessonLength(clipBoard.getLessonLength());

        // The price is recalculated for the pasted lesson before it is saved; the task's default
        // success then reloads the window.
        lessonLogicProvider.get().updatePrice(l);

        new AsyncTask<Object>() {

            @Override
            protected Object doInBackground() throws Exception {
                lessonsDAO.create(l);
                return null;
            }
        }.execute();
    }

    /**
     * Draws each teacher as an opaque label filled with the teacher's colour. The int passed to
     * Color is read as 0xRRGGBB with full opacity. Values that are not Teachers, such as the form
     * editor's placeholder strings, come back with whatever text and colour the label last had.
     */
    public class TeacherRenderer extends JLabel implements ListCellRenderer {

        public TeacherRenderer() {
        }

        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            if (!(value instanceof Teachers)) {
                return this;
            }
            Teachers teacher = (Teachers) value;
            String name = teacher.getTeacherName();
            this.setOpaque(true);
            this.setBackground(new Color(teacher.getColor()));
            this.setText(name);
            return this;
        }
    }

    /**
     * Turns a cell selection into currentLesson and re-announces the three enablement properties
     * so actions, menu items and bound widgets update.
     */
    public class LessonSelectionListener implements ListSelectionListener {

        LessonSelectionListener(JTable table) {
            this.table = table;
        }
        JTable table;

        @Override
        public void valueChanged(ListSelectionEvent e) {
            // Waits until the selection settles, so a drag across cells sets currentLesson once,
            // at the end.
            if (e.getValueIsAdjusting()) {
                return;
            }
            // With no row or no column selected there is no cell, so the current lesson is
            // cleared.
            if (e.getSource() == null || e.getFirstIndex() < 0 || masterTable.getSelectedRow() < 0 || masterTable.getSelectedColumn() < 0) {
                setCurrentLesson(null);
            } else {
                Object selected = masterTable.getValueAt(masterTable.getSelectedRow(), masterTable.getSelectedColumn());
                if (selected instanceof Collection) {
                    @SuppressWarnings({"unchecked"})
                    Collection<Lessons> lessons = (Collection) selected;
                    // Only a cell with exactly one lesson yields a current lesson; cells with
                    // several lessons leave it null so actions do not guess which one is meant.
                    if (lessons.size() == 1) {
                        setCurrentLesson(lessons.iterator().next());
                    } else {
                        setCurrentLesson(null);
                    }
                } else {
                    setCurrentLesson(null);
                }
                // Each property is fired with the negation of its current value as the old value,
                // forcing PropertyChangeSupport to deliver the event even if the value did not
                // change.
                propertyChangeSupport.firePropertyChange(PROP_LESSONSELECTED, !isLessonSelected(), isLessonSelected());
                propertyChangeSupport.firePropertyChange(PROP_ISPASTEAVAILABLE, !isPasteAvailable(), isPasteAvailable());
                propertyChangeSupport.firePropertyChange(PROP_TESTSELECTED, !isTestSelected(), isTestSelected());
            }
        }
    }

    @Action(enabledProperty = PROP_TESTSELECTED)
    public void passTestAction() {
        // Enabled only through PROP_TESTSELECTED, so currentLesson is set and of a special lesson
        // type when this runs.
        testPresenter.get().present(currentLesson);
    }

    @Action
    public void completeAll() {
        // JOptionPane returns 0 for the yes choice; any other answer or closing the dialog leaves
        // everything as it was.
        if (JOptionPane.showConfirmDialog(null, "האם אתה בטוח שברצונך לאשר ביצוע של כל השיעורים להיום?") != 0) {
            return;
        }
        // Busy is raised before the task starts, so the buttons are disabled at once rather than
        // only when the background step begins.
        setBusy(true);
        // The lessons and the day are captured now, so changing days while the task runs does not
        // change which lessons it completes.
        final List<Lessons> lessons = new ArrayList<Lessons>(map.values());
        final Date day = currentDate;
        new AsyncTask<Void>() {

            @SuppressWarnings({"UnusedAssignment", "UnusedAssignment"})
            @Override
            protected Void doInBackground() throws Exception {
                // The copy of map.values() holds every lesson of the loaded window. Other days are
                // filtered out by exact Date equality with the day shown at the start, which works
                // only when both carry the same time of day.
                for (Lessons l : lessons) {
                    if (!l.getLessonDate().equals(day)) {
                        continue;
                    }
                    Calendar lessonDate = Calendar.getInstance();
                    Calendar today = Calendar.getInstance();
                    lessonDate.setTime(l.getLessonDate());
                    lessonDate.set(Calendar.HOUR_OF_DAY, l.getLessonTime().getHours());
                    lessonDate.set(Calendar.MINUTE, l.getLessonTime().getMinutes());
                    lessonDate.add(Calendar.MINUTE, l.getLessonLength());
                    // Lessons already complete, or whose end moment is not yet before now, are
                    // skipped; each remaining lesson is completed separately through the DAO.
                    if (l.getComplete() == true || lessonDate.before(today) == false) {
                        continue;
                    }
                    lessonsDAO.completeLesson(l);
                }
                return null;
            }
        }.execute();
    }

    @Action
    public void print() {
        // The header text is the shown day as dd/MM/yyyy. MessageFormat treats braces and
        // apostrophes as syntax, and the digits and slashes here contain none.
        MessageFormat header = new MessageFormat(new SimpleDateFormat("dd/MM/yyyy").format(currentDate.getTime()));
        MessageFormat footer = new MessageFormat("הודפס על ידי Example Software");
        try {
            PrintRequestAttributeSet aset = new HashPrintRequestAttributeSet();
            aset.add(OrientationRequested.LANDSCAPE);
            // Prints the table scaled to the page width in landscape, with no print dialog, in
            // interactive mode.
            masterTable.print(JTable.PrintMode.FIT_WIDTH, header, footer, false, aset, true);
        } catch (PrinterException ex) {
            Logger.getLogger(WeekTeacherSchedule.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    @Action
    public void sendReminder() {
        DateFormat dff = new SimpleDateFormat("dd/MM/yyyy");
        DateFormat tf = new SimpleDateFormat("HH:mm");
        ResourceMap resourceMap = Application.getInstance().getContext().getResourceMap(DaySchedule.class);
        String message = String.format(resourceMap.getString("smsTemplate"), currentLesson.getLessonTypeId().getItemName(), dff.format(currentLesson.getLessonDate()), tf.format(currentLesson.getLessonTime()), currentLesson.getLessonLength(), currentLesson.getTeacherId().getTeacherName());
        try {
            // A failed send is logged and the user is told.
            messageSender.sendMessage(currentLesson.getStudentId().getCellNum(), message);
        } catch (Exception ex) {
            Logger.getLogger(DaySchedule.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(null, "שליחת תזכורת נכשלה");
        }
    }

    /**
     * Raised by editLesson before the lesson card opens.
     */
    protected boolean saveNeeded;
    public static final String PROP_SAVENEEDED = "saveNeeded";
    /**
     * True while an AsyncTask runs; read through isBusy by the ${!busy} bindings and by
     * isLessonSelected.
     */
    private boolean busy;
    public static final String PROP_BUSY = "busy";
    /**
     * The day the grid shows, kept at local midnight by the constructor, todayButton and the
     * day-stepping actions.
     */
    protected Date currentDate;
    public static final String PROP_CURRENTDATE = "currentDate";
    /**
     * The table model built by initializeModel in initAsync and installed on masterTable.
     */
    protected TableModel model;
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton10;
    private javax.swing.JButton jButton11;
    private javax.swing.JButton jButton2;
    private javax.swing.JButton jButton3;
    private javax.swing.JButton jButton4;
    private javax.swing.JButton jButton5;
    private javax.swing.JButton jButton6;
    private javax.swing.JButton jButton7;
    private javax.swing.JButton jButton8;
    private javax.swing.JButton jButton9;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JList jList1;
    private javax.swing.JMenuItem jMenuItem1;
    private javax.swing.JMenuItem jMenuItem2;
    private javax.swing.JMenuItem jMenuItem3;
    private javax.swing.JMenuItem jMenuItem4;
    private javax.swing.JMenuItem jMenuItem5;
    private javax.swing.JMenuItem jMenuItem6;
    private javax.swing.JMenuItem jMenuItem7;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPopupMenu jPopupMenu1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JPopupMenu.Separator jSeparator1;
    private org.jdesktop.swingx.JXDatePicker jXDatePicker1;
    /**
     * The day grid; its model, renderer, selection listener and resize behaviour are all set up in
     * the constructor and initAsync.
     */
    private javax.swing.JTable masterTable;
    private javax.swing.JMenuItem sendReminder;
    private javax.swing.JMenuItem testDetails;
    private javax.swing.JButton todayButton;
    /**
     * Holds every binding created in initComponents; they become active when bind() runs at the
     * end of that method.
     */
    private org.jdesktop.beansbinding.BindingGroup bindingGroup;
    // End of variables declaration//GEN-END:variables
}
