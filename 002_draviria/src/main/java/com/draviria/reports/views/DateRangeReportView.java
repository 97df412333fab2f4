/*
 * Builds a report panel with a title, a description, two date pickers and a produce button, laid
 * out in one column. The pickers are two-way bound to the view model's startDate and endDate, so
 * they open on the model's current range and each picked date is written back through its setters.
 * The button runs the asynchronous task that ShowAsync returns, and the grouping passed in by the
 * subclass is handed back by getGroup.
 */
package com.draviria.reports.views;

import com.draviria.reports.viewmodels.PeriodicReportViewModel;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.swingx.JXDatePicker;

/**
 * A report screen whose only parameters are a date range: the title, a description, the range,
 * bound to the view model, and the button that produces the report.
 */
@SuppressWarnings("serial")
public abstract class DateRangeReportView extends ReportTemplate {

    /** The bindings read ${viewModel...} through getViewModel, with this view as their source. */
    protected final PeriodicReportViewModel viewModel;
    /**
     * Supplied by the subclass constructor and returned unchanged by getGroup.
     */
    private final AdiReportGroup group;

    /**
     * Needed by the ${viewModel.startDate} and ${viewModel.endDate} bindings, which read through
     * this getter.
     */
    public PeriodicReportViewModel getViewModel() {
        return viewModel;
    }

    private JLabel titleLabel;
    private JLabel descriptionLabel;
    private JSeparator seperator;
    private JPanel parameterPane;
    private JLabel jLabel1;
    private JXDatePicker jXDatePicker2;
    private JLabel jLabel2;
    private JXDatePicker jXDatePicker3;
    private JButton okButton;
    private BindingGroup bindingGroup;

    protected DateRangeReportView(PeriodicReportViewModel viewModel, String title, String description,
            AdiReportGroup group) {
        super(viewModel);
        this.viewModel = viewModel;
        this.group = group;
        initComponents(title, description);
        // Applied after the components exist so the right-to-left order reaches all of them.
        applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
    }

    private void initComponents(String title, String description) {
        bindingGroup = new BindingGroup();
        titleLabel = new JLabel(title, SwingConstants.CENTER);
        descriptionLabel = new JLabel(description);
        seperator = new JSeparator();
        parameterPane = new JPanel(new FlowLayout(FlowLayout.CENTER, 8, 14));
        jLabel1 = new JLabel("מתאריך");
        jXDatePicker2 = new JXDatePicker();
        jLabel2 = new JLabel("עד תאריך");
        jXDatePicker3 = new JXDatePicker();
        okButton = new JButton("הפק דוח");

        setName(title); // the button text in ReportsView2
        titleLabel.setBackground(new Color(204, 255, 204));
        titleLabel.setFont(new Font("Tahoma", Font.BOLD, 18));
        titleLabel.setName("titleLabel");
        descriptionLabel.setName("descriptionLabel");
        parameterPane.setName("parameterPane");
        jXDatePicker2.setName("jXDatePicker2");
        jXDatePicker3.setName("jXDatePicker3");
        okButton.setName("okButton");
        // Each click asks ShowAsync for a task and executes it.
        okButton.addActionListener(evt -> ShowAsync().execute());

        // READ_WRITE: a picked date calls setStartDate on the view model, which fires startDate so
        // other listeners see it, and a change made in the model moves the picker.
        bindingGroup.addBinding(Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${viewModel.startDate}"), jXDatePicker2, BeanProperty.create("date")));
        bindingGroup.addBinding(Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${viewModel.endDate}"), jXDatePicker3, BeanProperty.create("date")));

        parameterPane.add(jLabel1);
        parameterPane.add(jXDatePicker2);
        parameterPane.add(jLabel2);
        parameterPane.add(jXDatePicker3);

        // One column: the title keeps a width of 290 beside the description, which takes the rest;
        // the separator, parameters and button stretch to the full width.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(layout.createSequentialGroup().addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addComponent(titleLabel, GroupLayout.PREFERRED_SIZE, 290, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(descriptionLabel, GroupLayout.DEFAULT_SIZE, 455, Short.MAX_VALUE))
                        .addComponent(seperator, GroupLayout.DEFAULT_SIZE, 741, Short.MAX_VALUE)
                        .addComponent(parameterPane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(okButton, GroupLayout.DEFAULT_SIZE, 741, Short.MAX_VALUE))
                .addContainerGap());
        // Vertically only the parameter pane may grow, so extra height goes to it and the button
        // stays at the bottom.
        layout.setVerticalGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(titleLabel, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
                        .addComponent(descriptionLabel, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(seperator, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(parameterPane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(okButton)
                .addContainerGap());
        // Bound last, after the pickers exist; binding copies the model's dates into them, e.g.
        // the 1st and last day of the current month set by the view model.
        bindingGroup.bind();
    }

    @Override
    public AdiReportGroup getGroup() {
        return group;
    }
}
