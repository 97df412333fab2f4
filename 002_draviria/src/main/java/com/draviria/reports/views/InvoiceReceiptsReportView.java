/*
 * Swing parameter form for an invoice-receipts report over a date range. It has two date pickers
 * two-way bound to InvoiceReceiptsReportViewModel's startDate and endDate, a title, and a button
 * that starts ReportTemplate's ShowAsync task. The constructor hands the injected view model to
 * ReportTemplate, builds and binds the components in initComponents, then flips the component tree
 * to right-to-left. Because the pickers write straight into the view model, the button handler
 * collects nothing itself. getGroup files the report under AdiReportGroup.ACCOUNTING.
 */
package com.draviria.reports.views;

import com.draviria.reports.viewmodels.InvoiceReceiptsReportViewModel;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.inject.Inject;
import javax.swing.GroupLayout;
import javax.swing.JButton;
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
import org.jdesktop.swingx.JXDatePicker;

public class InvoiceReceiptsReportView extends ReportTemplate {
    /**
     * Root of both binding paths, reached through getViewModel.
     */
    protected final InvoiceReceiptsReportViewModel viewModel;
    /**
     * Exposes viewModel as a bean property. The expressions "${viewModel.startDate}" and
     * "${viewModel.endDate}" resolve their first step through this getter, so renaming it breaks
     * both bindings.
     */
    public InvoiceReceiptsReportViewModel getViewModel(){
        return this.viewModel;
    }
    
    /**
     * Orientation is applied after initComponents so it recurses into every child created there.
     * GroupLayout then lays the rows out mirrored, leading edge on the right.
     */
    @Inject
    public InvoiceReceiptsReportView(InvoiceReceiptsReportViewModel viewModel) {
        super(viewModel);
        this.viewModel = viewModel;
        initComponents();
        applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
               
        
    }


    /**
     * Builds the components, binds the two pickers, lays everything out and calls bind last so the
     * bindings activate together.
     */
    private void initComponents() {
        bindingGroup = new BindingGroup();

        titleLabel = new JLabel();
        descriptionLabel = new JLabel();
        seperator = new JSeparator();
        okButton = new JButton();
        parameterPane = new JPanel();
        // Naming is crossed: jXDatePicker3 holds the end date and jXDatePicker2 the start date, so
        // check the bindings before editing either.
        jXDatePicker3 = new JXDatePicker();
        jLabel2 = new JLabel();
        jXDatePicker2 = new JXDatePicker();
        jLabel1 = new JLabel();

        // The component name is the same text as the title label.
        setName("דוח חשבוניות קבלה"); // NOI18N

        titleLabel.setBackground(new Color(204, 255, 204));
        titleLabel.setFont(new Font("Tahoma", 1, 18));
        titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
        titleLabel.setText("דוח חשבוניות קבלה"); // NOI18N
        titleLabel.setName("titleLabel"); // NOI18N

        descriptionLabel.setText("דו\"ח חשבוניות קבלה לתקופה."); // NOI18N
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

        parameterPane.setName("parameterPane"); // NOI18N

        jXDatePicker3.setName("jXDatePicker3"); // NOI18N
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${viewModel.endDate}"), jXDatePicker3, BeanProperty.create("date"));
        bindingGroup.addBinding(binding);

        jLabel2.setText("עד תאריך"); // NOI18N
        jLabel2.setName("jLabel2"); // NOI18N

        jXDatePicker2.setName("jXDatePicker2"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${viewModel.startDate}"), jXDatePicker2, BeanProperty.create("date"));
        bindingGroup.addBinding(binding);

        jLabel1.setText("מתאריך"); // NOI18N
        jLabel1.setName("jLabel1"); // NOI18N

        GroupLayout parameterPaneLayout = new GroupLayout(parameterPane);
        parameterPane.setLayout(parameterPaneLayout);
        // The 0 to 745 gap sets the pane's preferred width to 745. The date row starts 200 pixels
        // in and ends with a preferred trailing gap of 225. At 745 that leaves 320 pixels (745 -
        // 200 - 225) for from-label, start picker, to-label, end picker and the gaps between them,
        // in that leading-to-trailing order.
        parameterPaneLayout.setHorizontalGroup(
                parameterPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGap(0, 745, Short.MAX_VALUE)
                        .addGroup(parameterPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(parameterPaneLayout.createSequentialGroup()
                                        .addGap(200, 200, 200)
                                        .addComponent(jLabel1)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(jXDatePicker2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addComponent(jLabel2)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(jXDatePicker3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addContainerGap(225, Short.MAX_VALUE)))
        );
        // Vertically the pane prefers 50 pixels and puts the baseline-aligned row 14 pixels from
        // the top with a trailing gap of 14, leaving about 22 pixels (50 - 14 - 14) for the row.
        parameterPaneLayout.setVerticalGroup(
                parameterPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGap(0, 50, Short.MAX_VALUE)
                        .addGroup(parameterPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(parameterPaneLayout.createSequentialGroup()
                                        .addGap(14, 14, 14)
                                        .addGroup(parameterPaneLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                .addComponent(jLabel1)
                                                .addComponent(jXDatePicker2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(jLabel2)
                                                .addComponent(jXDatePicker3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                        .addContainerGap(14, Short.MAX_VALUE)))
        );

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The parameter pane, separator and button each start after a container gap and stretch to
        // the trailing edge. The title keeps a fixed 290 width and the description label takes the
        // rest of its row.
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
                                                .addComponent(descriptionLabel, GroupLayout.DEFAULT_SIZE, 459, Short.MAX_VALUE))
                                        .addGroup(layout.createSequentialGroup()
                                                .addContainerGap()
                                                .addComponent(seperator, GroupLayout.DEFAULT_SIZE, 745, Short.MAX_VALUE))
                                        .addGroup(layout.createSequentialGroup()
                                                .addContainerGap()
                                                .addComponent(okButton, GroupLayout.DEFAULT_SIZE, 745, Short.MAX_VALUE)))
                                .addContainerGap())
        );
        // The parameter pane is the only item that grows vertically, so extra height opens between
        // the separator and the button and keeps okButton at the bottom.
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

        // Activates both bindings: each picker first takes its date from the view model, then
        // writes user changes back.
        bindingGroup.bind();
    }

    /**
     * Starts the report task from ReportTemplate; the date range is already in the view model
     * through the bindings.
     */
    private void okButtonActionPerformed(ActionEvent evt) {
        ShowAsync().execute();
    }

    private JLabel descriptionLabel;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JXDatePicker jXDatePicker2;
    private JXDatePicker jXDatePicker3;
    private JButton okButton;
    private JPanel parameterPane;
    private JSeparator seperator;
    private JLabel titleLabel;
    private BindingGroup bindingGroup;


    /**
     * Returns ACCOUNTING, placing this report in that AdiReportGroup.
     */
    @Override
    public AdiReportGroup getGroup() {
        return AdiReportGroup.ACCOUNTING;
    }


}
