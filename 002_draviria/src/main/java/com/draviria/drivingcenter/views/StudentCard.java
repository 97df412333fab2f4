/*
 * Creates or edits one student in a modal dialog. Its fields are bound one way, from the card's
 * student and contract properties into the components, and are copied back into those objects only
 * by save(). present() loads the choice lists, the stored student and its contract in the
 * background. It then fills the combo models, fires the property changes that fill the fields,
 * sets up the registration-fee box and the contract tab, and finally enables OK. save() pushes
 * every binding back, works out whether a fee is charged and whether the contract terms changed,
 * and in one background task stores the student and, if needed, a new contract from the chosen
 * date. The contract tab is usable only for a student that already has an id.
 */
package com.draviria.drivingcenter.views;

import com.draviria.core.AdiDAOTask;
import com.draviria.core.DrivingCenterApp;
import com.draviria.dao.drivingcenter.DrivingSchoolWorkUnit;
import com.draviria.drivingcenter.helpers.ExamValidityHelper;
import com.draviria.models.drivingcenter.CenterConfig;
import com.draviria.models.drivingcenter.Contracts;
import com.draviria.models.drivingcenter.Students;
import com.draviria.view.presenter.StudentPresenter;

import java.awt.BorderLayout;
import java.awt.ComponentOrientation;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.function.Function;
import java.util.function.ToIntFunction;

import javax.inject.Inject;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.jdesktop.beansbinding.AutoBinding.UpdateStrategy;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.Converter;
import org.jdesktop.swingx.JXDatePicker;

/**
 * Modal card that creates or edits one student: personal details, licence, teacher and car,
 * exams and certificates, opening balances and the contract. The fields are read from the student
 * and written back only on OK, which saves through createAndRegister / editAndRegister with the
 * centre's registration fee when the fee is charged now.
 */
public class StudentCard extends JDialog implements StudentPresenter {

    private final DrivingSchoolWorkUnit dao;
    private final CenterConfig config;
    private Students student;
    private Contracts contract;
    /**
     * Key of the contract as loaded: lessons, external tests, internal tests and price. save()
     * compares it with the current key to decide whether a new contract must be stored.
     */
    private String contractBefore;
    /**
     * Whether the fee was already paid when the card was loaded. A paid fee is not charged again,
     * and its box is locked.
     */
    private boolean feeBefore;
    private boolean confirmed;
    /**
     * Holds every field binding; save() walks through it to write all fields back.
     */
    private BindingGroup bindingGroup;
    private JTextField nameField;
    private JCheckBox registrationFeeCheck;
    private JComboBox<Object> licenseTypeCombo, teacherCombo, carCombo, paymentMethodCombo, sourceCombo;
    private JPanel contractPanel;
    private JXDatePicker contractDatePicker;
    private JLabel contractLabel;
    private JButton cancelContractButton, okButton;

    @Inject
    public StudentCard(DrivingSchoolWorkUnit dao, CenterConfig config) {
        super(DrivingCenterApp.getApplication().getMainFrame(), true);
        this.dao = dao;
        this.config = config;
        initComponents();
        applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
    }

    public Students getStudent() {
        return student;
    }

    public Contracts getContract() {
        return contract;
    }

    @Override
    public void setModel(Students s) {
        Students old = student;
        student = s;
        // Firing student makes every binding on a student path read the new object's values into
        // its field.
        firePropertyChange("student", old, s);
    }

    private void setContract(Contracts c) {
        Contracts old = contract;
        contract = c;
        // The key is taken whenever a contract is set (after loading and after a cancellation), so
        // only edits made since then count as a change.
        contractBefore = contractKey();
        firePropertyChange("contract", old, c);
    }

    @Override
    public boolean isConfirmed() {
        return confirmed;
    }

    /**
     * Loads the choices, and a stored student afresh by its id, then shows the card until it is
     * closed.
     */
    @Override
    public void present(final Students s) {
        // A student without an id is new; it is shown as given and is not reloaded.
        setTitle(s.getId() == null ? "תלמיד חדש" : "כרטיס תלמיד - " + s.getStudentName());
        new AdiDAOTask<Students>() {

            private List<?>[] lists;
            private Contracts loadedContract;

            @Override
            protected Students doInBackground() throws Exception {
                // The order matters: index i of this array must match index i of current and
                // combos in succeeded().
                lists = new List<?>[]{dao.getLicenseTypesDAO().get(), dao.getTeachersDAO().get(), dao.getCarsDAO().get(),
                    dao.getPaymentMethodsDAO().get(), dao.getSourcesDAO().get()};
                // A stored student is read again by id, so the card edits what the server holds
                // now rather than the caller's object.
                Students fresh = s.getId() == null ? s : dao.getStudentsDAO().get(s.getId());
                // A student without a contract id gets an empty Contracts, so the contract
                // bindings and contractKey() always have an object to read.
                loadedContract = fresh.getContractId() == null ? new Contracts() : dao.getContractsdAO().get(fresh);
                return fresh;
            }

            @Override
            protected void succeeded(Students result) {
                Object[] current = {result.getLicenseTypeId(), result.getTeacherId(), result.getCarId(),
                    result.getPaymentMethodId(), result.getSourceId()};
                JComboBox<?>[] combos = {licenseTypeCombo, teacherCombo, carCombo, paymentMethodCombo, sourceCombo};
                for (int i = 0; i < combos.length; i++) {
                    DefaultComboBoxModel<Object> model = new DefaultComboBoxModel<>();
                    // A leading null entry lets each combo show, and save, no choice.
                    model.addElement(null);
                    lists[i].forEach(model::addElement);
                    // A current value that is not among the loaded choices is appended so the
                    // combo can still select it; for example, a car id that the cars list did not
                    // return.
                    if (current[i] != null && model.getIndexOf(current[i]) < 0) {
                        model.addElement(current[i]);
                    }
                    ((JComboBox<Object>) combos[i]).setModel(model);
                }
                // feeBefore is taken from the reloaded student before any field can change it.
                feeBefore = result.isRegistrationFeePayed();
                setContract(loadedContract);
                setModel(result);
                Long fee = config.getDefPriceRegistrationFee();
                registrationFeeCheck.setText("גבה" + (fee == null ? "" : " " + fee + " ש\"ח"));
                // The box starts ticked if the fee was already paid, or for a new student when a
                // positive default fee is configured. For example, with a default of 300 a new
                // student starts ticked, while a stored unpaid student starts unticked.
                registrationFeeCheck.setSelected(feeBefore || (result.getId() == null && fee != null && fee > 0));
                // A paid fee cannot be unticked, so it cannot be charged twice.
                registrationFeeCheck.setEnabled(!feeBefore);
                updateContractState();
                // OK becomes usable only once the choices, the student and the contract are in
                // place.
                okButton.setEnabled(true);
            }
        }.execute();
        // setVisible(true) blocks this modal dialog while the load task completes and fills the
        // fields on the event thread.
        setLocationRelativeTo(getOwner());
        setVisible(true);
    }

    private void updateContractState() {
        boolean stored = student.getId() != null;
        for (java.awt.Component c : contractPanel.getComponents()) {
            c.setEnabled(stored);
        }
        // Cancelling requires a stored student that has a contract.
        cancelContractButton.setEnabled(stored && student.getContractId() != null);
        // For a stored student with a contract, the label reports the lessons, tests and internal
        // tests done, taken from the contract.
        contractLabel.setText(!stored ? "ניתן להגדיר חוזה לאחר שמירת התלמיד"
                : student.getContractId() == null ? "לתלמיד אין חוזה"
                : "בוצעו: " + contract.getLessonsDone() + " שיעורים, " + contract.getExternalTestsDone()
                + " טסטים, " + contract.getInternalTestsDone() + " מבחנים פנימיים");
    }

    /**
     * Empty terms print as "null", so a blank contract and one with terms give different keys.
     */
    private String contractKey() {
        return contract.getLessons() + "/" + contract.getExternalTests() + "/" + contract.getInternalTests() + "/"
                + contract.getPrice();
    }

    private void initComponents() {
        bindingGroup = new BindingGroup();
        setName("StudentCard");
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        JTabbedPane tabs = new JTabbedPane();

        JPanel personal = form(tabs, "פרטים אישיים");
        nameField = text(personal, "שם", "studentName", null);
        // nullable is true, so clearing the id saves no value instead of zero.
        text(personal, "ת.ז.", "displayId", number(Integer::valueOf, true));
        text(personal, "טלפון", "phoneNum", null);
        text(personal, "נייד", "cellNum", null);
        text(personal, "כתובת", "address", null);
        text(personal, "דוא\"ל", "email", null);
        date(personal, "תאריך לידה", "birthday", null);
        licenseTypeCombo = combo(personal, "סוג רישיון", "licenseTypeId");
        teacherCombo = combo(personal, "מורה", "teacherId");
        carCombo = combo(personal, "רכב", "carId");
        paymentMethodCombo = combo(personal, "אמצעי תשלום", "paymentMethodId");
        sourceCombo = combo(personal, "מקור הגעה", "sourceId");
        // nullable is false, so a cleared lesson price is saved as 0.
        text(personal, "מחיר שיעור", "lessonPrice", number(Integer::valueOf, false));
        text(personal, "חוב מרבי", "maxDebt", number(Integer::valueOf, true));
        text(personal, "הערות", "notes", null);
        registrationFeeCheck = check(personal, "דמי רישום", "registrationFeePayed");
        check(personal, "אגרת טסט", "testFeePayed");

        JPanel exams = form(tabs, "בדיקות ואישורים");
        // Each exam date gets its validity length in months from ExamValidityHelper, computed for
        // the chosen date.
        date(exams, "בדיקת ראייה", "eyeExamDate", ExamValidityHelper::getEyeExamValidityMonths);
        date(exams, "בדיקה רפואית", "medicalExamDate", ExamValidityHelper::getMedicalExamValidityMonths);
        date(exams, "מבחן תאוריה", "theoryExamDate", ExamValidityHelper::getTheoryExamValidityMonths);
        date(exams, "תעודה רפואית", "medicalCertificateDate",
                ExamValidityHelper::getMedicalCertificateValidityMonths);
        date(exams, "תעודת יושר", "honestyCertificateDate",
                ExamValidityHelper::getHonestyCertificateValidityMonths);
        date(exams, "מכון רפואי", "medicalCenterDate", ExamValidityHelper::getMedicalCenterValidityMonths);
        date(exams, "הקלדה", "typingDate", ExamValidityHelper::getTypingDateValidityMonths);
        check(exams, "נבדק במכון רפואי", "medicalCenter");
        check(exams, "משקפיים", "glasses");

        JPanel balances = form(tabs, "יתרות פתיחה");
        // Previous lessons are parsed as Float, so fractional counts such as 2.5 are accepted.
        text(balances, "שיעורים קודמים", "startLessons", number(Float::valueOf, false));
        text(balances, "טסטים קודמים", "startTests", number(Integer::valueOf, false));
        text(balances, "מבחנים פנימיים קודמים", "startInternalTests", number(Integer::valueOf, false));
        text(balances, "יתרת פתיחה", "startBalance", number(Integer::valueOf, false));
        date(balances, "תאריך התחלה", "startDate", null);
        date(balances, "תאריך סיום", "endDate", null);

        contractPanel = form(tabs, "חוזה");
        // Paths containing a dot bind to the card's own contract property rather than to student.
        text(contractPanel, "שיעורים", "contract.lessons", number(Integer::valueOf, false));
        text(contractPanel, "טסטים", "contract.externalTests", number(Integer::valueOf, false));
        text(contractPanel, "מבחנים פנימיים", "contract.internalTests", number(Integer::valueOf, false));
        text(contractPanel, "מחיר", "contract.price", number(Long::valueOf, false));
        contractDatePicker = new JXDatePicker(new Date());
        contractDatePicker.setFormats("dd/MM/yyyy");
        // The picker is named but not bound; save() reads it directly and uses the current date
        // when it is empty.
        field(contractPanel, "בתוקף מתאריך", contractDatePicker, "contractDate");
        // The button is named but not bound; its action cancels the contract on the server.
        cancelContractButton = field(contractPanel, "", new JButton("בטל חוזה"), "cancelContract");
        cancelContractButton.addActionListener(e -> cancelContract());
        // The label is added to the centre of the contract tab's outer panel, below the grid that
        // form() placed at NORTH.
        contractLabel = new JLabel();
        contractLabel.setName("contractLabel");
        contractLabel.setVerticalAlignment(JLabel.TOP);
        contractLabel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));
        ((JPanel) contractPanel.getParent()).add(contractLabel, BorderLayout.CENTER);

        okButton = new JButton("שמור");
        okButton.setName("okButton");
        // OK stays off until present() has loaded the student.
        okButton.setEnabled(false);
        okButton.addActionListener(e -> save());
        JButton cancelButton = new JButton("ביטול");
        cancelButton.setName("cancelButton");
        cancelButton.addActionListener(e -> dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEADING));
        buttons.add(okButton);
        buttons.add(cancelButton);

        getContentPane().add(tabs, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // Binding happens while student and contract are still null; the fields fill once
        // present() sets both and fires their property changes.
        bindingGroup.bind();
        pack();
    }

    /**
     * A tab holding a four-column grid of label and field pairs.
     */
    private JPanel form(JTabbedPane tabs, String title) {
        // Four columns hold two label and field pairs per row.
        JPanel grid = new JPanel(new GridLayout(0, 4, 8, 6));
        grid.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        JPanel tab = new JPanel(new BorderLayout());
        // Placing the grid at NORTH keeps it at its preferred height instead of stretching it over
        // the whole tab.
        tab.add(grid, BorderLayout.NORTH);
        tabs.addTab(title, tab);
        return grid;
    }

    private <T extends JComponent> T field(JPanel form, String label, T component, String name) {
        component.setName(name);
        // The label text is kept on the component so save() can name the field whose value fails
        // to convert.
        component.putClientProperty("label", label);
        form.add(new JLabel(label));
        form.add(component);
        return component;
    }

    /**
     * Reads the property of the student (or a path from the card, such as contract.price) into the
     * field; save() writes it back.
     */
    private void bind(JComponent component, String targetProperty, String path, Converter<?, ?> converter) {
        // READ strategy means the field follows the model but never writes back on its own; save()
        // pushes the values with saveAndNotify.
        Binding binding = Bindings.createAutoBinding(UpdateStrategy.READ, this,
                BeanProperty.create(path.contains(".") ? path : "student." + path), component,
                BeanProperty.create(targetProperty));
        binding.setConverter(converter);
        bindingGroup.addBinding(binding);
    }

    private JTextField text(JPanel form, String label, String property, Converter<?, ?> converter) {
        JTextField textField = field(form, label, new JTextField(12), property);
        bind(textField, "text", property, converter);
        return textField;
    }

    private JCheckBox check(JPanel form, String label, String property) {
        JCheckBox box = field(form, label, new JCheckBox(), property);
        bind(box, "selected", property, null);
        return box;
    }

    private JComboBox<Object> combo(JPanel form, String label, String property) {
        JComboBox<Object> box = field(form, label, new JComboBox<>(), property);
        bind(box, "selectedItem", property, null);
        return box;
    }

    /**
     * A date picker; with a validity rule, the label beside it tells until when the exam holds.
     */
    private void date(JPanel form, String label, String property, final ToIntFunction<Date> months) {
        final JXDatePicker picker = new JXDatePicker();
        picker.setFormats("dd/MM/yyyy");
        final JLabel validity = new JLabel();
        if (months != null) {
            // With a validity rule, the picker and its validity label share a panel, and that
            // panel takes the grid slot and the Cell-suffixed name.
            JPanel cell = new JPanel(new BorderLayout(4, 0));
            cell.add(picker, BorderLayout.CENTER);
            cell.add(validity, BorderLayout.LINE_END);
            field(form, label, cell, property + "Cell");
            picker.addPropertyChangeListener("date", e -> {
                if (picker.getDate() == null) {
                    validity.setText("");
                    return;
                }
                Calendar until = Calendar.getInstance();
                until.setTime(picker.getDate());
                // The end of validity is the exam date plus the rule's months; for example, 6
                // months from the first of a month ends on the first of the month six months
                // later. An end already before now shows the expired text instead.
                until.add(Calendar.MONTH, months.applyAsInt(picker.getDate()));
                validity.setText(until.getTime().before(new Date()) ? "פג תוקף"
                        : "עד " + new SimpleDateFormat("dd/MM/yyyy").format(until.getTime()));
            });
        } else {
            field(form, label, picker, property);
        }
        // The picker gets its own name and label even inside the validity panel, because save()
        // reads the label from the binding's target, which is the picker.
        picker.setName(property);
        picker.putClientProperty("label", label);
        bind(picker, "date", property, null);
    }

    /**
     * Number text: empty text is saved as zero, or as no value where the property may be empty.
     */
    private static <N extends Number> Converter<N, String> number(final Function<String, N> parse,
            final boolean nullable) {
        return new Converter<N, String>() {
            @Override
            public String convertForward(N value) {
                return value == null ? "" : value.toString();
            }

            @Override
            public N convertReverse(String text) {
                String t = text == null ? "" : text.trim();
                // For example, with Integer::valueOf, " 7 " gives 7 and empty text gives 0, or
                // null when nullable. Text such as "x" throws NumberFormatException, which
                // saveAndNotify reports as a failure.
                return t.isEmpty() ? (nullable ? null : parse.apply("0")) : parse.apply(t);
            }
        };
    }

    private void save() {
        // The name is checked on the field text, before any binding writes it back.
        if (nameField.getText().trim().isEmpty()) {
            JOptionPane.showMessageDialog(this, "יש להזין את שם התלמיד", "שגיאה", JOptionPane.ERROR_MESSAGE);
            return;
        }
        // Bindings are saved one at a time, and the first failure stops the loop with a message
        // naming the field. Fields saved before it already hold their new values in student or
        // contract.
        for (Binding<?, ?, ?, ?> binding : bindingGroup.getBindings()) {
            if (binding.isBound() && binding.saveAndNotify() != null) {
                JOptionPane.showMessageDialog(this, "ערך לא תקין בשדה: " + ((JComponent) binding.getTargetObject())
                        .getClientProperty("label"), "שגיאה", JOptionPane.ERROR_MESSAGE);
                return;
            }
        }
        // A fee is passed only when it was unpaid on load, is ticked now and a default fee exists;
        // for example, a default of 300 gives 300.0f. null means nothing is charged.
        final Float fee = !feeBefore && student.isRegistrationFeePayed() && config.getDefPriceRegistrationFee() != null
                ? config.getDefPriceRegistrationFee().floatValue() : null;
        // A new student never stores a contract here, since the contract tab is disabled until the
        // student has an id.
        final boolean contractChanged = student.getId() != null && !contractKey().equals(contractBefore);
        // The date is read on the event thread before the task starts, so the background code uses
        // a fixed value.
        final Date contractFrom = contractDatePicker.getDate() == null ? new Date() : contractDatePicker.getDate();
        okButton.setEnabled(false);
        new AdiDAOTask<Object>() {

            @Override
            protected Object doInBackground() throws Exception {
                if (student.getId() == null) {
                    dao.getStudentsDAO().createAndRegister(student, fee);
                } else {
                    dao.getStudentsDAO().editAndRegister(student, fee);
                }
                // Runs only for a stored student whose contract terms changed; the contract is
                // stored as taking effect from contractFrom.
                if (contractChanged) {
                    dao.getContractsdAO().createFromDate(contract, contractFrom, student);
                }
                return null;
            }

            @Override
            protected void succeeded(Object result) {
                confirmed = true;
                dispose();
            }

            @Override
            protected void failed(Throwable cause) {
                // The base failure handling runs first, then OK is enabled again so the user can
                // retry.
                super.failed(cause);
                okButton.setEnabled(true);
            }
        }.execute();
    }

    private void cancelContract() {
        if (JOptionPane.showConfirmDialog(this, "לבטל את החוזה של התלמיד?", "ביטול חוזה",
                JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
            return;
        }
        new AdiDAOTask<Object>() {

            @Override
            protected Object doInBackground() throws Exception {
                dao.getContractsdAO().cancelContract(student);
                return null;
            }

            @Override
            protected void succeeded(Object result) {
                // After the server cancels the contract, the card drops the contract id and resets
                // to an empty contract, whose key becomes the new baseline, so a later save does
                // not store a contract.
                student.setContractId(null);
                setContract(new Contracts());
                updateContractState();
            }
        }.execute();
    }
}
