/*
 * Edits a Lessons object in place through READ_WRITE bindings whose source is this card's lesson
 * property. present() snapshots the lesson's fields into backup, starts a background task for the
 * choice lists and the lesson's defaults, then shows the modal dialog. While the dialog is up, the
 * task's succeeded step fills the combos, binds, and attaches the LessonChangeListener. OK
 * validates and saves through a task that sets confirmed and closes the card. When setVisible
 * returns, the listener and then the bindings are removed and, unless the lesson was saved, the
 * snapshot is copied back so the caller's object is unchanged.
 */
package com.draviria.drivingcenter.views;

import com.draviria.core.AdiDAOTask;
import com.draviria.core.DrivingCenterApp;
import com.draviria.core.helpers.ui.TimeConverter;
import com.draviria.dao.drivingcenter.DrivingSchoolWorkUnit;
import com.draviria.dao.drivingcenter.LessonsDAOService;
import com.draviria.drivingcenter.helpers.ui.AutoCompleteCombo;
import com.draviria.drivingcenter.services.LessonChangeListener;
import com.draviria.models.drivingcenter.BusinessItems;
import com.draviria.models.drivingcenter.Cars;
import com.draviria.models.drivingcenter.CenterConfig;
import com.draviria.models.drivingcenter.Lessons;
import com.draviria.models.drivingcenter.PickupPlaces;
import com.draviria.models.drivingcenter.Students;
import com.draviria.models.drivingcenter.Teachers;
import com.draviria.view.presenter.LessonPresenter;

import java.awt.ComponentOrientation;
import java.awt.FlowLayout;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.inject.Inject;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.swingx.JXDatePicker;

/**
 * Card that books a new lesson or edits an existing one, and saves it through the lessons DAO.
 * Modal: present() returns when the card closes, and isConfirmed() then tells whether the lesson
 * was saved. The fields are bound to the lesson itself, which a LessonChangeListener keeps priced
 * while the card is open; on cancel the lesson's fields are put back as they were.
 */
public class LessonCard extends JDialog implements LessonPresenter {

    private static final long serialVersionUID = 1L;
    private final DrivingSchoolWorkUnit unit;
    private final LessonsDAOService lessonsDAO;
    /**
     * Supplies the working hours offered in the time combo.
     */
    private final CenterConfig config;
    /**
     * One listener per card, because it caches the student's contract.
     */
    private final LessonChangeListener lessonListener;
    /**
     * Holds the lesson's field values from before the card opened; it is overwritten by each
     * present call.
     */
    private final Lessons backup = new Lessons();
    private Lessons lesson;
    private boolean confirmed;

    @Inject
    public LessonCard(DrivingSchoolWorkUnit unit, CenterConfig config, LessonChangeListener lessonListener) {
        // Modal, so setVisible in present blocks until the card is closed.
        super(DrivingCenterApp.getApplication().getMainFrame(), true);
        this.unit = unit;
        this.lessonsDAO = unit.getLessonsDAO();
        this.config = config;
        this.lessonListener = lessonListener;
        initComponents();
        applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
    }

    public Lessons getLesson() {
        return lesson;
    }

    /**
     * Sets the lesson that the ${lesson...} bindings resolve against when they are bound; no
     * binding happens here.
     */
    @Override
    public void setModel(Lessons lesson) {
        this.lesson = lesson;
    }

    @Override
    public boolean isConfirmed() {
        return confirmed;
    }

    /**
     * Returns the same flag as isConfirmed.
     */
    public boolean isLessonConfirmed() {
        return confirmed;
    }

    /**
     * Loads the lists in the background, fills the lesson's defaults, binds the fields and blocks
     * until the card is closed.
     */
    @Override
    public void present(Lessons model) {
        setModel(model);
        // Reset for each showing, so an earlier save does not count.
        confirmed = false;
        // Taken before initialUpdate fills the defaults, so a cancelled new lesson returns to its
        // empty values.
        copyFields(model, backup);
        // A lesson without an id is new and will be created; one with an id is edited.
        setTitle(model.getLessonId() == null ? "קביעת שיעור" : "עריכת שיעור");
        new AdiDAOTask<Void>() {
            List<Students> students;
            List<Teachers> teachers;
            List<Cars> cars;
            List<BusinessItems> types;
            List<PickupPlaces> places;

            @Override
            protected Void doInBackground() throws Exception {
                // All reads run off the event thread before anything is bound, so the lesson can
                // be changed here without the bindings updating the fields from this thread.
                students = unit.getStudentsDAO().get();
                teachers = unit.getTeachersDAO().get();
                cars = unit.getCarsDAO().get();
                types = unit.getBusinessItems().getItemsForSale();
                places = unit.getPickupPlacesDAO().get();
                // Fills date, time, type, teacher, car, length and price of a new lesson.
                lessonListener.initialUpdate(lesson);
                return null;
            }

            @Override
            protected void succeeded(Void result) {
                // Each combo's model is set before binding, and items() puts the lesson's current
                // value among the items, so binding can select it.
                studentCombo.setData(items(students, lesson.getStudentId(), false));
                teacherCombo.setModel(new DefaultComboBoxModel<>(items(teachers, lesson.getTeacherId(), false)));
                carCombo.setModel(new DefaultComboBoxModel<>(items(cars, lesson.getCarId(), false)));
                lessonTypeCombo.setModel(new DefaultComboBoxModel<>(items(types, lesson.getLessonTypeId(), false)));
                pickupPlaceCombo.setModel(new DefaultComboBoxModel<>(items(places, lesson.getPickupPlaceId(), true)));
                // Binding pushes the lesson's values into the fields; from then on, edits write
                // back into the lesson.
                bindingGroup.bind();
                // Attached last, so only changes made after the initial sync reach the listener.
                lesson.addPropertyChangeListener(lessonListener);
            }
        }.execute();
        // Shown after the task starts; setVisible blocks, and meanwhile the task's succeeded step
        // runs in the dialog's event loop.
        setLocationRelativeTo(getOwner());
        setVisible(true);
        // Detached before restoring, so copying the backup back does not make the listener reprice
        // the lesson.
        model.removePropertyChangeListener(lessonListener);
        // Unbound before restoring, so the restore is not pushed into this card's fields; the next
        // present binds again.
        bindingGroup.unbind();
        if (!confirmed) {
            // Cancel and close both end here: every field the card can change is put back, so the
            // caller's object is as it was.
            copyFields(backup, model);
        }
    }

    /**
     * The list as combo items, with the lesson's current value added when the list lacks it (an
     * inactive teacher, a closed student) so that editing keeps it.
     */
    private static <T> Vector<T> items(List<T> list, T current, boolean withEmpty) {
        Vector<T> v = new Vector<>();
        // An empty first entry lets an optional value such as the pickup place be cleared.
        if (withEmpty) {
            v.add(null);
        }
        v.addAll(list);
        // Compared with equals; e.g. teachers [A, B] with the lesson on an inactive teacher C give
        // [A, B, C].
        if (current != null && !v.contains(current)) {
            v.add(current);
        }
        return v;
    }

    /**
     * Copies every field the bindings or the listener may change; the lesson id is not copied, so
     * the restored lesson keeps its identity.
     */
    private static void copyFields(Lessons from, Lessons to) {
        to.setLessonDate(from.getLessonDate());
        to.setLessonTime(from.getLessonTime());
        to.setLessonLength(from.getLessonLength());
        to.setLessonTypeId(from.getLessonTypeId());
        to.setStudentId(from.getStudentId());
        to.setTeacherId(from.getTeacherId());
        to.setCarId(from.getCarId());
        to.setPickupPlaceId(from.getPickupPlaceId());
        to.setPickupPlace(from.getPickupPlace());
        to.setPrice(from.getPrice());
        to.setContracted(from.getContracted());
        to.setSpecial(from.getSpecial());
        to.setNotes(from.getNotes());
    }

    private void okButtonActionPerformed() {
        BusinessItems type = lesson.getLessonTypeId();
        String error = null;
        // Checked in this order, and only the first problem is shown.
        if (lesson.getStudentId() == null) {
            error = "יש לבחור תלמיד";
        } else if (type == null) {
            error = "יש לבחור סוג שיעור";
        } else if (lesson.getLessonDate() == null || lesson.getLessonTime() == null) {
            error = "יש להזין תאריך ושעה (למשל 08:30)";
        } else if (lesson.getCarId() == null && (type.getIsLessonType() || type.getIsSpecialLessonType())) {
            // Lessons and tests are priced by the car and shown in the car's column.
            error = "יש לבחור רכב";
        }
        if (error != null) {
            JOptionPane.showMessageDialog(this, error, "שגיאה", JOptionPane.WARNING_MESSAGE);
            return;
        }
        // The task closes the card when the save succeeds; a failure is shown and the card stays.
        new AdiDAOTask<Void>(this) {
            @Override
            protected Void doInBackground() throws Exception {
                // No id means the lesson has not been stored yet.
                if (lesson.getLessonId() == null) {
                    lessonsDAO.create(lesson);
                } else {
                    lessonsDAO.edit(lesson);
                }
                return null;
            }

            @Override
            protected void succeeded(Void result) {
                // Set before super.succeeded, which closes the card, so the flag is already true
                // when present resumes.
                confirmed = true;
                super.succeeded(result);
            }
        }.execute();
    }

    private void initComponents() {
        bindingGroup = new BindingGroup();
        studentCombo = new AutoCompleteCombo<>();
        teacherCombo = new JComboBox<>();
        carCombo = new JComboBox<>();
        lessonTypeCombo = new JComboBox<>();
        datePicker = new JXDatePicker();
        timeCombo = new JComboBox<>();
        lengthField = new JTextField(6);
        priceField = new JTextField(6);
        contractedBox = new JCheckBox("על חשבון חבילה");
        pickupPlaceCombo = new JComboBox<>();
        pickupPlaceField = new JTextField(20);
        notesField = new JTextField(20);
        okButton = new JButton("שמור");
        cancelButton = new JButton("ביטול");

        setName("LessonCard");
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        studentCombo.setName("studentCombo");
        teacherCombo.setName("teacherCombo");
        carCombo.setName("carCombo");
        lessonTypeCombo.setName("lessonTypeCombo");
        datePicker.setName("datePicker");
        datePicker.setFormats("dd/MM/yyyy");
        timeCombo.setName("timeCombo");
        // Free typing of any time; the list offers the schedule's slots.
        timeCombo.setEditable(true);
        // Each default work hour from the config becomes an item such as "08:30", in 24-hour form.
        SimpleDateFormat tf = new SimpleDateFormat("HH:mm");
        for (Date hour : config.getDefaultWorkHoursList()) {
            timeCombo.addItem(tf.format(hour));
        }
        lengthField.setName("lengthField");
        priceField.setName("priceField");
        contractedBox.setName("contractedBox");
        pickupPlaceCombo.setName("pickupPlaceCombo");
        pickupPlaceField.setName("pickupPlaceField");
        notesField.setName("notesField");
        okButton.setName("okButton");
        cancelButton.setName("cancelButton");
        okButton.addActionListener(e -> okButtonActionPerformed());
        cancelButton.addActionListener(e -> dispose());

        // The bindings are added to the group here but bound only in present, once the lesson and
        // the combo models are set.
        bind("${lesson.studentId}", studentCombo, "selectedItem");
        bind("${lesson.teacherId}", teacherCombo, "selectedItem");
        bind("${lesson.carId}", carCombo, "selectedItem");
        bind("${lesson.lessonTypeId}", lessonTypeCombo, "selectedItem");
        bind("${lesson.lessonDate}", datePicker, "date");
        // Converts between the combo's "HH:mm" text and the lesson's time value.
        bind("${lesson.lessonTime}", timeCombo, "selectedItem").setConverter(new TimeConverter());
        // Length and price go through the binding's default text conversion.
        bind("${lesson.lessonLength}", lengthField, "text");
        bind("${lesson.price}", priceField, "text");
        bind("${lesson.contracted}", contractedBox, "selected");
        bind("${lesson.pickupPlaceId}", pickupPlaceCombo, "selectedItem");
        bind("${lesson.pickupPlace}", pickupPlaceField, "text");
        bind("${lesson.notes}", notesField, "text");

        JPanel buttonPanel = new JPanel(new FlowLayout());
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        JComponent[][] rows = {
            {new JLabel("תלמיד:"), studentCombo}, {new JLabel("סוג:"), lessonTypeCombo},
            {new JLabel("תאריך:"), datePicker}, {new JLabel("שעה:"), timeCombo},
            {new JLabel("אורך (דקות):"), lengthField}, {new JLabel("מורה:"), teacherCombo},
            {new JLabel("רכב:"), carCombo}, {new JLabel("מחיר:"), priceField}, {new JLabel(""), contractedBox},
            {new JLabel("מקום איסוף:"), pickupPlaceCombo}, {new JLabel("כתובת איסוף:"), pickupPlaceField},
            {new JLabel("הערות:"), notesField}};
        // Two columns, labels and fields, with one baseline-aligned row per pair and the buttons
        // below.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        GroupLayout.ParallelGroup labels = layout.createParallelGroup();
        GroupLayout.ParallelGroup fields = layout.createParallelGroup();
        GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
        for (JComponent[] row : rows) {
            labels.addComponent(row[0]);
            fields.addComponent(row[1]);
            vertical.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(row[0]).addComponent(row[1]));
        }
        layout.setHorizontalGroup(layout.createParallelGroup()
                .addGroup(layout.createSequentialGroup().addGroup(labels).addGroup(fields))
                .addComponent(buttonPanel));
        layout.setVerticalGroup(vertical.addComponent(buttonPanel));
        // Enter in any field triggers Save.
        getRootPane().setDefaultButton(okButton);
        pack();
    }

    /**
     * The source is this card, not the lesson, so the ${lesson...} path follows whichever lesson
     * setModel last set when the group binds. The binding is returned so that a caller can add a
     * converter.
     */
    private Binding bind(String lessonProperty, Object target, String targetProperty) {
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this,
                ELProperty.create(lessonProperty), target, BeanProperty.create(targetProperty));
        bindingGroup.addBinding(binding);
        return binding;
    }

    private AutoCompleteCombo<Students> studentCombo;
    private JComboBox<Teachers> teacherCombo;
    private JComboBox<Cars> carCombo;
    private JComboBox<BusinessItems> lessonTypeCombo;
    private JXDatePicker datePicker;
    private JComboBox<String> timeCombo;
    private JTextField lengthField;
    private JTextField priceField;
    private JCheckBox contractedBox;
    private JComboBox<PickupPlaces> pickupPlaceCombo;
    private JTextField pickupPlaceField;
    private JTextField notesField;
    private JButton okButton;
    private JButton cancelButton;
    private BindingGroup bindingGroup;
}
