/*
 * Builds a right-to-left Swing form with one parameter, a whole number of days, kept in step with
 * the view model's maxAgeDays by a two-way beans binding, and a button that runs the report
 * through ShowAsync. The constructor stores the view model before initComponents because the
 * binding reaches it through getViewModel on this view. It sets the orientation last so that every
 * component already added is flipped. A GroupLayout stacks the title and description row, a
 * separator, the parameter panel and the button.
 */
package com.draviria.reports.views;

import com.draviria.reports.viewmodels.InactiveStudentsReportViewModel;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.FlowLayout;
import java.awt.Font;
import java.text.DecimalFormat;

import javax.inject.Inject;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;

/**
 * Inactive students report screen: the number of days without activity, bound to the view model, and the
 * button that produces it.
 */
@SuppressWarnings("serial")
public class InactiveStudentsReportView extends ReportTemplate {

    /** The bindings read ${viewModel...} through getViewModel, with this view as their source. */
    protected final InactiveStudentsReportViewModel viewModel;

    /**
     * Must stay a public bean getter: the ${viewModel.maxAgeDays} expression resolves viewModel
     * through it, so hiding or renaming it leaves the field unbound.
     */
    public InactiveStudentsReportViewModel getViewModel() {
        return viewModel;
    }

    private JLabel titleLabel;
    private JLabel descriptionLabel;
    private JSeparator seperator;
    private JPanel parameterPane;
    private JLabel jLabel1;
    private JFormattedTextField jFormattedTextField1;
    private JButton okButton;
    private BindingGroup bindingGroup;

    @Inject
    public InactiveStudentsReportView(InactiveStudentsReportViewModel viewModel) {
        super(viewModel);
        this.viewModel = viewModel;
        initComponents();
        // Runs after initComponents because applyComponentOrientation only walks the components
        // present now; anything added later stays left-to-right unless it is applied again.
        applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
    }

    private void initComponents() {
        bindingGroup = new BindingGroup();
        titleLabel = new JLabel("דוח תלמידים לא פעילים", SwingConstants.CENTER);
        descriptionLabel = new JLabel("דו\"ח תלמידים ללא פעילות במספר הימים הנתון.");
        seperator = new JSeparator();
        // Gaps are 8 pixels between components and 14 above and below them; the label and field
        // wrap onto a second centred row when the panel is too narrow for both.
        parameterPane = new JPanel(new FlowLayout(FlowLayout.CENTER, 8, 14));
        jLabel1 = new JLabel("ימים ללא פעילות:");
        jFormattedTextField1 = new JFormattedTextField();
        okButton = new JButton("הפק דוח");

        setName("דוח תלמידים לא פעילים"); // the button text in ReportsView2
        titleLabel.setBackground(new Color(204, 255, 204));
        titleLabel.setFont(new Font("Tahoma", Font.BOLD, 18));
        titleLabel.setName("titleLabel");
        descriptionLabel.setName("descriptionLabel");
        parameterPane.setName("parameterPane");
        jFormattedTextField1.setName("jFormattedTextField1");
        jFormattedTextField1.setColumns(6);
        // Whole days, kept as Long as the view model holds them; text that does not parse is reverted.
        NumberFormatter formatter = new NumberFormatter(new DecimalFormat("#0"));
        // The pattern #0 shows at least one digit and no grouping, so 1500 appears as 1500 and
        // zero as 0. Long as the value class makes the committed value a Long rather than the
        // number type the format parses to.
        formatter.setValueClass(Long.class);
        jFormattedTextField1.setFormatterFactory(new DefaultFormatterFactory(formatter));
        okButton.setName("okButton");
        okButton.addActionListener(evt -> ShowAsync().execute());

        // With READ_WRITE, binding puts maxAgeDays into the field, and a committed value is
        // written back. The field commits when it loses focus, which a click on the button
        // normally causes.
        bindingGroup.addBinding(Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${viewModel.maxAgeDays}"), jFormattedTextField1, BeanProperty.create("value")));

        parameterPane.add(jLabel1);
        parameterPane.add(jFormattedTextField1);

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
        // Title and description share a baseline at fixed heights 29 and 22, and the separator is
        // fixed at 10. Only the parameter panel, with Short.MAX_VALUE as its maximum, grows when
        // the form is taller.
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
        // Nothing is synchronised before this call; a binding added to the group afterwards would
        // need binding on its own.
        bindingGroup.bind();
    }

    @Override
    public AdiReportGroup getGroup() {
        // Places this screen in the GENERAL group with the kilometers, lessons and tests screens;
        // the income, invoices and VAT screens pass ACCOUNTING.
        return AdiReportGroup.GENERAL;
    }
}
