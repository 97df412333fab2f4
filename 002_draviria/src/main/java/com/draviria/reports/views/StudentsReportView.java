/*
 * Builds a right-to-left Swing form for a students report. Its two mutually exclusive check boxes
 * are bound, through Beans Binding, to the closed and active properties of the injected
 * StudentsReportViewModel, and its button starts report generation through the inherited
 * ShowAsync(). The constructor hands the view model to ReportTemplate, keeps it in a field, builds
 * and binds the components, and only then sets the orientation. Every binding uses the view itself
 * as its source and reaches the view model through getViewModel(), so the field must be set before
 * initComponents runs.
 */
package com.draviria.reports.views;

import com.draviria.reports.viewmodels.StudentsReportViewModel;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Font;
import java.awt.event.ActionEvent;

import javax.inject.Inject;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;

public class StudentsReportView extends ReportTemplate {

    /**
     * Set once in the constructor, before any binding is created; the EL paths in initComponents
     * read it on every sync, so it must not be null when bindingGroup.bind() runs.
     */
    protected final StudentsReportViewModel viewModel;
    
    /**
     * The ${viewModel...} EL expressions resolve through this public getter because their source
     * bean is the view, not the view model; renaming or removing it breaks both check-box
     * bindings.
     */
    public StudentsReportViewModel getViewModel() {
        return viewModel;
    }

    
    
    /**
     * Creates new form
     * @param viewModel
     */
    @Inject
    public StudentsReportView(StudentsReportViewModel viewModel) {
        // The same instance goes to the superclass and to the field, so the template and the
        // bindings work on one view model.
        super(viewModel);
        this.viewModel = viewModel;
        // Must follow the field assignment: bind() at the end of initComponents copies closed and
        // active from the view model into the check boxes, which needs viewModel already set.
        initComponents();
        // applyComponentOrientation walks the component tree as it exists at this moment, so it
        // has to come after initComponents; children added later would keep the default
        // left-to-right orientation.
        this.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        // Each binding below is collected here and none is active until bindingGroup.bind() runs
        // at the end, so check-box edits made before that do not reach the view model.
        bindingGroup = new BindingGroup();
        jScrollPane1 = new JScrollPane();
        jTextArea1 = new JTextArea();
        buttonGroup1 = new ButtonGroup();
        titleLabel = new JLabel();
        descriptionLabel = new JLabel();
        seperator = new JSeparator();
        okButton = new JButton();
        parameterPane = new JPanel();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jCheckBox1 = new JCheckBox();
        jCheckBox2 = new JCheckBox();

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        jTextArea1.setColumns(20);
        jTextArea1.setRows(5);
        jTextArea1.setName("jTextArea1"); // NOI18N
        jScrollPane1.setViewportView(jTextArea1);

        // The component name reuses the title text, and getName() on this form returns it.
        setName("דוח תלמידים"); // NOI18N

        titleLabel.setBackground(new Color(204, 255, 204));
        titleLabel.setFont(new Font("Tahoma", 1, 18)); // NOI18N
        titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
        titleLabel.setText("דוח תלמידים");
        titleLabel.setName("titleLabel"); // NOI18N

        descriptionLabel.setText("דו\"ח תלמידים לפי מצבם.");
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

        jLabel1.setText("פעילים");
        jLabel1.setName("jLabel1"); // NOI18N

        jLabel2.setText("סגורים");
        jLabel2.setName("jLabel2"); // NOI18N

        // Both check boxes go into buttonGroup1, so they act like radio buttons: selecting one
        // clears the other, and clicking the selected one does not unselect it, so after the first
        // choice exactly one stays checked.
        buttonGroup1.add(jCheckBox1);
        jCheckBox1.setName("jCheckBox1"); // NOI18N

        // READ_WRITE keeps jCheckBox1 and viewModel.closed in step both ways: bind() first pushes
        // closed into the box, and later clicks write selected back. When the group clears
        // jCheckBox1 because jCheckBox2 was picked, that deselection also writes false into
        // closed.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${viewModel.closed}"), jCheckBox1, BeanProperty.create("selected"));
        bindingGroup.addBinding(binding);

        buttonGroup1.add(jCheckBox2);
        jCheckBox2.setName("jCheckBox2"); // NOI18N

        // Same two-way sync for jCheckBox2 and viewModel.active; together with the group, checking
        // this box sets active to true and, through the first binding, closed to false.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${viewModel.active}"), jCheckBox2, BeanProperty.create("selected"));
        bindingGroup.addBinding(binding);

        GroupLayout parameterPaneLayout = new GroupLayout(parameterPane);
        parameterPane.setLayout(parameterPaneLayout);
        // Each label sits beside its check box (jLabel2 with jCheckBox1, jLabel1 with jCheckBox2).
        // The outer gaps are fixed at 191 and 176, while the middle gap prefers 249 and can grow
        // without limit, so extra width pushes the two pairs apart.
        parameterPaneLayout.setHorizontalGroup(
            parameterPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, parameterPaneLayout.createSequentialGroup()
                .addGap(191, 191, 191)
                .addComponent(jLabel2)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jCheckBox1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 249, Short.MAX_VALUE)
                .addComponent(jLabel1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jCheckBox2)
                .addGap(176, 176, 176)
            )
        );
        // The two pairs share the same vertical span in parallel, one below a default container
        // gap and the other below a fixed 11-pixel gap, each pair centred on itself; the bottom
        // gap prefers 18 and grows to take extra height.
        parameterPaneLayout.setVerticalGroup(
            parameterPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(parameterPaneLayout.createSequentialGroup()
                .addGroup(parameterPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(parameterPaneLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(parameterPaneLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                            .addComponent(jCheckBox2)
                            .addComponent(jLabel1)))
                    .addGroup(parameterPaneLayout.createSequentialGroup()
                        .addGap(11, 11, 11)
                        .addGroup(parameterPaneLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                            .addComponent(jLabel2)
                            .addComponent(jCheckBox1))))
                .addContainerGap(18, Short.MAX_VALUE))
        );

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The title is fixed at 290 wide, while the description, separator and button start at
        // 455, 741 and 741 and stretch with the form, as the parameter pane does.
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
        // Title and description share a baseline at fixed heights of 29 and 22, and the separator
        // is 10 high. The parameter pane is the only part that grows vertically, which keeps the
        // button at the bottom.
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

        // Activates every binding added above. READ_WRITE auto bindings first copy the view-model
        // values into the check boxes, so the form opens showing the current closed and active
        // state.
        bindingGroup.bind();
    }// </editor-fold>                        

    /**
     * Each click calls the inherited ShowAsync() and runs execute() on what it returns. The
     * check-box choice is not passed here; it lives only in the viewModel properties set by the
     * bindings.
     */
    private void okButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_okButtonActionPerformed
        ShowAsync().execute();
    }//GEN-LAST:event_okButtonActionPerformed
      
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private ButtonGroup buttonGroup1;
    private JLabel descriptionLabel;
    /**
     * Bound to viewModel.closed and laid out beside jLabel2.
     */
    private JCheckBox jCheckBox1;
    /**
     * Bound to viewModel.active and laid out beside jLabel1.
     */
    private JCheckBox jCheckBox2;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JScrollPane jScrollPane1;
    private JTextArea jTextArea1;
    private JButton okButton;
    private JPanel parameterPane;
    private JSeparator seperator;
    private JLabel titleLabel;
    private BindingGroup bindingGroup;
    // End of variables declaration//GEN-END:variables

    @Override
    public AdiReportGroup getGroup() {
        // Fixed grouping: this report is listed under AdiReportGroup.GENERAL, like the testers
        // report, while the teachers report uses ACCOUNTING.
        return AdiReportGroup.GENERAL;
    }
}
