/*
 * Swing form for the monthly activity report: a title, a description, a separator, a parameter row
 * and a button, with the row's two date pickers and two combo boxes bound to the injected
 * ActivityReportViewModel. Every binding reads through this panel's viewModel property with Beans
 * Binding EL paths and is READ_WRITE, so control edits flow into the view model and its change
 * events flow back. The constructor stores the view model before building the controls, then sets
 * right-to-left orientation once all children exist; the button starts ShowAsync() from
 * ReportTemplate.
 */
package com.draviria.reports.views;

import com.draviria.reports.viewmodels.ActivityReportViewModel;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Font;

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

import org.jdesktop.swingx.JXDatePicker;

@SuppressWarnings("serial")
public class ActivityReportView extends ReportTemplate {
  
  /**
   * Final and set once in the constructor; the EL paths in initComponents reach it only through
   * getViewModel.
   */
  private final ActivityReportViewModel viewModel;
  
  public static final String PROP_VIEWMODEL = "viewModel";
  
  /**
   * Beans Binding resolves "${viewModel...}" by introspecting this getter, so renaming or removing
   * it leaves every binding in the form without a source.
   */
  public ActivityReportViewModel getViewModel() {
    return viewModel;
  }
  
  /**
   * Creates new form ActivityReportView
   *
   * @param viewModel
   */
  @Inject
  public ActivityReportView(ActivityReportViewModel viewModel) {
    super(viewModel);
    // Must be assigned before initComponents, because bindingGroup.bind() at its end reads
    // getViewModel(); if it were still null, the pickers and combo boxes would get no values.
    this.viewModel = viewModel;
    initComponents();
    // applyComponentOrientation walks this container and all its children, so it has to follow
    // initComponents; calling it earlier would miss every control created there.
    applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
  }
  
  // <editor-fold defaultstate="collapsed" desc="Generated Code">  
  private JLabel descriptionLabel;
  private JComboBox jComboBox1;
  private JComboBox jComboBox2;
  private JLabel jLabel1;
  private JLabel jLabel2;
  private JLabel jLabel3;
  private JLabel jLabel4;
  private JXDatePicker jXDatePicker2;
  private JXDatePicker jXDatePicker3;
  private JButton okButton;
  private JPanel parameterPane;
  private JSeparator seperator;
  private JLabel titleLabel;
  /**
   * Collects all bindings so they are bound together by one bind() call.
   */
  private org.jdesktop.beansbinding.BindingGroup bindingGroup;
  
  private void initComponents() {
    
    bindingGroup = new org.jdesktop.beansbinding.BindingGroup();
    
    titleLabel = new JLabel();
    descriptionLabel = new JLabel();
    seperator = new JSeparator();
    okButton = new JButton();
    parameterPane = new JPanel();
    jXDatePicker2 = new JXDatePicker();
    jLabel1 = new JLabel();
    jLabel2 = new JLabel();
    jXDatePicker3 = new JXDatePicker();
    jLabel3 = new JLabel();
    jComboBox1 = new JComboBox<>();
    jLabel4 = new JLabel();
    jComboBox2 = new JComboBox<>();
    
    setName("דוח פעילות"); // NOI18N
    
    titleLabel.setBackground(new Color(204, 255, 204));
    // Style 1 is Font.BOLD, at 18 points.
    titleLabel.setFont(new Font("Tahoma", 1, 18)); // NOI18N
    titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
    titleLabel.setText("דוח פעילות וביצוע חודשי");
    titleLabel.setName("titleLabel"); // NOI18N
    
    descriptionLabel.setText("דו\"ח ביצוע חודשי הכולל הכנסות,  הוצאות וסך ארועים (שיעורים וטסטים) לתאריכים הנקובים.");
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
    
    // READ_WRITE copies viewModel.startDate into the picker when bound and writes a date the user
    // picks back to viewModel.startDate; the local binding variable is reused, so each binding is
    // added to the group before reassignment.
    org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${viewModel.startDate}"), jXDatePicker2, org.jdesktop.beansbinding.BeanProperty.create("date"));
    bindingGroup.addBinding(binding);
    
    jLabel1.setText("מתאריך");
    jLabel1.setName("jLabel1"); // NOI18N
    
    jLabel2.setText("עד תאריך");
    jLabel2.setName("jLabel2"); // NOI18N
    
    jXDatePicker3.setName("jXDatePicker3"); // NOI18N
    
    // Same pattern for the end date.
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${viewModel.endDate}"), jXDatePicker3, org.jdesktop.beansbinding.BeanProperty.create("date"));
    bindingGroup.addBinding(binding);
    
    jLabel3.setText("מורה: ");
    jLabel3.setName("jLabel3"); // NOI18N
    
    // Placeholder items; once bound, the list binding below supplies the combo box's contents from
    // viewModel.teacherList.
    jComboBox1.setModel(new DefaultComboBoxModel<>(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
    jComboBox1.setName("teacherComboBox1"); // NOI18N
    
    org.jdesktop.beansbinding.ELProperty eLProperty = org.jdesktop.beansbinding.ELProperty.create("${viewModel.teacherList}");
    // Added to the group before the selectedItem binding, so the items are present when the
    // current teacher is applied as the selection.
    org.jdesktop.swingbinding.JComboBoxBinding jComboBoxBinding = org.jdesktop.swingbinding.SwingBindings.createJComboBoxBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, eLProperty, jComboBox1);
    bindingGroup.addBinding(jComboBoxBinding);
    
    // The chosen item is written to viewModel.teacher, and a teacher set on the view model is
    // shown as the selection.
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${viewModel.teacher}"), jComboBox1, org.jdesktop.beansbinding.BeanProperty.create("selectedItem"));
    bindingGroup.addBinding(binding);
    
    jLabel4.setText("רכב: ");
    jLabel4.setName("jLabel4"); // NOI18N
    
    jComboBox2.setModel(new DefaultComboBoxModel<>(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
    jComboBox2.setName("carComboBox2"); // NOI18N
    
    eLProperty = org.jdesktop.beansbinding.ELProperty.create("${viewModel.carList}");
    jComboBoxBinding = org.jdesktop.swingbinding.SwingBindings.createJComboBoxBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, eLProperty, jComboBox2);
    bindingGroup.addBinding(jComboBoxBinding);
    
    binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${viewModel.car}"), jComboBox2, org.jdesktop.beansbinding.BeanProperty.create("selectedItem"));
    bindingGroup.addBinding(binding);
    
    // The parameter row uses GroupLayout; its horizontal sequence is written left to right and
    // mirrored by the right-to-left orientation set in the constructor, putting the first date
    // label at the right edge.
    GroupLayout parameterPaneLayout = new GroupLayout(parameterPane);
    parameterPane.setLayout(parameterPaneLayout);
    // Pickers and combo boxes are pinned to preferred size (combo boxes 94 pixels wide) and the
    // outer gaps are 19 pixels, so the gap starting at 113 pixels is the one element that grows: a
    // row 100 pixels wider than preferred widens only that gap to 213.
    parameterPaneLayout.setHorizontalGroup(
        parameterPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(parameterPaneLayout.createSequentialGroup()
        .addGap(19, 19, 19)
        .addComponent(jLabel1)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(jXDatePicker2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
        .addComponent(jLabel2)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(jXDatePicker3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 113, Short.MAX_VALUE)
        .addComponent(jLabel4)
        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
        .addComponent(jComboBox2, GroupLayout.PREFERRED_SIZE, 94, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(jLabel3)
        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
        .addComponent(jComboBox1, GroupLayout.PREFERRED_SIZE, 94, GroupLayout.PREFERRED_SIZE)
        .addGap(19, 19, 19))
    );
    // All controls sit on one baseline-aligned row; the bottom gap starts at 17 pixels and may
    // stretch.
    parameterPaneLayout.setVerticalGroup(
        parameterPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(parameterPaneLayout.createSequentialGroup()
        .addContainerGap()
        .addGroup(parameterPaneLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
        .addComponent(jLabel1)
        .addComponent(jXDatePicker2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addComponent(jLabel2)
        .addComponent(jXDatePicker3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addComponent(jComboBox1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addComponent(jLabel3)
        .addComponent(jComboBox2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addComponent(jLabel4))
        .addContainerGap(17, Short.MAX_VALUE))
    );
    
    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    // The title is fixed at 290 pixels next to a description that takes the rest of the row; the
    // parameter pane, separator and button fill the width, the last two preferring 757 pixels.
    layout.setHorizontalGroup(
        layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(layout.createSequentialGroup()
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(layout.createSequentialGroup()
        .addContainerGap()
        .addComponent(parameterPane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        .addGroup(layout.createSequentialGroup()
        .addComponent(titleLabel, GroupLayout.PREFERRED_SIZE, 290, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(descriptionLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        .addGroup(layout.createSequentialGroup()
        .addContainerGap()
        .addComponent(seperator, GroupLayout.DEFAULT_SIZE, 757, Short.MAX_VALUE))
        .addGroup(layout.createSequentialGroup()
        .addContainerGap()
        .addComponent(okButton, GroupLayout.DEFAULT_SIZE, 757, Short.MAX_VALUE)))
        .addContainerGap())
    );
    // Vertically the title is 29 pixels high and the description 22, the separator 10, and the
    // parameter pane is the part that absorbs extra height.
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
    
    // Nothing is synchronised until this call, so it comes after every addBinding; the view
    // model's current values are pushed into the controls here.
    bindingGroup.bind();
    
  }// </editor-fold>                        

  private void okButtonActionPerformed(java.awt.event.ActionEvent evt) {                                         
    // Creates the task ReportTemplate provides through ShowAsync() and executes it for each click.
    ShowAsync().execute();
  }                                        

  @Override
  public AdiReportGroup getGroup() {
    // Files this report under AdiReportGroup.ACCOUNTING.
    return AdiReportGroup.ACCOUNTING;
  }

}
