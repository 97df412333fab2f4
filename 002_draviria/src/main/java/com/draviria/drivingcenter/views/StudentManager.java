/*
 * Builds a three-tab students screen over three StudentsViewModel instances, one per list kind,
 * and sends every toolbar action to the view model of the tab now shown, found through vm(). Each
 * tab's table, filter combos, count label and id renderers are bound to its own model through one
 * shared BindingGroup, which is bound once at the end of initComponents. Selecting a table row
 * sets that model's selected student. Model property changes then call updateState, which
 * recomputes three flags that the @Action enabledProperty names follow. The finance, lessons and
 * price actions first load the full student by id in a LoadStudentTask before opening their
 * screen.
 */
package com.draviria.drivingcenter.views;

import com.draviria.core.AdiDAOTask;
import com.draviria.core.helpers.ui.CustomRowSorter;
import com.draviria.core.helpers.ui.HebrewTable;
import com.draviria.core.views.PrintingPanel;
import com.draviria.dao.drivingcenter.StudentsDAOService;
import com.draviria.drivingcenter.helpers.ui.renderers.AbstractListRenderer;
import com.draviria.drivingcenter.helpers.ui.renderers.CarRenderer;
import com.draviria.drivingcenter.helpers.ui.renderers.LicenseTypeRenderer;
import com.draviria.drivingcenter.helpers.ui.renderers.TeacherRenderer;
import com.draviria.drivingcenter.viewmodels.StudentsViewModel;
import com.draviria.drivingcenter.viewmodels.StudentsViewModelFactory;
import com.draviria.framework.mvvm.app.AdiDesktopView;
import com.draviria.models.drivingcenter.Students;
import com.draviria.view.presenter.ChangeLessonPricePresenter;
import com.draviria.view.presenter.StudentsView;

import java.awt.BorderLayout;
import java.awt.ComponentOrientation;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.swing.ActionMap;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellRenderer;

import org.jdesktop.application.Action;
import org.jdesktop.application.Application;
import org.jdesktop.beansbinding.AutoBinding.UpdateStrategy;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

/**
 * The students screen: active, closed and inactive students in three tabs, each on its own
 * StudentsViewModel with its teacher, car and licence filters, a search field and a count. The
 * toolbar acts on the selected student of the shown tab.
 */
public class StudentManager extends JPanel implements StudentsView {

    /**
     * Same order as models: tab index i shows models[i], and vm() depends on these indexes
     * matching.
     */
    private static final String[] TAB_TITLES = {"תלמידים פעילים", "כרטיסים סגורים", "תלמידים לא פעילים"};
    /**
     * Pairs of bean property and header, bound as columns in this order. Entries 5, 6 and 7
     * (teacher, car, licence) must stay in step with the renderers in createTab, which subtract 5
     * from the model column index. Entries 0 to 3 are the columns the search field searches.
     */
    private static final String[][] COLUMNS = {{"displayId", "ת.ז."}, {"name", "שם"}, {"phoneNum", "טלפון"},
        {"cellNum", "נייד"}, {"address", "כתובת"}, {"teacherId", "מורה"}, {"carId", "רכב"},
        {"licenseTypeId", "סוג רישיון"}, {"lessonPrice", "מחיר שיעור"}};

    /**
     * Index 0 is the active list, 1 the closed cards and 2 the inactive students, matching the tab
     * positions.
     */
    private final StudentsViewModel[] models;
    private final StudentsDAOService studentsDao;
    private final Provider<StudentFinanceView> financeProvider;
    private final Provider<ChangeLessonPricePresenter> priceProvider;
    private final Provider<LessonManager> lessonManagerProvider;
    private final Provider<AdiDesktopView> shell;
    /**
     * Enabled-state flags for the actions, kept up to date only by updateState.
     */
    private boolean studentSelected, activeSelected, inactiveSelected;
    private JTabbedPane tabs;
    private PrintingPanel printingPanel;
    private BindingGroup bindingGroup;

    /**
     * active = create(true, false), closed = create(true, true), inactive = create(false, true):
     * the flags choose the list StudentsViewModel.provideData asks for.
     */
    @Inject
    public StudentManager(StudentsViewModelFactory factory, StudentsDAOService studentsDao,
            Provider<StudentFinanceView> financeProvider, Provider<ChangeLessonPricePresenter> priceProvider,
            Provider<LessonManager> lessonManagerProvider, Provider<AdiDesktopView> shell) {
        // The array order fixes which tab shows which list, and updateState treats only index 0 as
        // active.
        this.models = new StudentsViewModel[]{factory.create(true, false), factory.create(true, true),
            factory.create(false, true)};
        this.studentsDao = studentsDao;
        this.financeProvider = financeProvider;
        this.priceProvider = priceProvider;
        this.lessonManagerProvider = lessonManagerProvider;
        this.shell = shell;
        // Orientation is applied after initComponents so it reaches every child component built
        // there.
        initComponents();
        applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
    }

    @Override
    public JComponent getComponent() {
        return this;
    }

    private void initComponents() {
        bindingGroup = new BindingGroup();
        setName("Form");
        setLayout(new BorderLayout());

        // Two rows of buttons: the student's list and card, then lessons, documents and reports.
        JPanel toolbar = new JPanel(new GridLayout(2, 1));
        toolbar.setName("toolbar");
        // Looks up the @Action methods of this class by name; their enabledProperty values tie
        // each button's enabled state to this panel's flag properties.
        ActionMap actionMap = Application.getInstance().getContext().getActionMap(StudentManager.class, this);
        String[][][] rows = {{{"addStudent", "תלמיד חדש"}, {"editStudent", "עריכה"},
            {"deleteStudent", "העבר ללא פעילים"}, {"closeStudent", "סגור כרטיס"}, {"undeleteStudent", "החזר לפעילים"},
            {"refresh", "רענן"}, {"exportExcel", "ייצוא לאקסל"}},
            {{"addLesson", "שיעור חדש"}, {"showLessons", "שיעורים"}, {"addInvoice", "חשבונית"}, {"addReceipt", "קבלה"},
            {"addInReceipt", "חשבונית מס קבלה"}, {"showFinance", "כרטיס כספי"},
            {"changeLessonPrice", "שינוי מחיר שיעורים"}}};
        // Builds one FlowLayout line per row, and each button takes its action by key, its label
        // and a name ending in "Button".
        for (String[][] row : rows) {
            JPanel line = new JPanel(new FlowLayout(FlowLayout.LEADING));
            for (String[] b : row) {
                JButton button = new JButton(actionMap.get(b[0]));
                button.setText(b[1]);
                button.setName(b[0] + "Button");
                line.add(button);
            }
            toolbar.add(line);
        }
        // Starts on the first model's provider because the tab pane shows tab 0 first.
        printingPanel = new PrintingPanel();
        printingPanel.setName("printingPanel");
        printingPanel.setProvider(models[0].getProvider());
        JPanel north = new JPanel(new BorderLayout());
        north.add(toolbar, BorderLayout.CENTER);
        north.add(printingPanel, BorderLayout.LINE_END);
        add(north, BorderLayout.NORTH);

        tabs = new JTabbedPane();
        tabs.setName("tabs");
        for (int i = 0; i < models.length; i++) {
            tabs.addTab(TAB_TITLES[i], createTab(i));
        }
        // A student moved by another tab shows once its tab is chosen.
        tabs.addChangeListener(e -> {
            // Each tab has its own selected student, so switching tabs moves the printing provider
            // and the enabled flags to the new tab.
            printingPanel.setProvider(vm().getProvider());
            vm().forceRefresh();
            updateState();
        });
        add(tabs, BorderLayout.CENTER);
        // Binds every binding that the createTab calls added to the group.
        bindingGroup.bind();
    }

    /**
     * One tab: the filter row above the students table of models[i].
     */
    private JPanel createTab(int i) {
        final StudentsViewModel vm = models[i];
        JPanel tab = new JPanel(new BorderLayout());
        JPanel filters = new JPanel(new FlowLayout(FlowLayout.LEADING));
        JTextField searchField = new JTextField(12);
        searchField.setName("searchField");
        JLabel countLabel = new JLabel();
        countLabel.setName("countLabel");
        filters.add(new JLabel("חיפוש:"));
        filters.add(searchField);
        // Each triple gives the view model's list property for the combo items, the selected-value
        // property and the label text.
        String[][] combos = {{"teacherList", "selectedTeacher", "מורה:"}, {"carList", "selectedCar", "רכב:"},
            {"licenseTypes", "selectedLicenseType", "סוג רישיון:"}};
        for (String[] c : combos) {
            JComboBox<Object> combo = new JComboBox<>();
            combo.setName(c[1]);
            combo.setPrototypeDisplayValue("XXXXXXXXXXXXXXXX");
            // READ only: the combo's items follow the list in the view model.
            bindingGroup.addBinding(SwingBindings.createJComboBoxBinding(UpdateStrategy.READ, vm,
                    ELProperty.create("${" + c[0] + "}"), combo));
            // READ_WRITE: choosing an item sets the view model's filter value, and a change made
            // in the model shows in the combo.
            bindingGroup.addBinding(Bindings.createAutoBinding(UpdateStrategy.READ_WRITE, vm,
                    BeanProperty.create(c[1]), combo, BeanProperty.create("selectedItem")));
            filters.add(new JLabel(c[2]));
            filters.add(combo);
        }
        filters.add(new JLabel("מספר תלמידים:"));
        filters.add(countLabel);
        bindingGroup.addBinding(Bindings.createAutoBinding(UpdateStrategy.READ, vm, BeanProperty.create("count"),
                countLabel, BeanProperty.create("text")));
        tab.add(filters, BorderLayout.NORTH);

        // The teacher, car and licence columns hold ids; these renderers show their names.
        final AbstractListRenderer<?>[] renderers = {new TeacherRenderer(), new CarRenderer(), new LicenseTypeRenderer()};
        final JTable table = new HebrewTable() {
            @Override
            public TableCellRenderer getCellRenderer(int row, int column) {
                // Example: model column 5 (teacherId) gives 0, the TeacherRenderer. Column 7 gives
                // 2, the LicenseTypeRenderer. Column 8 gives 3 and columns 0 to 4 give negatives,
                // so those use the default renderer. Converting the index first keeps this right
                // after columns are dragged.
                int r = convertColumnIndexToModel(column) - 5;
                return r >= 0 && r < renderers.length ? renderers[r] : super.getCellRenderer(row, column);
            }
        };
        table.setName("studentsTable" + i);
        JTableBinding tableBinding = SwingBindings.createJTableBinding(UpdateStrategy.READ, vm,
                ELProperty.create("${studentList}"), table);
        for (String[] col : COLUMNS) {
            tableBinding.addColumnBinding(BeanProperty.create(col[0])).setColumnName(col[1]).setEditable(false);
        }
        bindingGroup.addBinding(tableBinding);
        tableBinding.bind();
        // renderers[r] lines up with combos[r], so each renderer maps ids to names from the same
        // list the matching combo shows.
        for (int r = 0; r < renderers.length; r++) {
            bindingGroup.addBinding(Bindings.createAutoBinding(UpdateStrategy.READ, vm,
                    BeanProperty.create(combos[r][0]), renderers[r], BeanProperty.create("data")));
        }
        // The binding sets a new table model once the first list arrives; the searching sorter
        // follows it instead of the sorter JXTable would create.
        table.setAutoCreateRowSorter(false);
        // Every new model gets a fresh CustomRowSorter that matches the search field text against
        // columns 0 to 3 (id, name, phone, mobile).
        table.addPropertyChangeListener("model",
                e -> new CustomRowSorter(table).addColumnSearcher(new int[]{0, 1, 2, 3}, searchField));
        table.getSelectionModel().addListSelectionListener(e -> {
            // getSelectedRow is a view index; convertRowIndexToModel maps it back through the
            // sorter to the right list element. With no row selected, or before any list has
            // loaded, the selection is null.
            int row = table.getSelectedRow();
            vm.setSelectedStudent(row < 0 || vm.getStudentList() == null ? null
                    : vm.getStudentList().get(table.convertRowIndexToModel(row)));
        });
        table.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // A double click edits only when a student is selected.
                if (e.getClickCount() == 2 && vm.getSelectedStudent() != null) {
                    vm.editStudent();
                }
            }
        });
        // Each reload hands the printing panel the shown tab's provider again, so it prints the
        // list as it is now filtered.
        vm.addDataListener(() -> printingPanel.setProvider(vm().getProvider()));
        // The renderers' names and the toolbar's enabled state follow the view model.
        vm.addPropertyChangeListener(e -> {
            // Repaints so the renderers pick up new name lists.
            table.repaint();
            updateState();
        });
        tab.add(new JScrollPane(table), BorderLayout.CENTER);
        return tab;
    }

    private StudentsViewModel vm() {
        // Valid only after the tabs exist; it reads the selected index each time, so callers
        // always reach the shown tab's model.
        return models[tabs.getSelectedIndex()];
    }

    private void updateState() {
        // Returns early before the tab pane exists, since vm() needs tabs.
        if (tabs == null) {
            return;
        }
        boolean oldSelected = studentSelected, oldActive = activeSelected, oldInactive = inactiveSelected;
        studentSelected = vm().getSelectedStudent() != null;
        // Active actions apply only on tab 0. A selection on the closed or inactive tab counts as
        // inactive, so undelete is enabled on both of those tabs.
        activeSelected = studentSelected && tabs.getSelectedIndex() == 0;
        inactiveSelected = studentSelected && !activeSelected;
        // Component.firePropertyChange skips equal old and new values, so the actions hear only
        // real changes.
        firePropertyChange("studentSelected", oldSelected, studentSelected);
        firePropertyChange("activeSelected", oldActive, activeSelected);
        firePropertyChange("inactiveSelected", oldInactive, inactiveSelected);
    }

    public boolean isStudentSelected() {
        return studentSelected;
    }

    public boolean isActiveSelected() {
        return activeSelected;
    }

    public boolean isInactiveSelected() {
        return inactiveSelected;
    }

    /**
     * Every action below calls the same method on vm(), so it acts on the shown tab's list and its
     * selected student.
     */
    @Action
    public void addStudent() {
        vm().addStudent();
    }

    @Action(enabledProperty = "studentSelected")
    public void editStudent() {
        vm().editStudent();
    }

    @Action(enabledProperty = "activeSelected")
    public void deleteStudent() {
        vm().deleteStudent();
    }

    @Action(enabledProperty = "activeSelected")
    public void closeStudent() {
        vm().closeStudent();
    }

    @Action(enabledProperty = "inactiveSelected")
    public void undeleteStudent() {
        vm().undeleteStudent();
    }

    @Action(enabledProperty = "studentSelected")
    public void addLesson() {
        vm().addLesson();
    }

    @Action(enabledProperty = "studentSelected")
    public void addInvoice() {
        vm().addInvoice();
    }

    @Action(enabledProperty = "studentSelected")
    public void addReceipt() {
        vm().addReceipt();
    }

    @Action(enabledProperty = "studentSelected")
    public void addInReceipt() {
        vm().addInReceipt();
    }

    @Action
    public void refresh() {
        // Reloads only the shown tab's list; the other tabs reload when they are chosen.
        vm().forceRefresh();
    }

    @Action
    public void exportExcel() {
        // Exports through the shown tab's view model, so the other tabs' lists are left out.
        vm().generateExcelReport();
    }

    /**
     * Opens the finance ledger of the selected student, loaded as a full Students entity.
     */
    @Action(enabledProperty = "studentSelected")
    public void showFinance() {
        // The ledger window is created and shown only after the full student has loaded.
        new LoadStudentTask() {
            @Override
            protected void succeeded(Students result) {
                // A new view comes from the provider on each call, so each opening gets its own
                // dialog.
                StudentFinanceView view = financeProvider.get();
                view.setCurrentStudent(result);
                view.setVisible(true);
            }
        }.execute();
    }

    /**
     * Shows the lessons screen locked to the selected student.
     */
    @Action(enabledProperty = "studentSelected")
    public void showLessons() {
        new LoadStudentTask() {
            @Override
            protected void succeeded(Students result) {
                LessonManager lessons = lessonManagerProvider.get();
                lessons.setStudent(result);
                // Replaces the shell's current screen with the lessons screen for this student.
                shell.get().setComponent(lessons);
            }
        }.execute();
    }

    @Action(enabledProperty = "studentSelected")
    public void changeLessonPrice() {
        new LoadStudentTask() {
            @Override
            protected void succeeded(Students result) {
                ChangeLessonPricePresenter dialog = priceProvider.get();
                dialog.present(result);
                // Reloads only on confirmation, so the lessonPrice column shows the changed price.
                if (dialog.isConfirmed()) {
                    vm().forceRefresh();
                }
            }
        }.execute();
    }

    /**
     * Shared by the actions that need the full Students entity instead of the table's row object.
     */
    private class LoadStudentTask extends AdiDAOTask<Students> {

        /**
         * The id is read when the task is created, at the action's call, so a change of selection
         * while loading does not change which student loads. The actions are enabled only with a
         * selection, which keeps getSelectedStudent non-null here.
         */
        private final Integer id = vm().getSelectedStudent().getId();

        @Override
        protected Students doInBackground() throws Exception {
            // Fetches the student by id from the DAO; each action's succeeded override receives
            // the result.
            return studentsDao.get(id);
        }
    }
}
