/*
 * A Swing report panel that asks for a date range, binds both ends two-way to the injected view
 * model's startDate and endDate, and runs the report from a single button. The constructor hands
 * the view model to ReportTemplate, stores it, builds the components and bindings, and only then
 * applies right-to-left orientation to the finished tree. The bindings reach the dates through the
 * public getViewModel getter, so the field has to be assigned before initComponents. The button
 * handler calls the inherited ShowAsync and executes its result.
 */
package com.draviria.reports.views;

import com.draviria.reports.viewmodels.CarIncomeReportViewModel;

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

public class CarIncomeReportView extends ReportTemplate {

    /**
     * Target of both EL paths. It is final, so every resolution of "viewModel" during the panel's
     * life yields this one instance.
     */
    protected final CarIncomeReportViewModel viewModel;

    /**
     * Must stay a public bean getter, because "${viewModel.startDate}" and "${viewModel.endDate}"
     * are resolved through it.
     */
    public CarIncomeReportViewModel getViewModel() {
        return viewModel;
    }

    /**
     * Holds the property name that starts both EL paths below.
     */
    public static final String PROP_VIEWMODEL = "viewModel";

    /**
     * Assignment precedes initComponents so the final bind() sees a non-null view model and copies
     * its dates into the pickers. applyComponentOrientation comes last because it only affects
     * components that already belong to the panel.
     */
    @Inject
    public CarIncomeReportView(CarIncomeReportViewModel viewModel) {
        super(viewModel);
        this.viewModel = viewModel;
        initComponents();
        applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
    }

    /**
     * Reports the GENERAL group, where BalanceReportView reports ACCOUNTING.
     */
    @Override
    public AdiReportGroup getGroup() {
        return AdiReportGroup.GENERAL;
    }

    /**
     * Built only in initComponents. jXDatePicker2 is bound to the start date and jXDatePicker3 to
     * the end date.
     */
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
     * Holds both bindings so they are activated together by a single bind() call.
     */
    private BindingGroup bindingGroup;

    /**
     * Builds the components, attaches the two bindings and the button listener, lays out the
     * parameter pane and then the panel, and calls bind() as the final step.
     */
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

        // The panel name and the title label's name repeat the displayed title text.
        setName("דוח הכנסות לרכב"); // NOI18N

        titleLabel.setBackground(new Color(204, 255, 204));
        // Style 1 is Font.BOLD, so the title is 18-point bold.
        titleLabel.setFont(new Font("Tahoma", 1, 18)); // NOI18N
        titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
        titleLabel.setText("דוח הכנסות לרכב");
        titleLabel.setName("דוח הכנסות לרכב");

        descriptionLabel.setText("דו\"ח הכנסות לרכב לתקופה.");
        descriptionLabel.setName("descriptionLabel"); // NOI18N

        seperator.setName("seperator"); // NOI18N

        okButton.setText("הפק דוח");
        okButton.setName("okButton"); // NOI18N
        // Forwards clicks to the private okButtonActionPerformed.
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });

        parameterPane.setName("parameterPane"); // NOI18N

        jXDatePicker3.setName("jXDatePicker3"); // NOI18N

        // Two-way link: picking a date updates viewModel.endDate, and a reported endDate change
        // updates the picker. It is inactive until bindingGroup.bind().
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${viewModel.endDate}"), jXDatePicker3, BeanProperty.create("date"));
        bindingGroup.addBinding(binding);

        jLabel2.setText("עד תאריך");
        jLabel2.setName("jLabel2"); // NOI18N

        jXDatePicker2.setName("jXDatePicker2"); // NOI18N

        // The same READ_WRITE link for startDate on jXDatePicker2. The group keeps the earlier
        // binding, so the local variable can be reused.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${viewModel.startDate}"), jXDatePicker2, BeanProperty.create("date"));
        bindingGroup.addBinding(binding);

        jLabel1.setText("מתאריך");
        jLabel1.setName("jLabel1"); // NOI18N

        // Unlike the balance view, this pane has no preferred-size spacer gaps. The row starts
        // with a fixed 22-pixel gap, then jLabel1, the start picker, an unrelated gap, jLabel2 and
        // the end picker. A trailing gap preferred at 407 soaks up extra width, and under
        // right-to-left orientation the 22-pixel gap sits on the right.
        GroupLayout parameterPaneLayout = new GroupLayout(parameterPane);
        parameterPane.setLayout(parameterPaneLayout);
        parameterPaneLayout.setHorizontalGroup(
                parameterPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(parameterPaneLayout.createSequentialGroup()
                                .addGap(22, 22, 22)
                                .addComponent(jLabel1)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jXDatePicker2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(jLabel2)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jXDatePicker3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap(407, Short.MAX_VALUE)));
        // The components share a baseline below a default container gap, with a bottom gap that
        // starts at 17 and can grow.
        parameterPaneLayout.setVerticalGroup(
                parameterPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(parameterPaneLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(parameterPaneLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabel1)
                                        .addComponent(jXDatePicker2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jLabel2)
                                        .addComponent(jXDatePicker3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addContainerGap(17, Short.MAX_VALUE)));

        // Title fixed at 290 wide, description preferred at 463 and growing; the pane, separator
        // and button stretch across after a container gap.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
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
                                                .addComponent(okButton, GroupLayout.DEFAULT_SIZE, 749, Short.MAX_VALUE)))
                                .addContainerGap()));
        // Title (29) and description (22) align on a baseline above a 10-high separator. Only
        // parameterPane can grow vertically, so the button stays at the bottom.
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
                                .addContainerGap()));

        // Starts both bindings, filling the pickers from the view model.
        bindingGroup.bind();
    }

    /**
     * Runs on the event thread after a click. The dates are already in the view model through the
     * bindings, so the handler only executes what ShowAsync returns.
     */
    private void okButtonActionPerformed(ActionEvent evt) {
        ShowAsync().execute();
    }
}
