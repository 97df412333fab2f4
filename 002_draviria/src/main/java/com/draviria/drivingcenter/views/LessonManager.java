/*
 * Provides a Swing screen that lists driving lessons for a date range, with one tab for active
 * lessons and one for cancelled lessons, plus filters, running totals, printing and buttons to
 * add, edit and cancel lessons. Each load goes through refresh(), which builds a background task
 * that picks the DAO query from the car, teacher or student field and the selected tab, then hands
 * the result to setList or setCanceledList. Those setters fire events on the panel's own
 * PropertyChangeSupport, and the Beans Binding table bindings listen there, so the tables redraw.
 * The start and end dates are bound both ways to two date pickers, and any change to the period
 * triggers another refresh. The constructor's order matters: the default month is set before the
 * components are built, and the lookup data and filters are attached only after they exist.
 */
package com.draviria.drivingcenter.views;

import com.draviria.core.AdiDAOTask;
import com.draviria.core.helpers.ui.CustomRowSorter;
import com.draviria.core.helpers.ui.DateTableCellRenderer;
import com.draviria.core.helpers.ui.HebrewTable;
import com.draviria.core.views.PrintingPanel;
import com.draviria.dao.drivingcenter.BusinessItemsDAOService;
import com.draviria.dao.drivingcenter.CarsDAOService;
import com.draviria.dao.drivingcenter.DrivingSchoolWorkUnit;
import com.draviria.dao.drivingcenter.LessonsDAOService;
import com.draviria.dao.drivingcenter.TeachersDAOService;
import com.draviria.dao.reports.ReportService;
import com.draviria.drivingcenter.helpers.ui.HebrewCellRenderer;
import com.draviria.framework.printing.PrintableView;
import com.draviria.models.drivingcenter.Cars;
import com.draviria.models.drivingcenter.Lessons;
import com.draviria.models.drivingcenter.Students;
import com.draviria.models.drivingcenter.Teachers;

import java.awt.ComponentOrientation;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.swing.ActionMap;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.RowSorterEvent;
import javax.swing.event.RowSorterListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellRenderer;

import org.jdesktop.application.Action;
import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;
import org.jdesktop.application.Task;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;
import org.jdesktop.swingx.JXDatePicker;

/**
 * Screen for managing lessons
 * 
 */
public class LessonManager extends JPanel {

    /**
     * Filters the master table's rows from the filter fields, one text field per column; built in
     * postInit from the master table.
     */
    private CustomRowSorter sorter;
    /**
     * A single instance serves as both row sorter listener and table model listener, so the totals
     * are recomputed after filtering and after each reload.
     */
    private TableChangeListener listener;
    
    /**
     * DAO services are taken once from the work unit in the constructor and reused for every query
     * and delete.
     */
    private final CarsDAOService carsDao;
    private final TeachersDAOService teachersDao;
    private final LessonsDAOService lessonsDao;
    private final BusinessItemsDAOService buisnessItemDao;
    /**
     * Each call to get() is used for one card opening, so every new, edit or double-click action
     * works with a card from the provider.
     */
    private final Provider<LessonCard> lessonCardProvider;
    /**
     * Builds the printable lessons report on demand when the printing panel asks for it.
     */
    private final ReportService reportService;
    
    /**
     * At most one of these three is used to narrow the query: refresh checks car first, then
     * teacher, then student, so if car is set the other two are ignored.
     */
    private Cars car = null;
    private Teachers teacher = null;
    private Students student = null;

    public SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
    
    /**
     * The DAO fields are final and are filled before preInit, because preInit's listener and
     * postInit's combo loading both call into them through refresh() and the lookup queries.
     */
    @Inject
    public LessonManager(DrivingSchoolWorkUnit unit, Provider<LessonCard> lessonCardProvider,
            ReportService reportService) {

        this.carsDao = unit.getCarsDAO();
        this.teachersDao = unit.getTeachersDAO();
        this.lessonsDao = unit.getLessonsDAO();
        this.buisnessItemDao = unit.getBusinessItems();

        this.lessonCardProvider = lessonCardProvider;
        this.reportService = reportService;

        // Must run before initComponents so the date pickers, which are bound to startDate and
        // endDate, show the current month as soon as the bindings are made.
        preInit();
        initComponents();
        // Both pickers use the same day/month/year pattern as the df field.
        jXDatePicker1.setFormats("dd/MM/yyyy");
        jXDatePicker2.setFormats("dd/MM/yyyy");
        // refresh() reads the selected tab to choose between active and cancelled lessons, so
        // switching tabs must reload the data for the tab just shown.
        jTabbedPane1.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                refresh().execute();
            }
        });
        // Runs last because it needs the table, combos and text fields that initComponents
        // creates.
        postInit();
    }

    /**
     * @param car the car to set
     */
    public void setCar(Cars car) {
        this.car = car;
        // Locks the combo so the screen stays fixed on this car; car must not be null, because
        // toString() is called on it.
        carCombo.setEnabled(false);
        // Selects the car's text rather than the Cars object; an editable combo accepts a value
        // that is not in its model and puts it in the editor, which postInit has tied to the car
        // column's filter.
        carCombo.setSelectedItem("" + car.toString());
        carCombo.repaint();
        // Reloads so the background task now takes the car branch and fetches only this car's
        // lessons for the current period.
        refresh().execute();
    }

    /**
     * @param teacher the teacher to set
     */
    public void setTeacher(Teachers teacher) {
        this.teacher = teacher;
        // Same pattern as setCar: the combo is locked, its editor text becomes the teacher's text,
        // and the reload queries by teacher unless a car is also set.
        teacherCombo.setEnabled(false);
        teacherCombo.setSelectedItem("" + teacher.toString());
        teacherCombo.repaint();
        refresh().execute();
    }

    /**
     * @param student the student to set
     */
    public void setStudent(Students student) {
        this.student = student;
        // The student filter is a plain text field tied to the student column in postInit; setting
        // its text narrows the table view, and the reload below narrows the query itself.
        studentFilter.setEnabled(false);
        studentFilter.setText(student.toString());
        studentFilter.repaint();
        refresh().execute();
    }
    /*******************************************************************************
     * Bound fields
     */

    protected Date startDate;
    /**
     * Property names used in events fired on propertyChangeSupport; the date names match the
     * ${startDate} and ${endDate} expressions that the date pickers are bound to.
     */
    public static final String PROP_STARTDATE = "startDate";
    /**
     * The period event is fired with null old and new values, and PropertyChangeSupport delivers
     * such events every time, so each firing leads to a refresh.
     */
    public static final String PROP_PERIOD = "period";

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        // The old value is kept so the event carries it; PropertyChangeSupport skips the event
        // when the old and new dates are equal and both non-null.
        Date oldStartDate = this.startDate;
        this.startDate = startDate;
        propertyChangeSupport.firePropertyChange(PROP_STARTDATE, oldStartDate, startDate);
        // While nextMonth or previousMonth is changing both dates, the per-setter period event is
        // held back so only one refresh runs, after both dates are set.
        if (!_updating) {
            propertyChangeSupport.firePropertyChange("period", null, null);
        }
    }

    /**
     * Upper bound of the queried period, passed with startDate to every lessons query and to the
     * printed report.
     */
    protected Date endDate;
    public static final String PROP_ENDDATE = "endDate";

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        Date oldEndDate = this.endDate;
        this.endDate = endDate;
        // A picker change arrives here through the READ_WRITE binding, so editing the end date in
        // the UI also fires a period event and reloads.
        propertyChangeSupport.firePropertyChange(PROP_ENDDATE, oldEndDate, endDate);
        if (!_updating) {
            propertyChangeSupport.firePropertyChange("period", null, null);
        }
    }
    /**
     * Set true only for the duration of the month navigation methods to batch two date changes
     * into one period event.
     */
    public boolean _updating = false;

    /**
     * Forces an explicit refresh
     */
    public void forceRefresh() {
        // The same reload as the refresh action, for callers that need the screen to reread its
        // data.
        refresh().execute();
    }

    /**
     * Backing list for the master table; it starts empty and is replaced as a whole by each
     * successful active-tab refresh.
     */
    protected List<Lessons> list = new ArrayList<Lessons>();
    public static final String PROP_LIST = "list";

    public List<Lessons> getList() {
        return list;
    }

    public void setList(List<Lessons> list) {
        List<Lessons> oldList = this.list;
        // The list is swapped, not changed in place; the PROP_LIST event is what makes the table
        // binding rebuild its rows.
        this.list = list;
        // This event goes to the table binding, which registered through the overridden
        // addPropertyChangeListener and so listens on propertyChangeSupport.
        propertyChangeSupport.firePropertyChange(PROP_LIST, oldList, list);
    }

    /**
     * Backing list for the cancelled-lessons table, filled only by refreshes made while the second
     * tab is selected.
     */
    protected List<Lessons> canceledList = new ArrayList<Lessons>();
    public static final String PROP_CANCELEDLIST = "canceledList";

    public List<Lessons> getCanceledList() {
        return canceledList;
    }

    public void setCanceledList(List<Lessons> canceledList) {
        List<Lessons> oldCanceledList = this.canceledList;
        this.canceledList = canceledList;
        // Same replace-and-notify pattern as setList, for the canceledList property bound to the
        // cancelled table.
        propertyChangeSupport.firePropertyChange(PROP_CANCELEDLIST, oldCanceledList, canceledList);
    }

    /*******************************************************************************
     * Initialization
     */
    private void preInit() {
        // Computes the default period as the current calendar month; only the day and hour are
        // set, so minutes, seconds and milliseconds keep the current time's values.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        // Example: on the 15th of a 30-day month at 10:25, startDate becomes the 1st at 00:25 and
        // endDate becomes the 30th at 23:25.
        startDate = cal.getTime();
        // getActualMaximum gives the last day of the month held in cal, so a February in a leap
        // year yields the 29th.
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        cal.set(Calendar.HOUR_OF_DAY, 23);
        endDate = cal.getTime();

        /*
         * We need to refresh on changes
         */
        propertyChangeSupport.addPropertyChangeListener(new PropertyChangeListener() {

            // Reacts only to the combined period event, not to the single date events, and skips
            // the reload when either bound is null, as a cleared picker would leave it.
            public void propertyChange(PropertyChangeEvent evt) {
                if (evt.getPropertyName().equals("period") && startDate != null &&
                        endDate != null) {
                    refresh().execute();
                }
            }
        });

        // Created here rather than in postInit because it is an inner class that postInit
        // registers with both the sorter and the model.
        listener = new TableChangeListener();
    }

    /*******************************************************************************
     * Post-initialization
     */
    private void postInit() {

        // Loads the lookup lists for the combos; a failure is logged and the combos keep the
        // placeholder items from initComponents.
        try {
            sorter = new CustomRowSorter(masterTable);
            // The car combo's model holds Cars objects, so choosing an entry puts that car's text
            // in the editor used as the column filter.
            carCombo.setModel(new DefaultComboBoxModel(carsDao.get().toArray()));
            // The added empty string is selected so the filter text starts empty and every car
            // matches.
            carCombo.addItem("");
            carCombo.setSelectedItem("");

            teacherCombo.setModel(new DefaultComboBoxModel(teachersDao.get().toArray()));
            teacherCombo.addItem("");
            teacherCombo.setSelectedItem("");

            lessonTypeCombo.setModel(new DefaultComboBoxModel(buisnessItemDao.getLessonTypes().toArray()));
            lessonTypeCombo.addItem("");
            lessonTypeCombo.setSelectedItem("");


        } catch (Exception ex) {
            // Clearing the selection in the catch keeps the filters empty even when the lookups
            // failed partway.
            Logger.getLogger(LessonManager.class.getName()).log(Level.SEVERE, null, ex);
            carCombo.setSelectedItem("");
            teacherCombo.setSelectedItem("");
            lessonTypeCombo.setSelectedItem("");
        }

        /*
         * Init sorting for columns
         */
        sorter.addColumnSearcher(2, studentFilter);
        // The column indexes match the master table's binding order: 2 is student, 3 car, 4
        // teacher and 5 lesson type. The casts rely on each editable combo's editor component
        // being a JTextField, as the default combo editor is.
        sorter.addColumnSearcher(4, (JTextField) teacherCombo.getEditor().getEditorComponent());
        sorter.addColumnSearcher(3, (JTextField) carCombo.getEditor().getEditorComponent());
        sorter.addColumnSearcher(5, (JTextField) lessonTypeCombo.getEditor().getEditorComponent());

        // getRowSorter() must be non-null here; each filter change then recomputes the totals over
        // the rows still visible.
        masterTable.getRowSorter().addRowSorterListener(listener);

        // Fires when the table binding replaces the rows after setList, so the totals follow each
        // reload.
        masterTable.getModel().addTableModelListener(listener);

        // Fills the totals once for the still empty list, so the fields read 0.0 before the first
        // load arrives.
        listener.updateTotalFields();
        // Lays out every child from right to left, the whole screen including the tables and
        // filter row.
        this.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        // Loads the initial month's active lessons, since the first tab is selected at this point.
        refresh().execute();
    }
    /*******************************************************************************
     * Generic bound function handlers
     */
    private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

    /**
     * This method adds a listener for the property changed event.
     * @param listener The listener to be added
     */
    @Override
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        // Add the listener to the notification list.
        propertyChangeSupport.addPropertyChangeListener(listener);
    }

    /**
     * This method removes a listener for the property changed event.
     * @param listener The listener to be removed
     */
    @Override
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        // Remove the listener from the notification list.
        propertyChangeSupport.removePropertyChangeListener(listener);
    }

    /*******************************************************************************
     * NetBeans generated code
     */
    // Variables declaration - do not modify
    private JTable canceledTable;
    private JComboBox carCombo;
    private JButton deleteButton;
    private JPanel filterPanel;
    private JButton jButton1;
    private JButton jButton2;
    private JButton jButton3;
    private JButton jButton4;
    private JButton jButton5;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JScrollPane jScrollPane1;
    private JTabbedPane jTabbedPane1;
    private JXDatePicker jXDatePicker1;
    private JXDatePicker jXDatePicker2;
    private JComboBox lessonTypeCombo;
    private JScrollPane masterScrollPane;
    private JTable masterTable;
    private JButton newButton;
    /**
     * Prints the master table or, through the provider set in refresh(), a generated lessons
     * report for the current period.
     */
    private PrintingPanel printingPanel1;
    private JButton refreshButton;
    private JTextField studentFilter;
    private JTextField sumField;
    private JComboBox teacherCombo;
    private DateTableCellRenderer timeTableCellRenderer1;
    private JTextField totalField;
    /**
     * Holds every binding made in initComponents so they are all bound together by the single
     * bind() call at its end.
     */
    private BindingGroup bindingGroup;

    /**
     * Builds and binds every component; the dates and listener set in preInit must exist first,
     * and the real combo contents are loaded later in postInit.
     */
    private void initComponents() {

        bindingGroup = new BindingGroup();

        timeTableCellRenderer1 = new DateTableCellRenderer();
        jTabbedPane1 = new JTabbedPane();
        jPanel1 = new JPanel();
        masterScrollPane = new JScrollPane();
        // The master table is a HebrewTable, while the cancelled table below is a plain JTable
        // that supplies its own renderer.
        masterTable = new HebrewTable();
        jPanel2 = new JPanel();
        refreshButton = new JButton();
        deleteButton = new JButton();
        newButton = new JButton();
        jButton1 = new JButton();
        filterPanel = new JPanel();
        carCombo = new JComboBox();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        lessonTypeCombo = new JComboBox();
        jLabel4 = new JLabel();
        studentFilter = new JTextField();
        jLabel5 = new JLabel();
        teacherCombo = new JComboBox();
        jLabel9 = new JLabel();
        totalField = new JTextField();
        jLabel8 = new JLabel();
        sumField = new JTextField();
        jPanel4 = new JPanel();
        jScrollPane1 = new JScrollPane();
        // Every call to getCellRenderer makes a new HebrewCellRenderer for the given row, so the
        // rendering can depend on the row index.
        canceledTable = new JTable(){
@Override
            public TableCellRenderer getCellRenderer(int row, int col){
                return new HebrewCellRenderer(row);
            }
        };
        jButton2 = new JButton();
        jButton3 = new JButton();
        jPanel3 = new JPanel();
        jButton4 = new JButton();
        jXDatePicker1 = new JXDatePicker();
        jLabel6 = new JLabel();
        jXDatePicker2 = new JXDatePicker();
        jButton5 = new JButton();
        jLabel1 = new JLabel();
        printingPanel1 = new PrintingPanel();

        // One listener serves every button and the table, and sends each event on by comparing its
        // source.
        FormListener formListener1 = new FormListener();

        setName("Form"); // NOI18N

        jTabbedPane1.setName("jTabbedPane1"); // NOI18N

        jPanel1.setName("jPanel1"); // NOI18N

        masterScrollPane.setName("masterScrollPane"); // NOI18N

        masterTable.setName("masterTable"); // NOI18N
        // Row height is set to the size of the look and feel's table font.
        masterTable.setRowHeight(((java.awt.Font)javax.swing.UIManager.get("Table.font")).getSize());
        // Single selection means the delete loop and the edit handler act on at most one lesson.
        masterTable.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        masterTable.setShowHorizontalLines(false);

        org.jdesktop.beansbinding.ELProperty eLProperty = org.jdesktop.beansbinding.ELProperty.create("${list}");
        // READ_WRITE binds the table to this panel's list property; the binding reacts to the
        // PROP_LIST events fired by setList.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, eLProperty, masterTable);
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${lessonDate}"));
        columnBinding.setColumnName("Lesson Date");
        columnBinding.setColumnClass(java.util.Date.class);
        columnBinding.setEditable(false);
        // The time column holds a Date and is later given the shared DateTableCellRenderer.
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${lessonTime}"));
        columnBinding.setColumnName("Lesson Time");
        columnBinding.setColumnClass(java.util.Date.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${studentId}"));
        columnBinding.setColumnName("Student Id");
        columnBinding.setColumnClass(com.draviria.models.drivingcenter.Students.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${carId}"));
        columnBinding.setColumnName("Car Id");
        columnBinding.setColumnClass(com.draviria.models.drivingcenter.Cars.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${teacherId}"));
        columnBinding.setColumnName("Teacher Id");
        columnBinding.setColumnClass(com.draviria.models.drivingcenter.Teachers.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${lessonTypeId}"));
        columnBinding.setColumnName("Lesson Type Id");
        columnBinding.setColumnClass(com.draviria.models.drivingcenter.BusinessItems.class);
        columnBinding.setEditable(false);
        // A computed count column: for lesson type item 1 it divides the lesson length by the
        // car's lesson unit, otherwise it shows 1.0. Example: a length of 80 with a unit of 40
        // shows 2.
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${lessonTypeId.itemId==1 ? lessonLength/carId.lessonUnit : 1.0}"));
        columnBinding.setColumnName("Lesson Type Id.item Id==1 ? lesson Length/car Id.lesson Unit : 1.0");
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${price}"));
        columnBinding.setColumnName("Price");
        // Declared as Long; updateTotalFields adds the same price values into its float sum.
        columnBinding.setColumnClass(Long.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${complete}"));
        columnBinding.setColumnName("Complete");
        columnBinding.setColumnClass(Boolean.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${notes}"));
        columnBinding.setColumnName("Notes");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        // Binding this table group member now, and then again through bindingGroup.bind(), follows
        // the usual Beans Binding generated pattern.
        jTableBinding.bind();
        masterTable.addMouseListener(formListener1);
        masterScrollPane.setViewportView(masterTable);

        // Header texts, icons, fonts and button labels come from the application framework's
        // resource map for this class.
        ResourceMap resourceMap = Application.getInstance().getContext().getResourceMap(LessonManager.class);
        // The headers are set only once the binding has created the columns; column 6's header
        // uses key title9, so the resource keys do not run in column order.
        if (masterTable.getColumnModel().getColumnCount() > 0) {
            masterTable.getColumnModel().getColumn(0).setHeaderValue(resourceMap.getString("masterTable.columnModel.title0")); // NOI18N
            // Column 1 is the lesson time, kept narrow at 60 pixels.
            masterTable.getColumnModel().getColumn(1).setMaxWidth(60);
            masterTable.getColumnModel().getColumn(1).setHeaderValue(resourceMap.getString("masterTable.columnModel.title6")); // NOI18N
            masterTable.getColumnModel().getColumn(1).setCellRenderer(timeTableCellRenderer1);
            masterTable.getColumnModel().getColumn(2).setHeaderValue(resourceMap.getString("masterTable.columnModel.title1")); // NOI18N
            masterTable.getColumnModel().getColumn(3).setHeaderValue(resourceMap.getString("masterTable.columnModel.title2")); // NOI18N
            masterTable.getColumnModel().getColumn(4).setHeaderValue(resourceMap.getString("masterTable.columnModel.title3")); // NOI18N
            masterTable.getColumnModel().getColumn(5).setHeaderValue(resourceMap.getString("masterTable.columnModel.title4")); // NOI18N
            masterTable.getColumnModel().getColumn(6).setHeaderValue(resourceMap.getString("masterTable.columnModel.title9")); // NOI18N
            masterTable.getColumnModel().getColumn(7).setHeaderValue(resourceMap.getString("masterTable.columnModel.title5")); // NOI18N
            masterTable.getColumnModel().getColumn(8).setHeaderValue(resourceMap.getString("masterTable.columnModel.title7")); // NOI18N
            masterTable.getColumnModel().getColumn(9).setHeaderValue(resourceMap.getString("masterTable.columnModel.title8")); // NOI18N
        }

        jPanel2.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("jPanel2.border.title"))); // NOI18N
        jPanel2.setName("jPanel2"); // NOI18N

        // Maps buttons to the @Action methods of this instance by name, so refreshButton runs
        // refresh() and the framework executes the Task it returns.
        ActionMap actionMap = Application.getInstance().getContext().getActionMap(LessonManager.class, this);
        refreshButton.setAction(actionMap.get("refresh")); // NOI18N
        refreshButton.setText(resourceMap.getString("refreshButton.text")); // NOI18N
        refreshButton.setName("refreshButton"); // NOI18N

        deleteButton.setIcon(resourceMap.getIcon("deleteButton.icon")); // NOI18N
        deleteButton.setText(resourceMap.getString("deleteButton.text")); // NOI18N
        deleteButton.setName("deleteButton"); // NOI18N

        // The delete button is enabled only while the master table has a selected row.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ, masterTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement != null}"), deleteButton, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding);

        deleteButton.addActionListener(formListener1);

        newButton.setIcon(resourceMap.getIcon("newButton.icon")); // NOI18N
        newButton.setText(resourceMap.getString("newButton.text")); // NOI18N
        newButton.setName("newButton"); // NOI18N
        newButton.addActionListener(formListener1);

        jButton1.setIcon(resourceMap.getIcon("jButton1.icon")); // NOI18N
        jButton1.setText(resourceMap.getString("jButton1.text")); // NOI18N
        jButton1.setName("jButton1"); // NOI18N

        // The edit button follows the same rule, so editButtonActionPerformed runs only with a
        // selection.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, masterTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement!=null}"), jButton1, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding);

        jButton1.addActionListener(formListener1);

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addComponent(newButton)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButton1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(deleteButton)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 722, Short.MAX_VALUE)
                .addComponent(refreshButton))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jButton1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(newButton, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                        .addComponent(refreshButton)
                        .addComponent(deleteButton, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE)))
                .addGap(67, 67, 67))
        );

        filterPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("filterPanel.border.title"))); // NOI18N
        filterPanel.setName("filterPanel"); // NOI18N

        // The combos are editable because their editor text is used in postInit as a column
        // filter, not just as a choice from the list.
        carCombo.setEditable(true);
        carCombo.setName("carCombo"); // NOI18N

        jLabel2.setLabelFor(carCombo);
        jLabel2.setText(resourceMap.getString("jLabel2.text")); // NOI18N
        jLabel2.setName("jLabel2"); // NOI18N

        jLabel3.setLabelFor(teacherCombo);
        jLabel3.setText(resourceMap.getString("jLabel3.text")); // NOI18N
        jLabel3.setName("jLabel3"); // NOI18N

        lessonTypeCombo.setEditable(true);
        // Placeholder items, replaced in postInit by the lesson types from the DAO plus an empty
        // entry.
        lessonTypeCombo.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        lessonTypeCombo.setName("lessonTypeCombo"); // NOI18N

        jLabel4.setText(resourceMap.getString("jLabel4.text")); // NOI18N
        jLabel4.setName("jLabel4"); // NOI18N

        studentFilter.setText(resourceMap.getString("studentFilter.text")); // NOI18N
        studentFilter.setName("studentFilter"); // NOI18N

        jLabel5.setText(resourceMap.getString("jLabel5.text")); // NOI18N
        jLabel5.setName("jLabel5"); // NOI18N

        teacherCombo.setEditable(true);
        teacherCombo.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        teacherCombo.setName("teacherCombo"); // NOI18N

        jLabel9.setFont(resourceMap.getFont("jLabel8.font")); // NOI18N
        jLabel9.setText(resourceMap.getString("jLabel9.text")); // NOI18N
        jLabel9.setName("jLabel9"); // NOI18N

        // The totals fields are read-only; updateTotalFields writes them.
        totalField.setEditable(false);
        totalField.setText(resourceMap.getString("totalField.text")); // NOI18N
        totalField.setName("totalField"); // NOI18N

        jLabel8.setFont(resourceMap.getFont("jLabel8.font")); // NOI18N
        jLabel8.setText(resourceMap.getString("jLabel8.text")); // NOI18N
        jLabel8.setName("jLabel8"); // NOI18N

        sumField.setEditable(false);
        sumField.setText(resourceMap.getString("sumField.text")); // NOI18N
        sumField.setName("sumField"); // NOI18N

        GroupLayout filterPanelLayout = new GroupLayout(filterPanel);
        filterPanel.setLayout(filterPanelLayout);
        // The filter row holds each label and its field in sequence, then the count and sum
        // fields.
        filterPanelLayout.setHorizontalGroup(
            filterPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(filterPanelLayout.createSequentialGroup()
                .addComponent(jLabel2)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(carCombo, 0, 117, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel3)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(teacherCombo, 0, 137, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel4)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(lessonTypeCombo, 0, 137, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel5)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(studentFilter, GroupLayout.DEFAULT_SIZE, 108, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel9, GroupLayout.PREFERRED_SIZE, 85, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(totalField, GroupLayout.DEFAULT_SIZE, 92, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel8, GroupLayout.PREFERRED_SIZE, 71, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(sumField, GroupLayout.DEFAULT_SIZE, 91, Short.MAX_VALUE)
                .addContainerGap())
        );
        filterPanelLayout.setVerticalGroup(
            filterPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(filterPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(carCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel2)
                .addComponent(jLabel3)
                .addComponent(jLabel4)
                .addComponent(lessonTypeCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel5)
                .addComponent(teacherCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(studentFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel9)
                .addComponent(totalField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel8)
                .addComponent(sumField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(masterScrollPane, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 1050, Short.MAX_VALUE)
                    .addComponent(filterPanel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addComponent(masterScrollPane, GroupLayout.DEFAULT_SIZE, 289, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(filterPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, 66, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        // This tab is index 0; refresh() treats index 0 as the active-lessons tab.
        jTabbedPane1.addTab(resourceMap.getString("jPanel1.TabConstraints.tabTitle"), jPanel1); // NOI18N

        jPanel4.setName("jPanel4"); // NOI18N

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // The cancelled table uses a standard auto-created row sorter, without the column filters
        // or totals of the master table.
        canceledTable.setAutoCreateRowSorter(true);
        canceledTable.setName("canceledTable"); // NOI18N

        // Bound to canceledList with the same columns as the master table except the computed
        // count column, so this table has nine columns.
        eLProperty = org.jdesktop.beansbinding.ELProperty.create("${canceledList}");
        jTableBinding = SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, eLProperty, canceledTable);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${lessonDate}"));
        columnBinding.setColumnName("Lesson Date");
        columnBinding.setColumnClass(java.util.Date.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${lessonTime}"));
        columnBinding.setColumnName("Lesson Time");
        columnBinding.setColumnClass(java.util.Date.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${studentId}"));
        columnBinding.setColumnName("Student Id");
        columnBinding.setColumnClass(com.draviria.models.drivingcenter.Students.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${carId}"));
        columnBinding.setColumnName("Car Id");
        columnBinding.setColumnClass(com.draviria.models.drivingcenter.Cars.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${teacherId}"));
        columnBinding.setColumnName("Teacher Id");
        columnBinding.setColumnClass(com.draviria.models.drivingcenter.Teachers.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${lessonTypeId}"));
        columnBinding.setColumnName("Lesson Type Id");
        columnBinding.setColumnClass(com.draviria.models.drivingcenter.BusinessItems.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${price}"));
        columnBinding.setColumnName("Price");
        columnBinding.setColumnClass(Long.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${complete}"));
        columnBinding.setColumnName("Complete");
        columnBinding.setColumnClass(Boolean.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${notes}"));
        columnBinding.setColumnName("Notes");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(canceledTable);
        // Column 1 shares the time renderer instance used by the master table.
        if (canceledTable.getColumnModel().getColumnCount() > 0) {
            canceledTable.getColumnModel().getColumn(0).setHeaderValue(resourceMap.getString("canceledTable.columnModel.title0")); // NOI18N
            canceledTable.getColumnModel().getColumn(1).setHeaderValue(resourceMap.getString("canceledTable.columnModel.title1")); // NOI18N
            canceledTable.getColumnModel().getColumn(1).setCellRenderer(timeTableCellRenderer1);
            canceledTable.getColumnModel().getColumn(2).setHeaderValue(resourceMap.getString("canceledTable.columnModel.title2")); // NOI18N
            canceledTable.getColumnModel().getColumn(3).setHeaderValue(resourceMap.getString("jTable1.columnModel.title3")); // NOI18N
            canceledTable.getColumnModel().getColumn(4).setHeaderValue(resourceMap.getString("jTable1.columnModel.title6")); // NOI18N
            canceledTable.getColumnModel().getColumn(5).setHeaderValue(resourceMap.getString("jTable1.columnModel.title4")); // NOI18N
            canceledTable.getColumnModel().getColumn(6).setHeaderValue(resourceMap.getString("jTable1.columnModel.title5")); // NOI18N
            canceledTable.getColumnModel().getColumn(7).setHeaderValue(resourceMap.getString("canceledTable.columnModel.title8")); // NOI18N
            canceledTable.getColumnModel().getColumn(8).setHeaderValue(resourceMap.getString("canceledTable.columnModel.title7")); // NOI18N
        }

        jButton2.setText(resourceMap.getString("jButton2.text")); // NOI18N
        jButton2.setName("jButton2"); // NOI18N

        jButton3.setText(resourceMap.getString("jButton3.text")); // NOI18N
        jButton3.setName("jButton3"); // NOI18N

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 1060, Short.MAX_VALUE)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addComponent(jButton2)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButton3)
                .addGap(560, 560, 560))
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 381, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jButton2)
                    .addComponent(jButton3))
                .addContainerGap())
        );

        // This tab is index 1; selecting it makes the next refresh fetch cancelled lessons.
        jTabbedPane1.addTab(resourceMap.getString("jPanel4.TabConstraints.tabTitle"), jPanel4); // NOI18N

        jPanel3.setName("jPanel3"); // NOI18N

        // The previousMonth and nextMonth actions sit on either side of the two date pickers.
        jButton4.setAction(actionMap.get("previousMonth")); // NOI18N
        jButton4.setName("jButton4"); // NOI18N
        jPanel3.add(jButton4);

        jXDatePicker1.setName("jXDatePicker1"); // NOI18N

        // Two-way binding: the picker shows startDate, and a date picked by the user calls
        // setStartDate, which fires the period event and reloads.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${startDate}"), jXDatePicker1, org.jdesktop.beansbinding.BeanProperty.create("date"));
        bindingGroup.addBinding(binding);

        jPanel3.add(jXDatePicker1);

        jLabel6.setText(resourceMap.getString("jLabel6.text")); // NOI18N
        jLabel6.setName("jLabel6"); // NOI18N
        jPanel3.add(jLabel6);

        jXDatePicker2.setName("jXDatePicker2"); // NOI18N

        // The end picker works the same way through setEndDate.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${endDate}"), jXDatePicker2, org.jdesktop.beansbinding.BeanProperty.create("date"));
        bindingGroup.addBinding(binding);

        jPanel3.add(jXDatePicker2);

        jButton5.setAction(actionMap.get("nextMonth")); // NOI18N
        jButton5.setName("jButton5"); // NOI18N
        jPanel3.add(jButton5);

        jLabel1.setFont(resourceMap.getFont("jLabel1.font")); // NOI18N
        jLabel1.setForeground(resourceMap.getColor("jLabel1.foreground")); // NOI18N
        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel1.setIcon(resourceMap.getIcon("jLabel1.icon")); // NOI18N
        jLabel1.setText(resourceMap.getString("jLabel1.text")); // NOI18N
        jLabel1.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jLabel1.setName("jLabel1"); // NOI18N
        jPanel3.add(jLabel1);

        printingPanel1.setName("printingPanel1"); // NOI18N
        // Printing the table, as opposed to the report, uses the master table only.
        printingPanel1.setTable(masterTable);
        jPanel3.add(printingPanel1);

        // The top bar with the date range and printing controls has a fixed height of 63 above the
        // tabbed pane.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(jTabbedPane1, GroupLayout.Alignment.TRAILING)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, 63, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jTabbedPane1))
        );

        // Binds the whole group, which activates the table, enabled-state and date bindings.
        bindingGroup.bind();
    }

    /**
     * Sends action and mouse events to the handler for their source; the unused mouse callbacks
     * are required by MouseListener.
     */
    private class FormListener implements ActionListener, MouseListener {

        FormListener() {
        }

        /**
         * Events from components other than these three buttons are ignored here.
         */
        public void actionPerformed(ActionEvent evt) {
            if (evt.getSource() == deleteButton) {
                LessonManager.this.deleteButtonActionPerformed(evt);
            } else if (evt.getSource() == newButton) {
                LessonManager.this.newButtonActionPerformed(evt);
            } else if (evt.getSource() == jButton1) {
                LessonManager.this.editButtonActionPerformed(evt);
            }
        }

        /**
         * Only clicks on the master table are handled; the handler itself checks for a double
         * click.
         */
        public void mouseClicked(MouseEvent evt) {
            if (evt.getSource() == masterTable) {
                LessonManager.this.masterTableMouseClicked(evt);
            }
        }

        public void mouseEntered(MouseEvent evt) {
        }

        public void mouseExited(MouseEvent evt) {
        }

        public void mousePressed(MouseEvent evt) {
        }

        public void mouseReleased(MouseEvent evt) {
        }
    }

    private void deleteButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_deleteButtonActionPerformed
        // Three dialog choices; their positions matter: 0 and 1 go on to the delete call, and 2
        // returns.
        String[] options = {"\u05dc\u05dc\u05d0 \u05d7\u05d9\u05d5\u05d1","\u05e2\u05dd \u05d7\u05d9\u05d5\u05d1","\u05d7\u05d6\u05d5\u05e8"};
        // showOptionDialog returns the index of the chosen option, or -1 when the dialog is closed
        // without a choice.
        final int option = JOptionPane.showOptionDialog(this, "\u05dc\u05d1\u05d8\u05dc \u05d0\u05ea \u05d4\u05e9\u05d9\u05e2\u05d5\u05e8?", "\u05d1\u05d9\u05d8\u05d5\u05dc \u05e9\u05d9\u05e2\u05d5\u05e8",
                JOptionPane.DEFAULT_OPTION,JOptionPane.WARNING_MESSAGE,null,options,options[0]);
        // Stops on the third option (2) or on a closed dialog (-1).
        if(option > 1 || option < 0) return;
        // Row indexes are view indexes and may differ from list positions when the table is sorted
        // or filtered, so each is converted to the model index.
        int[] selected = masterTable.getSelectedRows();
        for (int idx = 0; idx < selected.length; idx++) {
            Lessons l = list.get(masterTable.convertRowIndexToModel(selected[idx]));
            try {
                // The boolean is true only for the second option (index 1), and false for the
                // first.
                lessonsDao.delete(l, option==1);
            } catch (Exception ex) {
                Logger.getLogger(CarManager.class.getName()).log(Level.SEVERE, null, ex);
                // A failed delete is logged and reported, and the loop moves on to the next
                // selected row.
                JOptionPane.showMessageDialog(this, "\u05e9\u05d2\u05d9\u05d0\u05d4 \u05d1\u05de\u05d7\u05d9\u05e7\u05ea \u05e9\u05d9\u05e2\u05d5\u05e8");
            }
        }
        // Reloads after the loop so the table no longer shows the removed lessons.
        refresh().execute();
    }//GEN-LAST:event_deleteButtonActionPerformed

    private void newButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_newButtonActionPerformed

        // A blank Lessons object is handed to a new card, which presents it.
        Lessons l = new Lessons();
        final LessonCard card = lessonCardProvider.get();
        card.present(l);
        // Reloads only when the card reports the lesson as confirmed, unlike the edit paths, which
        // always reload.
        if (card.isLessonConfirmed()) {
            refresh().execute();
        }
    }//GEN-LAST:event_newButtonActionPerformed

    private void editButtonActionPerformed(ActionEvent evt) {
        // Uses the single selected row, converted to the model index; the edit button's enabled
        // binding means a row is selected when this runs.
        Lessons lesson = list.get(masterTable.convertRowIndexToModel(
                masterTable.getSelectedRow()));
        final LessonCard card = lessonCardProvider.get();
        card.present(lesson);
        // Reloads afterwards whatever was done in the card, so any change made there is shown.
        refresh().execute();
    }

    private void masterTableMouseClicked(MouseEvent evt) {//GEN-FIRST:event_masterTableMouseClicked
        // Ignores single clicks and clicks with no selected row; only the second click of a double
        // click opens the card.
        if (masterTable.getSelectedRow() < 0 ||
                evt.getClickCount() < 2) {
            return;
        }
        // The view row is converted to a model index because the sorter may reorder or filter the
        // rows.
        Lessons lesson = (Lessons) list.get(masterTable.convertRowIndexToModel(
                masterTable.getSelectedRow()));
        final LessonCard card = lessonCardProvider.get();
        card.present(lesson);
        refresh().execute();
    }//GEN-LAST:event_masterTableMouseClicked

    /**
     * Installs a new print provider, then returns an unstarted task that loads lessons for the
     * current period and tab; the caller or the framework must execute it. Each call builds a new
     * task, so overlapping calls run separate loads.
     */
    @Action
    public Task refresh() {

        /*
         * Initialise the printer
         */
        printingPanel1.setProvider(new Provider<PrintableView>() {

            // The provider reads startDate and endDate when get() runs, so printing uses the
            // period current at print time, not the one at this refresh.
            @Override
            public PrintableView get() {
                try {
                    return reportService.getLessonsReport(startDate, endDate, false, false);
                } catch (Exception ex) {
                    // Checked exceptions are wrapped because Provider.get() cannot declare them.
                    throw new RuntimeException(ex);
                }
            }
        });

        // AdiDAOTask runs doInBackground off the event thread and succeeded back on it, so the
        // list setters and the table updates stay on the event thread.
        return new AdiDAOTask() {

            // Passes the fetched lessons from the background step to succeeded.
            List<Lessons> lessonData;
            // The tab is read when the task is built, so the result goes to the list for the tab
            // that was selected at that moment, even if the user switches tabs while it loads.
            boolean active = jTabbedPane1.getSelectedIndex() == 0;

            @Override
            protected Object doInBackground() throws Exception {
                setMessage("Fetching new data...");
                // Progress runs on a 0 to 4 scale and jumps straight from 0 to 4 once the query
                // has returned.
                setProgress(0, 0, 4);
                // Precedence is car, then teacher, then student, then all lessons; each branch
                // uses the matching get or getCanceled query for the same period.
                if (car != null) {      // Just car's lessons
                    lessonData = active ? lessonsDao.get(car, startDate, endDate) : lessonsDao.getCanceled(car, startDate, endDate);
                } else if (teacher != null) {   // Just for a teacher
                    lessonData = active ? lessonsDao.get(teacher, startDate, endDate, false) : lessonsDao.getCanceled(teacher, startDate, endDate);
                } else if (student != null) {
                    lessonData = active ? lessonsDao.get(student, startDate, endDate) : lessonsDao.getCanceled(student, startDate, endDate);
                } else {
                    // With no car, teacher or student set, the query covers every lesson in the
                    // period.
                    lessonData = active ? lessonsDao.get(startDate, endDate, false) : lessonsDao.getCanceled(startDate, endDate);
                }

                setProgress(4, 0, 4);


                return null;
            }

            @Override
            protected void succeeded(Object result) {
                // Replaces only the list for the tab that was active; the other tab keeps its last
                // data until it is refreshed.
                if (active) {
                    // The list is wrapped as an observable list before it is set.
                    setList(ObservableCollections.observableList(lessonData));
                } else {
                    setCanceledList(ObservableCollections.observableList(lessonData));
                }
            }
        };
    }

    /**
     * Moves the period forward one month; with _updating set, the two setters fire only their own
     * date events, and a single period event at the end causes one refresh.
     */
    @Action
    public void nextMonth() {
        _updating = true;
        Calendar cal = Calendar.getInstance();
        cal.setTime(startDate);
        // Starts from the current start date, so with a default start of the 1st at 00:25, the new
        // start is the 1st of the next month at 00:25.
        cal.add(Calendar.MONTH, 1);
        setStartDate(cal.getTime());
        // The end date is the last day of the new start's month and keeps the start's time of day;
        // Calendar clamps the day, so a start of 31 January moves to 28 February in a non-leap
        // year.
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        setEndDate(cal.getTime());
        // The flag is cleared before the final event so later single date edits fire their own
        // period events again.
        _updating = false;
        propertyChangeSupport.firePropertyChange("period", null, null);
    }

    /**
     * Mirror of nextMonth, moving the start back one month and the end to the last day of that
     * month, with a single refresh at the end.
     */
    @Action
    public void previousMonth() {
        _updating = true;
        Calendar cal = Calendar.getInstance();
        cal.setTime(startDate);
        // Subtracting a month clamps the day in the same way: a start of 31 March becomes 28 or 29
        // February.
        cal.add(Calendar.MONTH, -1);
        setStartDate(cal.getTime());
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        setEndDate(cal.getTime());
        _updating = false;
        propertyChangeSupport.firePropertyChange("period", null, null);
    }

/**
 * Keeps the count and price totals in step with the rows visible in the master table after each
 * filter or data change.
 */
private class TableChangeListener implements RowSorterListener, TableModelListener {

    public void sorterChanged(RowSorterEvent e) {
        updateTotalFields();
    }

    public void tableChanged(TableModelEvent e) {
        updateTotalFields();
    }

    /**
     * Sums only the rows left after filtering, by walking view rows and mapping each to its list
     * position.
     */
    public void updateTotalFields() {
        // Both totals are floats; the sum is shown unrounded and the lesson count is rounded to
        // two decimals.
        float sum = 0.0f, total = 0.0f;

        for(int i = 0 ; i < masterTable.getRowCount(); i++) {
            // Reads the list field directly, so the totals match the rows only while the table is
            // bound to that same list.
            Lessons l = (Lessons)list.get(masterTable.convertRowIndexToModel(i));
            sum += l.getPrice();
            // Without a car the lesson length stands in for the unit, which makes a lesson-type
            // count come out to exactly 1.
            int lessonUnit = (l.getCarId() == null) ? l.getLessonLength() : l.getCarId().getLessonUnit();
            // Lessons whose type is marked as a lesson type count as length divided by unit, and
            // all others count as 1; example: length 90 with unit 45 counts 2.0, and a unit of 0
            // gives an infinite count under float division.
            float lessonCount = l.getLessonTypeId().getIsLessonType() ? (float)l.getLessonLength()/(float)lessonUnit : 1;
            total += lessonCount;
        }

        // Rounds to two decimals: a total of 2.6667 becomes round(266.67) = 267, then 267/100
        // gives 2.67.
        totalField.setText("" + Math.round(total*100f)/100f);
        // The sum is written as the float's plain text, so a total of 1500 shows as 1500.0.
        sumField.setText("" + sum);
    }
}

}
