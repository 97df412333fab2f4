/*
 * Backs a weekly schedule table. Rows are the default work-hour slots, column 0 shows the slot
 * time, and each further column is one day of the displayed week. Lessons for the current teacher
 * and week are loaded by background tasks and sorted into a multimap keyed by slot row, day string
 * and teacher id, which getValueAt reads. Changing the week or the teacher fires a property
 * change, and the model's own listener turns that into a new refresh. Each add, cancel or complete
 * task also refreshes once its DAO call succeeds, and a counter lets only the most recently
 * started refresh update the map.
 */
package com.draviria.drivingcenter.views;

import com.draviria.core.AdiDAOTask;
import com.draviria.dao.drivingcenter.LessonsDAOService;
import com.draviria.models.drivingcenter.CenterConfig;
import com.draviria.models.drivingcenter.Lessons;
import com.draviria.models.drivingcenter.Teachers;
import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;

import org.jdesktop.application.Task;

/**
 * this class presents the data of week's lessons according to user's criteria,
 * providing convenience methods to obtain week atributes
 */
public class WeekTableModel extends AbstractTableModel {

    private final LessonsDAOService lessonsDAO;
    /**
     * Lessons grouped by slot row, yyyy-MM-dd day string and teacher id. More than one lesson can
     * share a slot.
     */
    private final Multimap<ScheduleKey, Lessons> lessonMap;
    CenterConfig configData;// day start time, schedule interval and work hours come from this object
    private final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
    private Teachers currentTeacher;
    public static final String PROP_CURRENTTEACHER = "currentTeacher";
    /**
     * Start times of the table rows. Its size is the row count, and row i matches the slot index
     * computed in refresh.
     */
    private List<Date> whList;
    private final SimpleDateFormat tf = new SimpleDateFormat("HH:mm");
    private Calendar[] week;
    /**
     * Incremented each time refresh() builds a task. A task applies its result only if no newer
     * task was built since.
     */
    private int refreshCount;

    // Define property event firing...
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.removePropertyChangeListener(listener);
    }

    public Teachers getCurrentTeacher() {
        return currentTeacher;
    }

    public void setCurrentTeacher(Teachers currentTeacher) {
        Teachers oldTeacher = this.currentTeacher;
        this.currentTeacher = currentTeacher;
        // PropertyChangeSupport skips the event when old and new are equal and non-null, so
        // re-setting an equal teacher triggers no reload.
        propertyChangeSupport.firePropertyChange(PROP_CURRENTTEACHER, oldTeacher, currentTeacher);
    }
    public static final String PROP_WEEK = "week";

    public Calendar[] getWeek() {
        return week;
    }

    public void setWeek(Calendar[] week) {
        Calendar[] oldWeek = this.week;
        this.week = week;
        // The listener added in the constructor starts a refresh on this event, so once the model
        // is built every createWeek call reloads the lessons.
        propertyChangeSupport.firePropertyChange(PROP_WEEK, oldWeek, week);
        this.week = week;
    }
    private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);
    private PropertyChangeListener properyChangeListener;

    /**
     * init all obj:
     * create a new empty week ,set the teacher,get the relevant work hours array
     * refresh the data and add the listener for updating data when the week/ teacher chages
     *
     * @param teacher
     * @param dao
     * @param config
     */
    public WeekTableModel(Teachers teacher, LessonsDAOService dao, CenterConfig config) {

        lessonsDAO = dao;
        lessonMap = HashMultimap.create(200, 5);
        configData = config;
        // The array must exist before createWeek, which sizes the new week from getWeek().length.
        // Its length is the configured number of work days.
        week = new Calendar[configData.getWorkDays()];
        // The PROP_WEEK event fired here reaches no listener yet, because the reloading listener
        // is added only at the end of the constructor.
        createWeek(Calendar.getInstance());
        currentTeacher = teacher;
        whList = configData.getDefaultWorkHoursList();
        // Runs the initial load through run() on the calling thread instead of queueing it with
        // execute().
        refresh().run();
        properyChangeListener = new PropertyChangeListener() {
            // do someting when bean property changes:
            public void propertyChange(PropertyChangeEvent evt) {
                refresh().execute();
            }
        };
        //add listener that reloads the table whenever the week or teacher changes
        propertyChangeSupport.addPropertyChangeListener(properyChangeListener);
    }

    @Override
    public int getRowCount() {
        return whList.size();
    }

    @Override
    public int getColumnCount() {
        //because we have aditional coulm for time display
        return week.length + 1;
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        if (columnIndex == 0) {
            return String.class;
        }
        return Lessons.class;
    }

    @Override
    public String getColumnName(int column) {
        if (column == 0) {
            return "";
        }
        column--;
        //format day and month description
        return new SimpleDateFormat("dd/MM EEEE").format(week[column].getTime());
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        if (columnIndex == 0) {
            return tf.format(whList.get(rowIndex));
        }
        columnIndex--;
        // Columns are shifted by one because column 0 holds the time label.
        ScheduleKey key = new ScheduleKey(rowIndex, df.format(week[columnIndex].getTime()), currentTeacher.getId());
        // Returns the collection of lessons in that slot. The multimap gives an empty collection
        // when the slot has none.
        return lessonMap.get(key);
    }

    /**
     * Saves the lesson in a background task and reloads the week only after the save succeeds.
     */
    public void addLesson(final Lessons l) {
        new AdiDAOTask() {

            protected Object doInBackground() throws Exception {
                lessonsDAO.create(l);
                return null;
            }

            protected void succeeded(Object result) {
                refresh().execute();
            }
        }.execute();
    }

    /**
     * Deletes the lesson in the background, passing withCharge through to the DAO, then reloads on
     * success.
     */
    public void cancelLesson(final Lessons l, final boolean withCharge) {
        new AdiDAOTask() {

            protected Object doInBackground() throws Exception {
                lessonsDAO.delete(l, withCharge);
                return null;
            }

            protected void succeeded(Object result) {
                refresh().execute();
            }
        }.execute();
    }

    public void completeLesson(final Lessons l) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(l.getLessonDate());
        cal.set(Calendar.HOUR_OF_DAY, l.getLessonTime().getHours());
        // Builds the lesson's end time by adding its length to the start minutes. Calendar's
        // lenient default rolls the overflow into hours: a 14:40 start with length 40 sets MINUTE
        // to 80, which gives 15:20.
        cal.set(Calendar.MINUTE, l.getLessonTime().getMinutes()
                + l.getLessonLength());

        // A lesson whose end is still in the future cannot be marked complete. A warning dialog is
        // shown and no task runs.
        if (cal.after(Calendar.getInstance())) {
            JOptionPane.showMessageDialog(null,
                    "לא ניתן לאשר ביצוע לשיעור שלא בוצע", "אזהרה",
                    JOptionPane.WARNING_MESSAGE);
            return;
        }
        new AdiDAOTask() {

            protected Object doInBackground() throws Exception {
                lessonsDAO.completeLesson(l);
                return null;
            }

            protected void succeeded(Object result) {
                refresh().execute();
            }
        }.execute();
    }

    public Task refresh() {
        // Captured when the task is created, so an older task that finishes later can tell it is
        // stale.
        final int thisRefresh = ++refreshCount;
        return new AdiDAOTask() {

            protected Object doInBackground() throws Exception {
                // Queries the current teacher's lessons from the first day's midnight to the last
                // day's midnight of the displayed week.
                return lessonsDAO.get(currentTeacher, week[0].getTime(),
                        week[week.length - 1].getTime(), true);
            }

            protected void succeeded(Object result) {
                // A newer refresh was started after this one, so this result is dropped and cannot
                // overwrite the newer data.
                if (thisRefresh != refreshCount) {
                    return;
                }
                // The map is cleared and refilled together in succeeded, so it always holds
                // exactly the result of the latest requested load.
                lessonMap.clear();
                for (Lessons l : (List<Lessons>) result) {
                    // The row is the minutes from the configured day start divided by the schedule
                    // interval, truncated. For example, a 08:00 day start, a 30-minute interval
                    // and a 09:30 lesson give 90 / 30 = row 3.
                    long minuteDiff = l.getLessonTime().getHours() * 60
                            + l.getLessonTime().getMinutes() - (configData
                            .getDayStartTime().getHours() * 60
                            + configData.getDayStartTime().getMinutes());
                    int row = (int) (minuteDiff / configData.getScheduleInterval());
                    lessonMap.put(new ScheduleKey(row, df.format(l
                            .getLessonDate()), l.getTeacherId().getId()), l);
                }
                // Fires a structure change rather than a data change so the table re-reads the
                // column headers, which hold the week's dates.
                fireTableStructureChanged();
            }
        };
    }

    /**
     * Moves seven days from the first shown day. createWeek then realigns to the start of the
     * week, and the PROP_WEEK event triggers a reload.
     */
    public void nextWeek() {
        Calendar date = Calendar.getInstance();
        date.setTime(week[0].getTime());
        date.add(Calendar.DATE, 7);
        createWeek(date);
    }

    public void previousWeek() {
        Calendar date = Calendar.getInstance();
        date.setTime(week[0].getTime());
        date.add(Calendar.DATE, -7);
        createWeek(date);
    }

    /**
     * createWeek changes the caller's Calendar in place: it is reset to midnight and moved back to
     * the first day of its week.
     */
    public void moveToDate(Calendar date) {
        createWeek(date);
    }

    private void createWeek(Calendar date) {
        date.set(Calendar.HOUR_OF_DAY, 0);
        date.set(Calendar.MINUTE, 0);
        date.set(Calendar.SECOND, 0);
        date.set(Calendar.MILLISECOND, 0);
        // Steps back one day at a time to the locale's first day of the week. With Sunday first
        // and six work days, a Wednesday yields Sunday through Friday.
        while (date.get(Calendar.DAY_OF_WEEK) != date.getFirstDayOfWeek()) {
            date.add(Calendar.DATE, -1);
        }
        Calendar[] days = new Calendar[this.getWeek().length];
        days[0] = date;
        for (int i = 1; i < days.length; i++) {
            days[i] = Calendar.getInstance();
            days[i].setTime(date.getTime());
            days[i].add(Calendar.DATE, i);
        }
        setWeek(days);
    }

    /**
     * Key for lessonMap. The hash is computed once in the constructor from date, teacher and time,
     * so date and teacher must be non-null when a key is built.
     */
    private class ScheduleKey {
        private int hashCode;
        private String date;
        private Integer time;
        private Integer teacher;

        @Override
        public int hashCode() {
            return this.hashCode;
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
            if ((this.date == null) ? (other.date != null) : !this.date.equals(other.date)) {
                return false;
            }
            if (this.time == null || !this.time.equals(other.time)) {
                return false;
            }
            if (this.teacher != other.teacher && (this.teacher == null || !this.teacher.equals(other.teacher))) {
                return false;
            }
            return true;
        }

        public ScheduleKey(int time, String date, Integer teacher) {
            this.date = date;
            this.time = time;
            this.teacher = teacher;
            this.hashCode = createHashCode();
        }

        private int createHashCode() {
            int result = 17;
            result = 37 * result + this.date.hashCode();
            result = 37 * result + this.teacher.hashCode();
            result = 37 * result + this.time.hashCode();
            return result;
        }
    }
}
