/*
 * Shows a page where the user picks a start date and an end date, and then starts report
 * generation with a button. Both date pickers are bound both ways to the injected view model. Each
 * date therefore lives in the view model, and the picker only shows it and edits it. The
 * constructor stores the view model, builds and lays out the components, activates the bindings,
 * and then flips the whole tree to right-to-left. getGroup files the report under the accounting
 * group.
 */
package com.draviria.reports.views;

import com.draviria.reports.viewmodels.PaymentsReportViewModel;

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

public class PaymentsReportView extends ReportTemplate {

    /**
     * This field is kept here as well as passed to the superclass, so the EL paths below can reach
     * it as this view's viewModel property. Because it is final, the binding source never switches
     * to another object.
     */
    protected final PaymentsReportViewModel viewModel;

    /**
     * The binding expressions ${viewModel.startDate} and ${viewModel.endDate} resolve through this
     * public getter, with this view as the bean. Without it, those bindings could not read the
     * view model.
     */
    public PaymentsReportViewModel getViewModel() {
        return viewModel;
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
    /**
     * Holds both date bindings. They stay inactive until bind() runs at the end of initComponents.
     */
    private BindingGroup bindingGroup;

    /**
     * The order of steps matters here. viewModel must be assigned before initComponents, because
     * bindingGroup.bind() there reads the dates at once. The orientation is applied last because
     * applyComponentOrientation only reaches components that are already added.
     */
    @Inject
    public PaymentsReportView(PaymentsReportViewModel viewModel) {
        super(viewModel);
        this.viewModel = viewModel;
        this.initComponents();
        this.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
    }

    /**
     * Builds the controls, wires the button, and binds the two pickers to the view model. It lays
     * out the date row inside parameterPane, then the whole view, and activates the bindings at
     * the very end. The raw Binding variable is what the unchecked suppression covers.
     */
    @SuppressWarnings({ "unchecked", "deprecation" })
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        bindingGroup = new BindingGroup();

        titleLabel = new JLabel();
        descriptionLabel = new JLabel();
        seperator = new JSeparator();
        okButton = new JButton();
        parameterPane = new JPanel();
        jXDatePicker3 = new JXDatePicker();
        jLabel2 = new JLabel();
        jXDatePicker2 = new JXDatePicker();
        jLabel1 = new JLabel();

        setName("דוח קופה"); // NOI18N

        titleLabel.setBackground(new Color(204, 255, 204));
        // Style 1 is Font.BOLD, at 18 points.
        titleLabel.setFont(new Font("Tahoma", 1, 18));
        titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
        titleLabel.setText("דוח קופה");
        titleLabel.setName("titleLabel");

        descriptionLabel.setText("דו\"ח קופה לתאריכים הנתונים.");
        descriptionLabel.setName("descriptionLabel");

        seperator.setName("seperator");

        okButton.setText("הפק דוח");
        okButton.setName("okButton");
        // Each click is forwarded to okButtonActionPerformed.
        okButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });

        parameterPane.setName("parameterPane");

        jXDatePicker3.setName("jXDatePicker3");
        // This is a READ_WRITE binding. When bind() runs, the picker is loaded from
        // viewModel.endDate, and any date the user picks is written back there. The start-date
        // binding below reuses the same variable.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${viewModel.endDate}"), jXDatePicker3, BeanProperty.create("date"));
        bindingGroup.addBinding(binding);

        jLabel2.setText("עד תאריך");
        jLabel2.setName("jLabel2");

        jXDatePicker2.setName("jXDatePicker2");
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${viewModel.startDate}"), jXDatePicker2, BeanProperty.create("date"));
        bindingGroup.addBinding(binding);

        jLabel1.setText("מתאריך");
        jLabel1.setName("jLabel1");

        GroupLayout parameterPaneLayout = new GroupLayout(parameterPane);
        parameterPane.setLayout(parameterPaneLayout);
        // The parallel 0..749 gap gives the pane a preferred width of 749. The date row starts
        // after a fixed 200-pixel gap on the leading side, which becomes the right side once the
        // view is flipped. The pickers stay at their preferred size, and the trailing container
        // gap prefers 221 but absorbs any extra width.
        parameterPaneLayout.setHorizontalGroup(parameterPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 749, Short.MAX_VALUE).addGroup(parameterPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(parameterPaneLayout.createSequentialGroup().addGap(200, 200, 200).addComponent(jLabel1).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jXDatePicker2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(jLabel2).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jXDatePicker3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap(221, Short.MAX_VALUE))));
        // The pane prefers a height of 50. The four controls sit on one baseline, 14 pixels from
        // the top, and the bottom gap is free to grow.
        parameterPaneLayout.setVerticalGroup(parameterPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 50, Short.MAX_VALUE).addGroup(parameterPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(parameterPaneLayout.createSequentialGroup().addGap(14, 14, 14).addGroup(parameterPaneLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel1).addComponent(jXDatePicker2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jLabel2).addComponent(jXDatePicker3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addContainerGap(14, Short.MAX_VALUE))));

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The title is fixed at 290 pixels, and the description prefers 463 and stretches. The
        // separator and the button prefer 749 and stretch with the view.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addComponent(parameterPane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addComponent(titleLabel, GroupLayout.PREFERRED_SIZE, 290, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(descriptionLabel, GroupLayout.DEFAULT_SIZE, 463, Short.MAX_VALUE)).addGroup(layout.createSequentialGroup().addContainerGap().addComponent(seperator, GroupLayout.DEFAULT_SIZE, 749, Short.MAX_VALUE)).addGroup(layout.createSequentialGroup().addContainerGap().addComponent(okButton, GroupLayout.DEFAULT_SIZE, 749, Short.MAX_VALUE))).addContainerGap()));
        // From top to bottom: the title row (29 and 22 high), a 10-pixel separator, parameterPane
        // taking any spare height, and then the button at its natural height.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(titleLabel, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE).addComponent(descriptionLabel, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(seperator, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(parameterPane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(okButton).addContainerGap()));
        // Runs last so that every bound component exists. From here on, the pickers and the view
        // model's dates stay in step.
        bindingGroup.bind();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * The event is not used. The dates already sit in the view model through the bindings, so this
     * only creates the inherited ShowAsync task and calls execute on it.
     */
    private void okButtonActionPerformed(ActionEvent evt) {
        this.ShowAsync().execute();
    }

    /**
     * Files this report under ACCOUNTING, the same group as the receipts report.
     */
    @Override
    public ReportTemplate.AdiReportGroup getGroup() {
        return ReportTemplate.AdiReportGroup.ACCOUNTING;
    }
}
