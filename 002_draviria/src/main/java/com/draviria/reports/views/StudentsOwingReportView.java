/*
 * Builds a right-to-left Swing form that collects three report parameters and then starts the
 * report. The parameters are a whole-number maximum debt, a checkbox for includeZeroOwing, and an
 * end date. Each input is tied by a two-way binding to a view model property (maxDebt,
 * includeZeroOwing, untilDate), read through getViewModel on this view. The view model therefore
 * holds each input once it is committed, and the form shows any value the view model sets and
 * reports. The constructor passes the view model to ReportTemplate, stores it, builds and binds
 * the components, and then mirrors their orientation; the button calls the inherited ShowAsync and
 * executes its result.
 */
package com.draviria.reports.views;

import com.draviria.reports.viewmodels.StudentsOwingReportViewModel;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;

import javax.inject.Inject;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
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
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.swingx.JXDatePicker;

public class StudentsOwingReportView extends ReportTemplate
{

    /**
     * Final, and exposed by getViewModel, so every EL path starting with viewModel resolves to
     * this one instance for the life of the view.
     */
    protected final StudentsOwingReportViewModel viewModel;
    private JLabel descriptionLabel;
    private JCheckBox jCheckBox1;
    private JFormattedTextField jFormattedTextField1;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JButton okButton;
    private JPanel parameterPane;
    private JSeparator seperator;
    private JLabel titleLabel;
    private JXDatePicker untilDateField;
    /**
     * Holds the three bindings built in initComponents; none of them acts until bind() is called
     * at the end of that method.
     */
    private BindingGroup bindingGroup;

    /**
     * The public bean getter the EL expressions use to resolve viewModel on this view. Without it,
     * maxDebt, includeZeroOwing and untilDate could not be reached.
     */
    public StudentsOwingReportViewModel getViewModel()
    {
        return viewModel;
    }

    /**
     * Called by the injector. The field is set before initComponents because bind() there reads
     * all three bound properties through getViewModel at once. Orientation is applied after the
     * components exist, since applyComponentOrientation only reaches child components present at
     * that moment.
     */
    @Inject
    public StudentsOwingReportView(StudentsOwingReportViewModel viewModel)
    {
        super(viewModel);
        this.viewModel = viewModel;

        initComponents();

        applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents()
    {

        // Created before any component so that each binding can join the group right after its
        // component is set up.
        bindingGroup = new BindingGroup();

        titleLabel = new JLabel();
        descriptionLabel = new JLabel();
        seperator = new JSeparator();
        okButton = new JButton();
        parameterPane = new JPanel();
        jCheckBox1 = new JCheckBox();
        jLabel1 = new JLabel();
        jFormattedTextField1 = new JFormattedTextField();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        untilDateField = new JXDatePicker();

        setName("דוח חייבים"); // NOI18N

        titleLabel.setBackground(new Color(204, 255, 204));
        // Style 1 is Font.BOLD, giving an 18-point bold Tahoma title.
        titleLabel.setFont(new Font("Tahoma", 1, 18)); // NOI18N
        titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
        titleLabel.setText("דוח חייבים");
        titleLabel.setName("titleLabel"); // NOI18N

        descriptionLabel.setText("דו\"ח חייבים לפי חוב מקסימלי.");
        descriptionLabel.setName("descriptionLabel"); // NOI18N

        seperator.setName("seperator"); // NOI18N

        okButton.setText("הפק דוח");
        okButton.setName("okButton"); // NOI18N
        // The anonymous listener only forwards the event to okButtonActionPerformed.
        okButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                okButtonActionPerformed(evt);
            }
        });

        parameterPane.setName("parameterPane"); // NOI18N

        jCheckBox1.setName("jCheckBox1"); // NOI18N
        // Two-way link between the checkbox's selected state and viewModel.includeZeroOwing. The
        // binding variable is reused for the next two bindings; this works because each binding is
        // added to the group before the variable is reassigned.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${viewModel.includeZeroOwing}"), jCheckBox1, BeanProperty.create("selected"));
        bindingGroup.addBinding(binding);

        jLabel1.setText("כולל יתרה 0");
        jLabel1.setName("jLabel1"); // NOI18N

        // The pattern "#0" shows whole numbers with no grouping separator. For example, 1500.4
        // displays as "1500". The value is an Integer, the type of maxDebt it is bound to.
        NumberFormatter maxDebtFormatter = new NumberFormatter(new DecimalFormat("#0"));
        maxDebtFormatter.setValueClass(Integer.class);
        // The factory hands this one formatter out for both display and editing, so the field
        // shows and accepts the same whole-number form.
        jFormattedTextField1.setFormatterFactory(new DefaultFormatterFactory(maxDebtFormatter));
        jFormattedTextField1.setName("jFormattedTextField1"); // NOI18N
        // Binds the field's value, not its text. Under the default focus-lost policy, typed text
        // reaches maxDebt only when it is committed, by Enter or by leaving the field. Text that
        // does not parse is reverted on focus loss, and maxDebt keeps its old value. For example,
        // typing 250 and tabbing away sets maxDebt to 250.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${viewModel.maxDebt}"), jFormattedTextField1, BeanProperty.create("value"));
        bindingGroup.addBinding(binding);

        jLabel2.setText("חוב מקסימלי: ");
        jLabel2.setName("jLabel2"); // NOI18N

        jLabel3.setText("עד תאריך:");
        jLabel3.setName("jLabel3"); // NOI18N

        untilDateField.setName("untilDateField"); // NOI18N
        // Two-way link between the picker's date property and viewModel.untilDate.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${viewModel.untilDate}"), untilDateField, BeanProperty.create("date"));
        bindingGroup.addBinding(binding);

        GroupLayout parameterPaneLayout = new GroupLayout(parameterPane);
        parameterPane.setLayout(parameterPaneLayout);
        // From the leading edge, which is the right side under the mirrored orientation: the debt
        // label, the field fixed at 121 pixels wide, the checkbox label, a 12-pixel gap, the
        // checkbox, an 18-pixel gap, the date label, and the date picker at its preferred size. A
        // trailing gap of at least 240 takes any extra width.
        parameterPaneLayout.setHorizontalGroup(
            parameterPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(parameterPaneLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel2)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jFormattedTextField1, GroupLayout.PREFERRED_SIZE, 121, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel1)
                .addGap(12, 12, 12)
                .addComponent(jCheckBox1)
                .addGap(18, 18, 18)
                .addComponent(jLabel3)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(untilDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(240, Short.MAX_VALUE))
        );
        // All six controls are centred on one row below an 11-pixel top gap; the bottom gap is at
        // least 17 and grows with any extra height.
        parameterPaneLayout.setVerticalGroup(
            parameterPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(parameterPaneLayout.createSequentialGroup()
                .addGap(11, 11, 11)
                .addGroup(parameterPaneLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel2)
                    .addComponent(jFormattedTextField1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1)
                    .addComponent(jCheckBox1)
                    .addComponent(jLabel3)
                    .addComponent(untilDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(17, Short.MAX_VALUE))
        );

        // The title is fixed at 290 pixels wide, the description prefers 455, and the separator
        // and button prefer 741. Every row except the title can stretch up to Short.MAX_VALUE.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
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
        // Stacks the title (29 high) and description (22 high) on one baseline, then the separator
        // (10 high), then the parameter pane, which absorbs extra height, then the button.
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

        // Activates all three bindings together, which pushes the view model's current maxDebt,
        // includeZeroOwing and untilDate into the controls.
        bindingGroup.bind();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Calls the inherited ShowAsync and then execute on its result; the parameters are already in
     * the view model through the bindings, and the event object is not used.
     */
    private void okButtonActionPerformed(ActionEvent evt)
    {//GEN-FIRST:event_okButtonActionPerformed
        this.ShowAsync().execute();

    }//GEN-LAST:event_okButtonActionPerformed

    /**
     * Returns the fixed GENERAL group for every instance, whatever the parameters hold.
     */
    @Override
    public AdiReportGroup getGroup()
    {
        return AdiReportGroup.GENERAL;
    }

}
