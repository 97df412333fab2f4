/*
 * Shows a report page that takes no input: a title, a one-line description, a separator, an empty
 * parameter area, and a button. The button starts the inherited ShowAsync task. The injected view
 * model goes only to the superclass. This class keeps no reference to it and sets up no bindings,
 * so nothing done on this page changes the view model before the report runs. The components are
 * built and laid out first, then switched to right-to-left, and getGroup places the report in the
 * general group.
 */
package com.draviria.reports.views;

import com.draviria.reports.viewmodels.ReadyForTestReportViewModel;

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

/**
 * Unlike the two date-range views, this class has no viewModel field and no getViewModel getter.
 * No EL binding expression can reach the view model from here without adding them.
 */
public class ReadyForTestReportView extends ReportTemplate {

    private JLabel descriptionLabel;
    private JButton okButton;
    /**
     * This pane is never given children. It only reserves room in the layout between the separator
     * and the button.
     */
    private JPanel parameterPane;
    private JSeparator seperator;
    private JLabel titleLabel;

    /**
     * initComponents has to run before applyComponentOrientation, because the orientation change
     * only reaches components that are already added. In the reverse order, the children would
     * stay left-to-right.
     */
    @Inject
    public ReadyForTestReportView(ReadyForTestReportViewModel viewModel) {
        super(viewModel);
        this.initComponents();
        this.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
    }

    /**
     * Creates the five controls, sets their texts and names, and wires the button. It then lays
     * out parameterPane, followed by the whole view. There is nothing to bind, so no BindingGroup
     * is created and no bind() call is needed.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        titleLabel = new JLabel();
        descriptionLabel = new JLabel();
        seperator = new JSeparator();
        okButton = new JButton();
        parameterPane = new JPanel();

        // This is the component name of the view itself, separate from the visible text set on
        // titleLabel.
        setName("דוח מוכנים לטסט"); // NOI18N

        titleLabel.setBackground(new Color(204, 255, 204));
        // Style 1 is Font.BOLD, at 18 points.
        titleLabel.setFont(new Font("Tahoma", 1, 18));
        titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
        titleLabel.setText("דוח מוכנים לטסטס");
        titleLabel.setName("titleLabel");

        descriptionLabel.setText("דו\"ח תלמידים מוכנים לטסט.");
        descriptionLabel.setName("descriptionLabel");

        seperator.setName("seperator");

        okButton.setText("הפק דוח");
        okButton.setName("okButton");
        // The anonymous listener only forwards clicks to okButtonActionPerformed.
        okButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });

        parameterPane.setName("parameterPane");

        // With no children, each axis of this layout is a single gap: minimum 0, preferred 741
        // wide and 50 high, and maximum Short.MAX_VALUE. The empty pane therefore still takes
        // space and can grow in both directions.
        GroupLayout parameterPaneLayout = new GroupLayout(parameterPane);
        parameterPane.setLayout(parameterPaneLayout);
        parameterPaneLayout
                .setHorizontalGroup(parameterPaneLayout
                        .createParallelGroup(
                                GroupLayout.Alignment.LEADING)
                        .addGap(0, 741,
                                Short.MAX_VALUE));
        parameterPaneLayout
                .setVerticalGroup(parameterPaneLayout
                        .createParallelGroup(
                                GroupLayout.Alignment.LEADING)
                        .addGap(0, 50,
                                Short.MAX_VALUE));

        // The horizontal layout is one leading-aligned parallel group of four rows: parameterPane,
        // title plus description, the separator, and the button. A container gap closes the whole
        // group on the trailing side.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The title is fixed at 290 pixels, and the description prefers 455 and stretches. The
        // separator and the button prefer 741, which matches the empty pane's preferred width. The
        // title row is aligned TRAILING and, unlike the other three rows, has no leading container
        // gap.
        layout
                .setHorizontalGroup(layout
                        .createParallelGroup(
                                GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addGroup(
                                        layout
                                                .createParallelGroup(
                                                        GroupLayout.Alignment.LEADING)
                                                .addGroup(
                                                        layout.createSequentialGroup()
                                                                .addContainerGap()
                                                                .addComponent(
                                                                        parameterPane,
                                                                        GroupLayout.DEFAULT_SIZE,
                                                                        GroupLayout.DEFAULT_SIZE,
                                                                        Short.MAX_VALUE))
                                                .addGroup(
                                                        GroupLayout.Alignment.TRAILING,
                                                        layout
                                                                .createSequentialGroup()
                                                                .addComponent(
                                                                        titleLabel,
                                                                        GroupLayout.PREFERRED_SIZE,
                                                                        290,
                                                                        GroupLayout.PREFERRED_SIZE)
                                                                .addPreferredGap(
                                                                        LayoutStyle.ComponentPlacement.RELATED)
                                                                .addComponent(
                                                                        descriptionLabel,
                                                                        GroupLayout.DEFAULT_SIZE,
                                                                        455,
                                                                        Short.MAX_VALUE))
                                                .addGroup(
                                                        layout.createSequentialGroup()
                                                                .addContainerGap()
                                                                .addComponent(
                                                                        seperator,
                                                                        GroupLayout.DEFAULT_SIZE,
                                                                        741,
                                                                        Short.MAX_VALUE))
                                                .addGroup(
                                                        layout.createSequentialGroup()
                                                                .addContainerGap()
                                                                .addComponent(
                                                                        okButton,
                                                                        GroupLayout.DEFAULT_SIZE,
                                                                        741,
                                                                        Short.MAX_VALUE)))
                                .addContainerGap()));
        // From top to bottom: the title (29) and the description (22) share a baseline, followed
        // by a 10-pixel separator. parameterPane comes next and takes any extra height, because
        // its maximum is Short.MAX_VALUE. The button follows at its natural height, with a closing
        // container gap.
        layout
                .setVerticalGroup(layout
                        .createParallelGroup(
                                GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addGroup(
                                        layout
                                                .createParallelGroup(
                                                        GroupLayout.Alignment.BASELINE)
                                                .addComponent(
                                                        titleLabel,
                                                        GroupLayout.PREFERRED_SIZE,
                                                        29,
                                                        GroupLayout.PREFERRED_SIZE)
                                                .addComponent(
                                                        descriptionLabel,
                                                        GroupLayout.PREFERRED_SIZE,
                                                        22,
                                                        GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(
                                        LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(
                                        seperator,
                                        GroupLayout.PREFERRED_SIZE,
                                        10,
                                        GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(
                                        LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(parameterPane,
                                        GroupLayout.DEFAULT_SIZE,
                                        GroupLayout.DEFAULT_SIZE,
                                        Short.MAX_VALUE)
                                .addPreferredGap(
                                        LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(okButton)
                                .addContainerGap()));
    }// </editor-fold>//GEN-END:initComponents

    /**
     * The event is not used. There are no parameters to collect, so the click only creates the
     * inherited ShowAsync task and calls execute on it.
     */
    private void okButtonActionPerformed(ActionEvent evt) {
        this.ShowAsync().execute();
    }

    /**
     * Files this report under GENERAL, while the two date-range reports return ACCOUNTING.
     */
    @Override
    public ReportTemplate.AdiReportGroup getGroup() {
        return ReportTemplate.AdiReportGroup.GENERAL;
    }
}
