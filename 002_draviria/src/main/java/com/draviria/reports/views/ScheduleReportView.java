/*
 * Report form for the schedule view model. It adds a date picker and a teacher combo box to the
 * shared template layout, keeps both two-way bound to the model through Beans Binding, and starts
 * generation from its OK button. The bindings use this panel as their source and reach the model
 * through getViewModel, so the model must be assigned before initComponents binds them. Its
 * GENERAL group places its button in the general toolbar of ReportsView2, and its component name
 * becomes that button's action name.
 */
package com.draviria.reports.views;

import com.draviria.reports.viewmodels.ScheduleReportViewModel;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Font;
import java.awt.event.ActionEvent;

import javax.inject.Inject;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import org.jdesktop.beansbinding.BindingGroup;

public class ScheduleReportView extends ReportTemplate
{

    
    
    /**
     * The bindings need this getter: the EL paths ${viewModel.currentDate},
     * ${viewModel.teacherList} and ${viewModel.teacher} resolve against this panel through it.
     */
    public ScheduleReportViewModel getViewModel()
    {
        return viewModel;
    }
    
    /**
     * The same object the superclass stores privately, kept here with its concrete type for the
     * bindings.
     */
    protected final ScheduleReportViewModel viewModel;
    
    @Inject
    public ScheduleReportView(ScheduleReportViewModel viewModel)
    {
        // The superclass constructor runs its own private initComponents, not this class's, so
        // nothing here reads viewModel before it is assigned.
        super(viewModel);
        
        this.viewModel = viewModel;
        
        // Runs after the assignment above because bindingGroup.bind() at its end reads viewModel
        // through getViewModel.
        initComponents();
        
        // Applied again so the components just created also get right-to-left orientation.
        applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);

    }





    private JLabel descriptionLabel;
    private JComboBox jComboBox1;
    private JLabel jLabel1;
    private JLabel jLabel3;
    private org.jdesktop.swingx.JXDatePicker jXDatePicker2;
    private JButton okButton;
    private JPanel parameterPane;
    private JSeparator seperator;
    private JLabel titleLabel;
    private BindingGroup bindingGroup;

    /**
     * Creates this form's controls, registers their bindings in bindingGroup, lays out the panel,
     * and only then activates the bindings.
     */
    private void initComponents()
    {
        bindingGroup = new org.jdesktop.beansbinding.BindingGroup();

        titleLabel = new JLabel();
        descriptionLabel = new JLabel();
        seperator = new JSeparator();
        okButton = new JButton();
        parameterPane = new JPanel();
        jXDatePicker2 = new org.jdesktop.swingx.JXDatePicker();
        jLabel1 = new JLabel();
        jComboBox1 = new JComboBox<>();
        jLabel3 = new JLabel();

        // ReportsView2 passes this component name to the toolbar action for this report.
        setName("סידור עבודה"); // NOI18N

        titleLabel.setBackground(new Color(204, 255, 204));
        titleLabel.setFont(new Font("Tahoma", 1, 18)); // NOI18N
        titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
        titleLabel.setText("סידור עבודה");
        titleLabel.setName("titleLabel"); // NOI18N

        descriptionLabel.setText("דו\"ח סידור יום עבודה לתאריך.");
        descriptionLabel.setName("descriptionLabel"); // NOI18N

        seperator.setName("seperator"); // NOI18N

        okButton.setText("הפק דוח");
        okButton.setName("okButton"); // NOI18N
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });

        parameterPane.setName("parameterPane"); // NOI18N

        jXDatePicker2.setName("jXDatePicker2"); // NOI18N
        // READ_WRITE keeps the picker's date and viewModel.currentDate in step in both directions.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${viewModel.currentDate}"), jXDatePicker2, org.jdesktop.beansbinding.BeanProperty.create("date"));
        bindingGroup.addBinding(binding);

        jLabel1.setText("תאריך: "); // NOI18N
        jLabel1.setName("jLabel1"); // NOI18N

        // These sample items are only an initial model; once bound, the combo's items come from
        // viewModel.teacherList.
        jComboBox1.setModel(new DefaultComboBoxModel<>(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
        jComboBox1.setName("jComboBox1"); // NOI18N
        org.jdesktop.beansbinding.ELProperty eLProperty = org.jdesktop.beansbinding.ELProperty.create("${viewModel.teacherList}");
        org.jdesktop.swingbinding.JComboBoxBinding jComboBoxBinding = org.jdesktop.swingbinding.SwingBindings.createJComboBoxBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, eLProperty, jComboBox1);
        bindingGroup.addBinding(jComboBoxBinding);
        // Choosing an item writes it to viewModel.teacher, and the model's teacher in turn sets
        // the selection.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${viewModel.teacher}"), jComboBox1, org.jdesktop.beansbinding.BeanProperty.create("selectedItem"));
        bindingGroup.addBinding(binding);

        jLabel3.setText("מורה: "); // NOI18N
        jLabel3.setName("jLabel3"); // NOI18N

        GroupLayout parameterPaneLayout = new GroupLayout(parameterPane);
        parameterPane.setLayout(parameterPaneLayout);
        // One row: a 135 gap, date label, picker at preferred width, a 130 gap, teacher label,
        // combo fixed at 94, then a trailing gap starting at 188 that absorbs extra width.
        parameterPaneLayout.setHorizontalGroup(
            parameterPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(parameterPaneLayout.createSequentialGroup()
                .addGap(135, 135, 135)
                .addComponent(jLabel1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jXDatePicker2, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .addGap(130, 130, 130)
                .addComponent(jLabel3)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jComboBox1, GroupLayout.PREFERRED_SIZE, 94, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(188, Short.MAX_VALUE))
        );
        // All four controls share one baseline row, followed by a 17 trailing gap that can grow.
        parameterPaneLayout.setVerticalGroup(
            parameterPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(parameterPaneLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(parameterPaneLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(jXDatePicker2, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jComboBox1, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3))
                .addContainerGap(17, Short.MAX_VALUE))
        );

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // Same arrangement as the template's layout, with 457 and 743 in place of 455 and 741.
        // This setLayout call replaces the layout manager installed by the superclass constructor.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(parameterPane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(titleLabel, GroupLayout.PREFERRED_SIZE, 290, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(descriptionLabel, GroupLayout.DEFAULT_SIZE, 457, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(seperator, GroupLayout.DEFAULT_SIZE, 743, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(okButton, GroupLayout.DEFAULT_SIZE, 743, Short.MAX_VALUE)))
                .addContainerGap())
        );
        // Only the parameter pane grows vertically; the separator stays at 10 and the OK button at
        // its preferred height.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(titleLabel, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
                    .addComponent(descriptionLabel, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(seperator, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(parameterPane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(okButton)
                .addContainerGap())
        );

        // Bindings are inactive until this call, so it comes after every binding is added; values
        // are first synced here.
        bindingGroup.bind();
    }

    /**
     * Each click creates and starts a new task. Several clicks start several runs, and the
     * listener in ReportsView2 shows whichever result is delivered last.
     */
    private void okButtonActionPerformed(ActionEvent evt)
    {                                         
       ShowAsync().execute();
    }

    /**
     * GENERAL places this report in the general toolbar.
     */
    @Override
    public AdiReportGroup getGroup()
    {
        return AdiReportGroup.GENERAL;
    }
     
    
    
}
