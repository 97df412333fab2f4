/*
 * Shows open reminders in a read-only table and lets the user add a general reminder, mark the
 * selected one done, or delete it. refresh() runs in the background: it gathers the office's
 * reminders plus one query per car and one per student, keeps only the active ones, and refills
 * the observable list that the table binding reads through the list property. Every change goes
 * through save(), which runs one DAO call in the background and then calls refresh(). That way the
 * table is reloaded from the server after each add, mark or delete. The first load starts from the
 * constructor.
 */
package com.draviria.drivingcenter.views;

import com.draviria.core.AdiDAOTask;
import com.draviria.core.helpers.ui.DateTableCellRenderer;
import com.draviria.core.helpers.ui.HebrewTable;
import com.draviria.dao.drivingcenter.CarsDAOService;
import com.draviria.dao.drivingcenter.RemindersDAOService;
import com.draviria.dao.drivingcenter.StudentsDAOService;
import com.draviria.models.drivingcenter.Cars;
import com.draviria.models.drivingcenter.Reminders;
import com.draviria.models.drivingcenter.Students;

import java.awt.BorderLayout;
import java.awt.ComponentOrientation;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.Converter;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.observablecollections.ObservableList;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;
import org.jdesktop.swingx.JXDatePicker;

/**
 * Reminders and alerts still open (car licence and insurance, student exams, birthdays and the
 * office's own): add one, mark one done, delete one.
 */
public class RemindersPanel extends JPanel {

  private final RemindersDAOService dao;
  private final CarsDAOService carsDao;
  private final StudentsDAOService studentsDao;
  /**
   * The panel keeps this one list instance for its whole life. refresh() clears and refills it
   * rather than assigning a new list, because no property change is fired for list, and the table
   * follows the observable list's own change events.
   */
  private final ObservableList<Reminders> list = ObservableCollections.observableList(new ArrayList<Reminders>());
  private HebrewTable masterTable;

  @Inject
  public RemindersPanel(RemindersDAOService dao, CarsDAOService carsDao, StudentsDAOService studentsDao) {
    this.dao = dao;
    this.carsDao = carsDao;
    this.studentsDao = studentsDao;
    initComponents();
    applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
    // The first load starts as soon as the panel is built and runs on a background task.
    refresh();
  }

  public ObservableList<Reminders> getList() {
    return list;
  }

  private void initComponents() {
    BindingGroup bindingGroup = new BindingGroup();
    setName("remindersPanel");
    masterTable = new HebrewTable();
    masterTable.setName("masterTable");
    // READ strategy: the table follows the panel's list, and nothing typed in the table flows back
    // into it.
    JTableBinding tb = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ, this, ELProperty.create("${list}"), masterTable);
    tb.addColumnBinding(ELProperty.create("${reminderGroup}")).setColumnName("קבוצה").setColumnClass(String.class)
        .setConverter(new Converter<String, String>() {
          @Override
          public String convertForward(String value) {
            try {
              // The stored group text is matched against Reminders.Group regardless of case; for
              // example "general" maps to GENERAL and its Hebrew name. A null or unknown value
              // makes toUpperCase or valueOf throw, and the raw text is shown instead.
              return Reminders.Group.valueOf(value.toUpperCase()).toHebrewString();
            } catch (RuntimeException ex) {
              return value;
            }
          }

          @Override
          public String convertReverse(String value) {
            return value;
          }
        });
    tb.addColumnBinding(ELProperty.create("${itemName}")).setColumnName("פריט").setColumnClass(String.class);
    tb.addColumnBinding(ELProperty.create("${reminderDescription}")).setColumnName("תיאור").setColumnClass(String.class);
    tb.addColumnBinding(ELProperty.create("${dueDate}")).setColumnName("תאריך יעד").setColumnClass(Date.class);
    // Declared as Integer so the table treats days left as numbers rather than text.
    tb.addColumnBinding(ELProperty.create("${daysLeft}")).setColumnName("ימים שנותרו").setColumnClass(Integer.class);
    tb.setEditable(false);
    bindingGroup.addBinding(tb);

    JButton newButton = new JButton("תזכורת חדשה");
    newButton.addActionListener(e -> addReminder());
    JButton doneButton = new JButton("סמן כבוצע");
    doneButton.addActionListener(e -> markDone());
    JButton deleteButton = new JButton("מחק");
    deleteButton.addActionListener(e -> deleteReminder());
    // Done and delete are enabled only while the table has a selected element, so selected() is
    // reached only with a row selected.
    for (JButton b : new JButton[] { doneButton, deleteButton }) {
      bindingGroup.addBinding(Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ, masterTable,
          ELProperty.create("${selectedElement != null}"), b, BeanProperty.create("enabled")));
    }
    JButton refreshButton = new JButton("רענן");
    refreshButton.addActionListener(e -> refresh());
    // The table binding creates the table's columns when bound, so the date renderer for column 3
    // can only be set after this call.
    bindingGroup.bind();
    DateTableCellRenderer dateRenderer = new DateTableCellRenderer();
    dateRenderer.setFormatString("dd/MM/yyyy");
    // Index 3 is the due-date column, the fourth column binding above; adding or reordering column
    // bindings would move it.
    masterTable.getColumnModel().getColumn(3).setCellRenderer(dateRenderer);

    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEADING));
    buttons.add(newButton);
    buttons.add(doneButton);
    buttons.add(deleteButton);
    buttons.add(refreshButton);
    JLabel title = new JLabel("תזכורות והתראות");
    title.setFont(title.getFont().deriveFont(18f));
    setLayout(new BorderLayout());
    add(title, BorderLayout.NORTH);
    add(new JScrollPane(masterTable), BorderLayout.CENTER);
    add(buttons, BorderLayout.SOUTH);
  }

  private Reminders selected() {
    // The selected view row is converted to a model index, so a sorted table still picks the
    // matching element of list.
    return list.get(masterTable.convertRowIndexToModel(masterTable.getSelectedRow()));
  }

  /**
   * Asks for the item, the description and the due date of a general reminder until they are
   * filled in or the user cancels.
   */
  private void addReminder() {
    JTextField itemField = new JTextField(20);
    itemField.setName("itemField");
    JComboBox<String> descriptionCombo = new JComboBox<>();
    descriptionCombo.setName("descriptionCombo");
    // The combo is editable, so a free description can be typed besides the predefined
    // Reminders.Description entries.
    descriptionCombo.setEditable(true);
    for (Reminders.Description d : Reminders.Description.values()) {
      descriptionCombo.addItem(d.toHebrewString());
    }
    JXDatePicker datePicker = new JXDatePicker(new Date());
    datePicker.setName("datePicker");
    datePicker.setFormats("dd/MM/yyyy");
    JPanel form = new JPanel(new GridLayout(0, 2, 6, 6));
    form.add(new JLabel("פריט"));
    form.add(itemField);
    form.add(new JLabel("תיאור"));
    form.add(descriptionCombo);
    form.add(new JLabel("תאריך יעד"));
    form.add(datePicker);
    form.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
    // The same form is shown again after each validation message and keeps what was typed. The
    // loop ends only on cancel or close, or when both the item and the date are filled in.
    while (true) {
      if (JOptionPane.showConfirmDialog(this, form, "תזכורת חדשה", JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) {
        return;
      }
      if (itemField.getText().trim().isEmpty()) {
        JOptionPane.showMessageDialog(this, "יש להזין את הפריט");
      } else if (datePicker.getDate() == null) {
        JOptionPane.showMessageDialog(this, "יש לבחור תאריך יעד");
      } else {
        break;
      }
    }
    final Reminders r = new Reminders();
    r.setItemName(itemField.getText().trim());
    // The description is stored as the displayed Hebrew text or whatever was typed, not as a
    // Description constant name.
    r.setReminderDescription((String) descriptionCombo.getSelectedItem());
    // Reminders created here are put in the GENERAL group, stored under its enum name.
    r.setReminderGroup(Reminders.Group.GENERAL.name());
    r.setEventDate(datePicker.getDate());
    // A general reminder uses the chosen date as both its event date and its due date.
    r.setDueDate(datePicker.getDate());
    r.setActive(true);
    save(() -> dao.create(r));
  }

  private void markDone() {
    final Reminders r = selected();
    // A done reminder stays stored but inactive, and refresh() then leaves it out of the table.
    r.setActive(false);
    save(() -> dao.edit(r));
  }

  private void deleteReminder() {
    if (JOptionPane.showConfirmDialog(this, "למחוק את התזכורת?", "אישור", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
      final Reminders r = selected();
      save(() -> dao.delete(r.getReminderId()));
    }
  }

  /**
   * Works like Runnable but may throw checked exceptions, so each DAO call can be passed as a
   * lambda.
   */
  private interface DAOCall {
    void run() throws Exception;
  }

  private void save(final DAOCall call) {
    new AdiDAOTask<Object>() {
      @Override
      protected Object doInBackground() throws Exception {
        call.run();
        return null;
      }

      @Override
      protected void finished() {
        // The list is reloaded from the server once the call ends, so the table shows the stored
        // result rather than the local change.
        super.finished();
        refresh();
      }
    }.execute();
  }

  /**
   * Loads the office's reminders and the alerts of every active car and student, and keeps the
   * ones not yet done.
   */
  public void refresh() {
    new AdiDAOTask<List<Reminders>>() {
      @Override
      protected List<Reminders> doInBackground() throws Exception {
        // The office's reminders are copied into a new list so that car and student reminders can
        // be appended. This makes one query per car and one per student; for example, 5 cars and
        // 200 students mean 206 reminder queries besides the two list queries.
        List<Reminders> all = new ArrayList<>(dao.get());
        for (Cars c : carsDao.get()) {
          all.addAll(dao.get(c));
        }
        for (Students s : studentsDao.get()) {
          all.addAll(dao.get(s));
        }
        List<Reminders> open = new ArrayList<>();
        for (Reminders r : all) {
          // Only active reminders are kept; markDone() is what sets a reminder inactive.
          if (r.getActive()) {
            open.add(r);
          }
        }
        return open;
      }

      @Override
      protected void succeeded(List<Reminders> result) {
        // Clearing and refilling on the event thread updates the bound table through the
        // observable list's events.
        list.clear();
        list.addAll(result);
      }
    }.execute();
  }
}
