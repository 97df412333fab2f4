/*
 * Shows one student's finance card: a lessons table, an income-documents table, per-item totals
 * and balance labels, all kept in step by Beans Binding listening to this panel's own property
 * events. Setting a student through setCurrentStudent fires a currentStudent event; its listener
 * starts updateTask, which loads incomes, lessons, finance info and test results in the
 * background, refills the observable lists in place, swaps in the test map and calls updateTotals
 * to compute the totals rows and summary figures. Buttons, popup menus and double clicks open
 * presenters for new or existing lessons and income documents, and a confirmed change reruns
 * updateTask so every table and label is reloaded. The lesson rows selected at that moment feed
 * generateLessonsTotal, which pre-fills notes and an expense line on new invoices and receipts.
 */
package com.draviria.drivingcenter.views;

import com.draviria.core.AdiDAOTask;
import com.draviria.core.DrivingCenterApp;
import com.draviria.core.helpers.ui.CustomRowSorter;
import com.draviria.core.helpers.ui.DateTableCellRenderer;
import com.draviria.core.helpers.ui.HebrewTable;
import com.draviria.core.views.PrintingPanel;
import com.draviria.dao.accounting.FinanceWorkUnit;
import com.draviria.dao.accounting.IncomeDAOService;
import com.draviria.dao.accounting.InvoiceReceiptsDAOService;
import com.draviria.dao.accounting.InvoicesDAOService;
import com.draviria.dao.accounting.MovementCategoriesDAOService;
import com.draviria.dao.accounting.ReceiptsDAOService;
import com.draviria.dao.drivingcenter.BusinessItemsDAOService;
import com.draviria.dao.drivingcenter.DrivingSchoolWorkUnit;
import com.draviria.dao.drivingcenter.LessonsDAOService;
import com.draviria.dao.drivingcenter.StudentsDAOService;
import com.draviria.dao.drivingcenter.TestsDAOService;
import com.draviria.dao.reports.ReportService;
import com.draviria.drivingcenter.helpers.ui.HebrewCellRenderer;
import com.draviria.framework.printing.PrintableView;
import com.draviria.models.accounting.Expenses;
import com.draviria.models.accounting.Income;
import com.draviria.models.accounting.IncomeStatus;
import com.draviria.models.accounting.InvoiceReceipts;
import com.draviria.models.accounting.Invoices;
import com.draviria.models.accounting.MovementCategories;
import com.draviria.models.accounting.Receipts;
import com.draviria.models.accounting.StudentFinanceInfo;
import com.draviria.models.accounting.Totals;
import com.draviria.models.drivingcenter.BusinessItems;
import com.draviria.models.drivingcenter.Cars;
import com.draviria.models.drivingcenter.CenterConfig;
import com.draviria.models.drivingcenter.Contracts;
import com.draviria.models.drivingcenter.Lessons;
import com.draviria.models.drivingcenter.Students;
import com.draviria.models.drivingcenter.Teachers;
import com.draviria.models.drivingcenter.Tests;
import com.draviria.view.presenter.IncomeInputPresenter;
import com.draviria.view.presenter.InvoicePresenter;
import com.draviria.view.presenter.InvoiceReceiptPresenter;
import com.draviria.view.presenter.LessonPresenter;
import com.draviria.view.presenter.ReceiptPresenter;
import com.google.inject.Provider;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.io.Serializable;
import java.sql.Time;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.inject.Inject;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.UIManager;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import org.jdesktop.application.Action;
import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;
import org.jdesktop.application.Task;
import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.swingbinding.JComboBoxBinding;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;
import org.jdesktop.swingx.decorator.ComponentAdapter;
import org.jdesktop.swingx.decorator.Highlighter;

/**
 * Right-to-left Swing panel that is also its own binding source: every table and label built in
 * initComponents reads properties of this object, so state changes must go through the setters, or
 * through in-place edits of the observable lists, to reach the screen.
 */
public class FinanceManager extends JPanel implements Serializable {

    /**
     * The DAO services are pulled from the two work units once in the constructor; several of them
     * are also called from inside background tasks, so they are used off the event thread as well.
     */
    private final BusinessItemsDAOService businessDao;
    private final MovementCategoriesDAOService movementDao;
    private final InvoiceReceiptsDAOService invoiceReDao;
    private final ReceiptsDAOService receiptsDao;
    private final InvoicesDAOService invoiceDao;
    private final IncomeDAOService incomeDAO;
    private final LessonsDAOService lessonsDAO;
    private final TestsDAOService testsDAO;
    private final StudentsDAOService studentsDao;
    /**
     * Gives a fresh LessonPresenter for each lesson card; callers read isConfirmed right after
     * present returns and reload only on a confirmed card.
     */
    private final Provider<LessonPresenter> lessonCardProvider;
    /**
     * The student whose data the panel shows. It stays null until setCurrentStudent is called, and
     * every loader, document builder and report call reads it at the moment it runs.
     */
    protected Students currentStudent;
    /**
     * Shared logger for this panel; the print task writes failure messages to it.
     */
    static final Logger logger = Logger.getLogger("drivingcenter.FinanceManager");
    /**
     * Charge total plus the student's start balance, set only by updateTotals; the setter's event
     * feeds jLabel3 and the balance expression.
     */
    private float totalPrice = 0;
    /**
     * Paid amount from the student's finance info, set only by updateTotals and shown in jLabel5.
     */
    private float totalPaid = 0;
    /**
     * Loaded once in the constructor and never refreshed; updateTotals makes at most one totals
     * row per item, in the order of this list.
     */
    private List<BusinessItems> businessItems;
    /**
     * Movement categories for the filter combo, with one null entry appended in the constructor
     * after the DAO result.
     */
    private List<MovementCategories> movementCategoriesList;
    /**
     * Presenter providers for the three document types and for free income entry; each call to get
     * gives the presenter used by one action.
     */
    private Provider<InvoiceReceiptPresenter> invoiceReceiptPresenter;
    private Provider<InvoicePresenter> invoicePresenter;
    private Provider<ReceiptPresenter> receiptPresenter;
    private Provider<IncomeInputPresenter> incomePresenter;
    private final ReportService reportService;
    /**
     * Maps a lesson id to its test record for lessons of special type. updateTask replaces the
     * whole map, and the lesson-table highlighter reads it to colour the completion column.
     */
    private Map<Integer, Tests> testsList = new HashMap<Integer, Tests>();
    /**
     * Centre settings; generateLessonsTotal reads the tax percentage from it to split prices into
     * pre-tax totals.
     */
    private final CenterConfig config;
    public static final String PROP_INTERNALTESTS = "internalTests";

    public List<MovementCategories> getMovementCategoriesList() {
        return movementCategoriesList;
    }

    public List<BusinessItems> getBusinessItems() {
        return businessItems;
    }
    /**
     * Name of the derived contract property; setCurrentStudent fires it so the contract price
     * label picks up the new student's contract.
     */
    public static final String PROP_CONTRACT = "contract";

    /**
     * Derived from the current student, so it has no field of its own: null while no student is
     * set, otherwise whatever contract the student record holds. Bound as ${contract.price}.
     */
    public Contracts getContract() {
        return currentStudent == null ? null : currentStudent.getContractId();
    }
    /**
     * Rows of the totals table. updateTotals does not edit this list; it builds a new observable
     * list and swaps it in through setTotalsList.
     */
    private List<Totals> totalsList = ObservableCollections.observableList(new ArrayList<Totals>());
    public static final String PROP_TOTALSLIST = "totalsList";

    public List<Totals> getTotalsList() {
        return totalsList;
    }

    /**
     * Replaces the list object and fires PROP_TOTALSLIST with the old and new lists, which lets
     * the totals table binding move over to the new rows.
     */
    public void setTotalsList(List<Totals> totalsList) {
        List<Totals> oldTotalsList = this.totalsList;
        this.totalsList = totalsList;
        propertyChangeSupport.firePropertyChange(PROP_TOTALSLIST, oldTotalsList, totalsList);
    }
    protected boolean saveNeeded;
    /**
     * Property name for the save flag, matching the name fired by setSaveNeeded.
     */
    public static final String PROP_SAVENEEDED = "saveNeeded";

    public boolean isSaveNeeded() {
        return saveNeeded;
    }

    public void setSaveNeeded(boolean saveNeeded) {
        boolean oldSaveNeeded = this.saveNeeded;
        this.saveNeeded = saveNeeded;
        propertyChangeSupport.firePropertyChange(PROP_SAVENEEDED, oldSaveNeeded, saveNeeded);
    }
    /**
     * Event source for this panel's own properties. Instance fields are initialized before the
     * constructor body runs, so it exists before the constructor registers its student listener.
     */
    private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

    /**
     * Routes listeners to propertyChangeSupport, so listeners added here receive the events this
     * class fires (student, contract, lists, totals, save flag) and not the ones the component
     * fires through its inherited support.
     */
    @Override
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.addPropertyChangeListener(listener);
    }

    /**
     * Removes a listener from the same support that addPropertyChangeListener fills; listeners
     * added through the inherited support are not reached here.
     */
    @Override
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.removePropertyChangeListener(listener);
    }

    public float getTotalPaid() {
        return totalPaid;
    }

    /**
     * Fires under the literal name totalPaid, which must match the ${totalPaid} expressions bound
     * in initComponents; a different spelling would leave the labels stale.
     */
    public void setTotalPaid(float totalPaid) {
        float oldTotalPaid = this.totalPaid;
        this.totalPaid = totalPaid;
        propertyChangeSupport.firePropertyChange("totalPaid", oldTotalPaid, totalPaid);
    }

    public float getTotalPrice() {
        return totalPrice;
    }

    /**
     * Fires under the literal name totalPrice, which both jLabel3 and the balance expression
     * listen for.
     */
    public void setTotalPrice(float totalPrice) {
        float oldTotalPrice = this.totalPrice;
        this.totalPrice = totalPrice;
        propertyChangeSupport.firePropertyChange("totalPrice", oldTotalPrice, totalPrice);
    }
    /**
     * Sum of incomes that are neither open nor canceled and whose movement category id is above 2,
     * rounded to two places; shown in jLabel30.
     */
    protected float totalInvoiceSum=0;
    public static final String PROP_TOTALINVOICESUM = "totalInvoiceSum";

    public float getTotalInvoiceSum() {
        return totalInvoiceSum;
    }

    /**
     * Fires PROP_TOTALINVOICESUM so the invoice-sum label rebinds; PropertyChangeSupport sends
     * nothing when the old and new sums are equal.
     */
    public void setTotalInvoiceSum(float totalInvoiceSum) {
        float oldTotalInvoiceSum = this.totalInvoiceSum;
        this.totalInvoiceSum = totalInvoiceSum;
        propertyChangeSupport.firePropertyChange(PROP_TOTALINVOICESUM, oldTotalInvoiceSum, totalInvoiceSum);
    }

    public Students getCurrentStudent() {
        return currentStudent;
    }

    /**
     * The previous contract is read before the field changes so the contract event carries both
     * old and new values. The currentStudent event fires first and, for a non-null student, makes
     * the constructor's listener start updateTask. Setting null clears neither the lists nor the
     * totals, and setting the same student again sends no event, so it does not reload.
     */
    public void setCurrentStudent(Students currentStudent) {
        Students old = this.currentStudent;
        Contracts prev = getContract();
        this.currentStudent = currentStudent;
        propertyChangeSupport.firePropertyChange("currentStudent", old, currentStudent);
        propertyChangeSupport.firePropertyChange(PROP_CONTRACT, prev, getContract());
    }
    /**
     * Observable list behind the invoice table; updateTask refills this same object with clear and
     * addAll so the table binding keeps the source it was bound to.
     */
    protected List<Income> incomeList = ObservableCollections.observableList(new LinkedList<Income>());
    public static final String PROP_INCOMELIST = "incomeList";

    public List<Income> getIncomeList() {
        return incomeList;
    }

    /**
     * Swapping in another list fires PROP_INCOMELIST; the handlers in this panel never do this and
     * always edit the current list in place.
     */
    public void setIncomeList(List<Income> incomeList) {
        List<Income> oldIncomeList = this.incomeList;
        this.incomeList = incomeList;
        propertyChangeSupport.firePropertyChange(PROP_INCOMELIST, oldIncomeList, incomeList);
    }
    /**
     * Observable list behind the lesson table; the highlighter, the lesson actions and
     * generateLessonsTotal all convert view rows to model indexes before reading it, because the
     * table has a row sorter.
     */
    protected List<Lessons> lessonList = ObservableCollections.observableList(new ArrayList<Lessons>());
    public static final String PROP_LESSONLIST = "lessonList";

    public List<Lessons> getLessonList() {
        return lessonList;
    }

    /**
     * Fires PROP_LESSONLIST so the lesson table binding switches lists; loaders here edit the
     * existing list instead of calling this.
     */
    public void setLessonList(List<Lessons> lessonList) {
        List<Lessons> oldLessonList = this.lessonList;
        this.lessonList = lessonList;
        propertyChangeSupport.firePropertyChange(PROP_LESSONLIST, oldLessonList, lessonList);
    }

    /**
     * Collects each DAO from the two work units, then loads business items and movement categories
     * before initComponents, because the combo binding reads movementCategoriesList when the
     * binding group is bound. A loading failure is logged and construction goes on. After the
     * components exist it wires the print provider, the reload-on-student listener, the test
     * highlighter, the header orientation, the default category and the category filter on the
     * invoice table.
     */
    @Inject
    public FinanceManager(DrivingSchoolWorkUnit schoolDAO, FinanceWorkUnit financeDAO, ReportService reportService, Provider<LessonPresenter> lessonCardProvider, Provider<InvoiceReceiptPresenter> invoiceReceiptPresenter, Provider<InvoicePresenter> invoicePresenter, Provider<ReceiptPresenter> receiptPresenter, Provider<IncomeInputPresenter> incomePresenter, CenterConfig config) {
        businessDao = schoolDAO.getBusinessItems();
        movementDao = financeDAO.getMovementCategoriesDAO();
        invoiceReDao = financeDAO.getInvoiceReceiptsDAO();
        invoiceDao = financeDAO.getInvoicesDAO();
        receiptsDao = financeDAO.getReceiptsDAO();
        incomeDAO = financeDAO.getIncomeDAO();
        lessonsDAO = schoolDAO.getLessonsDAO();
        testsDAO = schoolDAO.getTestsDAO();
        studentsDao = schoolDAO.getStudentsDAO();
        this.reportService = reportService;
        this.invoicePresenter = invoicePresenter;
        this.receiptPresenter = receiptPresenter;
        this.incomePresenter = incomePresenter;
        this.invoiceReceiptPresenter = invoiceReceiptPresenter;
        this.lessonCardProvider = lessonCardProvider;
        this.config = config;
        // Runs before initComponents creates any child; the table header renderer and the category
        // combo receive the same orientation explicitly further down.
        applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        try {
            businessItems = businessDao.get();

            movementCategoriesList = movementDao.get();
            // The null entry shows up in the bound category combo as one more choice beside the
            // real categories, and the default-selection loop below skips it.
            movementCategoriesList.add(null);
        } catch (Exception ex) {
            Logger.getLogger(FinanceManager.class.getName()).log(Level.SEVERE, null, ex);

        }
        initComponents();
        // The printing panel gets a provider instead of a report, so the student card is built for
        // whoever is the current student when get is called; an IOException from the report
        // service is rethrown as an unchecked exception.
        printingPanel1.setProvider(new Provider<PrintableView>() {

            @Override
            public PrintableView get() {
                try {
                    return FinanceManager.this.reportService.getStudentCardReport(currentStudent.getId().toString());
                } catch (IOException ex) {
                    throw new RuntimeException(ex);
                }
            }
        });
        // The only link from setCurrentStudent to loading: each event for currentStudent with a
        // non-null new value starts a fresh updateTask through execute.
        propertyChangeSupport.addPropertyChangeListener(new PropertyChangeListener() {

            @Override
            public void propertyChange(PropertyChangeEvent pce) {
                if (pce.getPropertyName().equals("currentStudent") && pce.getNewValue() != null) {
                    updateTask().execute();
                }
            }
        });
        // The default header renderer is cast to JComponent so its orientation can be set; the
        // headers then draw right to left like the panel.
        JComponent renderer = (JComponent) invoiceTable.getTableHeader().getDefaultRenderer();
        renderer.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        // lessonTable is created as a HebrewTable in initComponents, so the cast holds; the
        // highlighter greys lessons still ahead and colours test results.
        HebrewTable tab = (HebrewTable) lessonTable;
        tab.addHighlighter(createTestHighlighter());
        categoryCombo.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        // Picks the RECITES category as the combo's starting value. If several entries match, the
        // last one wins; if none does, the combo keeps whatever selection binding gave it.
        for (MovementCategories mc : movementCategoriesList) {
            if (mc != null && mc.getMovementCategoryId().equals(MovementCategories.RECITES)) {
                categoryCombo.setSelectedItem(mc);
            }
        }
        // Attaches a CustomRowSorter to invoiceTable and links model column 2, the movement
        // category column, to categoryCombo.
        CustomRowSorter sorter = new CustomRowSorter(invoiceTable);
        sorter.addColumnSearcher(2, categoryCombo);


    }

    /**
     * Builds the highlighter for lessonTable. For each cell it finds the lesson by model row,
     * combines the lesson date with the hour and minute of its time, and paints the cell light
     * grey when that moment is later than now, so a lesson tomorrow at 09:30 shows grey. In column
     * 7, the completion column, a special lesson type with a stored test result turns green for
     * true and red for false, overriding the grey.
     */
    private Highlighter createTestHighlighter() {
        return new Highlighter() {

            public Component highlight(Component renderer, ComponentAdapter adapter) {

                // adapter.row is a view index; converting it keeps the lookup on the right lesson
                // while the table is sorted.
                Lessons les = lessonList.get(adapter.convertRowIndexToModel(adapter.row));
                Calendar cal = Calendar.getInstance();
                cal.setTime(les.getLessonDate());
                // Only hour and minute come from the lesson time; seconds and milliseconds stay as
                // the lesson date carries them.
                cal.set(Calendar.HOUR_OF_DAY, les.getLessonTime().getHours());
                cal.set(Calendar.MINUTE, les.getLessonTime().getMinutes());
                if (cal.after(Calendar.getInstance())) {
                    renderer.setBackground(Color.lightGray);
                }
                // Column 7 matches the ${complete} column bound last in initComponents; reordering
                // the bound columns would move the colouring onto another column.
                if (adapter.column == 7 && les.getLessonTypeId().getIsSpecialLessonType()) {
                    Tests test = testsList.get(les.getLessonId());
                    // A missing test or a test without a result leaves the background as set
                    // above, grey for a lesson still ahead.
                    if (test != null && test.getTestResult() != null) {
                        if (test.getTestResult()) {
                            renderer.setBackground(Color.GREEN);
                        } else {
                            renderer.setBackground(Color.RED);
                        }
                    } else {
                        return renderer;
                    }
                }

                return renderer;
            }

            // Change listeners are stored in listeners and handed back by getChangeListeners to
            // satisfy the Highlighter interface.
            public void addChangeListener(ChangeListener l) {
                listeners.add(l);
            }

            public void removeChangeListener(ChangeListener l) {
                listeners.remove(l);
            }

            public ChangeListener[] getChangeListeners() {
                return listeners.toArray(new ChangeListener[listeners.size()]);
            }
            private List<ChangeListener> listeners = new LinkedList<ChangeListener>();
        };
    }

    /**
     * Creates a new load task on every call, because a task can run only once. doInBackground
     * reads the current student's incomes, lessons and finance info, then fetches one test per
     * special-type lesson into a fresh map. succeeded refills the bound lists, swaps in the map
     * and recomputes totals. Callers use execute to hand it to an executor, or run to carry it out
     * on the calling thread.
     */
    private Task updateTask() {
        return new AdiDAOTask() {

            List<Income> incomeListA;
            List<Lessons> lessons;
            Map<Integer, Tests> tests = new HashMap<Integer, Tests>();
            StudentFinanceInfo info;

            @Override
            protected Object doInBackground() throws Exception {
                // currentStudent is read when the task runs, not when it was created, so a student
                // change in between loads the newer student.
                incomeListA = incomeDAO.get(currentStudent);
                lessons = lessonsDAO.get(currentStudent);
                info = studentsDao.getFinanceInfo(currentStudent);
                // Makes one testsDAO call per special lesson; lessons of other types get no entry,
                // and the highlighter finds nothing for them.
                for (Lessons l : lessons) {
                    if (l.getLessonTypeId().getIsSpecialLessonType()) {
                        tests.put(l.getLessonId(), testsDAO.getByLesson(l.getLessonId()));
                    }
                }
                return null;
            }

            @Override
            protected void succeeded(Object result) {
                // Clearing and refilling keeps the observable list objects that the table bindings
                // hold, so the tables follow without new bindings; clearing first keeps rows from
                // appearing twice.
                incomeList.clear();
                lessonList.clear();
                testsList.clear();
                incomeList.addAll(incomeListA);
                lessonList.addAll(lessons);
                // The old map is cleared and then replaced by the one loaded in the background, so
                // the highlighter reads only results for the current lessons.
                testsList = tests;
                // Runs after both lists hold the new data, because updateTotals reads incomeList
                // and lessonList as well as the finance info.
                updateTotals(info);
            }
        };
    }

    /**
     * Builds the totals rows from lessonList and the summary figures from info and incomeList,
     * then fires the setters so the labels and totals table refresh.
     */
    private void updateTotals(StudentFinanceInfo info) {
        // With no student there is nothing to total, and the previous figures stay on screen.
        if (currentStudent == null) {
            return;
        }

        // A fresh observable list is built and swapped in at the end, so the totals table never
        // shows half-built rows.
        List<Totals> list = ObservableCollections.observableList(new ArrayList<Totals>());
        float invoiceSum = 0;
        for (Income in : incomeList) {
            // An income adds to the invoice sum only when its status is neither OPEN nor CANCELED
            // and its movement category id is above 2: closed incomes of 100 in category 3 and 70
            // in category 1 plus an open one of 50 in category 4 give 100.
            if (!in.getStatus().equals(IncomeStatus.OPEN) && !in.getStatus().equals(IncomeStatus.CANCELED) && in.getMovementCategoryId().getMovementCategoryId() > 2) {
                invoiceSum += in.getTotalSum();
            }
        }

        // today holds today's date at midnight. todayTime holds the current time of day as a Time
        // so it can be compared with lesson times.
        Calendar now = Calendar.getInstance();
        Date todayTime = Time.valueOf(new SimpleDateFormat("HH:mm:ss").format(now.getTime()));
        now.set(Calendar.HOUR_OF_DAY, 0);
        now.set(Calendar.MINUTE, 0);
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);
        Date today = new java.sql.Date(now.getTimeInMillis());

        // One candidate row per business item, in businessItems order; each pass scans every
        // lesson, so the work grows with items times lessons.
        for (BusinessItems b : businessItems) {
            float count = 0;
            float sum = 0;
            float previousCount = 0;
            // count, sum and previousCount restart at zero for each business item, so lessons of
            // one item never leak into another row.
            for (Lessons l : lessonList) {

                // A lesson counts when it belongs to this item, is not canceled, and its date is
                // before today, or equals today with a lesson time before now. Later lessons add
                // neither count nor price.
                if (l.getLessonTypeId().equals(b) && !l.getCanceled() && (l.getLessonDate().before(today) || (l.getLessonDate().equals(today) && l.getLessonTime().before(todayTime)))) {
                    // For lesson-type items whose lesson has a car with a lesson unit, the length
                    // is divided by that unit: length 90 with unit 45 adds 2.0, length 40 with
                    // unit 45 adds about 0.889. Other items, and lessons without a car or unit,
                    // add 1 each.
                    if (b.getIsLessonType() && l.getCarId() != null && l.getCarId().getLessonUnit() != null) {
                        count += l.getLessonLength() / (float) l.getCarId().getLessonUnit();
                    } else {
                        count += 1;
                    }
                    // The price of every counted lesson is added as it stands, so a negative price
                    // lowers the row's sum.
                    sum += l.getPrice();
                }
            }
            // Item id 2 is tested before the lesson-type flag and id 3 after it, so a lesson-type
            // item with id 3 takes startLessons. The start counts come from the student record and
            // fill the previous-count column.
            if (b.getItemId().equals(2)) {
                previousCount = currentStudent.getStartTests();
            } else if (b.getIsLessonType()) {
                previousCount = currentStudent.getStartLessons();
            } else if (b.getItemId().equals(3)) {
                previousCount = currentStudent.getStartInternalTests();
            }
            // Items with nothing counted and no start count get no row.
            if (count > 0 || previousCount > 0) {
                // Rounds to two places through a whole-number step: 0.8888 times 100 is 88.88,
                // rounded 89, divided by 100 gives 0.89.
                count = Math.round(count * 100) / 100f;
                Totals t = new Totals(b.getItemName(), count, previousCount, sum);
                list.add(t);
            }
        }

        // The start balance is folded into totalPrice, and the balance field computes totalPaid -
        // totalPrice + startBalance, so there it cancels: a charge of 1000, start balance 200 and
        // payment 900 give totalPrice 1200 and a balance of -100.
        setTotalPrice(info.getTotalCharge() + currentStudent.getStartBalance());
        setTotalPaid(info.getTotalpaid());
        setTotalInvoiceSum(Round(invoiceSum, 2));
        setTotalsList(list);

    }

    /**
     * Creates and lays out every component, registers formListener for the buttons, accounting
     * menu items and table clicks, and links this panel's properties to tables, labels and the
     * balance field. Each table binding is bound as soon as it is built, so its column model
     * exists before headers and renderers are set; the other bindings take effect at the final
     * bindingGroup.bind().
     */
    private void initComponents() {
        bindingGroup = new BindingGroup();

        accountingPopupMenu = new JPopupMenu();
        openDocument = new JMenuItem();
        cancelDocument = new JMenuItem();
        masterTablePopupMenu = new JPopupMenu();
        newLesson = new JMenuItem();
        completeLesson = new JMenuItem();
        edit = new JMenuItem();
        delete = new JMenuItem();
        dateRenderer = new DateTableCellRenderer();
        timeRenderer = new DateTableCellRenderer();
        jPanel4 = new JPanel();
        jScrollPane2 = new JScrollPane();
        // Every cell of this table is drawn by a new HebrewCellRenderer made for the cell's row.
        invoiceTable = new JTable(){
            @Override
            public TableCellRenderer getCellRenderer(int row, int col){
                return new HebrewCellRenderer(row);
            }
        };
        jScrollPane1 = new JScrollPane();
        // Created as HebrewTable so the constructor can attach the test highlighter to it.
        lessonTable = new HebrewTable();
        jPanel5 = new JPanel();
            categoryCombo = new JComboBox<MovementCategories>();
            printingPanel1 = new PrintingPanel();
            jLabel11 = new JLabel();
            jLabel7 = new JLabel();
            jPanel6 = new JPanel();
            jLabel26 = new JLabel();
            jLabel27 = new JLabel();
            jLabel12 = new JLabel();

            jButton6 = new JButton();
            jButton5 = new JButton();
            jButton4 = new JButton();
            jPanel3 = new JPanel();
            jScrollPane4 = new JScrollPane();
            totalsTable = new HebrewTable();
            jButton2 = new JButton();
            jButton1 = new JButton();
            jPanel1 = new JPanel();
            jLabel8 = new JLabel();
            jLabel9 = new JLabel();
            jLabel2 = new JLabel();
            jLabel4 = new JLabel();
            jLabel5 = new JLabel();
            jLabel10 = new JLabel();
            jLabel6 = new JLabel();
            jSeparator1 = new JSeparator();
            jLabel3 = new JLabel();
            jLabel28 = new JLabel();
            jLabel29 = new JLabel();
            jLabel30 = new JLabel();
            jFormattedTextField1 = new JFormattedTextField();
            jLabel21 = new JLabel();
            jLabel22 = new JLabel();
            jLabel13 = new JLabel();
            jButton3 = new JButton();

        FormListener formListener = new FormListener();

        accountingPopupMenu.setName("accountingPopupMenu"); // NOI18N

        // Texts, icons and fonts below are looked up in this class's resource map by component
        // name.
        ResourceMap resourceMap = Application.getInstance().getContext().getResourceMap(FinanceManager.class);
        openDocument.setIcon(resourceMap.getIcon("openDocument.icon")); // NOI18N
        openDocument.setText(resourceMap.getString("openDocument.text")); // NOI18N
        openDocument.setName("openDocument"); // NOI18N

        // openDocument is enabled only while invoiceTable has a selected element; the binding sits
        // in bindingGroup and starts working at the final bind.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, invoiceTable, ELProperty.create("${selectedElement!=null}"), openDocument, BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding);

        openDocument.addActionListener(formListener);
        accountingPopupMenu.add(openDocument);

        cancelDocument.setIcon(resourceMap.getIcon("cancelDocument.icon")); // NOI18N
        cancelDocument.setText(resourceMap.getString("cancelDocument.text")); // NOI18N
        cancelDocument.setName("cancelDocument"); // NOI18N
        cancelDocument.addActionListener(formListener);
        accountingPopupMenu.add(cancelDocument);

        masterTablePopupMenu.setName("masterTablePopupMenu"); // NOI18N

        // The lesson menu items take their Action from the @Action methods of this panel by name:
        // newLesson, completeLesson, editLesson and deleteLesson.
        ActionMap actionMap = Application.getInstance().getContext().getActionMap(FinanceManager.class, this);
        newLesson.setAction(actionMap.get("newLesson")); // NOI18N
        newLesson.setIcon(resourceMap.getIcon("newLesson.icon")); // NOI18N
        newLesson.setText(resourceMap.getString("newLesson.text")); // NOI18N
        newLesson.setName("newLesson"); // NOI18N
        masterTablePopupMenu.add(newLesson);

        completeLesson.setAction(actionMap.get("completeLesson")); // NOI18N
        completeLesson.setIcon(resourceMap.getIcon("completeLesson.icon")); // NOI18N
        completeLesson.setText(resourceMap.getString("completeLesson.text")); // NOI18N
        completeLesson.setName("completeLesson"); // NOI18N
        masterTablePopupMenu.add(completeLesson);

        edit.setAction(actionMap.get("editLesson")); // NOI18N
        edit.setIcon(resourceMap.getIcon("edit.icon")); // NOI18N
        edit.setName("edit"); // NOI18N
        masterTablePopupMenu.add(edit);

        delete.setAction(actionMap.get("deleteLesson")); // NOI18N
        delete.setIcon(resourceMap.getIcon("delete.icon")); // NOI18N
        delete.setName("delete"); // NOI18N
        masterTablePopupMenu.add(delete);

        dateRenderer.setText(resourceMap.getString("dateRenderer.text")); // NOI18N
        dateRenderer.setFormatString(resourceMap.getString("dateRenderer.formatString")); // NOI18N
        dateRenderer.setName("dateRenderer"); // NOI18N

        timeRenderer.setText(resourceMap.getString("timeRenderer.text")); // NOI18N
        timeRenderer.setName("timeRenderer"); // NOI18N

        setName("Form"); // NOI18N
        setLayout(new BorderLayout());

        jPanel4.setName("jPanel4"); // NOI18N

        jScrollPane2.setName("jScrollPane2"); // NOI18N

        invoiceTable.setAutoCreateRowSorter(true);
        invoiceTable.setComponentPopupMenu(accountingPopupMenu);
        invoiceTable.setName("invoiceTable"); // NOI18N
        // Row height is set to the point size of the look-and-feel table font.
        invoiceTable.setRowHeight(((Font)UIManager.get("Table.font")).getSize());
        invoiceTable.setShowHorizontalLines(false);

        // The column order here fixes the model indexes used elsewhere: 0 reference document, 1
        // date, 2 movement category (the column linked to categoryCombo), 3 status, 4 total sum, 5
        // description. All columns are read-only.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${incomeList}"), invoiceTable);
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${referenceDocumentId}"));
        columnBinding.setColumnName("Reference Document Id");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${incomeDate}"));
        columnBinding.setColumnName("Income Date");
        columnBinding.setColumnClass(Date.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${movementCategoryId}"));
        columnBinding.setColumnName("Movement Category Id");
        columnBinding.setColumnClass(MovementCategories.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${status}"));
        columnBinding.setColumnName("Status");
        columnBinding.setColumnClass(IncomeStatus.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${totalSum}"));
        columnBinding.setColumnName("Total Sum");
        columnBinding.setColumnClass(Float.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${description}"));
        columnBinding.setColumnName("Description");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        invoiceTable.addMouseListener(formListener);
        jScrollPane2.setViewportView(invoiceTable);
        // The column count is non-zero because the binding above is already bound. Header texts
        // come from resource keys whose suffix numbers do not follow the column indexes, so a
        // header change must go by key.
        if (invoiceTable.getColumnModel().getColumnCount() > 0) {
            invoiceTable.getColumnModel().getColumn(0).setHeaderValue(resourceMap.getString("invoiceTable.columnModel.title6")); // NOI18N
            invoiceTable.getColumnModel().getColumn(1).setHeaderValue(resourceMap.getString("invoiceTable.columnModel.title0")); // NOI18N
            invoiceTable.getColumnModel().getColumn(1).setCellRenderer(dateRenderer);
            invoiceTable.getColumnModel().getColumn(2).setHeaderValue(resourceMap.getString("invoiceTable.columnModel.title1")); // NOI18N
            invoiceTable.getColumnModel().getColumn(3).setHeaderValue(resourceMap.getString("invoiceTable.columnModel.title2")); // NOI18N
            invoiceTable.getColumnModel().getColumn(4).setHeaderValue(resourceMap.getString("invoiceTable.columnModel.title4")); // NOI18N
            invoiceTable.getColumnModel().getColumn(5).setHeaderValue(resourceMap.getString("invoiceTable.columnModel.title5")); // NOI18N
        }

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        lessonTable.setAutoCreateRowSorter(true);
        lessonTable.setComponentPopupMenu(masterTablePopupMenu);
        lessonTable.setName("lessonTable"); // NOI18N
        lessonTable.setRowHeight(((Font)UIManager.get("Table.font")).getSize());
        lessonTable.setShowHorizontalLines(false);

        // Lesson columns: 0 date, 1 time, 2 type, 3 car, 4 teacher, 5 price, 6 notes, 7 complete;
        // index 7 is the one the test highlighter colours.
        jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${lessonList}"), lessonTable);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${lessonDate}"));
        columnBinding.setColumnName("Lesson Date");
        columnBinding.setColumnClass(Date.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${lessonTime}"));
        columnBinding.setColumnName("Lesson Time");
        columnBinding.setColumnClass(Date.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${lessonTypeId}"));
        columnBinding.setColumnName("Lesson Type Id");
        columnBinding.setColumnClass(BusinessItems.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${carId}"));
        columnBinding.setColumnName("Car Id");
        columnBinding.setColumnClass(Cars.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${teacherId}"));
        columnBinding.setColumnName("Teacher Id");
        columnBinding.setColumnClass(Teachers.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${price}"));
        columnBinding.setColumnName("Price");
        columnBinding.setColumnClass(Long.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${notes}"));
        columnBinding.setColumnName("Notes");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${complete}"));
        columnBinding.setColumnName("Complete");
        columnBinding.setColumnClass(Boolean.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        lessonTable.addMouseListener(formListener);
        jScrollPane1.setViewportView(lessonTable);
        if (lessonTable.getColumnModel().getColumnCount() > 0) {
            lessonTable.getColumnModel().getColumn(0).setHeaderValue(resourceMap.getString("lessonTable.columnModel.title0")); // NOI18N
            // The date and time columns use the two DateTableCellRenderer instances; only
            // dateRenderer gets a format string from the resources.
            lessonTable.getColumnModel().getColumn(0).setCellRenderer(dateRenderer);
            lessonTable.getColumnModel().getColumn(1).setHeaderValue(resourceMap.getString("lessonTable.columnModel.title1")); // NOI18N
            lessonTable.getColumnModel().getColumn(1).setCellRenderer(timeRenderer);
            lessonTable.getColumnModel().getColumn(2).setHeaderValue(resourceMap.getString("lessonTable.columnModel.title2")); // NOI18N
            lessonTable.getColumnModel().getColumn(3).setHeaderValue(resourceMap.getString("lessonTable.columnModel.title4")); // NOI18N
            lessonTable.getColumnModel().getColumn(4).setHeaderValue(resourceMap.getString("lessonTable.columnModel.title6")); // NOI18N
            lessonTable.getColumnModel().getColumn(5).setHeaderValue(resourceMap.getString("lessonTable.columnModel.title3")); // NOI18N
            lessonTable.getColumnModel().getColumn(6).setHeaderValue(resourceMap.getString("lessonTable.columnModel.title5")); // NOI18N
            lessonTable.getColumnModel().getColumn(7).setHeaderValue(resourceMap.getString("lessonTable.columnModel.title7")); // NOI18N
        }

        // The lesson table sits above the invoice table, both stretching with the panel, and this
        // block fills the centre of the BorderLayout.
        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 845, Short.MAX_VALUE)
                    .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 845, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 92, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 116, Short.MAX_VALUE)
                .addContainerGap())
        );

        add(jPanel4, BorderLayout.CENTER);

        jPanel5.setName("jPanel5"); // NOI18N

        // The combo is editable and filled read-only from movementCategoriesList, so changes to
        // the list reach the combo but choosing an item never writes back; a null source value is
        // kept as null.
        categoryCombo.setEditable(true);
        categoryCombo.setName("categoryCombo"); // NOI18N

        JComboBoxBinding jComboBoxBinding = SwingBindings.createJComboBoxBinding(AutoBinding.UpdateStrategy.READ, this, ELProperty.create("${movementCategoriesList}"), categoryCombo);
        jComboBoxBinding.setSourceNullValue(null);
        bindingGroup.addBinding(jComboBoxBinding);

        printingPanel1.setName("printingPanel1"); // NOI18N

        jLabel11.setFont(resourceMap.getFont("jLabel11.font")); // NOI18N
        jLabel11.setName("jLabel11"); // NOI18N
        // Shows the current student's name; the expression goes through currentStudent, so it
        // updates on each student event.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${currentStudent.studentName}"), jLabel11, BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        jLabel7.setText(resourceMap.getString("jLabel7.text")); // NOI18N
        jLabel7.setName("jLabel7"); // NOI18N

        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel5Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(printingPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel11, GroupLayout.PREFERRED_SIZE, 225, GroupLayout.PREFERRED_SIZE)
                .addGap(50, 50, 50)
                .addComponent(jLabel7)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(categoryCombo, GroupLayout.PREFERRED_SIZE, 162, GroupLayout.PREFERRED_SIZE)
                .addGap(183, 183, 183))
        );
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel5Layout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel5Layout.createSequentialGroup()
                        .addComponent(printingPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap())
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel5Layout.createSequentialGroup()
                        .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                                .addComponent(categoryCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(jLabel7))
                            .addComponent(jLabel11, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE))
                        .addGap(22, 22, 22))))
        );

        add(jPanel5, BorderLayout.NORTH);

        jPanel6.setName("jPanel6"); // NOI18N

        jLabel26.setFont(resourceMap.getFont("jLabel22.font")); // NOI18N
        jLabel26.setText(resourceMap.getString("jLabel26.text")); // NOI18N
        jLabel26.setName("jLabel26"); // NOI18N

        jLabel27.setFont(resourceMap.getFont("jLabel22.font")); // NOI18N
        jLabel27.setName("jLabel27"); // NOI18N
        // contract.price resolves through getContract, so this label follows the PROP_CONTRACT
        // event that setCurrentStudent fires.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${contract.price}"), jLabel27, BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        jLabel12.setText(resourceMap.getString("jLabel12.text")); // NOI18N
        jLabel12.setName("jLabel12"); // NOI18N

        jButton6.setFont(resourceMap.getFont("jButton6.font")); // NOI18N
        jButton6.setIcon(resourceMap.getIcon("jButton6.icon")); // NOI18N
        jButton6.setText(resourceMap.getString("jButton6.text")); // NOI18N
        jButton6.setName("jButton6"); // NOI18N
        jButton6.addActionListener(formListener);

        jButton5.setFont(jButton5.getFont().deriveFont(jButton5.getFont().getStyle() | Font.BOLD));
        jButton5.setIcon(resourceMap.getIcon("jButton5.icon")); // NOI18N
        jButton5.setText(resourceMap.getString("jButton5.text")); // NOI18N
        jButton5.setName("jButton5"); // NOI18N
        jButton5.addActionListener(formListener);

        jButton4.setFont(jButton4.getFont().deriveFont(jButton4.getFont().getStyle() | Font.BOLD));
        jButton4.setIcon(resourceMap.getIcon("jButton4.icon")); // NOI18N
        jButton4.setText(resourceMap.getString("jButton4.text")); // NOI18N
        jButton4.setName("jButton4"); // NOI18N
        jButton4.addActionListener(formListener);

        jPanel3.setBorder(BorderFactory.createTitledBorder(resourceMap.getString("jPanel3.border.title"))); // NOI18N
        jPanel3.setName("jPanel3"); // NOI18N

        jScrollPane4.setName("jScrollPane4"); // NOI18N

        totalsTable.setName("totalsTable"); // NOI18N
        totalsTable.setRowSelectionAllowed(false);
        totalsTable.setShowHorizontalLines(false);

        // Columns read Totals properties: name, previous count, counted total, total with previous
        // and price; the values are the ones updateTotals passes to the Totals constructor and
        // what Totals derives from them.
        jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${totalsList}"), totalsTable);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${businessItemName}"));
        columnBinding.setColumnName("Business Item Name");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${previousCount}"));
        columnBinding.setColumnName("Previous Count");
        columnBinding.setColumnClass(Float.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${totalCount}"));
        columnBinding.setColumnName("Total Count");
        columnBinding.setColumnClass(Float.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${totalCountWithPrevious}"));
        columnBinding.setColumnName("Total Count With Previous");
        columnBinding.setColumnClass(Float.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${totalPrice}"));
        columnBinding.setColumnName("Total Price");
        columnBinding.setColumnClass(Float.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane4.setViewportView(totalsTable);
        if (totalsTable.getColumnModel().getColumnCount() > 0) {
            totalsTable.getColumnModel().getColumn(0).setHeaderValue(resourceMap.getString("totalsTable.columnModel.title1")); // NOI18N
            totalsTable.getColumnModel().getColumn(1).setHeaderValue(resourceMap.getString("totalsTable.columnModel.title3")); // NOI18N
            totalsTable.getColumnModel().getColumn(2).setHeaderValue(resourceMap.getString("totalsTable.columnModel.title0")); // NOI18N
            totalsTable.getColumnModel().getColumn(3).setHeaderValue(resourceMap.getString("totalsTable.columnModel.title4")); // NOI18N
            totalsTable.getColumnModel().getColumn(4).setHeaderValue(resourceMap.getString("totalsTable.columnModel.title2")); // NOI18N
        }

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane4, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 255, Short.MAX_VALUE)
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane4, GroupLayout.DEFAULT_SIZE, 87, Short.MAX_VALUE)
        );

        jButton2.setFont(jButton2.getFont().deriveFont(jButton2.getFont().getStyle() | Font.BOLD));
        jButton2.setIcon(resourceMap.getIcon("jButton2.icon")); // NOI18N
        jButton2.setText(resourceMap.getString("jButton2.text")); // NOI18N
        jButton2.setName("jButton2"); // NOI18N
        jButton2.addActionListener(formListener);

        jButton1.setFont(jButton1.getFont().deriveFont(jButton1.getFont().getStyle() | Font.BOLD));
        jButton1.setIcon(resourceMap.getIcon("jButton1.icon")); // NOI18N
        jButton1.setText(resourceMap.getString("jButton1.text")); // NOI18N
        jButton1.setName("jButton1"); // NOI18N
        jButton1.addActionListener(formListener);

        jPanel1.setBorder(BorderFactory.createTitledBorder(resourceMap.getString("jPanel1.border.title"))); // NOI18N
        jPanel1.setName("jPanel1"); // NOI18N

        jLabel8.setFont(resourceMap.getFont("jLabel4.font")); // NOI18N
        jLabel8.setText(resourceMap.getString("jLabel8.text")); // NOI18N
        jLabel8.setName("jLabel8"); // NOI18N

        jLabel9.setFont(resourceMap.getFont("jLabel4.font")); // NOI18N
        jLabel9.setText(resourceMap.getString("jLabel9.text")); // NOI18N
        jLabel9.setName("jLabel9"); // NOI18N

        jLabel2.setFont(resourceMap.getFont("jLabel4.font")); // NOI18N
        jLabel2.setText(resourceMap.getString("jLabel2.text")); // NOI18N
        jLabel2.setName("jLabel2"); // NOI18N

        jLabel4.setFont(resourceMap.getFont("jLabel4.font")); // NOI18N
        jLabel4.setText(resourceMap.getString("jLabel4.text")); // NOI18N
        jLabel4.setName("jLabel4"); // NOI18N

        jLabel5.setFont(resourceMap.getFont("jLabel4.font")); // NOI18N
        jLabel5.setName("jLabel5"); // NOI18N
        // Bound to totalPaid, so it changes each time updateTotals calls setTotalPaid.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${totalPaid}"), jLabel5, BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        jLabel10.setFont(resourceMap.getFont("jLabel4.font")); // NOI18N
        jLabel10.setText(resourceMap.getString("jLabel10.text")); // NOI18N
        jLabel10.setName("jLabel10"); // NOI18N

        jLabel6.setFont(resourceMap.getFont("jLabel4.font")); // NOI18N
        jLabel6.setText(resourceMap.getString("jLabel6.text")); // NOI18N
        jLabel6.setName("jLabel6"); // NOI18N

        jSeparator1.setName("jSeparator1"); // NOI18N

        jLabel3.setFont(resourceMap.getFont("jLabel4.font")); // NOI18N
        jLabel3.setName("jLabel3"); // NOI18N
        // Bound to totalPrice, which already includes the student's start balance.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${totalPrice}"), jLabel3, BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        jLabel28.setText(resourceMap.getString("jLabel28.text")); // NOI18N
        jLabel28.setName("jLabel28"); // NOI18N

        jLabel29.setText(resourceMap.getString("jLabel29.text")); // NOI18N
        jLabel29.setName("jLabel29"); // NOI18N

        jLabel30.setName("jLabel30"); // NOI18N
        // Bound to totalInvoiceSum, the rounded sum of qualifying incomes.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${totalInvoiceSum}"), jLabel30, BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        jFormattedTextField1.setEditable(false);
        // Formats with thousands grouping and at most two decimals, so -1234.5 shows as -1,234.5;
        // the field is read-only and only displays the balance.
        jFormattedTextField1.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.##"))));
        jFormattedTextField1.setFont(resourceMap.getFont("jFormattedTextField1.font")); // NOI18N
        jFormattedTextField1.setName("jFormattedTextField1"); // NOI18N
        // The balance expression is re-evaluated whenever totalPaid, totalPrice or currentStudent
        // fires.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${totalPaid-totalPrice+currentStudent.startBalance}"), jFormattedTextField1, BeanProperty.create("value"));
        bindingGroup.addBinding(binding);

        jLabel21.setFont(resourceMap.getFont("jLabel22.font")); // NOI18N
        jLabel21.setText(resourceMap.getString("jLabel21.text")); // NOI18N
        jLabel21.setName("jLabel21"); // NOI18N

        jLabel22.setFont(resourceMap.getFont("jLabel22.font")); // NOI18N
        jLabel22.setName("jLabel22"); // NOI18N
        // Shows the start balance straight from the student record, the same value the balance
        // expression adds back.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${currentStudent.startBalance}"), jLabel22, BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        jLabel13.setFont(resourceMap.getFont("jLabel13.font")); // NOI18N
        jLabel13.setText(resourceMap.getString("jLabel13.text")); // NOI18N
        jLabel13.setName("jLabel13"); // NOI18N

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jLabel6, GroupLayout.PREFERRED_SIZE, 46, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 51, Short.MAX_VALUE)
                        .addComponent(jFormattedTextField1, GroupLayout.PREFERRED_SIZE, 103, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabel10))
                    .addComponent(jSeparator1, GroupLayout.DEFAULT_SIZE, 230, Short.MAX_VALUE)
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel4)
                            .addComponent(jLabel28))
                        .addGap(6, 6, 6)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel5, GroupLayout.DEFAULT_SIZE, 102, Short.MAX_VALUE)
                            .addComponent(jLabel30, GroupLayout.DEFAULT_SIZE, 102, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel9)
                            .addComponent(jLabel29)))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel2)
                            .addComponent(jLabel21))
                        .addGap(10, 10, 10)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel22, GroupLayout.DEFAULT_SIZE, 102, Short.MAX_VALUE)
                            .addComponent(jLabel3, GroupLayout.DEFAULT_SIZE, 102, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel8)
                            .addComponent(jLabel13))))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2)
                    .addComponent(jLabel8))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 7, Short.MAX_VALUE)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel21)
                    .addComponent(jLabel22, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel13))
                .addGap(11, 11, 11)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel30, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel28)
                    .addComponent(jLabel29))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel4)
                    .addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, 17, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel9))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel10)
                        .addComponent(jFormattedTextField1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(jLabel6))
                .addContainerGap())
        );

        jButton3.setFont(resourceMap.getFont("jButton3.font")); // NOI18N
        jButton3.setIcon(resourceMap.getIcon("jButton3.icon")); // NOI18N
        jButton3.setText(resourceMap.getString("jButton3.text")); // NOI18N
        jButton3.setName("jButton3"); // NOI18N
        jButton3.addActionListener(formListener);

        // Bottom area: a column of action buttons, the totals panel with the contract price labels
        // under it, and the summary panel, with jLabel12 below them all.
        GroupLayout jPanel6Layout = new GroupLayout(jPanel6);
        jPanel6.setLayout(jPanel6Layout);
        jPanel6Layout.setHorizontalGroup(
            jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel6Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel12, GroupLayout.PREFERRED_SIZE, 276, GroupLayout.PREFERRED_SIZE)
                    .addGroup(GroupLayout.Alignment.LEADING, jPanel6Layout.createSequentialGroup()
                        .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(jButton3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jButton5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jButton2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jButton4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jButton1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jButton6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel6Layout.createSequentialGroup()
                                .addComponent(jLabel26)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel27, GroupLayout.PREFERRED_SIZE, 106, GroupLayout.PREFERRED_SIZE))
                            .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(155, Short.MAX_VALUE))
        );
        jPanel6Layout.setVerticalGroup(
            jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel6Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel6Layout.createSequentialGroup()
                        .addComponent(jButton2)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButton4)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButton5)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButton6)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButton1, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButton3))
                    .addGroup(jPanel6Layout.createSequentialGroup()
                        .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(26, 26, 26)
                        .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel27, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel26)))
                    .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel12)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        add(jPanel6, BorderLayout.SOUTH);

        // Binds everything collected in bindingGroup at once; the category combo is filled from
        // movementCategoriesList here, which the constructor's default selection relies on.
        bindingGroup.bind();
    }

    /**
     * Routes events by comparing their source with the component fields, so each field must hold
     * the very instance that got this listener. Press, release, enter and exit events are ignored.
     */
    private class FormListener implements ActionListener, MouseListener {

        FormListener() {
        }

        /**
         * jButton6 adds an income, jButton5 an invoice receipt, jButton4 a receipt, jButton2 an
         * invoice, jButton1 a lesson and jButton3 a discount; the two accounting menu items open
         * or cancel the selected document.
         */
        public void actionPerformed(ActionEvent evt) {
            if (evt.getSource() == jButton6) {
                FinanceManager.this.newIncome(evt);
            } else if (evt.getSource() == jButton5) {
                FinanceManager.this.newInvoiceReceipt(evt);
            } else if (evt.getSource() == jButton4) {
                FinanceManager.this.newReceipt(evt);
            } else if (evt.getSource() == jButton2) {
                FinanceManager.this.newInvoice(evt);
            } else if (evt.getSource() == jButton1) {
                FinanceManager.this.jButton1ActionPerformed(evt);
            } else if (evt.getSource() == jButton3) {
                FinanceManager.this.addDiscountActionPerformed(evt);
            } else if (evt.getSource() == openDocument) {
                FinanceManager.this.openDocumentMenuActionPerformed(evt);
            } else if (evt.getSource() == cancelDocument) {
                FinanceManager.this.cancelDocumentActionPerformed(evt);
            }
        }

        /**
         * Clicks on either table go to its own handler, which acts only on a double click over a
         * selected row.
         */
        public void mouseClicked(MouseEvent evt) {
            if (evt.getSource() == invoiceTable) {
                FinanceManager.this.invoiceTableMouseClicked(evt);
            } else if (evt.getSource() == lessonTable) {
                FinanceManager.this.lessonTableMouseClicked(evt);
            }
        }

        public void mousePressed(MouseEvent evt) {
        }

        public void mouseReleased(MouseEvent evt) {
        }

        public void mouseEntered(MouseEvent evt) {
        }

        public void mouseExited(MouseEvent evt) {
        }
    }

    /**
     * Opens the lesson card on a double click over a selected row, taking the lesson from
     * lessonList by model index.
     */
    private void lessonTableMouseClicked(MouseEvent evt) {
        if (lessonTable.getSelectedRow() >= 0 && evt.getClickCount() >= 2) {
            Lessons l = lessonList.get(lessonTable.convertRowIndexToModel(lessonTable.getSelectedRow()));
            LessonPresenter card = lessonCardProvider.get();
            card.present(l);
            // After a confirmed card, the lesson is appended and its row selected and scrolled
            // into view only when the list no longer contains it; the reload then runs on this
            // thread through run.
            if (card.isConfirmed()) {
                if (!lessonList.contains(l)) {
                    lessonList.add(l);
                    int row = lessonTable.getRowCount() - 1;
                    lessonTable.setRowSelectionInterval(row, row);
                    lessonTable.scrollRectToVisible(lessonTable.getCellRect(row, 0, true));
                }
                updateTask().run();
            }
        }
    }

    /**
     * A double click on a selected income row opens its document the same way the popup menu does.
     */
    private void invoiceTableMouseClicked(MouseEvent evt) {
        if (evt.getClickCount() >= 2 && invoiceTable.getSelectedRow() >= 0) {
            openDocument();
        }
    }

    /**
     * The new-lesson button uses the same path as the new-lesson menu action.
     */
    private void jButton1ActionPerformed(ActionEvent evt) {
        newLesson();
    }

    /**
     * Starts an invoice with the current student as client on its income.
     */
    private void newInvoice(ActionEvent evt) {
        Invoices i = new Invoices();
        i.getIncomeId().setClientId(currentStudent);
        LessonsTotal total = generateLessonsTotal();
        // With lessons selected, the invoice gets the generated notes and one expense line; with
        // none, the presenter opens without them.
        if (total != null) {
            i.setInvoiceNotes(total.getNotes());
            i.getExpensesCollection().add(total.getExpense());
        }
        InvoicePresenter p = invoicePresenter.get();

        p.present(i);


        // Only a confirmed presenter triggers a reload, run through execute.
        if (p.isConfirmed()) {
            updateTask().execute();
        }
    }

    /**
     * Works like newInvoice, but a receipt takes only the notes from generateLessonsTotal, not the
     * expense line.
     */
    private void newReceipt(ActionEvent evt) {
        Receipts i = new Receipts();
        i.getDocumentIncomeId().setClientId(currentStudent);
        ReceiptPresenter card = receiptPresenter.get();
        LessonsTotal total = generateLessonsTotal();
        if (total != null) {
            i.setDocumentNotes(total.getNotes());
        }
        card.present(i);

        if (card.isConfirmed()) {
            updateTask().execute();
        }
    }

    /**
     * Builds an invoice receipt for the current student.
     */
    private void newInvoiceReceipt(ActionEvent evt) {

        InvoiceReceipts i = new InvoiceReceipts();
        // The student is set as client on both income objects the invoice receipt holds.
        i.getDocumentIncomeId().setClientId(currentStudent);
        i.getInvoiceReceiptIncomeId().setClientId(currentStudent);

        // Pre-fills notes and one expense line from the selected lessons, as newInvoice does.
        LessonsTotal total = generateLessonsTotal();

        if (total != null) {
            i.setDocumentNotes(total.getNotes());
            i.getExpensesCollection().add(total.getExpense());
        }

        InvoiceReceiptPresenter p = invoiceReceiptPresenter.get();
        p.present(i);

        if (p.isConfirmed()) {
            updateTask().execute();
        }
    }

    /**
     * Opens the document of the selected income row in its presenter.
     */
    public void openDocument() {
        // Without a selected row there is nothing to open; otherwise the row is mapped to its
        // model index before reading incomeList.
        if (invoiceTable.getSelectedRow() < 0) {
            return;
        }
        try {
            Income i = incomeList.get(invoiceTable.convertRowIndexToModel(invoiceTable.getSelectedRow()));
            // The document type picks the DAO and presenter: invoices and credit invoices,
            // receipts and credit invoice receipts, and invoice receipts; any other type matches
            // no case and nothing opens. No reload follows.
            switch (i.getReferenceDocumentType()) {
                case INVOICE:
                case CREDIT_INVOICE:
                    Invoices inv = invoiceDao.getByIncome(i);
                    invoicePresenter.get().present(inv);
                    break;
                case RECEIPT:
                case CREDIT_INVOICE_RECEIPT:
                    receiptPresenter.get().present(receiptsDao.getByIncome(i));
                    break;
                case INVOICE_RECEIPT:
                    InvoiceReceipts invRec = invoiceReDao.getByIncome(i);
                    invoiceReceiptPresenter.get().present(invRec);
                    break;
            }
        } catch (Exception ex) {
            // Errors from loading or presenting the document appear in an error dialog instead of
            // propagating to the caller.
            JOptionPane.showMessageDialog(null, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        }

    }

    /**
     * Shows the income input with one new income for the current student, wrapped in a fixed-size
     * list.
     */
    private void newIncome(ActionEvent evt) {
        IncomeInputPresenter incomeCard = incomePresenter.get();
        Income i = new Income();
        i.setClientId(currentStudent);
        incomeCard.present(Arrays.asList(i));
        // The reload runs after present returns whether or not the input was confirmed.
        updateTask().execute();
    }

    private void openDocumentMenuActionPerformed(ActionEvent evt) {
        openDocument();
    }

    /**
     * Cancels the document behind the selected income row and then reloads.
     */
    private void cancelDocumentActionPerformed(ActionEvent evt) {
        if (invoiceTable.getSelectedRow() < 0) {
            return;
        }
        Income i = incomeList.get(invoiceTable.convertRowIndexToModel(invoiceTable.getSelectedRow()));
        try {
            // For invoice, receipt and invoice receipt types, the matching DAO cancel returns a
            // crediting document, which is printed when it is not null.
            switch (i.getReferenceDocumentType()) {
                case INVOICE:
                case CREDIT_INVOICE:
                    Invoices inv = invoiceDao.getByIncome(i);
                    Invoices credited = invoiceDao.cancel(inv);
                    if (credited != null) {
                        invoicePresenter.get().printInvoice(credited);
                    }
                    break;
                case RECEIPT:
                case CREDIT_INVOICE_RECEIPT:
                    Receipts rec = receiptsDao.getByIncome(i);
                    Receipts creditedRe = receiptsDao.cancel(rec);
                    if (creditedRe != null) {
                        receiptPresenter.get().printReceipt(creditedRe);
                    }
                    break;
                case INVOICE_RECEIPT:
                    InvoiceReceipts invRec = invoiceReDao.getByIncome(i);
                    InvoiceReceipts creditedInvoiceRe = invoiceReDao.cancel(invRec);
                    if (creditedInvoiceRe != null) {
                        invoiceReceiptPresenter.get().printInvoiceReceipt(creditedInvoiceRe);
                    }
                    break;
                // Incomes of any other type have their income row deleted by id.
                default:
                    incomeDAO.delete(i.getIncomeId());
                    break;
            }
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(null, ex.getMessage(), "שגיאה", JOptionPane.ERROR_MESSAGE);
        }

        // The reload runs after success and after a failure shown in the dialog, so the tables
        // reflect whatever the DAO changed.
        updateTask().execute();
    }

    /**
     * Asks for a discount amount and a note; an empty or cancelled amount, or a cancelled note,
     * stops here before anything is saved.
     */
    private void addDiscountActionPerformed(ActionEvent evt) {
        final String discoutnSumString = JOptionPane.showInputDialog(this, "הכנס סכום הנחה:");
        if (discoutnSumString == null || discoutnSumString.isEmpty()) {
            return;
        }
        final String notesString = JOptionPane.showInputDialog(this, "הכנס הערה");
        if (notesString == null) {
            return;
        }

        // The discount is saved in the background as a new lesson dated now with length 1 and a
        // negative price, so entering 150 stores -150.
        new AdiDAOTask<Lessons>() {

            @Override
            protected Lessons doInBackground() throws Exception {
                // An amount that is not a whole number makes parseLong throw inside the background
                // work, so no lesson is created.
                long discountSum = Long.parseLong(discoutnSumString);
                Lessons lesson = new Lessons();
                lesson.setLessonDate(Calendar.getInstance().getTime());
                lesson.setLessonLength(1);
                lesson.setLessonTime(Calendar.getInstance().getTime());
                // The notes are the fixed prefix followed by ' : ' and the typed note; an empty
                // note still adds the separator.
                lesson.setNotes("הנחה" + (notesString == null ? "" : " : " + notesString));
                // The discount lesson uses business item 22, so in updateTotals it falls under
                // that item's row when businessItems contains it.
                lesson.setLessonTypeId(businessDao.get(22));
                lesson.setStudentId(currentStudent);
                lesson.setPrice(-discountSum);
                lessonsDAO.create(lesson);
                return lesson;

            }

            // The created lesson is appended and then the reload, run on this thread, clears
            // lessonList and reads it back from the DAO.
            @Override
            protected void succeeded(Lessons result) {
                lessonList.add(result);
                updateTask().run();
            }
        }.execute();


    }

    @Action
    public Task print() {
        return new PrintTask(Application.getInstance(DrivingCenterApp.class));
    }

    /**
     * Needs a current student, since doInBackground reads its id.
     */
    private class PrintTask extends Task<Object, Void> {

        PrintTask(Application app) {
            super(app);
        }

        /**
         * Builds the report off the event thread; an IOException here ends in failed.
         */
        @Override
        protected Object doInBackground() throws IOException {
            return FinanceManager.this.reportService.getStudentCardReport(currentStudent.getId().toString());
        }

        @Override
        protected void failed(Throwable cause) {
            JOptionPane.showMessageDialog(null, "הדפסה נכשלה");
            logger.severe(cause.getMessage());
        }

        /**
         * A failure inside Display shows the same dialog as failed and logs the error, then
         * returns before the finished message is set.
         */
        @Override
        protected void succeeded(Object result) {

            PrintableView report = (PrintableView) result;
            try {
                report.Display();
            } catch (Exception ex) {
                JOptionPane.showMessageDialog(null, "הדפסה נכשלה");
                Logger.getLogger(FinanceManager.class.getName()).log(Level.SEVERE, null, ex);
                return;
            }
            setMessage("הדפסה הסתיימה");
        }
    }

    /**
     * Rounds a float number
     *
     * @param Rval the number to round
     * @param Rpl how many places after the decimal point to round to, e.g. 2
     * rounds 35.25645 -> 35.26
     * @return the rounded number
     */
    public static float Round(float Rval, int Rpl) {
        // Scales by 10 to the power Rpl, rounds to the nearest whole number and scales back: 7.126
        // with 2 places gives 712.6, rounded 713, so 7.13. Math.round on a float yields an int, so
        // the scaled value has to stay within int range.
        float p = (float) Math.pow(10, Rpl);
        Rval = Rval * p;
        float tmp = Math.round(Rval);
        return tmp / p;
    }

    /**
     * Presents a new active lesson for the current student; a confirmed card leads to a reload
     * through execute.
     */
    @Action
    public void newLesson() {
        Lessons l = new Lessons();
        l.setActive(true);
        l.setStudentId(currentStudent);
        LessonPresenter card = lessonCardProvider.get();
        card.present(l);
        if (card.isConfirmed()) {
            updateTask().execute();
        }
    }

    /**
     * Marks the selected lesson complete in the background; only after the DAO call succeeds is
     * the in-memory lesson flagged and the panel reloaded on this thread with run.
     */
    @Action
    public void completeLesson() {
        if (lessonTable.getSelectedRow() < 0) {
            return;
        }
        final Lessons l = lessonList.get(lessonTable.convertRowIndexToModel(lessonTable.getSelectedRow()));
        new AdiDAOTask() {

            @Override
            protected Object doInBackground() throws Exception {
                lessonsDAO.completeLesson(l);
                return null;
            }

            @Override
            protected void succeeded(Object result) {
                l.setComplete(true);
                updateTask().run();
            }
        }.execute();
    }

    /**
     * Opens the selected lesson in a card for editing.
     */
    @Action
    public void editLesson() {
        if (lessonTable.getSelectedRow() < 0) {
            return;
        }
        Lessons l = lessonList.get(lessonTable.convertRowIndexToModel(lessonTable.getSelectedRow()));
        LessonPresenter card = lessonCardProvider.get();
        card.present(l);
        if (card.isConfirmed()) {
            // A confirmed edit reloads synchronously, so lessonList is read back with the saved
            // changes before the method returns.
            updateTask().run();
        }
    }

    /**
     * Asks whether to cancel the selected lesson, offering three choices.
     */
    @Action
    public void deleteLesson() {
        if (lessonTable.getSelectedRow() < 0) {
            return;
        }
        final Lessons l = lessonList.get(lessonTable.convertRowIndexToModel(lessonTable.getSelectedRow()));
        String[] options = {"ללא חיוב", "עם חיוב", "חזור"};
        final int option = JOptionPane.showOptionDialog(this, "לבטל את השיעור?", "ביטול שיעור",
                JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[0]);
        // the third option and closing the dialog both leave the lesson as it is
        if (option < 0 || option > 1) {
            return;
        }

        new AdiDAOTask() {

            @Override
            protected Object doInBackground() throws Exception {
                // The second button passes true to lessonsDAO.delete and the first passes false;
                // both cancel the lesson.
                lessonsDAO.delete(l, option == 1);
                return null;
            }

            @Override
            protected void succeeded(Object result) {
                // After the DAO call succeeds the lesson is flagged canceled and removed from
                // lessonList, and the reload then reads the list back from the DAO.
                l.setCanceled(true);
                lessonList.remove(l);
                updateTask().run();
            }
        }.execute();
    }
    /**
     * Components built by initComponents; the listener compares event sources against these
     * fields, so they must hold the same instances that were given listeners.
     */
    protected JPopupMenu accountingPopupMenu;
    protected JMenuItem cancelDocument;
    /**
     * Declared without a type argument; it holds MovementCategories items and the null entry from
     * the constructor.
     */
    protected JComboBox categoryCombo;
    protected JMenuItem completeLesson;
    protected DateTableCellRenderer dateRenderer;
    protected JMenuItem delete;
    protected JMenuItem edit;
    /**
     * Rows map to incomeList through the table binding, and the sorter set up in the constructor
     * filters them by category.
     */
    protected JTable invoiceTable;
    protected JButton jButton1;
    protected JButton jButton2;
    protected JButton jButton3;
    protected JButton jButton4;
    protected JButton jButton5;
    protected JButton jButton6;
    protected JFormattedTextField jFormattedTextField1;
    protected JLabel jLabel10;
    protected JLabel jLabel11;
    protected JLabel jLabel12;
    protected JLabel jLabel13;
    protected JLabel jLabel2;
    protected JLabel jLabel21;
    protected JLabel jLabel22;
    protected JLabel jLabel26;
    protected JLabel jLabel27;
    protected JLabel jLabel28;
    protected JLabel jLabel29;
    protected JLabel jLabel3;
    protected JLabel jLabel30;
    protected JLabel jLabel4;
    protected JLabel jLabel5;
    protected JLabel jLabel6;
    protected JLabel jLabel7;
    protected JLabel jLabel8;
    protected JLabel jLabel9;
    protected JPanel jPanel1;
    protected JPanel jPanel3;
    protected JPanel jPanel4;
    protected JPanel jPanel5;
    protected JPanel jPanel6;
    protected JScrollPane jScrollPane1;
    protected JScrollPane jScrollPane2;
    protected JScrollPane jScrollPane4;
    protected JSeparator jSeparator1;
    /**
     * Declared as JTable but created as HebrewTable, which the constructor's cast relies on.
     */
    protected JTable lessonTable;
    protected JPopupMenu masterTablePopupMenu;
    protected JMenuItem newLesson;
    protected JMenuItem openDocument;
    protected PrintingPanel printingPanel1;
    protected DateTableCellRenderer timeRenderer;
    protected JTable totalsTable;
    /**
     * Collects the bindings that are not bound at once, for the single bind at the end of
     * initComponents.
     */
    private BindingGroup bindingGroup;

    /**
     * Carries the notes text and the single expense line that generateLessonsTotal builds to
     * pre-fill a new document.
     */
    private class LessonsTotal {

        private String notes;
        private Expenses expense;

        public String getNotes() {
            return notes;
        }

        public void setNotes(String notes) {
            this.notes = notes;
        }

        public Expenses getExpense() {
            return expense;
        }

        public void setExpense(Expenses expense) {
            this.expense = expense;
        }
    }

    /**
     * Turns the selected lesson rows into document notes and one expense line.
     */
    private LessonsTotal generateLessonsTotal() {

        // Returns null when no lesson row is selected, and callers take that as nothing to
        // pre-fill.
        if (lessonTable.getSelectedRowCount() > 0) {

            LessonsTotal total = new LessonsTotal();


            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");

            // The notes start with a line break; each following line holds the lesson date as
            // day/month/year, ' - ', the lesson amount and a label chosen by item id: one for 2,
            // one for 3, and a third for every other id.
            StringBuilder str = new StringBuilder("\n");
            int[] selected = lessonTable.getSelectedRows();
            Expenses e = new Expenses();
            // The expense takes its car from the student record, not from the selected lessons.
            e.setExpenseCarId(currentStudent.getCarId());
            // If business item 1 cannot be read, the error is logged and the expense has no
            // category or description while its other fields are still filled.
            try {
                BusinessItems lt = businessDao.get(1);
                e.setExpenseCategoryId(lt);
                e.setExpenseDescription(lt.getItemName());
            } catch (Exception ex) {
                Logger.getLogger(FinanceManager.class.getName()).log(Level.SEVERE, null, ex);
            }
            e.setExpenseDate(Calendar.getInstance().getTime());
            double amount = 0;
            double sum = 0;
            for (int row : selected) {
                Lessons l = lessonList.get(lessonTable.convertRowIndexToModel(row));
                boolean isLesson = l.getLessonTypeId().getItemId().equals(1);
                // Item id 1 is measured in car lesson units when it has a car with a lesson unit.
                // Every other lesson counts as 1.
                double lessonAmount = isLesson && l.getCarId() != null && l.getCarId().getLessonUnit() != null ? l.getLessonLength() / l.getCarId().getLessonUnit().doubleValue() : 1;
                // With length 60 and unit 40 the line reads the date, ' - 1.5' and the label; a
                // whole count prints as a double, such as 1.0.
                str.append(format.format(l.getLessonDate())).append(" - ").append(lessonAmount);
                switch (l.getLessonTypeId().getItemId()) {
                    case 2:
                        str.append(" טסטים");
                        break;
                    case 3:
                        str.append(" מבחנים פנימיים");
                        break;
                    default:
                        str.append(" שיעורים");
                }
                str.append("\n");
                amount += lessonAmount;
                // Prices are summed as doubles, including any negative discount prices in the
                // selection.
                sum += (double) l.getPrice();
            }
            total.setNotes(str.toString());
            // The expense is one unit whose total with tax is the price sum; the pre-tax total
            // divides by 1 plus the tax percent over 100, so 300 with tax 17 gives about 256.41,
            // which also becomes the unit price because the amount is 1.
            e.setExpenseAmount((float) 1);
            e.setExpenseTotalSumWithTax((float) sum);
            e.setExepenseTotalSum((float) sum / (1 + config.getTax() / 100f));
            e.setExpensePrice(e.getExepenseTotalSum() / e.getExpenseAmount());
            total.setExpense(e);

            return total;

        } else {
            return null;
        }
    }
}
