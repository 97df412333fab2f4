package com.draviria.reports.views;

import com.draviria.reports.viewmodels.InvoiceReportViewModel;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.FlowLayout;
import java.awt.Font;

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
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.swingx.JXDatePicker;

/**
 * Invoices report screen: the date range, bound to the view model, and the button that produces it.
 */
@SuppressWarnings("serial")
public class InvoiceReportView extends ReportTemplate {

    /** The bindings read ${viewModel...} through getViewModel, with this view as their source. */
    protected final InvoiceReportViewModel viewModel;

    public InvoiceReportViewModel getViewModel() {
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

    @Inject
    public InvoiceReportView(InvoiceReportViewModel viewModel) {
        super(viewModel);
        this.viewModel = viewModel;
        initComponents();
        applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
    }

    private void initComponents() {
        bindingGroup = new BindingGroup();
        titleLabel = new JLabel("דוח חשבוניות", SwingConstants.CENTER);
        descriptionLabel = new JLabel("דו\"ח חשבוניות לתאריכים הנתונים.");
        seperator = new JSeparator();
        parameterPane = new JPanel(new FlowLayout(FlowLayout.CENTER, 8, 14));
        jLabel1 = new JLabel("מתאריך");
        jXDatePicker2 = new JXDatePicker();
        jLabel2 = new JLabel("עד תאריך");
        jXDatePicker3 = new JXDatePicker();
        okButton = new JButton("הפק דוח");

        setName("דוח חשבוניות"); // the button text in ReportsView2
        titleLabel.setBackground(new Color(204, 255, 204));
        titleLabel.setFont(new Font("Tahoma", Font.BOLD, 18));
        titleLabel.setName("titleLabel");
        descriptionLabel.setName("descriptionLabel");
        parameterPane.setName("parameterPane");
        jXDatePicker2.setName("jXDatePicker2");
        jXDatePicker3.setName("jXDatePicker3");
        okButton.setName("okButton");
        okButton.addActionListener(evt -> ShowAsync().execute());

        bindingGroup.addBinding(Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${viewModel.startDate}"), jXDatePicker2, BeanProperty.create("date")));
        bindingGroup.addBinding(Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${viewModel.endDate}"), jXDatePicker3, BeanProperty.create("date")));

        parameterPane.add(jLabel1);
        parameterPane.add(jXDatePicker2);
        parameterPane.add(jLabel2);
        parameterPane.add(jXDatePicker3);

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
        bindingGroup.bind();
    }

    @Override
    public AdiReportGroup getGroup() {
        return AdiReportGroup.ACCOUNTING;
    }
}
