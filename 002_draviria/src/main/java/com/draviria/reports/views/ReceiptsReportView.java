/*
 * Shows a receipts report page where the user sets a period with two date pickers and then starts
 * report generation. Each picker is bound both ways to one date property of the injected view
 * model. The view keeps that view model in its own field and exposes it through getViewModel, so
 * the binding expressions can reach it. The constructor stores the view model, builds, lays out
 * and binds the components, and then mirrors them to right-to-left. The button starts the
 * inherited ShowAsync task, and getGroup places the report under accounting.
 */
package com.draviria.reports.views;

import com.draviria.reports.viewmodels.ReceiptsReportViewModel;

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

public class ReceiptsReportView extends ReportTemplate {

    /**
     * Final, and set once in the constructor. The bindings read its startDate and endDate through
     * this view's viewModel property.
     */
    protected final ReceiptsReportViewModel viewModel;

    /**
     * The EL paths ${viewModel.startDate} and ${viewModel.endDate} are resolved against this view
     * as a bean, through this getter. Renaming the getter would leave them unable to read the view
     * model.
     */
    public ReceiptsReportViewModel getViewModel() {
        return viewModel;
    }

    private JLabel descriptionLabel;
    private JLabel jLabel1;
    private JLabel jLabel2;
    /**
     * jXDatePicker2 holds the start of the period and jXDatePicker3 holds the end. The numbers in
     * the names do not follow that order.
     */
    private JXDatePicker jXDatePicker2;
    private JXDatePicker jXDatePicker3;
    private JButton okButton;
    private JPanel parameterPane;
    private JSeparator seperator;
    private JLabel titleLabel;
    /**
     * Collects both date bindings, so that one bind() call activates them together.
     */
    private BindingGroup bindingGroup;

    /**
     * The field assignment has to come before initComponents, because bind() at its end reads
     * viewModel at once and would otherwise find it still null. The orientation is applied
     * afterwards, because applyComponentOrientation only reaches children that already exist.
     */
    @Inject
    public ReceiptsReportView(ReceiptsReportViewModel viewModel) {
        super(viewModel);
        this.viewModel = viewModel;
        this.initComponents();
        this.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    @SuppressWarnings({"unchecked", "deprecation"})
    private void initComponents() {
        // initComponents builds the controls, binds the two pickers, and arranges parameterPane
        // and then the view. It activates the bindings last. The raw Binding variable, reused for
        // both pickers, is what the unchecked suppression covers.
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

        setName("דוח קבלות"); // NOI18N

        titleLabel.setBackground(new Color(204, 255, 204));
        // Style 1 is Font.BOLD, at 18 points.
        titleLabel.setFont(new Font("Tahoma", 1, 18)); // NOI18N
        titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
        titleLabel.setText("דוח קבלות");
        titleLabel.setName("titleLabel"); // NOI18N

        descriptionLabel.setText("דו\"ח קבלות לתקופה.");
        descriptionLabel.setName("descriptionLabel"); // NOI18N

        seperator.setName("seperator"); // NOI18N

        okButton.setText("הפק דוח");
        okButton.setName("okButton"); // NOI18N
        // Clicks are forwarded to okButtonActionPerformed.
        okButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });

        parameterPane.setName("parameterPane"); // NOI18N

        jXDatePicker3.setName("jXDatePicker3"); // NOI18N
        // This is a READ_WRITE binding. On bind(), the picker is loaded from viewModel.endDate,
        // and a date the user picks is written back to it.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${viewModel.endDate}"), jXDatePicker3, BeanProperty.create("date"));
        bindingGroup.addBinding(binding);

        jLabel2.setText("עד תאריך");
        jLabel2.setName("jLabel2"); // NOI18N

        jXDatePicker2.setName("jXDatePicker2"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${viewModel.startDate}"), jXDatePicker2, BeanProperty.create("date"));
        bindingGroup.addBinding(binding);

        jLabel1.setText("מתאריך");
        jLabel1.setName("jLabel1"); // NOI18N

        GroupLayout parameterPaneLayout = new GroupLayout(parameterPane);
        parameterPane.setLayout(parameterPaneLayout);
        // The 0..749 gap sets the pane's preferred width to 749. The date row begins after a fixed
        // 200-pixel gap on the leading side, which is the right side after the flip. A wider
        // UNRELATED gap separates the two label-and-picker pairs, and the pickers keep their
        // preferred size. The trailing container gap prefers 221 but takes up any spare width.
        parameterPaneLayout.setHorizontalGroup(
            parameterPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 749, Short.MAX_VALUE)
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
                    .addContainerGap(221, Short.MAX_VALUE))
            )
        );
        // The pane prefers a height of 50. The labels and pickers share a baseline 14 pixels from
        // the top, and the bottom gap grows.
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
                    .addContainerGap(14, Short.MAX_VALUE))
            )
        );

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The title is fixed at 290 pixels, and the description prefers 463 and stretches. The
        // separator and the button prefer 749 and stretch. Container gaps pad the leading side of
        // every row except the title row, and they pad the trailing side of the whole group.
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
                        .addComponent(descriptionLabel, GroupLayout.DEFAULT_SIZE, 463, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(seperator, GroupLayout.DEFAULT_SIZE, 749, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(okButton, GroupLayout.DEFAULT_SIZE, 749, Short.MAX_VALUE))
                )
                .addContainerGap()
            )
        );
        // The title and the description (29 and 22 high) share a baseline. Below them come the
        // 10-pixel separator, then parameterPane taking the spare height, then the button.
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
                .addContainerGap()
            )
        );
        // Runs last, after every bound component exists. From here on, a change in either picker
        // reaches the view model.
        bindingGroup.bind();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * The dates reach the view model through the bindings, not through this handler. So the
     * handler only creates the ShowAsync task and calls execute on it.
     */
    private void okButtonActionPerformed(ActionEvent evt) {
        this.ShowAsync().execute();
    }

    /**
     * Files this report under ACCOUNTING, the same group as the payments report.
     */
    @Override
    public ReportTemplate.AdiReportGroup getGroup() {
        return ReportTemplate.AdiReportGroup.ACCOUNTING;
    }
}
