/*
 * Swing parameter form for an internal-test report: a date range, a tester name, a test type, and
 * either a teacher or a student chooser. Each input is two-way bound to the injected
 * InternalTestReportViewModel through one BeansBinding group. The constructor builds and binds the
 * components in initComponents, flips the whole tree to right-to-left and sets the picker formats.
 * It then listens for testType changes to show the matching card in teacherCardPanel. Pressing the
 * button only starts ReportTemplate's ShowAsync task, and getGroup files the report under
 * AdiReportGroup.GENERAL.
 */
package com.draviria.reports.views;

import com.draviria.drivingcenter.helpers.ui.AutoCompleteCombo;
import com.draviria.models.drivingcenter.BusinessItems;
import com.draviria.reports.viewmodels.InternalTestReportViewModel;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.inject.Inject;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.swingbinding.JComboBoxBinding;
import org.jdesktop.swingbinding.SwingBindings;
import org.jdesktop.swingx.JXDatePicker;

public class InternalTestReportView extends ReportTemplate {
    /**
     * The same instance handed to ReportTemplate; every binding path below starts from it through
     * getViewModel.
     */
    private final InternalTestReportViewModel viewModel;
    public static final String PROP_VIEWMODEL = "viewModel";

    /**
     * Makes viewModel a readable bean property of the view. Each ELProperty below starts at this
     * and resolves its first step, viewModel, through this getter, so renaming or removing it
     * breaks every binding.
     */
    public InternalTestReportViewModel getViewModel() {
        return this.viewModel;
    }

    /**
     * Built by the injector with its view model. Order matters: initComponents must run before any
     * component is touched. applyComponentOrientation comes after it so the right-to-left setting
     * recurses into every child created there.
     */
    @Inject
    public InternalTestReportView(InternalTestReportViewModel viewModel) {
        super(viewModel);

        this.viewModel = viewModel;
        initComponents();
        applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        // Pickers show day, then month, then four-digit year; set here because the pickers do not
        // exist before initComponents.
        this.jXDatePicker1.setFormats(new String[]{"dd/MM/yyyy"});
        this.jXDatePicker2.setFormats(new String[]{"dd/MM/yyyy"});
        // The card panel starts hidden and stays so until the view model reports a testType
        // change, so a test type already set when the view is built does not reveal it.
        teacherCardPanel.setVisible(false);

        ((AutoCompleteCombo) studentCombo).setData(this.viewModel.getStudents());

        // Listens on the view model rather than on jComboBox1. A user's pick reaches this listener
        // only through the combo's selectedItem binding writing viewModel.testType, and only if
        // the view model fires a testType event when that property is written.
        this.viewModel.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {

                if (evt.getPropertyName().equals("testType")) {
                    // The new value must be a BusinessItems or null, otherwise this cast throws
                    // ClassCastException.
                    BusinessItems testType = (BusinessItems) evt.getNewValue();
                    CardLayout layout = (CardLayout) teacherCardPanel.getLayout();
                    // Any non-null test type shows the panel; null hides it and returns before a
                    // card is chosen.
                    teacherCardPanel.setVisible(testType != null);
                    teacherCardPanel.repaint();

                    if (testType == null)
                        return;

                    // The literal is boxed to Integer, so this matches only when getItemId yields
                    // an Integer equal to 3. Id 3 shows the teacher card and 6 the student card.
                    // Any other id leaves the panel visible with whichever card was shown last,
                    // which is teacherCard until another card has been shown, since CardLayout
                    // starts on the first card added.
                    if (testType.getItemId().equals(3))
                        layout.show(teacherCardPanel, "teacherCard");
                    else
                        //Student
                        if (testType.getItemId().equals(6))
                            layout.show(teacherCardPanel, "studentCard");
                }

            }

        });

    }

    /**
     * Creates every component and attaches each input to a viewModel property with a READ_WRITE
     * binding collected in bindingGroup. It then arranges the components with FlowLayout and
     * GroupLayout. bindingGroup.bind at the end activates all bindings together, so a binding
     * added after that call would stay inactive.
     */
    private void initComponents() {
        bindingGroup = new BindingGroup();

        parameterPane = new JPanel();
        titleLabel = new JLabel();
        descriptionLabel = new JLabel();
        seperator = new JSeparator();
        okButton = new JButton();
        parameterPane2 = new JPanel();
        jLabel5 = new JLabel();
        jXDatePicker1 = new JXDatePicker();
        jLabel6 = new JLabel();
        jXDatePicker2 = new JXDatePicker();
        jLabel1 = new JLabel();
        jTextField1 = new JTextField();
        jLabel7 = new JLabel();
        jComboBox1 = new JComboBox<BusinessItems>();
        teacherCardPanel = new JPanel();
        teacherPanel = new JPanel();
        jComboBox2 = new JComboBox<>();
        jLabel8 = new JLabel();
        studentPanel = new JPanel();
        studentCombo = new AutoCompleteCombo<>();
        jLabel9 = new JLabel();

        parameterPane.setName("parameterPane"); // NOI18N

        GroupLayout parameterPaneLayout = new GroupLayout(parameterPane);
        parameterPane.setLayout(parameterPaneLayout);
        parameterPaneLayout.setHorizontalGroup(
                parameterPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGap(0, 741, Short.MAX_VALUE)
        );
        parameterPaneLayout.setVerticalGroup(
                parameterPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGap(0, 50, Short.MAX_VALUE)
        );

        // The view's component name is the same text as its title label.
        setName("דוח טסטים פנימיים"); // NOI18N

        titleLabel.setBackground(new Color(204, 255, 204));
        titleLabel.setFont(new Font("Tahoma", 1, 18));
        titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
        titleLabel.setText("דוח טסטים פנימיים"); // NOI18N
        titleLabel.setName("titleLabel"); // NOI18N

        descriptionLabel.setText("דו\"ח מבחנים פנימיים בתאריך ולמורה נתון"); // NOI18N
        descriptionLabel.setName("descriptionLabel"); // NOI18N

        seperator.setName("seperator"); // NOI18N

        okButton.setText("הפק דוח"); // NOI18N
        okButton.setName("okButton"); // NOI18N
        okButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });

        parameterPane2.setName("parameterPane2"); // NOI18N
        // FlowLayout.LEADING follows component orientation. Once the constructor applies
        // right-to-left, the row fills from the right: from-date, to-date, tester, test type, then
        // the card panel, each at its preferred size.
        parameterPane2.setLayout(new FlowLayout(FlowLayout.LEADING));

        jLabel5.setText("מתאריך"); // NOI18N
        jLabel5.setName("jLabel5"); // NOI18N
        parameterPane2.add(jLabel5);

        jXDatePicker1.setName("jXDatePicker1"); // NOI18N
        // Two-way: when bind runs the picker takes viewModel.startDate, and later picks write back
        // to it.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${viewModel.startDate}"), jXDatePicker1, BeanProperty.create("date"));
        bindingGroup.addBinding(binding);

        jXDatePicker1.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jXDatePicker1ActionPerformed(evt);
            }
        });
        parameterPane2.add(jXDatePicker1);

        jLabel6.setText("עד תאריך"); // NOI18N
        jLabel6.setName("jLabel6"); // NOI18N
        parameterPane2.add(jLabel6);

        jXDatePicker2.setName("jXDatePicker2"); // NOI18N
        // Same READ_WRITE pattern for viewModel.endDate.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${viewModel.endDate}"), jXDatePicker2, BeanProperty.create("date"));
        bindingGroup.addBinding(binding);

        parameterPane2.add(jXDatePicker2);

        jLabel1.setText("בוחן:"); // NOI18N
        jLabel1.setName("jLabel1"); // NOI18N
        parameterPane2.add(jLabel1);

        jTextField1.setName("jTextField1"); // NOI18N
        // FlowLayout uses preferred sizes, so the fixed 100x20 keeps the tester field from
        // shrinking to its text width when empty; the typed text goes to viewModel.tester.
        jTextField1.setPreferredSize(new Dimension(100, 20));
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${viewModel.tester}"), jTextField1, BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        parameterPane2.add(jTextField1);

        jLabel7.setText("סוג מבחן:"); // NOI18N
        jLabel7.setName("jLabel7"); // NOI18N
        parameterPane2.add(jLabel7);

        // The component name differs from the field name; this combo holds the test types.
        jComboBox1.setName("carCombo"); // NOI18N
        jComboBox1.setPreferredSize(new Dimension(80, 20));
        ELProperty eLProperty = ELProperty.create("${viewModel.testTypes}");
        // The item list comes from viewModel.testTypes, while the next binding ties the selection
        // to viewModel.testType, the property whose change events switch the card panel.
        JComboBoxBinding jComboBoxBinding = SwingBindings.createJComboBoxBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, eLProperty, jComboBox1);
        bindingGroup.addBinding(jComboBoxBinding);
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${viewModel.testType}"), jComboBox1, BeanProperty.create("selectedItem"));
        bindingGroup.addBinding(binding);

        parameterPane2.add(jComboBox1);

        teacherCardPanel.setName("teacherCardPanel"); // NOI18N
        // CardLayout shows one child at a time. The cards are added below under the keys
        // teacherCard and studentCard, which the testType listener must use verbatim.
        teacherCardPanel.setLayout(new CardLayout());

        teacherPanel.setName("teacherPanel"); // NOI18N

        jComboBox2.setName("teacherCombo"); // NOI18N
        eLProperty = ELProperty.create("${viewModel.teacherList}");
        // Teacher combo: items from viewModel.teacherList, selection two-way bound to
        // viewModel.teacher.
        jComboBoxBinding = SwingBindings.createJComboBoxBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, eLProperty, jComboBox2);
        bindingGroup.addBinding(jComboBoxBinding);
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${viewModel.teacher}"), jComboBox2, BeanProperty.create("selectedItem"));
        bindingGroup.addBinding(binding);

        jLabel8.setText("מורה:"); // NOI18N
        jLabel8.setName("jLabel8"); // NOI18N

        GroupLayout teacherPanelLayout = new GroupLayout(teacherPanel);
        teacherPanel.setLayout(teacherPanelLayout);
        // Label and combo side by side with the combo fixed at 96 pixels wide; vertically they
        // align on their baseline.
        teacherPanelLayout.setHorizontalGroup(
                teacherPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(teacherPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(jLabel8)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(jComboBox2, GroupLayout.PREFERRED_SIZE, 96, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap())
        );
        teacherPanelLayout.setVerticalGroup(
                teacherPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(teacherPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(teacherPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jComboBox2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jLabel8))
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        teacherCardPanel.add(teacherPanel, "teacherCard");

        studentPanel.setName("studentPanel"); // NOI18N

        studentCombo.setName("studentCombo"); // NOI18N
        eLProperty = ELProperty.create("${viewModel.students}");
        // studentCombo is created as an AutoCompleteCombo. Its items are bound to
        // viewModel.students and its selection to viewModel.student, and the constructor also
        // passes getStudents to it through setData.
        jComboBoxBinding = SwingBindings.createJComboBoxBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, eLProperty, studentCombo);
        bindingGroup.addBinding(jComboBoxBinding);
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${viewModel.student}"), studentCombo, BeanProperty.create("selectedItem"));
        bindingGroup.addBinding(binding);

        jLabel9.setText("מורה חיצוני:"); // NOI18N
        jLabel9.setName("jLabel9"); // NOI18N

        GroupLayout studentPanelLayout = new GroupLayout(studentPanel);
        studentPanel.setLayout(studentPanelLayout);
        // Same arrangement as teacherPanel; CardLayout sizes the card panel to fit the larger of
        // the two cards.
        studentPanelLayout.setHorizontalGroup(
                studentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(studentPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(jLabel9)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(studentCombo, GroupLayout.PREFERRED_SIZE, 96, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap())
        );
        studentPanelLayout.setVerticalGroup(
                studentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(studentPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(studentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(studentCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jLabel9))
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        teacherCardPanel.add(studentPanel, "studentCard");

        // The card panel is the last item in the parameter row.
        parameterPane2.add(teacherCardPanel);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The title row, separator and button share one column. parameterPane2 sits in a second,
        // overlapping parallel group, offset 8 pixels from the leading edge.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                                .addComponent(titleLabel, GroupLayout.PREFERRED_SIZE, 290, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(descriptionLabel, GroupLayout.DEFAULT_SIZE, 663, Short.MAX_VALUE))
                                        .addGroup(layout.createSequentialGroup()
                                                .addContainerGap()
                                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addComponent(seperator, GroupLayout.DEFAULT_SIZE, 949, Short.MAX_VALUE)
                                                        .addComponent(okButton, GroupLayout.DEFAULT_SIZE, 949, Short.MAX_VALUE)))
                                )
                                .addContainerGap())
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                        .addGap(8, 8, 8)
                                        .addComponent(parameterPane2, GroupLayout.DEFAULT_SIZE, 951, Short.MAX_VALUE)
                                        .addContainerGap())
                        )
        );
        // The parameter row is placed by a fixed 45-pixel top gap and a 64-pixel height, ending at
        // 109. The main column holds at least title 29, separator 10 and a 99-pixel gap above
        // okButton, over 138 in all, so the row lands inside that gap. Shrinking the 99 or growing
        // the 45 or 64 can make the row overlap the title or the button.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(titleLabel, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(descriptionLabel, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(seperator, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 99, Short.MAX_VALUE)
                                .addComponent(okButton)
                                .addContainerGap())
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(layout.createSequentialGroup()
                                        .addGap(45, 45, 45)
                                        .addComponent(parameterPane2, GroupLayout.PREFERRED_SIZE, 64, GroupLayout.PREFERRED_SIZE)
                                        .addContainerGap(69, Short.MAX_VALUE))
                        )
        );

        // Activates every binding. Each READ_WRITE auto binding first copies its viewModel value
        // into the component, then keeps the two in sync.
        bindingGroup.bind();
    }

    /**
     * Nothing is read from the components here: the bindings have already stored the inputs in the
     * view model, and execute starts the task ShowAsync returns.
     */
    private void okButtonActionPerformed(ActionEvent evt) {
        ShowAsync().execute();

    }

    private void jXDatePicker1ActionPerformed(ActionEvent evt) {
    }

    private JLabel descriptionLabel;
    private JComboBox jComboBox1;
    private JComboBox jComboBox2;
    private JLabel jLabel1;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JTextField jTextField1;
    private JXDatePicker jXDatePicker1;
    private JXDatePicker jXDatePicker2;
    private JButton okButton;
    private JPanel parameterPane;
    private JPanel parameterPane2;
    private JSeparator seperator;
    /**
     * Declared as a raw JComboBox although initComponents creates an AutoCompleteCombo, which is
     * why the constructor casts it before calling setData.
     */
    private JComboBox studentCombo;
    private JPanel studentPanel;
    private JPanel teacherCardPanel;
    private JPanel teacherPanel;
    private JLabel titleLabel;
    private BindingGroup bindingGroup;


    /**
     * Returns GENERAL, placing this report in that AdiReportGroup.
     */
    @Override
    public AdiReportGroup getGroup() {
        return AdiReportGroup.GENERAL;
    }


}
