/*
 * Builds a right-to-left Swing form for one report: a title, a description, a separator, a combo
 * box for choosing a student, and a button that starts the report. The combo box takes its items
 * from the view model's studentList and keeps its selection in step with the view model's student.
 * Both links are bindings that resolve against this view through getViewModel. The constructor
 * hands the view model to ReportTemplate, stores it, builds and binds the components, and only
 * then mirrors their orientation. Pressing the button calls the inherited ShowAsync and executes
 * what it returns.
 */
package com.draviria.reports.views;

import com.draviria.reports.viewmodels.StudentCardReportViewModel;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.inject.Inject;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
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

public class StudentCardReportView extends ReportTemplate
{

    /**
     * Final, and exposed through getViewModel, so every EL path starting with viewModel in
     * initComponents resolves to this same instance for the life of the view.
     */
    protected final StudentCardReportViewModel viewModel;
    private JLabel descriptionLabel;
    private JComboBox jComboBox1;
    private JLabel jLabel1;
    private JButton okButton;
    private JPanel parameterPane;
    private JSeparator seperator;
    private JLabel titleLabel;
    /**
     * Collects each binding made in initComponents; none of them acts until bind() is called at
     * the end of that method.
     */
    private BindingGroup bindingGroup;

    /**
     * Public bean getter that the EL expressions read as the viewModel property of this view.
     * Without it the combo box bindings could not reach studentList or student.
     */
    public StudentCardReportViewModel getViewModel()
    {
        return viewModel;
    }

    /**
     * Called by the injector with the view model. The field must be set before initComponents,
     * because bind() there at once reads studentList and student through getViewModel. The
     * orientation is applied last because applyComponentOrientation reaches only the child
     * components that already exist.
     */
    @Inject
    public StudentCardReportView(StudentCardReportViewModel viewModel)
    {
        super(viewModel);
        this.viewModel = viewModel;

        initComponents();

        applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents()
    {

        // Created before any component so that each binding can be added to it as soon as its
        // component is configured.
        bindingGroup = new BindingGroup();

        titleLabel = new JLabel();
        descriptionLabel = new JLabel();
        seperator = new JSeparator();
        okButton = new JButton();
        parameterPane = new JPanel();
        jLabel1 = new JLabel();
        jComboBox1 = new JComboBox<>();

        setName("כרטיס תלמיד"); // NOI18N

        titleLabel.setBackground(new Color(204, 255, 204));
        // Style 1 is Font.BOLD, giving an 18-point bold Tahoma title.
        titleLabel.setFont(new Font("Tahoma", 1, 18)); // NOI18N
        titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
        titleLabel.setText("כרטיס תלמיד");
        titleLabel.setName("titleLabel"); // NOI18N

        descriptionLabel.setText("דו\"ח מאזן לתלמיד");
        descriptionLabel.setName("descriptionLabel"); // NOI18N

        seperator.setName("seperator"); // NOI18N

        okButton.setText("הפק דוח");
        okButton.setName("okButton"); // NOI18N
        // The anonymous listener only forwards the event to okButtonActionPerformed.
        okButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                okButtonActionPerformed(evt);
            }
        });

        parameterPane.setName("parameterPane"); // NOI18N

        jLabel1.setText("שם התלמיד:");
        jLabel1.setName("jLabel1"); // NOI18N

        jComboBox1.setName("studentCombo"); // NOI18N

        // Fills the combo box items from viewModel.studentList, read on this view.
        ELProperty eLProperty = ELProperty.create("${viewModel.studentList}");
        JComboBoxBinding jComboBoxBinding = SwingBindings.createJComboBoxBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, eLProperty, jComboBox1);
        bindingGroup.addBinding(jComboBoxBinding);
        // Keeps the combo box selectedItem and viewModel.student in step in both directions.
        // Picking an entry writes the student back to the view model, and a student change that
        // the view model reports moves the selection.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${viewModel.student}"), jComboBox1, BeanProperty.create("selectedItem"));
        bindingGroup.addBinding(binding);

        GroupLayout parameterPaneLayout = new GroupLayout(parameterPane);
        parameterPane.setLayout(parameterPaneLayout);
        // Horizontal order: a fixed 289-pixel gap, the label, an unrelated-sized gap, the combo
        // box fixed at 95 pixels wide, then a trailing gap of at least 280 that absorbs any extra
        // width. Under right-to-left orientation the leading edge is the right side, so the label
        // sits to the right of the combo box.
        parameterPaneLayout.setHorizontalGroup(
            parameterPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(parameterPaneLayout.createSequentialGroup()
                .addGap(289, 289, 289)
                .addComponent(jLabel1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jComboBox1, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(280, Short.MAX_VALUE))
        );
        // Label and combo box share a baseline; the bottom gap is at least 19 and grows to fill
        // any extra height.
        parameterPaneLayout.setVerticalGroup(
            parameterPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(parameterPaneLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(parameterPaneLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(jComboBox1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(19, Short.MAX_VALUE))
        );

        // The title is fixed at 290 pixels wide, the description prefers 455, and the separator
        // and button prefer 741. The description, separator, button and parameter pane can each
        // stretch up to Short.MAX_VALUE.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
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
                        .addComponent(descriptionLabel, GroupLayout.DEFAULT_SIZE, 455, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(seperator, GroupLayout.DEFAULT_SIZE, 741, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(okButton, GroupLayout.DEFAULT_SIZE, 741, Short.MAX_VALUE)))
                .addContainerGap())
        );
        // Vertical order: the title (29 high) and description (22 high) on a shared baseline, the
        // separator (10 high), the parameter pane, which takes any extra height, and the button at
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

        // Activates every binding added above together; until this call the combo box is not
        // connected to the view model.
        bindingGroup.bind();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Calls the inherited ShowAsync and then execute on its result; the event object is not used.
     */
    private void okButtonActionPerformed(ActionEvent evt)
    {//GEN-FIRST:event_okButtonActionPerformed
        
        this.ShowAsync().execute();

    }//GEN-LAST:event_okButtonActionPerformed

    /**
     * Returns the fixed GENERAL group for every instance, whatever the view model holds.
     */
    @Override
    public AdiReportGroup getGroup()
    {
        return AdiReportGroup.GENERAL;
    }

}
