/*
 * Renders one time-slot row of the lesson schedule table right to left. A lesson cell gets its
 * teacher colour, a type icon and student or notes text with the time, and a placeholder cell gets
 * its description and time. An empty cell gets a striped background and, in grey, the slot's start
 * time or, when a car is given, the car work hour that falls inside the slot. Because the
 * component is reused, setValue first clears the icon and the grey empty-slot colour.
 */
package com.draviria.drivingcenter.helpers.ui;

import com.draviria.core.DrivingCenterApp;
import com.draviria.models.drivingcenter.Cars;
import com.draviria.models.drivingcenter.CenterConfig;
import com.draviria.models.drivingcenter.Lessons;
import com.draviria.models.drivingcenter.PlaceHolders;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import javax.swing.table.DefaultTableCellRenderer;

import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;

/**
 * Renders cells for lesson programs in the lesson panel.
 */
public class LessonTableCellRenderer extends DefaultTableCellRenderer {

    /**
     * Schedule row this instance renders, fixed at construction; it sets both the stripe and the
     * slot time.
     */
    int row;
    Color color = new Color(240, 240, 240);
    SimpleDateFormat tf;
    ResourceMap resourceMap;
    Cars car = null;
    CenterConfig config;
    /**
     * Car work hours between the configured day start and end; null when no car is given.
     */
    List<Date> carHourList;

    public LessonTableCellRenderer(int row, CenterConfig config) {
        tf = new SimpleDateFormat("HH:mm");
        resourceMap = Application.getInstance(DrivingCenterApp.class).getContext().getResourceMap(LessonTableCellRenderer.class);
        this.config = config;
        this.row = row;
        setOpaque(true);

        setComponentOrientation(java.awt.ComponentOrientation.RIGHT_TO_LEFT);
    }

    public LessonTableCellRenderer(int row, Cars car, CenterConfig config) {
        this(row, config);
        this.car = car;
        carHourList = (car != null) ? car.generateWorkHoursList(config.getDayStartTime(), config.getDayEndTime()) : null;
    }

    @Override
    public void setValue(Object o) {
        setIcon(null);
        // Grey is set only for empty slots, so any non-null value first drops back to the default
        // foreground.
        if (o != null && Color.LIGHT_GRAY.equals(getForeground())) {
            setForeground(null);
        }
        if (o instanceof Lessons) {
            Lessons les = (Lessons) o;
            if (les.getTeacherId() != null && les.getTeacherId().getColor() != null) {
                Color bg = new Color(les.getTeacherId().getColor());
                setBackground(bg);
            } else {
                setBackground(Color.LIGHT_GRAY);
            }
            setIconTextGap(3);
            setFont(resourceMap.getFont("lesson.font"));
            if ((les.getLessonTypeId().getIsLessonType() || les.getLessonTypeId().getIsSpecialLessonType())
                    || (les.getNotes() == null) || (les.getNotes().isEmpty())) {
                setText(les.getStudentId().getStudentName() + " " + tf.format(les.getLessonTime()));
            } else {
                setText(les.getNotes() + " " + tf.format(les.getLessonTime()));
            }
            // Completed lessons are drawn disabled; other lessons are drawn enabled.
            setEnabled(!les.getComplete());

            // Icons follow the lesson list's rule: lesson types first, then item ids 2 and 3;
            // other items get no icon.
            if (les.getLessonTypeId().getIsLessonType()) {
                this.setIcon(resourceMap.getIcon("lesson.icon"));
            } else if (les.getLessonTypeId().getItemId().equals(2)) {
                this.setIcon(resourceMap.getIcon("test.icon"));
            } else if (les.getLessonTypeId().getItemId().equals(3)) {
                this.setIcon(resourceMap.getIcon("internal_test.icon"));
            }
        } else if (o instanceof Collection) {
            setIconTextGap(3);
            setFont(resourceMap.getFont("lesson.font"));
            Collection<Lessons> list = (Collection<Lessons>) o;
            StringBuilder text = new StringBuilder(34);
            Integer teacherColor = null;
            for (Lessons l : list) {
                Integer lessonColor = (l.getTeacherId() != null) ? l.getTeacherId().getColor() : null;
                if (teacherColor != null && !teacherColor.equals(lessonColor)) {
                    teacherColor = null;
                    continue;
                }
                teacherColor = lessonColor;
            }
        } else if (o instanceof PlaceHolders) {
            PlaceHolders sph = (PlaceHolders) o;
            if (sph.getTeacherId() != null && sph.getTeacherId().getColor() != null) {
                Color bg = new Color(sph.getTeacherId().getColor());
                setBackground(bg);
            }
            setText(sph.getHodlerDescription() + " " + tf.format(sph.getHolderTime()));
        } else {
            // Odd rows white, even rows light grey.
            if (row % 2 != 0) {
                setBackground(Color.WHITE);
            } else {
                setBackground(color);
            }
            setEnabled(true);
            if (o == null) {
                setForeground(Color.LIGHT_GRAY);
                Calendar scheduleTime = Calendar.getInstance();
                scheduleTime.setTime(config.getDayStartTime());
                // Slot start is day start plus row times interval: 07:00, a 20-minute interval and
                // row 3 give 08:00.
                scheduleTime.add(Calendar.MINUTE, row * config.getScheduleInterval());

                if (car == null) {
                    setText("(" + tf.format(scheduleTime.getTime()) + ")");
                } else {
                    // Looks for a car hour at or after the slot start and before the next slot:
                    // with hours 07:00, 07:40 and 08:20, row 2 (07:40 to 08:00) shows 07:40.
                    Calendar scheduleNextTime = Calendar.getInstance();
                    scheduleNextTime.setTime(scheduleTime.getTime());
                    scheduleNextTime.add(Calendar.MINUTE, config.getScheduleInterval());
                    int i = 0;
                    for (i = 0; i < carHourList.size(); i++) {
                        if ((carHourList.get(i).after(scheduleTime.getTime()) || carHourList.get(i).equals(scheduleTime.getTime()))
                                && carHourList.get(i).before(scheduleNextTime.getTime())) {
                            setText("(" + tf.format(carHourList.get(i)) + ")");
                            break;
                        }
                    }
                    // The loop reaches the end only without a match, so the slot lies inside a
                    // lesson that started earlier, as row 3 (08:00 to 08:20) does in the example
                    // above.
                    if (i == carHourList.size()) {
                        setText("(המשך שעור קודם)");
                    }
                }
            } else {
                // Other non-null values get the default text on the striped background.
                super.setValue(o);
            }
        }
    }
}
