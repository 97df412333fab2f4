/*
 * A Swing report panel that collects a start and end date, keeps them in step with the injected
 * view model through two two-way bindings, and starts the report when its button is pressed. The
 * constructor passes the view model to ReportTemplate, stores it, builds and lays out the
 * components, and then flips the whole component tree to right-to-left. The date pickers read and
 * write the view model's startDate and endDate through the public getViewModel getter, so the
 * field must be set before initComponents runs. Pressing the button calls the inherited ShowAsync
 * and executes what it returns.
 */
package com.draviria.reports.views;

import com.draviria.reports.viewmodels.BalanceViewModel;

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

public class BalanceReportView extends ReportTemplate {

    /**
     * Source object for both date bindings. Being final, it is the same instance every time the EL
     * paths resolve "viewModel" for the life of the panel.
     */
    protected final BalanceViewModel viewModel;

    /**
     * Public because the EL paths "${viewModel.startDate}" and "${viewModel.endDate}" reach the
     * view model through this bean getter; hiding or renaming it would stop the pickers from
     * reaching the dates.
     */
    public BalanceViewModel getViewModel() {
        return viewModel;
    }

    /**
     * Holds the same property name that begins both EL paths in initComponents.
     */
    public static final String PROP_VIEWMODEL = "viewModel";

    /**
     * The steps run in a set order. The field is assigned before initComponents so that
     * bindingGroup.bind() finds a non-null viewModel and loads its current dates into the pickers.
     * Orientation is applied last because applyComponentOrientation only reaches components
     * already added to the panel.
     */
    @Inject
    public BalanceReportView(BalanceViewModel viewModel) {
        super(viewModel);
        this.viewModel = viewModel;
        initComponents();
        applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
    }

    /**
     * Files this report under ACCOUNTING; CarIncomeReportView returns GENERAL instead.
     */
    @Override
    public AdiReportGroup getGroup() {
        return AdiReportGroup.ACCOUNTING;
    }

    /**
     * Created and wired only by initComponents. jXDatePicker2 holds the start date and
     * jXDatePicker3 holds the end date.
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
     * Gathers both date bindings so that one bind() call at the end of initComponents activates
     * them together.
     */
    private BindingGroup bindingGroup;

    /**
     * Creates every component, sets texts and names, and registers the bindings. It then lays out
     * the inner parameter pane and the outer panel, and binds last so that the pickers are filled
     * only once they exist.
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

        // The panel name and the title label's name reuse the title text, unlike the ASCII names
        // given to the other components.
        setName("דוח תנועות"); // NOI18N

        titleLabel.setBackground(new Color(204, 255, 204));
        // Style 1 is Font.BOLD, which gives an 18-point bold title.
        titleLabel.setFont(new Font("Tahoma", 1, 18)); // NOI18N
        titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
        titleLabel.setText("דוח תנועות");
        titleLabel.setName("דוח תנועות");

        descriptionLabel.setText("דו\"ח המאחד הוצאות והכנסות עבור טווח התאריכים שנבחר.");
        descriptionLabel.setName("descriptionLabel"); // NOI18N

        seperator.setName("seperator"); // NOI18N

        okButton.setText("הפק דוח");
        okButton.setName("okButton"); // NOI18N
        // The anonymous listener only forwards to okButtonActionPerformed, so the handler stays a
        // private method of the panel.
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });

        parameterPane.setName("parameterPane"); // NOI18N

        jXDatePicker3.setName("jXDatePicker3"); // NOI18N

        // READ_WRITE means a date chosen in jXDatePicker3 is written to viewModel.endDate, and a
        // change reported on endDate is pushed back into the picker. Nothing flows until
        // bindingGroup.bind() runs.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${viewModel.endDate}"), jXDatePicker3, BeanProperty.create("date"));
        bindingGroup.addBinding(binding);

        jLabel2.setText("עד תאריך");
        jLabel2.setName("jLabel2"); // NOI18N

        jXDatePicker2.setName("jXDatePicker2"); // NOI18N

        // Same two-way link for the start date on jXDatePicker2. Reusing the local variable is
        // harmless because the group already holds the first binding.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${viewModel.startDate}"), jXDatePicker2, BeanProperty.create("date"));
        bindingGroup.addBinding(binding);

        jLabel1.setText("מתאריך");
        jLabel1.setName("jLabel1"); // NOI18N

        // The zero-minimum gap with a preferred width of 749 only sets the pane's preferred width.
        // The real row is a fixed 200-pixel gap, jLabel1 with the start picker, a wider unrelated
        // gap, and jLabel2 with the end picker. The trailing gap, preferred at 221, absorbs any
        // extra width. Under right-to-left orientation, the 200-pixel leading gap sits on the
        // right.
        GroupLayout parameterPaneLayout = new GroupLayout(parameterPane);
        parameterPane.setLayout(parameterPaneLayout);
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
                                        .addContainerGap(221, Short.MAX_VALUE))));
        // The 0-to-50 gap sets the pane's preferred height to 50. The four components share one
        // baseline between a fixed 14-pixel top gap and a bottom gap that starts at 14 and can
        // grow.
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
                                        .addContainerGap(14, Short.MAX_VALUE))));

        // The title is fixed at 290 wide, and the description starts at 463 and takes any spare
        // width. The parameter pane, separator and button each follow a container gap and stretch
        // to the full width.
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
        // The title (29 high) and description (22 high) share a baseline, and the separator is
        // fixed at 10 high. parameterPane is the only part allowed to grow, so extra height opens
        // up between the separator and the button.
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

        // Activates both bindings, and at this point the pickers take their first values from the
        // view model.
        bindingGroup.bind();
    }

    /**
     * Called by Swing on the event thread. It reads no picker directly, because the bound dates
     * are already in the view model, and it executes whatever ShowAsync returns.
     */
    private void okButtonActionPerformed(ActionEvent evt) {
        ShowAsync().execute();
    }


}
