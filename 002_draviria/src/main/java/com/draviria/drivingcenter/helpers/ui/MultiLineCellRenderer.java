package com.draviria.drivingcenter.helpers.ui;

import com.draviria.models.drivingcenter.Cars;
import com.draviria.models.drivingcenter.CenterConfig;
import com.draviria.models.drivingcenter.Lessons;

import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Renders a cell as a list. Column 0 shows a plain value, and columns 1 to n map to cars at index
 * column - 1.
 */
public class MultiLineCellRenderer extends JList implements TableCellRenderer {
    LessonListRenderer listRenderer;
    /**
     * Background for even-numbered rows; odd rows are white.
     */
    Color color = new Color(240, 240, 240);
    SimpleDateFormat tf = new SimpleDateFormat("HH:mm");
    List<Cars> cars = null;
    List<Date> carHourList;
    /**
     * Last preferred height per row and column, used to size each row to its tallest cell.
     */
    private List<List<Integer>> rowColHeight = new ArrayList<List<Integer>>();
    DefaultListModel model;
    CenterConfig configData;

    @SuppressWarnings("unchecked")
	public MultiLineCellRenderer(List<Cars> carList, CenterConfig config) {
        cars = carList;
        model = new DefaultListModel<>();
        setModel(model);
        configData = config;
        listRenderer = new LessonListRenderer();
        // Lays the list text out right to left.
        applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        setCellRenderer(listRenderer);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table,
            Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        model.clear();
        if (column != 0) {
            if (cars != null) {
                // The car index is column - 1 because column 0 holds no car. The hours list is
                // regenerated on every render.
                carHourList = cars.get(column - 1).generateWorkHoursList(configData.getDayStartTime(), configData.getDayEndTime());
            } else {
                carHourList = configData.getDefaultWorkHoursList();
            }
        }
        // List cell background color
        if (isSelected) {
            setBackground(table.getSelectionBackground());
        } else {
            if (row % 2 != 0) {
                setBackground(Color.WHITE);
            } else {
                setBackground(color);
            }
        }
        // List cell text color
        setForeground(Color.BLACK);
        setBorder(BorderFactory.createEmptyBorder());
        if (value == null) {
            model.add(0, "");
        } else if (column!= 0 && value instanceof Collection) {
        	@SuppressWarnings("unchecked")
        	List<Lessons> list = new ArrayList((Collection) value);
            if (list.isEmpty()) { // No lessons
                Calendar scheduleTime = Calendar.getInstance();
                scheduleTime.setTime(configData.getDayStartTime());
                // Slot start is day start plus row * interval, e.g. interval 30 and row 3 give 90
                // minutes after day start.
                scheduleTime.add(Calendar.MINUTE, row * configData.getScheduleInterval());
                if (carHourList != null) {
                    Calendar scheduleNextTime = Calendar.getInstance();
                    scheduleNextTime.setTime(scheduleTime.getTime());
                    scheduleNextTime.add(Calendar.MINUTE, configData.getScheduleInterval());
                    int i = 0;
                    // Shows the first listed work hour in [slot start, slot start + interval).
                    for ( ; i < carHourList.size(); i++) {
                        if ( (carHourList.get(i).after(scheduleTime.getTime()) ||
                                carHourList.get(i).equals(scheduleTime.getTime())) &&
                                carHourList.get(i).before(scheduleNextTime.getTime())) {
                            model.add(0, "(" + tf.format(carHourList.get(i)) + ")");
                            break;
                        }
                    }
                    // No work hour starts inside this slot, so the fallback text is shown instead
                    // of a time.
                    if (i == carHourList.size()) { // Reached end of list without a match
                        model.add(0, "(המשך שעור קודם)");
                    }
                } else {
                    // Without a work-hours list, the slot start itself is shown.
                    model.add(0, "(" + tf.format(scheduleTime.getTime()) + ")");
                }
                setForeground(Color.LIGHT_GRAY);
            } else {
                // Lessons appear in their natural order.
                Collections.sort(list); //sort the collection.
                for (Object obj : list)
                  model.addElement(obj);
                setOpaque(true);
                if (isSelected) {
                    setBorder(BorderFactory.createLineBorder(table.getSelectionBackground(), 2));
                } else {
                    setBorder(BorderFactory.createEmptyBorder());
                }
            }
        } else {
          model.add(0, value.toString());
        }
        // Runs for every rendered cell, so each repaint refreshes the cached height.
        adjustRowHeight(table, row, column);
        return this;
    }

    /**
     * Calculate the new row height from the tallest cell in the row, and set
     * the row height only if it differs from the current height.
     * @param table the table being updated.
     * @param row the row whose height is being changed.
     * @param column current column
     */
    private void adjustRowHeight(JTable table, int row, int column) {
        //The trick to get this to work properly is to set the width of the column to the
        //textarea. The reason for this is that getPreferredSize(), without a width tries
        //to place all the text in one line. By setting the size with the width of the column,
        //getPreferredSize() returnes the width enough to place the text.
        int cWidth = table.getTableHeader().getColumnModel().getColumn(column).getWidth();
        setSize(new Dimension(cWidth, 1000));
        int prefH = getPreferredSize().height;
        while (rowColHeight.size() <= row) {
            // The argument is only a capacity, so each new row list starts empty and is padded
            // below.
            rowColHeight.add(new ArrayList<Integer>(column));
        }
        List<Integer> colHeights = rowColHeight.get(row);
        while (colHeights.size() <= column) {
            colHeights.add(0);
        }
        colHeights.set(column, prefH);
        // The row height is the maximum over every column cached for this row, so one tall cell
        // keeps the row tall until it renders shorter.
        int maxH = prefH;
        for (Integer colHeight : colHeights) {
            if (colHeight > maxH) {
                maxH = colHeight;
            }
        }
        // Set only on change, because setRowHeight relays out and repaints the table, which
        // renders the cells again.
        if (table.getRowHeight(row) != maxH) {
            table.setRowHeight(row, maxH);
        }
    }
}
