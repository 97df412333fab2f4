/*
 * Lists the centre's cars in a sortable, searchable table bound to an observable list. refresh()
 * refills that list from the DAO, with active cars only or active plus inactive depending on the
 * check box. Every change (new, edit, deactivate, reactivate) runs one DAO call through save(),
 * which reloads the list when the call ends, so the table shows the server's state rather than
 * local edits. Buttons that act on a car are enabled by bindings on the table's selected element,
 * and selected() maps the selected row back through the sorter to the list. Kilometres open a
 * modal card, and lessons replace the shell's current screen.
 */
package com.draviria.drivingcenter.views;

import com.draviria.core.AdiDAOTask;
import com.draviria.core.helpers.ui.CustomRowSorter;
import com.draviria.core.helpers.ui.HebrewTable;
import com.draviria.dao.drivingcenter.CarsDAOService;
import com.draviria.framework.mvvm.app.AdiDesktopView;
import com.draviria.models.drivingcenter.Cars;

import java.awt.BorderLayout;
import java.awt.ComponentOrientation;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import org.jdesktop.application.Action;
import org.jdesktop.application.Application;
import org.jdesktop.application.Task;
import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.observablecollections.ObservableList;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

/**
 * The cars screen: active (and on request inactive) cars, new and edit through CarCard,
 * deactivate and reactivate, and the car's kilometre log through KilometersCard.
 */
public class CarManager extends JPanel {

  private final CarsDAOService dao;
  private final Provider<CarCard> carCardProvider;
  private final Provider<KilometersCard> kilometersCardProvider;
  private final Provider<LessonManager> lessonManagerProvider;
  private final Provider<AdiDesktopView> shell;
  /**
   * The table's data; the JTable binding in initComponents watches it, so refresh only has to
   * clear and refill it on the event thread.
   */
  private final ObservableList<Cars> list = ObservableCollections.observableList(new ArrayList<Cars>());
  private HebrewTable masterTable;
  private JTextField searchField;
  private JCheckBox activeOnlyBox;
  private BindingGroup bindingGroup;

  /**
   * initComponents has to run first, because the sorter and the initial load both use the table,
   * search field and check box it creates. The orientation call comes after the components are
   * added so that it reaches all of them.
   */
  @Inject
  public CarManager(CarsDAOService dao, Provider<CarCard> carCardProvider, Provider<KilometersCard> kilometersCardProvider,
      Provider<LessonManager> lessonManagerProvider, Provider<AdiDesktopView> shell) {
    this.dao = dao;
    this.carCardProvider = carCardProvider;
    this.kilometersCardProvider = kilometersCardProvider;
    this.lessonManagerProvider = lessonManagerProvider;
    this.shell = shell;
    initComponents();
    applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
    // Column 1 is the car name, so the search field filters by name.
    new CustomRowSorter(masterTable).addColumnSearcher(1, searchField);
    refresh().execute();
  }

  /**
   * Read by the "${list}" binding on this panel, which is why it is public.
   */
  public ObservableList<Cars> getList() {
    return list;
  }

  private void initComponents() {
    bindingGroup = new BindingGroup();
    setName("carManager");
    masterTable = new HebrewTable();
    masterTable.setName("masterTable");
    // READ binding: the table follows list but never writes back, and with editing turned off
    // below, the table is display only.
    JTableBinding tb = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ, this, ELProperty.create("${list}"), masterTable);
    tb.addColumnBinding(ELProperty.create("${displayId}")).setColumnName("מספר").setColumnClass(Integer.class);
    tb.addColumnBinding(ELProperty.create("${carName}")).setColumnName("שם הרכב").setColumnClass(String.class);
    tb.addColumnBinding(ELProperty.create("${categoryId.licenseType}")).setColumnName("סוג רשיון").setColumnClass(String.class);
    tb.addColumnBinding(ELProperty.create("${price}")).setColumnName("מחיר שיעור").setColumnClass(Long.class);
    tb.addColumnBinding(ELProperty.create("${lessonLength}")).setColumnName("אורך שיעור").setColumnClass(Integer.class);
    tb.addColumnBinding(ELProperty.create("${active}")).setColumnName("פעיל").setColumnClass(Boolean.class);
    tb.setEditable(false);
    bindingGroup.addBinding(tb);
    masterTable.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        // Double-click edits; the row check skips clicks on empty space below the rows.
        if (e.getClickCount() == 2 && masterTable.getSelectedRow() >= 0) {
          editCar();
        }
      }
    });

    JButton newButton = new JButton("רכב חדש");
    newButton.addActionListener(e -> newCar());
    JButton editButton = selectionButton("עריכה");
    editButton.addActionListener(e -> editCar());
    JButton deleteButton = selectionButton("הפוך ללא פעיל");
    deleteButton.addActionListener(e -> deactivate());
    JButton undeleteButton = new JButton("הפוך לפעיל");
    // Reactivate is enabled only for a selected car that is inactive, and such a car is listed
    // only while the active-only box is cleared.
    bindingGroup.addBinding(Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ, masterTable,
        ELProperty.create("${selectedElement != null && !selectedElement.active}"), undeleteButton, BeanProperty.create("enabled")));
    undeleteButton.addActionListener(e -> reactivate());
    JButton kilometersButton = selectionButton("קילומטרים");
    kilometersButton.addActionListener(e -> showKilometers());
    JButton lessonsButton = selectionButton("שיעורים");
    lessonsButton.addActionListener(e -> showLessons());
    // Takes the Swing Application Framework action built from the @Action refresh() method, so
    // clicking runs the returned task; the text is set afterwards because the action supplies its
    // own.
    JButton refreshButton = new JButton(Application.getInstance().getContext().getActionMap(CarManager.class, this).get("refresh"));
    refreshButton.setText("רענן");
    searchField = new JTextField(15);
    searchField.setName("searchField");
    activeOnlyBox = new JCheckBox("הצג פעילים בלבד", true);
    // Toggling the box reloads at once, since refresh reads the box when it builds the task.
    activeOnlyBox.addActionListener(e -> refresh().execute());
    // Bound after every selectionButton call, because those add their bindings to this group.
    bindingGroup.bind();

    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEADING));
    for (JComponent c : new JComponent[] { newButton, editButton, deleteButton, undeleteButton,
        kilometersButton, lessonsButton, new JLabel("חיפוש:"), searchField, activeOnlyBox, refreshButton }) {
      buttons.add(c);
    }
    JLabel title = new JLabel("ניהול רכבים");
    title.setFont(title.getFont().deriveFont(18f));
    setLayout(new BorderLayout());
    add(title, BorderLayout.NORTH);
    add(new JScrollPane(masterTable), BorderLayout.CENTER);
    add(buttons, BorderLayout.SOUTH);
  }

  /**
   * A button that needs a selected car, kept disabled while nothing is selected.
   */
  private JButton selectionButton(String text) {
    JButton b = new JButton(text);
    bindingGroup.addBinding(Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ, masterTable,
        ELProperty.create("${selectedElement != null}"), b, BeanProperty.create("enabled")));
    return b;
  }

  private Cars selected() {
    // The view row differs from the list index once the sorter sorts or filters; e.g. with a
    // search leaving only list[4] visible, row 0 converts to 4. Callers are reached only with a
    // selection, because their buttons are disabled otherwise.
    return list.get(masterTable.convertRowIndexToModel(masterTable.getSelectedRow()));
  }

  private void newCar() {
    Cars car = new Cars();
    // A new car starts active so that it shows in the active-only view after saving.
    car.setActive(true);
    showCard(car, true);
  }

  private void editCar() {
    showCard(selected(), false);
  }

  /**
   * The card edits the car in place and saves nothing; a confirmed card is stored here.
   */
  private void showCard(final Cars car, final boolean isNew) {
    // A fresh card from the provider each time. The confirmation is read once setVisible returns,
    // and whether the DAO creates or edits follows isNew, not the car's id.
    CarCard card = carCardProvider.get();
    card.setCurrentCar(car);
    card.setVisible(true);
    if (!card.isCarConfirmed()) {
      return;
    }
    save(() -> {
      if (isNew) {
        dao.create(car);
      } else {
        dao.edit(car);
      }
    });
  }

  private void deactivate() {
    if (JOptionPane.showConfirmDialog(this, "להפוך את הרכב ללא פעיל?", "אישור", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
      return;
    }
    // Captured before the task starts, because the selection can change or the list be refilled
    // while the call runs in the background.
    final Cars car = selected();
    save(() -> dao.delete(car.getId()));
  }

  private void reactivate() {
    final Cars car = selected();
    save(() -> dao.undelete(car));
  }

  private void showKilometers() {
    KilometersCard card = kilometersCardProvider.get();
    card.setCar(selected());
    card.setVisible(true);
  }

  /** The lessons screen, locked to the selected car. */
  private void showLessons() {
    LessonManager lessons = lessonManagerProvider.get();
    lessons.setCar(selected());
    // The lessons screen replaces this one in the shell rather than opening over it.
    shell.get().setComponent(lessons);
  }

  /**
   * Like Runnable but allowed to throw, so save can wrap DAO methods that declare checked
   * exceptions.
   */
  private interface DAOCall {
    void run() throws Exception;
  }

  /**
   * Runs the call off the event thread and reloads the list afterwards.
   */
  private void save(final DAOCall call) {
    new AdiDAOTask<Object>() {
      @Override
      protected Object doInBackground() throws Exception {
        call.run();
        return null;
      }

      @Override
      protected void finished() {
        // finished() is the Task step that follows both success and failure, so the list is
        // reloaded even when the call fails.
        super.finished();
        refresh().execute();
      }
    }.execute();
  }

  @Action
  public Task refresh() {
    // Read here on the event thread, not inside doInBackground, where Swing components must not be
    // touched.
    final boolean activeOnly = activeOnlyBox.isSelected();
    return new AdiDAOTask<List<Cars>>() {
      @Override
      protected List<Cars> doInBackground() throws Exception {
        // Active cars come first, and inactive ones are appended after them when the box is
        // cleared.
        List<Cars> cars = dao.get();
        if (!activeOnly) {
          cars.addAll(dao.getInactive());
        }
        return cars;
      }

      @Override
      protected void succeeded(List<Cars> result) {
        list.clear();
        list.addAll(result);
      }
    };
  }
}
