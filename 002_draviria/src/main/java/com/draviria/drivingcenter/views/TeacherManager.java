/*
 * Shows a right-to-left panel with two tabs: one lists driving teachers and one lists external
 * teachers, which are kept as student records. Users can add, edit, deactivate and reactivate both
 * kinds. Each table is bound through Beans Binding to an observable list exposed as the list or
 * externalList property, so the refresh task only has to clear and refill those lists for the
 * tables to follow. Every change runs as a background AdiDAOTask that calls the teachers or
 * students DAO and then starts a new refresh task, either on success or, for the two external
 * batch tasks, whenever it finishes. The showActive flag, bound to a check box, decides inside
 * refresh whether inactive records are loaded too, and saveNeeded is raised when an edit card
 * opens and lowered by each successful refresh.
 */
package com.draviria.drivingcenter.views;

import com.draviria.core.AdiDAOTask;
import com.draviria.core.converters.RowSorterToStringConverter;
import com.draviria.core.helpers.ui.ColorCellRenderer;
import com.draviria.core.helpers.ui.CustomRowSorter;
import com.draviria.core.helpers.ui.HebrewTable;
import com.draviria.dao.drivingcenter.StudentsDAOService;
import com.draviria.dao.drivingcenter.TeachersDAOService;
import com.draviria.framework.mvvm.app.AdiDesktopView;
import com.draviria.models.drivingcenter.Students;
import com.draviria.models.drivingcenter.Teachers;

import java.awt.ComponentOrientation;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Collection;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.swing.ActionMap;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.UIManager;

import org.jdesktop.application.Action;
import org.jdesktop.application.Task;
import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.observablecollections.ObservableList;

/**
 * The main interface for manager teachers.
 * This will present a list of teachers as well as buttons "New Teacher", "Edit Teacher", "Delete Teacher", "Refresh"
 *
 * This will also display the external teacher information.
 */
public class TeacherManager extends JPanel {
  /**
   * Teacher records are read and written through this DAO; refresh reads them with get() and also
   * adds getInactive() when showActive is off.
   */
  private final TeachersDAOService dao;
  /**
   * External teachers are stored as Students records, so loading, creating, editing and
   * deactivating them all go through the students DAO rather than the teachers one.
   */
  private final StudentsDAOService externalDao;
  
  /**
   * Starts as true, so the first refresh started by the constructor loads active records only; the
   * refresh task reads this field from its background step.
   */
  private boolean showActive = true;

  /**
   * If the show active data property is changed
   */
  public static final String PROP_SHOWACTIVE = "showActive";

  /**
   * Get the value of showActive
   * @return
   */
  public boolean isShowActive() {
    return showActive;
  }

  /**
   * Set the value of showActive
   * @param showActive new value of showActive
   */
  public void setShowActive(boolean showActive) {
    boolean oldShowActive = this.showActive;
    this.showActive = showActive;
    // Firing the event lets the READ_WRITE check box binding follow changes made in code as well
    // as clicks; the old value is saved first so listeners receive both sides.
    propertyChangeSupport.firePropertyChange(PROP_SHOWACTIVE, oldShowActive, showActive);
  }
  
  /**
   * Backing list for masterTable through the ${list} binding; it stays the same instance for the
   * panel's life and refresh only clears and refills it, so the JTableBinding made in
   * initComponents keeps tracking it.
   */
  private final ObservableList<Teachers> teachersList;
  /**
   * Backing list for extTeachersTable through the ${externalList} binding, kept and refilled the
   * same way as teachersList.
   */
  private final ObservableList<Students> externalList;
  /**
   * A card is requested from this provider for each new, edit and double-click action on the
   * teachers tab; the card is held only in a local variable.
   */
  private final Provider<TeacherCard> teacherCardProvider;
  /**
   * Supplies the external-teacher card used by newExternalTeacher and editExternalTeacher.
   */
  private final Provider<ExternalTeacherCard> externTeacherCardProvider;
  /**
   * Used only by showLessons, which asks it for a lessons view and hands that view to the shell.
   */
  private final Provider<LessonManager> lessonManagerProvider;
  /**
   * The shell is looked up through its provider only when the lessons button is pressed.
   */
  private final Provider<AdiDesktopView> shell;

  /**
   * The steps below depend on their order, because later steps use fields and components created
   * by earlier ones.
   */
  @Inject
  public TeacherManager(TeachersDAOService dao, StudentsDAOService studentsDAO, 
          Provider<TeacherCard> teacherCardProvider, Provider<ExternalTeacherCard> externTeacherCardProvider,
          Provider<LessonManager> lessonManagerProvider, Provider<AdiDesktopView> shell)    {
    this.dao = dao;
    this.lessonManagerProvider = lessonManagerProvider;
    this.shell = shell;
    
    this.externalDao = studentsDAO;
    this.externTeacherCardProvider = externTeacherCardProvider;
    // The lists must exist before initComponents, because its table bindings read getList() and
    // getExternalList() when they bind.
    teachersList = ObservableCollections.observableList(new ArrayList<Teachers>());
    externalList = ObservableCollections.observableList(new ArrayList<Students>());
    this.teacherCardProvider = teacherCardProvider;
    // Creates every component and binding; the tables and search fields used on the next lines
    // exist only after this call.
    initComponents();
    
    // Applied after the components exist so that the right-to-left orientation reaches every
    // child, including both tabs and tables.
    this.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
    // Each table gets its own CustomRowSorter, built on the tables created by initComponents.
    CustomRowSorter sorter = new CustomRowSorter(masterTable);
    CustomRowSorter sorter2 = new CustomRowSorter(extTeachersTable);
    // Search by the name column
    sorter.addColumnSearcher(1, searchField);
    // Column 1 is the name column in both tables (the teacherName and studentName bindings), so
    // each search field is tied to that column index; reordering the column bindings would point
    // these searchers at another column.
    sorter2.addColumnSearcher(1, extSearchField);
    // Start up job, get a list :)
    refresh().execute();
  }

  /**
   * Get the value of list
   *
   * @return the value of list
   */
  public ObservableList<Teachers> getList() {
    // The ${list} table binding reads this getter, so it returns the live observable list that
    // refresh refills in place.
    return teachersList;
  }

  /**
   * Get the value of externalList
   * @return
   */
  public ObservableList<Students> getExternalList() {
    // Read by the ${externalList} binding of extTeachersTable in the same way.
    return externalList;
  }

  /**
   * Set to true when an edit card opens and cleared only by a successful refresh, so a cancelled
   * card leaves it true until the next reload.
   */
  protected boolean saveNeeded;

  /**
   * Get the value of saveNeeded
   *
   * @return the value of saveNeeded
   */
  public boolean isSaveNeeded() {
    return saveNeeded;
  }

  /**
   * Set the value of saveNeeded
   *
   * @param saveNeeded new value of saveNeeded
   */
  public void setSaveNeeded(boolean saveNeeded) {
    // The guard fires only on a real change, which is why !saveNeeded is a valid old value:
    // setting true while false fires false to true, and setting true again fires nothing.
    if (saveNeeded != this.saveNeeded) {
      this.saveNeeded = saveNeeded;
      propertyChangeSupport.firePropertyChange("saveNeeded", !saveNeeded, saveNeeded);
    }
  }
  /**
   * Carries both the showActive and the saveNeeded events; as a field initializer it exists before
   * the constructor body runs, and so before initComponents registers any binding listeners.
   */
  private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

  /**
   * Beans Binding attaches through this method to observe showActive for the check box; any
   * listener added here also receives saveNeeded events.
   */
  public void addPropertyChangeListener(PropertyChangeListener listener) {
    propertyChangeSupport.addPropertyChangeListener(listener);
  }

  public void removePropertyChangeListener(PropertyChangeListener listener) {
    propertyChangeSupport.removePropertyChangeListener(listener);
  }
  private ColorCellRenderer colorCellRenderer1;
  /**
   * Deactivates the selected teachers after a confirmation dialog, through
   * deleteButtonActionPerformed.
   */
  private JButton deleteButton;
  /**
   * Deactivates the selected external teachers through deleteExternalTeacher.
   */
  private JButton deleteButton1;
  private JTextField extSearchField;
  private JTable extTeachersTable;
  /**
   * Edits the selected teacher through editButtonActionPerformed.
   */
  private JButton jButton1;
  /**
   * Edits the selected external teacher through editExternalTeacher.
   */
  private JButton jButton2;
  /**
   * Sets the selected teachers active again through jButton3ActionPerformed.
   */
  private JButton jButton3;
  /**
   * Sets the selected external teachers active again through jButton4ActionPerformed.
   */
  private JButton jButton4;
  private JButton lessonsButton;
  /**
   * Bound to showActive; toggling it also triggers a refresh.
   */
  private JCheckBox jCheckBox1;
  private JLabel jLabel1;
  private JLabel jLabel2;
  private JLabel jLabel3;
  private JPanel jPanel1;
  private JPanel jPanel2;
  private JScrollPane jScrollPane1;
  private JTabbedPane jTabbedPane1;
  private JScrollPane masterScrollPane;
  private JTable masterTable;
  private JButton newButton;
  private JButton newButton1;
  private JButton refreshButton;
  private JButton refreshButton1;
  /**
   * Converters that receive masterTable through their table property, bound in initComponents.
   */
  private RowSorterToStringConverter rowSorterToStringConverter1;
  private RowSorterToStringConverter rowSorterToStringConverter2;
  private JTextField searchField;
  /**
   * Collects the bindings so that one bind() call at the end of initComponents starts them
   * together.
   */
  private org.jdesktop.beansbinding.BindingGroup bindingGroup;

  /**
   * Builds both tabs, the header label and the active check box, and wires the bindings and
   * listeners; the two table bindings are bound as soon as their columns are defined, and
   * everything else starts with the final bindingGroup.bind().
   */
  private void initComponents() {

    bindingGroup = new BindingGroup();

    rowSorterToStringConverter1 = new RowSorterToStringConverter();
    colorCellRenderer1 = new ColorCellRenderer();
    rowSorterToStringConverter2 = new RowSorterToStringConverter();
    jTabbedPane1 = new JTabbedPane();
    jPanel1 = new JPanel();
    refreshButton = new JButton();
    masterScrollPane = new JScrollPane();
    masterTable = new HebrewTable();
    deleteButton = new JButton();
    jButton1 = new JButton();
    newButton = new JButton();
    jLabel2 = new JLabel();
    searchField = new JTextField();
    jButton3 = new JButton();
    // The only button whose text is set in code rather than from the resource map; it opens the
    // lessons screen for the selected teacher.
    lessonsButton = new JButton("שיעורים");
    jPanel2 = new JPanel();
    jScrollPane1 = new JScrollPane();
    extTeachersTable = new HebrewTable();
    newButton1 = new JButton();
    jButton2 = new JButton();
    deleteButton1 = new JButton();
    jLabel3 = new JLabel();
    extSearchField = new JTextField();
    refreshButton1 = new JButton();
    jButton4 = new JButton();
    jLabel1 = new JLabel();
    jCheckBox1 = new JCheckBox();

    // A single FormListener serves most buttons, the check box and both tables' mouse clicks; the
    // refresh buttons and newButton1 use framework actions instead.
    FormListener formListener = new FormListener();

    // ObjectProperty.create() with no path yields masterTable itself, so this passes the table
    // into the converter's table property.
    org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, masterTable, org.jdesktop.beansbinding.ObjectProperty.create(), rowSorterToStringConverter1, org.jdesktop.beansbinding.BeanProperty.create("table"));
    bindingGroup.addBinding(binding);

    // Texts, icons, fonts and colors for the components below come from the TeacherManager
    // resource map, looked up by keys built from each component's name.
    org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance().getContext().getResourceMap(TeacherManager.class);
    colorCellRenderer1.setText(resourceMap.getString("colorCellRenderer1.text")); // NOI18N
    colorCellRenderer1.setName("colorCellRenderer1"); // NOI18N
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, masterTable, org.jdesktop.beansbinding.ObjectProperty.create(), rowSorterToStringConverter2, org.jdesktop.beansbinding.BeanProperty.create("table"));
    bindingGroup.addBinding(binding);

    setName("Form"); // NOI18N

    jTabbedPane1.setName("jTabbedPane1"); // NOI18N

    jPanel1.setName("jPanel1"); // NOI18N

    // The action map is built from this class's @Action methods on this instance, so buttons given
    // refresh or newExternalTeacher call those methods, and the framework executes the Task that
    // refresh returns.
    ActionMap actionMap = org.jdesktop.application.Application.getInstance().getContext().getActionMap(TeacherManager.class, this);
    refreshButton.setAction(actionMap.get("refresh")); // NOI18N
    refreshButton.setIcon(resourceMap.getIcon("refreshButton.icon")); // NOI18N
    refreshButton.setText(resourceMap.getString("refreshButton.text")); // NOI18N
    refreshButton.setName("refreshButton"); // NOI18N

    masterScrollPane.setName("masterScrollPane"); // NOI18N

    // Sorting is enabled, so view rows can differ from list rows; every handler therefore passes
    // view rows through convertRowIndexToModel before indexing teachersList or externalList.
    masterTable.setAutoCreateRowSorter(true);
    masterTable.setName("masterTable"); // NOI18N
    // The row height is the table font's size from the look-and-feel defaults; for example, a
    // 12-point font gives rows 12 pixels high.
    masterTable.setRowHeight(((Font)(UIManager.get("Table.font")))
    .getSize());
    masterTable.setShowHorizontalLines(false);

    org.jdesktop.beansbinding.ELProperty eLProperty = org.jdesktop.beansbinding.ELProperty.create("${list}");
    // Each row is one Teachers element of getList(); the order of the column bindings below
    // defines model columns 0 to 4, with the name at 1 and the color at 3.
    org.jdesktop.swingbinding.JTableBinding jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, eLProperty, masterTable);
    org.jdesktop.swingbinding.JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${displayId}"));
    columnBinding.setColumnName("Display Id");
    columnBinding.setColumnClass(Integer.class);
    // Every column is read-only, so the table never writes into a Teachers object; changes come
    // from the cards and the activate button instead.
    columnBinding.setEditable(false);
    columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${teacherName}"));
    columnBinding.setColumnName("Teacher Name");
    columnBinding.setColumnClass(String.class);
    columnBinding.setEditable(false);
    columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${phoneNum}"));
    columnBinding.setColumnName("Phone Num");
    columnBinding.setColumnClass(String.class);
    columnBinding.setEditable(false);
    columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${color}"));
    columnBinding.setColumnName("Color");
    // The color is an Integer that colorCellRenderer1 draws once it is attached to column 3
    // further down.
    columnBinding.setColumnClass(Integer.class);
    columnBinding.setEditable(false);
    columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${active}"));
    columnBinding.setColumnName("Active");
    columnBinding.setColumnClass(Boolean.class);
    columnBinding.setEditable(false);
    bindingGroup.addBinding(jTableBinding);
    // Bound immediately rather than waiting for bindingGroup.bind(), because the header, resize
    // and renderer calls below need the columns this creates.
    jTableBinding.bind();
    masterTable.addMouseListener(formListener);
    masterScrollPane.setViewportView(masterTable);
    masterTable.getColumnModel().getColumn(0).setHeaderValue(resourceMap.getString("masterTable.columnModel.title0")); // NOI18N
    // The name column keeps a fixed width.
    masterTable.getColumnModel().getColumn(1).setResizable(false);
    masterTable.getColumnModel().getColumn(1).setHeaderValue(resourceMap.getString("masterTable.columnModel.title1")); // NOI18N
    masterTable.getColumnModel().getColumn(2).setHeaderValue(resourceMap.getString("masterTable.columnModel.title2")); // NOI18N
    masterTable.getColumnModel().getColumn(3).setHeaderValue(resourceMap.getString("masterTable.columnModel.title3")); // NOI18N
    // Column 3 holds the color value, so it is drawn with the color renderer instead of as a
    // number.
    masterTable.getColumnModel().getColumn(3).setCellRenderer(colorCellRenderer1);
    masterTable.getColumnModel().getColumn(4).setHeaderValue(resourceMap.getString("masterTable.columnModel.title4")); // NOI18N

    deleteButton.setIcon(resourceMap.getIcon("deleteButton.icon")); // NOI18N
    deleteButton.setText(resourceMap.getString("deleteButton.text")); // NOI18N
    deleteButton.setName("deleteButton"); // NOI18N
    // Delete, edit and lessons are enabled only while the table has a selected element, so their
    // handlers can read getSelectedRow without checking for -1.
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ, masterTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement != null}"), deleteButton, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    deleteButton.addActionListener(formListener);

    jButton1.setIcon(resourceMap.getIcon("jButton1.icon")); // NOI18N
    jButton1.setText(resourceMap.getString("jButton1.text")); // NOI18N
    jButton1.setName("jButton1"); // NOI18N
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ, masterTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement!=null}"), jButton1, BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    jButton1.addActionListener(formListener);

    newButton.setIcon(resourceMap.getIcon("newButton.icon")); // NOI18N
    newButton.setText(resourceMap.getString("newButton.text")); // NOI18N
    newButton.setName("newButton"); // NOI18N
    newButton.addActionListener(formListener);

    jLabel2.setIcon(resourceMap.getIcon("jLabel2.icon")); // NOI18N
    jLabel2.setText(resourceMap.getString("jLabel2.text")); // NOI18N
    jLabel2.setName("jLabel2"); // NOI18N

    searchField.setName("searchField"); // NOI18N

    jButton3.setText(resourceMap.getString("jButton3.text")); // NOI18N
    jButton3.setName("jButton3"); // NOI18N
    // Enabled when the selected teacher is not active; inactive teachers are loaded only when
    // showActive is off, so in practice this button becomes usable only in that view.
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ, masterTable, org.jdesktop.beansbinding.ELProperty.create("${!selectedElement.active}"), jButton3, BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    jButton3.addActionListener(formListener);

    lessonsButton.setName("lessonsButton"); // NOI18N
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ, masterTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement != null}"), lessonsButton, BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);
    lessonsButton.addActionListener(formListener);

    GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
    jPanel1.setLayout(jPanel1Layout);
    // The buttons and search box sit in one row under the table; the gap before refreshButton
    // starts at 85 and can grow to Short.MAX_VALUE, so refresh stays at the far edge as the panel
    // widens.
    jPanel1Layout.setHorizontalGroup(
      jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(jPanel1Layout.createSequentialGroup()
        .addContainerGap()
        .addComponent(newButton)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(jButton1)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(deleteButton)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(jButton3)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(lessonsButton)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(jLabel2)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(searchField, GroupLayout.PREFERRED_SIZE, 202, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 85, Short.MAX_VALUE)
        .addComponent(refreshButton)
        .addContainerGap())
      .addComponent(masterScrollPane, GroupLayout.DEFAULT_SIZE, 898, Short.MAX_VALUE)
    );
    // The table takes the extra height (preferred 356), while the button row stays at its
    // preferred height below it.
    jPanel1Layout.setVerticalGroup(
      jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
        .addComponent(masterScrollPane, GroupLayout.DEFAULT_SIZE, 356, Short.MAX_VALUE)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(refreshButton)
          .addComponent(newButton, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE)
          .addComponent(jButton1)
          .addComponent(deleteButton, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE)
          .addComponent(jButton3, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE)
          .addComponent(lessonsButton, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE)
          .addComponent(jLabel2)
          .addComponent(searchField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addContainerGap())
    );

    // The teachers panel becomes the first tab.
    jTabbedPane1.addTab(resourceMap.getString("jPanel1.TabConstraints.tabTitle"), jPanel1); // NOI18N

    jPanel2.setName("jPanel2"); // NOI18N

    jScrollPane1.setName("jScrollPane1"); // NOI18N

    extTeachersTable.setName("extTeachersTable"); // NOI18N
    // The external tab follows the same pattern: rows are Students from getExternalList(), with
    // the name in column 1 and the cell number in column 3.
    eLProperty = org.jdesktop.beansbinding.ELProperty.create("${externalList}");
    jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, eLProperty, extTeachersTable);
    columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${displayId}"));
    columnBinding.setColumnName("Display Id");
    columnBinding.setColumnClass(Integer.class);
    columnBinding.setEditable(false);
    columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${studentName}"));
    columnBinding.setColumnName("Student Name");
    columnBinding.setColumnClass(String.class);
    columnBinding.setEditable(false);
    columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${phoneNum}"));
    columnBinding.setColumnName("Phone Num");
    columnBinding.setColumnClass(String.class);
    columnBinding.setEditable(false);
    columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${cellNum}"));
    columnBinding.setColumnName("Cell Num");
    columnBinding.setColumnClass(String.class);
    columnBinding.setEditable(false);
    columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${active}"));
    columnBinding.setColumnName("Active");
    columnBinding.setColumnClass(Boolean.class);
    columnBinding.setEditable(false);
    bindingGroup.addBinding(jTableBinding);
    // Bound at once for the same reason as the first table: the header setup below needs the
    // created columns.
    jTableBinding.bind();
    extTeachersTable.addMouseListener(formListener);
    jScrollPane1.setViewportView(extTeachersTable);
    extTeachersTable.getColumnModel().getColumn(0).setHeaderValue(resourceMap.getString("extTeachersTable.columnModel.title0")); // NOI18N
    extTeachersTable.getColumnModel().getColumn(1).setHeaderValue(resourceMap.getString("extTeachersTable.columnModel.title1")); // NOI18N
    extTeachersTable.getColumnModel().getColumn(2).setHeaderValue(resourceMap.getString("extTeachersTable.columnModel.title2")); // NOI18N
    extTeachersTable.getColumnModel().getColumn(3).setHeaderValue(resourceMap.getString("extTeachersTable.columnModel.title3")); // NOI18N
    extTeachersTable.getColumnModel().getColumn(4).setHeaderValue(resourceMap.getString("extTeachersTable.columnModel.title4")); // NOI18N

    // The newExternalTeacher action is used here, so clicks reach that method through the action
    // map rather than through FormListener.
    newButton1.setAction(actionMap.get("newExternalTeacher")); // NOI18N
    newButton1.setText(resourceMap.getString("newButton1.text")); // NOI18N
    newButton1.setName("newButton1"); // NOI18N

    jButton2.setIcon(resourceMap.getIcon("jButton2.icon")); // NOI18N
    jButton2.setText(resourceMap.getString("jButton2.text")); // NOI18N
    jButton2.setName("jButton2"); // NOI18N
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ, extTeachersTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement!=null}"), jButton2, BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    jButton2.addActionListener(formListener);

    deleteButton1.setIcon(resourceMap.getIcon("deleteButton1.icon")); // NOI18N
    deleteButton1.setText(resourceMap.getString("deleteButton1.text")); // NOI18N
    deleteButton1.setName("deleteButton1"); // NOI18N
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ, extTeachersTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement!=null}"), deleteButton1, BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    deleteButton1.addActionListener(formListener);

    jLabel3.setText(resourceMap.getString("jLabel3.text")); // NOI18N
    jLabel3.setName("jLabel3"); // NOI18N

    extSearchField.setName("extSearchField"); // NOI18N

    // Shares the refresh action with the teachers tab; one refresh reloads both lists either way.
    refreshButton1.setAction(actionMap.get("refresh")); // NOI18N
    refreshButton1.setText(resourceMap.getString("refreshButton1.text")); // NOI18N
    refreshButton1.setName("refreshButton1"); // NOI18N

    jButton4.setText(resourceMap.getString("jButton4.text")); // NOI18N
    jButton4.setName("jButton4"); // NOI18N
    // Enabled under the same rule as jButton3, here for the selected external teacher.
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ, extTeachersTable, org.jdesktop.beansbinding.ELProperty.create("${!selectedElement.active}"), jButton4, BeanProperty.create("enabled"));
    bindingGroup.addBinding(binding);

    jButton4.addActionListener(formListener);

    GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
    jPanel2.setLayout(jPanel2Layout);
    jPanel2Layout.setHorizontalGroup(
      jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 898, Short.MAX_VALUE)
      .addGroup(jPanel2Layout.createSequentialGroup()
        .addComponent(newButton1)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(jButton2)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(deleteButton1)
        .addGap(4, 4, 4)
        .addComponent(jButton4)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(jLabel3)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(extSearchField, GroupLayout.PREFERRED_SIZE, 157, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 264, Short.MAX_VALUE)
        .addComponent(refreshButton1)
        .addContainerGap())
    );
    jPanel2Layout.setVerticalGroup(
      jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
        .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 356, Short.MAX_VALUE)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(newButton1, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE)
          .addComponent(refreshButton1)
          .addComponent(jButton2)
          .addComponent(deleteButton1, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE)
          .addComponent(jLabel3)
          .addComponent(extSearchField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(jButton4, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
        .addContainerGap())
    );

    // The external teachers panel becomes the second tab.
    jTabbedPane1.addTab(resourceMap.getString("jPanel2.TabConstraints.tabTitle"), jPanel2); // NOI18N

    jLabel1.setFont(resourceMap.getFont("jLabel1.font")); // NOI18N
    jLabel1.setForeground(resourceMap.getColor("jLabel1.foreground")); // NOI18N
    jLabel1.setHorizontalAlignment(0);
    jLabel1.setIcon(resourceMap.getIcon("jLabel1.icon")); // NOI18N
    jLabel1.setText(resourceMap.getString("jLabel1.text")); // NOI18N
    jLabel1.setName("jLabel1"); // NOI18N

    jCheckBox1.setText(resourceMap.getString("jCheckBox1.text")); // NOI18N
    jCheckBox1.setName("jCheckBox1"); // NOI18N
    // READ_WRITE keeps the check box and showActive in step in both directions; the action
    // listener added below then starts a refresh, whose background step reads showActive.
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${showActive}"), jCheckBox1, org.jdesktop.beansbinding.BeanProperty.create("selected"));
    bindingGroup.addBinding(binding);

    jCheckBox1.addActionListener(formListener);

    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    layout.setHorizontalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addComponent(jTabbedPane1, GroupLayout.DEFAULT_SIZE, 903, Short.MAX_VALUE)
      .addGroup(layout.createSequentialGroup()
        .addComponent(jLabel1)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 623, Short.MAX_VALUE)
        .addComponent(jCheckBox1)
        .addContainerGap())
    );
    layout.setVerticalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
          .addComponent(jCheckBox1))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(jTabbedPane1, GroupLayout.DEFAULT_SIZE, 434, Short.MAX_VALUE)
      )
    );

    // Starts every binding in the group.
    bindingGroup.bind();
  }

  private class FormListener implements ActionListener, MouseListener {

    FormListener() {}

    @Override
    public void actionPerformed(ActionEvent evt) {
      // Dispatches by comparing the event source with each component in turn; an event from a
      // component not listed here is ignored.
      if (evt.getSource() == TeacherManager.this.deleteButton) {
        TeacherManager.this.deleteButtonActionPerformed(evt);
      }
      else if (evt.getSource() == TeacherManager.this.jButton1) {
        TeacherManager.this.editButtonActionPerformed(evt);
      }
      else if (evt.getSource() == TeacherManager.this.newButton) {
        TeacherManager.this.newButtonActionPerformed(evt);
      }
      else if (evt.getSource() == TeacherManager.this.jButton3) {
        TeacherManager.this.jButton3ActionPerformed(evt);
      }
      else if (evt.getSource() == TeacherManager.this.jButton2) {
        TeacherManager.this.editExternal(evt);
      }
      else if (evt.getSource() == TeacherManager.this.deleteButton1) {
        TeacherManager.this.deleteExternal(evt);
      }
      else if (evt.getSource() == TeacherManager.this.jButton4) {
        TeacherManager.this.jButton4ActionPerformed(evt);
      }
      else if (evt.getSource() == TeacherManager.this.jCheckBox1) {
        TeacherManager.this.jCheckBox1ActionPerformed(evt);
      }
      else if (evt.getSource() == TeacherManager.this.lessonsButton) {
        TeacherManager.this.showLessons();
      }
    }

    @Override
    public void mouseClicked(MouseEvent evt) {
      // Only clicks are handled, and each table's handler checks the click count itself; the
      // press, release, enter and exit callbacks do nothing.
      if (evt.getSource() == TeacherManager.this.masterTable) {
        TeacherManager.this.masterTableMouseClicked(evt);
      }
      else if (evt.getSource() == TeacherManager.this.extTeachersTable) {
        TeacherManager.this.extTeacherTableMouseClicked(evt);
      }
    }

    @Override
    public void mouseEntered(MouseEvent evt) {
    }

    @Override
    public void mouseExited(MouseEvent evt) {
    }

    @Override
    public void mousePressed(MouseEvent evt) {
    }

    @Override
    public void mouseReleased(MouseEvent evt) {
    }
  }

  /**
   * Each selected row gets its own task calling dao.delete with that teacher's display id, and
   * each task starts a refresh when it succeeds; selecting three teachers gives three DAO calls
   * and three reloads.
   */
  private void deleteButtonActionPerformed(ActionEvent evt) {

    int answer = JOptionPane.showConfirmDialog(null,
            "האם אתה בטוח שברצונך להפוך את המורה ללא פעיל?",
            "Warning",
            JOptionPane.YES_NO_OPTION,
            JOptionPane.WARNING_MESSAGE, null);
    if (answer == JOptionPane.YES_OPTION) {
      int[] selected = masterTable.getSelectedRows();
      for (int idx = 0; idx < selected.length; idx++) {
        // The teacher is read here on the event thread before its task starts, so the background
        // step never touches the table or the list.
        final Teachers t = teachersList.get(masterTable.convertRowIndexToModel(selected[idx]));
        new AdiDAOTask() {

          @Override
          protected Object doInBackground() throws Exception {
            dao.delete(t.getDisplayId());
            return null;
          }

          @Override
          protected void succeeded(Object result) {
            super.succeeded(result);
            // Reload once the teacher is stored as inactive, not while the delete still runs.
            refresh().execute();
          }
        }.execute();
      }
    }
    else {
      // Any answer other than Yes, including closing the dialog, still reloads both lists.
      refresh().execute();
    }

  }

  /**
   * Shows the lessons screen locked to the selected teacher.
   */
  private void showLessons() {
    // Reads the single selected row (the lessons button is enabled only with a selection), sets
    // that teacher on the LessonManager and replaces the shell's current view with it.
    LessonManager lessons = lessonManagerProvider.get();
    lessons.setTeacher(teachersList.get(masterTable.convertRowIndexToModel(masterTable.getSelectedRow())));
    shell.get().setComponent(lessons);
  }

  private void newButtonActionPerformed(ActionEvent evt) {
    // A new teacher starts active before the card fills it in; it is stored with dao.create only
    // if the card reports it as confirmed, and otherwise nothing is written.
    final Teachers t = new Teachers();
    t.setActive(true);
    TeacherCard card = teacherCardProvider.get();
    card.setCurrentTeacher(t);
    card.setVisible(true);

    if (card.isTeacherConfirmed()) {
      new AdiDAOTask() {

        @Override
        protected Object doInBackground() throws Exception {

          dao.create(t);
          return null;
        }

        @Override
        protected void succeeded(Object result) {
          super.succeeded(result);
          // Just refresh the list
          refresh().execute();
        }
      }.execute();
    }
  }

  /**
   * The card is given the selected Teachers instance itself, and that same instance is passed to
   * dao.edit; if the card is not confirmed no DAO call is made, and saveNeeded stays true until
   * the next refresh.
   */
  private void editButtonActionPerformed(ActionEvent evt) {
    setSaveNeeded(true);
    TeacherCard card = teacherCardProvider.get();
    final Teachers seleced = teachersList.get(masterTable.convertRowIndexToModel(masterTable.getSelectedRow()));
    card.setCurrentTeacher(seleced);
    card.setVisible(true);

    if (card.isTeacherConfirmed()) {
      new AdiDAOTask() {

        @Override
        protected Object doInBackground() throws Exception {

          dao.edit(seleced);
          return null;
        }

        @Override
        protected void succeeded(Object result) {
          super.succeeded(result);
          refresh().execute();
        }
      }.execute();
    }
  }

  private void masterTableMouseClicked(MouseEvent evt) {
    // Only a double click with a selected row goes on: a single click, or a click with nothing
    // selected, returns here; after that the steps match editButtonActionPerformed.
    if (masterTable.getSelectedRow() < 0 || evt.getClickCount() < 2) {
      return;
    }
    setSaveNeeded(true);
    TeacherCard card = teacherCardProvider.get();
    final Teachers t = teachersList.get(masterTable.convertRowIndexToModel(masterTable.getSelectedRow()));
    card.setCurrentTeacher(t);
    card.setVisible(true);

    if (card.isTeacherConfirmed()) {
      new AdiDAOTask() {

        @Override
        protected Object doInBackground() throws Exception {

          dao.edit(t);
          return null;
        }

        @Override
        protected void succeeded(Object result) {
          super.succeeded(result);
          refresh().execute();
        }
      }.execute();
    }
  }

  private void extTeacherTableMouseClicked(MouseEvent evt) {
    // Double clicks with a selected row go to editExternalTeacher, the same method the edit button
    // on this tab uses.
    if (evt.getClickCount() < 2 || extTeachersTable.getSelectedRow() < 0) {
      return;
    }
    editExternalTeacher();
  }

  /**
   * Reactivates all selected teachers in one task: rows become Teachers objects on the event
   * thread first, then each is set active and saved with dao.edit in selection order.
   */
  private void jButton3ActionPerformed(ActionEvent evt) {
    final int[] selected = masterTable.getSelectedRows();
    final ArrayList<Teachers> chosen = new ArrayList<Teachers>();
    for (int idx = 0; idx < selected.length; idx++) {
      chosen.add(teachersList.get(masterTable.convertRowIndexToModel(selected[idx])));
    }
    new AdiDAOTask() {
      @Override
      protected Object doInBackground() throws Exception {
        for (Teachers t : chosen) {
          t.setActive(true);
          // If one edit throws, the loop stops, the teachers already saved stay active, and
          // succeeded is not called, so no refresh follows.
          dao.edit(t);
        }
        return null;
      }

      @Override
      protected void succeeded(Object result) {
        super.succeeded(result);
        refresh().execute();
      }

    }.execute();
  }

  /**
   * Works like jButton3ActionPerformed but for external teachers, and through the students DAO.
   */
  private void jButton4ActionPerformed(ActionEvent evt) {
    final int[] selected = extTeachersTable.getSelectedRows();
    final ArrayList<Students> chosen = new ArrayList<Students>();
    for (int idx = 0; idx < selected.length; idx++) {
      chosen.add(externalList.get(extTeachersTable.convertRowIndexToModel(selected[idx])));
    }
    new AdiDAOTask() {
      @Override
      protected Object doInBackground() throws Exception {
        for (Students t : chosen) {
          t.setActive(true);
          externalDao.edit(t);
        }
        return null;
      }

      @Override
      protected void finished() {
        // The reload is in finished(), which the task framework calls after success, failure or
        // cancellation, so the list is reloaded even if an edit throws partway.
        super.finished();
        refresh().execute();
      }

    }.execute();
  }

  private void editExternal(ActionEvent evt) {
    // Adapts the FormListener call to the @Action method, which is also what the double click
    // uses.
    editExternalTeacher();
  }

  private void deleteExternal(ActionEvent evt) {
    // Adapts the FormListener call to the @Action method that handles deactivation.
    deleteExternalTeacher();
  }

  /**
   * Started after the check box has flipped showActive, so the new setting decides which records
   * are loaded.
   */
  private void jCheckBox1ActionPerformed(ActionEvent evt) {
    // In order to refresh from the data source
    refresh().execute();
  }

  //---------------------------------------
  //--- All of theses are action interface methods

  /**
   * Fetch all data from the server, reset the edit table to the new data list.
   *
   *
   * @return
   */
  @Action
  public Task refresh() {
    // Each call builds a new task; the DAO reads run in doInBackground, and both lists are changed
    // only in succeeded, on the event thread.
    return new AdiDAOTask() {

      // Results are kept in fields of the task so that succeeded can read what doInBackground
      // loaded.
      private Collection teacherData;
      private Collection externalData;

      @Override
      protected Object doInBackground() throws Exception {
        // Progress is reported on a 0 to 4 scale: it moves to 1 before fetching and jumps straight
        // to 4 once both loads are done.
        setProgress(0, 0, 4);
        setMessage("Rolling back the current changes...");
        // Nothing to commit, just disgard
        setProgress(1, 0, 4);
        setMessage("Fetching new data...");
        teacherData = dao.get();
        // With showActive off, inactive teachers are appended to the collection returned by
        // dao.get(), so before any sorting the tab lists the active teachers first and the
        // inactive ones after them.
        if (!showActive) {
          teacherData.addAll(dao.getInactive());
        }
        externalData = externalDao.getExternalTeachers();
        // External teachers follow the same rule, using the students DAO's inactive query.
        if (!showActive) {
          externalData.addAll(externalDao.getInactiveExternalTeachers());
        }
        setProgress(4, 0, 4);
        return null;
      }

      // If any DAO call throws, this method is skipped and both lists keep their previous
      // contents.
      @Override
      protected void succeeded(Object result) {
        // Since the list is bounding, we can just update the content which will reflect on the display
        teachersList.clear();
        teachersList.addAll(teacherData);
        externalList.clear();
        externalList.addAll(externalData);

        setMessage("Done.");
        // Clearing saveNeeded here ends the true state that opening an edit card set.
        setSaveNeeded(false);
      }

    };
  }

  /**
   * Create a new external teacher.
   */
  @Action
  public void newExternalTeacher() {
    // An external teacher is a Students record created active with the external teacher flag set;
    // it is stored with externalDao.create only if the card confirms it.
    final Students s = new Students();
    s.setActive(true);
    s.setExternalTeacher(true);
    ExternalTeacherCard card = externTeacherCardProvider.get();
    card.setCurrentStudent(s);
    card.setVisible(true);

    if (card.isStudentConfirmed()) {
      new AdiDAOTask() {

        @Override
        protected Object doInBackground() throws Exception {
          externalDao.create(s);
          return null;
        }

        @Override
        protected void succeeded(Object result) {
          super.succeeded(result);
          refresh().execute();
        }
      }.execute();
    }
  }

  /**
   * Edit an external teacher which is really a student
   */
  @Action
  public void editExternalTeacher() {
    // Reads the single selected row; callers reach this only with a selection, through the
    // double-click check or the button enabled by selection. The card works on that Students
    // instance, and the same instance is saved.
    setSaveNeeded(true);
    ExternalTeacherCard card = externTeacherCardProvider.get();
    final Students t = externalList.get(extTeachersTable.convertRowIndexToModel(extTeachersTable.getSelectedRow()));
    card.setCurrentStudent(t);
    card.setVisible(true);

    if (card.isStudentConfirmed()) {
      new AdiDAOTask() {

        @Override
        protected Object doInBackground() throws Exception {

          externalDao.edit(t);
          return null;
        }

        @Override
        protected void succeeded(Object result) {
          super.succeeded(result);
          refresh().execute();
        }
      }.execute();
    }
  }

  /**
   * Delete the external teacher from the external teacher list
   */
  @Action
  public void deleteExternalTeacher() {
    // Unlike the teachers tab, all selected external teachers are handled in one task, and a
    // single refresh runs in finished() whatever the outcome; any answer but Yes does nothing, not
    // even a refresh.
    int answer = JOptionPane.showConfirmDialog(null,
            "להפוך מורה חיצוני ללא פעיל?",
            "Warning",
            JOptionPane.YES_NO_OPTION,
            JOptionPane.WARNING_MESSAGE, null);
    if (answer == JOptionPane.YES_OPTION) {
      final int[] selected = extTeachersTable.getSelectedRows();
      final ArrayList<Students> chosen = new ArrayList<Students>();
      for (int idx = 0; idx < selected.length; idx++) {
        // Rows are turned into Students objects on the event thread so the background loop does
        // not read the table.
        chosen.add(externalList.get(extTeachersTable.convertRowIndexToModel(selected[idx])));
      }
      new AdiDAOTask() {

        @Override
        protected Object doInBackground() throws Exception {
          for (final Students s : chosen) {
            // Records are passed by id rather than display id; a failure on one stops the loop,
            // and the refresh in finished() then shows what was applied.
            externalDao.delete(s.getId());
          }
          return null;
        }

        @Override
        protected void finished() {
          super.finished();
          refresh().execute();
        }
      }.execute();
    }
  }
}
