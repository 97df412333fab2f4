/*
 * Builds a right-to-left Swing form for a teachers report. Two date pickers and two format radio
 * buttons are bound two-way, with Beans Binding, to startDate, endDate, isExcelFormat and
 * pdfFormat on the injected TeachersViewModel. The constructor passes the view model to
 * ReportTemplate and stores it for the EL paths that go through getViewModel(). It then builds and
 * binds the components and sets the orientation. The generate button starts the inherited
 * ShowAsync() task, and getGroup files the report under ACCOUNTING.
 */
package com.draviria.reports.views;

import com.draviria.reports.viewmodels.TeachersViewModel;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Font;
import java.awt.event.ActionEvent;

import javax.inject.Inject;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.swingx.JXDatePicker;

public class TeachersReportView extends ReportTemplate {

    /**
     * @return the viewModel
     */
    public TeachersViewModel getViewModel() {
        return viewModel;
    }
    /**
     * Assigned before initComponents so that bind() never resolves a null view model.
     */
    protected final TeachersViewModel viewModel;


    /**
     * Holds the property name that begins each EL path in this form.
     */
    public static final String PROP_VIEWMODEL = "viewModel";
  
    /**
     * Creates new form
     * @param viewModel Teacher reports viewmodel
     */
    @Inject
    public TeachersReportView(TeachersViewModel viewModel) {
        super(viewModel);
        this.viewModel = viewModel;
        initComponents();
        // Comes after the components exist, since applyComponentOrientation only reaches children
        // that are already added.
        this.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        parameterPane.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        bindingGroup = new BindingGroup();
        formatGroup = new ButtonGroup();
        titleLabel = new JLabel();
        descriptionLabel = new JLabel();
        seperator = new JSeparator();
        okButton = new JButton();
        parameterPane = new JPanel();
        jLabel1 = new JLabel();
        jXDatePicker2 = new JXDatePicker();
        jLabel2 = new JLabel();
        jXDatePicker3 = new JXDatePicker();
        jRadioButton1 = new JRadioButton();
        jRadioButton2 = new JRadioButton();

        setName("דוח מורים"); // NOI18N

        titleLabel.setBackground(new Color(204, 255, 204));
        titleLabel.setFont(new Font("Tahoma", 1, 18)); // NOI18N
        titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
        titleLabel.setText("דוח מורים - שכר");
        titleLabel.setName("דוח תנועות"); // NOI18N

        descriptionLabel.setText("דוח המפרט את סכומי השיעורים שבוצעו על ידי כלל המורים ומתאים לחישוב שכר");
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

        jLabel1.setText("מתאריך");
        jLabel1.setName("jLabel1"); // NOI18N
        // parameterPane gets no layout manager of its own, so it keeps JPanel's default
        // FlowLayout. Its children appear in the order they are added (label, start picker, label,
        // end picker, Excel, PDF), mirrored by the right-to-left orientation.
        parameterPane.add(jLabel1);

        jXDatePicker2.setName("jXDatePicker2"); // NOI18N

        // Two-way link between the date of jXDatePicker2 and viewModel.startDate; bind() first
        // fills the picker from the view model, and later picks are written back.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${viewModel.startDate}"), jXDatePicker2, BeanProperty.create("date"));
        bindingGroup.addBinding(binding);

        parameterPane.add(jXDatePicker2);

        jLabel2.setText("עד תאריך");
        jLabel2.setName("jLabel2"); // NOI18N
        parameterPane.add(jLabel2);

        jXDatePicker3.setName("jXDatePicker3"); // NOI18N

        // Same two-way link for the end date, through jXDatePicker3 and viewModel.endDate.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${viewModel.endDate}"), jXDatePicker3, BeanProperty.create("date"));
        bindingGroup.addBinding(binding);

        parameterPane.add(jXDatePicker3);

        // formatGroup makes the two format buttons exclusive: choosing one clears the other, and
        // once either is chosen the user cannot go back to having neither.
        formatGroup.add(jRadioButton1);
        jRadioButton1.setLabel("Excel");
        jRadioButton1.setName("jRadioButton1"); // NOI18N

          // The Excel selection is mirrored into viewModel.isExcelFormat; when PDF is picked, the
          // group clears this button and the binding writes false back.
          Binding excelbinding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${viewModel.isExcelFormat}"), jRadioButton1, BeanProperty.create("selected"));
          bindingGroup.addBinding(excelbinding);
        
        parameterPane.add(jRadioButton1);

        formatGroup.add(jRadioButton2);
        jRadioButton2.setLabel("PDF");
        jRadioButton2.setName("jRadioButton2"); // NOI18N

        // The PDF selection is mirrored into viewModel.pdfFormat the same way, so after a user
        // choice exactly one of the two properties is true.
        Binding pdfbinding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${viewModel.pdfFormat}"), jRadioButton2, BeanProperty.create("selected"));
        bindingGroup.addBinding(pdfbinding);
        parameterPane.add(jRadioButton2);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The title is fixed at 290 wide and the description prefers 463. The parameter pane,
        // separator and button share one column that starts at 749 and stretches with the form.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(titleLabel, GroupLayout.PREFERRED_SIZE, 290, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(descriptionLabel, GroupLayout.DEFAULT_SIZE, 463, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(parameterPane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(seperator, GroupLayout.DEFAULT_SIZE, 749, Short.MAX_VALUE)
                            .addComponent(okButton, GroupLayout.DEFAULT_SIZE, 749, Short.MAX_VALUE))))
                .addContainerGap())
        );
        // Unlike the students form, the parameter pane keeps its preferred height and the growable
        // gap below it takes the extra space. The inputs stay under the separator while the button
        // stays at the bottom.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(titleLabel, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
                    .addComponent(descriptionLabel, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(seperator, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(parameterPane, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(okButton)
                .addContainerGap())
        );

        // Activates all four bindings; until this runs, the pickers and buttons neither show nor
        // update view-model values.
        bindingGroup.bind();
    }

    /**
     * Each click runs execute() on what the inherited ShowAsync() returns. Dates and format are
     * not passed here; they are held only in the bound view model.
     */
    private void okButtonActionPerformed(ActionEvent evt) {
        ShowAsync().execute();
    }
      
    // Variables declaration - do not modify
    private ButtonGroup formatGroup;
    private JLabel descriptionLabel;
    private JLabel jLabel2;
    private JLabel jLabel1;
    private JXDatePicker jXDatePicker2;
    private JXDatePicker jXDatePicker3;
    private JButton okButton;
    private JPanel parameterPane;
    private JRadioButton jRadioButton1;
    private JRadioButton jRadioButton2;
    private JSeparator seperator;
    private JLabel titleLabel;
    private BindingGroup bindingGroup;
    // End of variables declaration

    @Override
    public AdiReportGroup getGroup() {
      // Lists this report under AdiReportGroup.ACCOUNTING.
      return AdiReportGroup.ACCOUNTING;  
    }
}
