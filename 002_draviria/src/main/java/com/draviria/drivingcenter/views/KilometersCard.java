/*
 * Holds one car's readings for the shown month in a plain list that ReadingsModel exposes to the
 * table, so edits change the Kilometers objects directly. setCar and the month buttons call load.
 * load fetches the month in the background and replaces the list only if the month has not changed
 * meanwhile. Add appends an unsaved reading, and Save sends the whole list in one call and reloads
 * the month from the server.
 */
package com.draviria.drivingcenter.views;

import com.draviria.core.AdiDAOTask;
import com.draviria.core.DrivingCenterApp;
import com.draviria.core.helpers.ui.DateCellEditor;
import com.draviria.core.helpers.ui.DateTableCellRenderer;
import com.draviria.core.helpers.ui.HebrewTable;
import com.draviria.dao.drivingcenter.KilometersDAOService;
import com.draviria.models.drivingcenter.Cars;
import com.draviria.models.drivingcenter.Kilometers;

import java.awt.BorderLayout;
import java.awt.ComponentOrientation;
import java.awt.FlowLayout;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.AbstractTableModel;


/**
 * Modal odometer log of one car for a month: daily start and end readings, edited in the table and
 * saved as one batch (the server adds new rows and updates stored ones).
 */
public class KilometersCard extends JDialog {

  private final KilometersDAOService dao;
  /**
   * Shared by the table model, addRow, load and save, all of which run on the event thread.
   */
  private final List<Kilometers> list = new ArrayList<>();
  private final ReadingsModel model = new ReadingsModel();
  private Cars car;
  private Date month;
  private JLabel monthLabel;
  private JButton addButton;
  private HebrewTable table;

  @Inject
  public KilometersCard(KilometersDAOService dao) {
    super(DrivingCenterApp.getApplication().getMainFrame(), "קילומטרים", true);
    this.dao = dao;
    Calendar cal = Calendar.getInstance();
    // Day 1 of the current month, with the time of day left as is. Starting on day 1 keeps month
    // steps exact; e.g. the 31st of January plus one month would become the 28th or 29th of
    // February.
    cal.set(Calendar.DAY_OF_MONTH, 1);
    month = cal.getTime();
    initComponents();
    applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
  }

  /**
   * Must be called before setVisible, since the dialog is modal and every load needs the car.
   */
  public void setCar(Cars car) {
    this.car = car;
    setTitle("קילומטרים - " + car.getCarName());
    load();
  }

  private void initComponents() {
    table = new HebrewTable();
    table.setName("kilometersTable");
    table.setModel(model);
    DateCellEditor dateEditor = new DateCellEditor();
    dateEditor.setFormatString("dd/MM/yyyy");
    DateTableCellRenderer dateRenderer = new DateTableCellRenderer();
    dateRenderer.setFormatString("dd/MM/yyyy");
    table.getColumnModel().getColumn(0).setCellEditor(dateEditor);
    table.getColumnModel().getColumn(0).setCellRenderer(dateRenderer);

    JPanel top = new JPanel(new FlowLayout(FlowLayout.LEADING));
    JButton prevButton = new JButton("חודש קודם");
    prevButton.addActionListener(e -> moveMonth(-1));
    monthLabel = new JLabel();
    JButton nextButton = new JButton("חודש הבא");
    nextButton.addActionListener(e -> moveMonth(1));
    top.add(prevButton);
    top.add(monthLabel);
    top.add(nextButton);
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEADING));
    addButton = new JButton("הוסף קריאה");
    addButton.addActionListener(e -> addRow());
    JButton saveButton = new JButton("שמור");
    saveButton.addActionListener(e -> save());
    JButton closeButton = new JButton("סגור");
    closeButton.addActionListener(e -> dispose());
    buttons.add(addButton);
    buttons.add(saveButton);
    buttons.add(closeButton);
    getContentPane().add(top, BorderLayout.NORTH);
    getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
    getContentPane().add(buttons, BorderLayout.SOUTH);
    setSize(560, 460);
    setLocationRelativeTo(getOwner());
  }

  private void moveMonth(int by) {
    // Cancels rather than commits a pending cell edit, because its row belongs to the month being
    // left.
    if (table.isEditing()) {
      table.getCellEditor().cancelCellEditing();
    }
    Calendar cal = Calendar.getInstance();
    cal.setTime(month);
    // Calendar carries into the year, e.g. day 1 of January minus one month is day 1 of December
    // of the year before.
    cal.add(Calendar.MONTH, by);
    month = cal.getTime();
    load();
  }

  private void load() {
    monthLabel.setText(new SimpleDateFormat("MM/yyyy").format(month));
    // A row added while the month loads would be dropped by the load.
    addButton.setEnabled(false);
    // Each moveMonth stores a new Date object, so a later identity check tells whether the user
    // moved on before this load returned.
    final Date shown = month;
    new AdiDAOTask<List<Kilometers>>() {
      @Override
      protected List<Kilometers> doInBackground() throws Exception {
        return dao.get(shown, car);
      }

      @Override
      protected void succeeded(List<Kilometers> result) {
        // A result for a month that is no longer shown is dropped.
        if (shown != month) {
          return;
        }
        list.clear();
        list.addAll(result);
        model.fireTableDataChanged();
      }

      @Override
      protected void finished() {
        super.finished();
        // Only the load of the shown month re-enables Add; an older load ending first leaves it
        // off.
        if (shown == month) {
          addButton.setEnabled(true);
        }
      }
    }.execute();
  }

  /**
   * A new reading starts where the last one of the month ended, dated today within the shown
   * month, or else on its first day.
   */
  private void addRow() {
    Kilometers k = new Kilometers();
    k.setKCarId(car);
    Calendar now = Calendar.getInstance();
    Calendar shown = Calendar.getInstance();
    shown.setTime(month);
    // If the shown month is today's year and month, the reading is dated today; otherwise it gets
    // the shown month's first day.
    boolean thisMonth = now.get(Calendar.YEAR) == shown.get(Calendar.YEAR) && now.get(Calendar.MONTH) == shown.get(Calendar.MONTH);
    k.setKDate(thisMonth ? now.getTime() : month);
    if (!list.isEmpty()) {
      // Starts at the previous row's end reading, e.g. 45210 if the last row ended there; the
      // start stays null when that row has no end yet.
      k.setKStart(list.get(list.size() - 1).getKEnd());
    }
    // Unsaved until Save, so a month change or reload drops it.
    list.add(k);
    model.fireTableDataChanged();
  }

  /**
   * The readings of the month: date, start and end are edited in place, the distance is computed.
   */
  private class ReadingsModel extends AbstractTableModel {
    private final String[] names = { "תאריך", "קריאת התחלה", "קריאת סיום", "מרחק" };

    @Override
    public int getRowCount() {
      return list.size();
    }

    @Override
    public int getColumnCount() {
      return names.length;
    }

    @Override
    public String getColumnName(int column) {
      return names[column];
    }

    @Override
    public Class<?> getColumnClass(int column) {
      // Integer for start, end and distance, so the table's default number editor hands setValueAt
      // Integer values.
      return column == 0 ? Date.class : Integer.class;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
      // Date, start and end only; the distance is derived.
      return column < 3;
    }

    @Override
    public Object getValueAt(int row, int column) {
      Kilometers k = list.get(row);
      switch (column) {
        case 0:
          return k.getKDate();
        case 1:
          return k.getKStart();
        case 2:
          return k.getKEnd();
        default:
          // End minus start, e.g. 45210 to 45290 gives 80, and empty while either reading is
          // missing.
          return k.getKStart() == null || k.getKEnd() == null ? null : k.getKEnd() - k.getKStart();
      }
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
      Kilometers k = list.get(row);
      if (column == 0) {
        k.setKDate((Date) value);
      } else if (column == 1) {
        k.setKStart((Integer) value);
      } else {
        // Only column 2 reaches this branch, since column 3 is not editable.
        k.setKEnd((Integer) value);
      }
      // Repaints the row, including its computed distance.
      fireTableRowsUpdated(row, row);
    }
  }

  private void save() {
    if (table.isEditing()) {
      // Commits the cell being edited first, so its value goes into the batch.
      table.getCellEditor().stopCellEditing();
    }
    // A copy, so rows added while the call runs are not part of this batch.
    final List<Kilometers> batch = new ArrayList<>(list);
    new AdiDAOTask<Object>() {
      @Override
      protected Object doInBackground() throws Exception {
        dao.createList(batch);
        return null;
      }

      @Override
      protected void succeeded(Object result) {
        // Reloads the month so the list holds the stored rows the server returns.
        load();
      }
    }.execute();
  }
}
