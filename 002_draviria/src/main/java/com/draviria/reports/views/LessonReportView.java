/*
 * Builds a right-to-left form for the lessons report with two date pickers and two check boxes,
 * each tied both ways to a view model property (startDate, endDate, canceled, incomplete), and a
 * button that hands the work to ShowAsync. All four bindings go into one BindingGroup that starts
 * working only at the bind() call closing initComponents. The view model therefore has to be
 * stored before that method runs, since every expression starts at this view and reaches it
 * through getViewModel. Pickers and check boxes share one FlowLayout panel, which wraps them onto
 * more rows when the window is narrow.
 */
package com.draviria.reports.views;

import com.draviria.reports.viewmodels.LessonReportViewModel;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.inject.Inject;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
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
 * Lessons report screen: the date range and the two flags (canceled lessons too, only lessons not completed),
 * bound to the view model, and the button that produces it.
 */
@SuppressWarnings("serial")
public class LessonReportView extends ReportTemplate {

    /** The bindings read ${viewModel...} through getViewModel, with this view as their source. */
    protected final LessonReportViewModel viewModel;

    /**
     * Public bean getter the ${viewModel...} expressions go through; it returns the same instance
     * ReportTemplate received.
     */
    public LessonReportViewModel getViewModel() {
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
    private JCheckBox jCheckBox1;
    private JCheckBox jCheckBox2;
    private JButton okButton;
    private BindingGroup bindingGroup;

    @Inject
    public LessonReportView(LessonReportViewModel viewModel) {
        super(viewModel);
        this.viewModel = viewModel;
        initComponents();
        // Applied once the parameter components and the rest are in place, since the call only
        // reaches components already added.
        applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
    }

    private void initComponents() {
        bindingGroup = new BindingGroup();
        titleLabel = new JLabel("דוח שיעורים", SwingConstants.CENTER);
        descriptionLabel = new JLabel("דו\"ח שיעורים לתאריכים הנתונים.");
        seperator = new JSeparator();
        // One row holds the labels, pickers and check boxes in the order added, 8 pixels apart
        // with 14 above and below; in right-to-left orientation the row starts from the right
        // edge.
        parameterPane = new JPanel(new FlowLayout(FlowLayout.CENTER, 8, 14));
        jLabel1 = new JLabel("מתאריך");
        jXDatePicker2 = new JXDatePicker();
        jLabel2 = new JLabel("עד תאריך");
        jXDatePicker3 = new JXDatePicker();
        okButton = new JButton("הפק דוח");

        setName("דוח שיעורים"); // the button text in ReportsView2
        titleLabel.setBackground(new Color(204, 255, 204));
        titleLabel.setFont(new Font("Tahoma", Font.BOLD, 18));
        titleLabel.setName("titleLabel");
        descriptionLabel.setName("descriptionLabel");
        parameterPane.setName("parameterPane");
        jXDatePicker2.setName("jXDatePicker2");
        jXDatePicker3.setName("jXDatePicker3");
        okButton.setName("okButton");
        okButton.addActionListener(evt -> ShowAsync().execute());

        // JXDatePicker's date property carries a java.util.Date. When bound, startDate fills the
        // picker, and a date chosen in it is written back to startDate.
        bindingGroup.addBinding(Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${viewModel.startDate}"), jXDatePicker2, BeanProperty.create("date")));
        bindingGroup.addBinding(Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${viewModel.endDate}"), jXDatePicker3, BeanProperty.create("date")));

        parameterPane.add(jLabel1);
        parameterPane.add(jXDatePicker2);
        parameterPane.add(jLabel2);
        parameterPane.add(jXDatePicker3);

        // Created after the date bindings but still before bind(), so their bindings are activated
        // by the same single call.
        jCheckBox1 = new JCheckBox("כולל מבוטלים");
        jCheckBox1.setName("jCheckBox1");
        jCheckBox2 = new JCheckBox("רק שלא הושלמו");
        jCheckBox2.setName("jCheckBox2");
        // A ticked box writes true into canceled and an unticked one writes false; the value the
        // view model holds when binding starts decides the box's first state.
        bindingGroup.addBinding(Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${viewModel.canceled}"), jCheckBox1, BeanProperty.create("selected")));
        // Bound separately from canceled, so both flags can be true at once and the view leaves
        // any combination to the view model.
        bindingGroup.addBinding(Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${viewModel.incomplete}"), jCheckBox2, BeanProperty.create("selected")));
        parameterPane.add(jCheckBox1);
        parameterPane.add(jCheckBox2);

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
        // Only the parameter panel may grow in height; title, description and separator keep fixed
        // heights of 29, 22 and 10, so the button stays below the panel at the bottom.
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
        // Activates the four bindings; until here the pickers and boxes show nothing from the view
        // model.
        bindingGroup.bind();
    }

    @Override
    public AdiReportGroup getGroup() {
        // Listed in the GENERAL group, not ACCOUNTING.
        return AdiReportGroup.GENERAL;
    }
}
