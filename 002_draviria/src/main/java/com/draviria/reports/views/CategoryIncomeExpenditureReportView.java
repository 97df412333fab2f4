/*
 * Swing report panel in the accounting group that takes a start and end date and starts report
 * generation when its button is pressed. The constructor stores the injected view model, builds
 * the components and then switches the whole tree to right-to-left. Beans Binding links both date
 * pickers two ways to the view model's startDate and endDate through the public getViewModel
 * getter. When the button runs the inherited ShowAsync task, the chosen range is already in the
 * view model and is not passed as arguments.
 */
package com.draviria.reports.views;

import com.draviria.reports.viewmodels.CategoryIncomeExpenditureReportViewModel;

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

public class CategoryIncomeExpenditureReportView extends
		ReportTemplate {
	/**
	 * Set in the constructor before initComponents. Every binding path starts at this field, so it
	 * must be non-null when bindingGroup.bind() runs, or the ${viewModel...} paths cannot be
	 * resolved.
	 */
	protected CategoryIncomeExpenditureReportViewModel viewModel;
	
	/**
	 * Public because the EL expressions below read viewModel from this panel as a bean property,
	 * which goes through this getter.
	 */
	public CategoryIncomeExpenditureReportViewModel getViewModel() {
		return viewModel;
	}

	@Inject
	public CategoryIncomeExpenditureReportView(CategoryIncomeExpenditureReportViewModel vm) {
		super(vm);
		// Assigned before initComponents because the bind() call at the end of that method reads
		// this field.
		viewModel = vm;
		initComponents();
		// Called last so that it reaches every child added in initComponents. GroupLayout then
		// mirrors leading and trailing, which puts the start-date label and picker at the right
		// edge.
		this.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
	}

	private void initComponents() {

		// Collects the bindings created below; none of them is active until bind() at the end of
		// this method.
		bindingGroup = new BindingGroup();

		titleLabel = new JLabel();
		parameterPane = new JPanel();
		jXDatePicker3 = new JXDatePicker();
		jLabel2 = new JLabel();
		jXDatePicker2 = new JXDatePicker();
		jLabel1 = new JLabel();
		okButton = new JButton();
		seperator = new JSeparator();
		descriptionLabel = new JLabel();

		this.setName("דוח תנועות לפי פריט"); // NOI18N

		titleLabel.setBackground(new Color(204, 255, 204));
		titleLabel.setFont(new Font("Tahoma", 1, 18)); // NOI18N
		titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
		titleLabel.setText("דוח הוצאות והכנסות לפי פריט וספק"); // NOI18N
		titleLabel.setName("titleLabel"); // NOI18N

		parameterPane.setName("parameterPane"); // NOI18N

		jXDatePicker3.setName("jXDatePicker3"); // NOI18N

		// READ_WRITE keeps the picker and endDate in step both ways: on bind() the picker shows
		// the view model's end date, and a date the user picks is written back.
		org.jdesktop.beansbinding.Binding binding = Bindings.createAutoBinding(
				AutoBinding.UpdateStrategy.READ_WRITE, this,
				ELProperty.create("${viewModel.endDate}"), jXDatePicker3,
				BeanProperty.create("date"));
		bindingGroup.addBinding(binding);

		jLabel2.setText("עד תאריך"); // NOI18N
		jLabel2.setName("jLabel2"); // NOI18N

		jXDatePicker2.setName("jXDatePicker2"); // NOI18N

		// Same two-way link for the start of the range. jXDatePicker2 is the start picker and
		// jXDatePicker3 the end picker, even though the numbering suggests the opposite.
		binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE,
				this, ELProperty.create("${viewModel.startDate}"),
				jXDatePicker2, BeanProperty.create("date"));
		bindingGroup.addBinding(binding);

		jLabel1.setText("מתאריך"); // NOI18N
		jLabel1.setName("jLabel1"); // NOI18N

		GroupLayout parameterPaneLayout = new GroupLayout(parameterPane);
		parameterPane.setLayout(parameterPaneLayout);
		// A single row: a 22-pixel indent, the start label and picker, a wider unrelated gap, the
		// end label and picker, and a trailing gap of at least 331 that takes any extra width so
		// the controls keep their preferred sizes.
		parameterPaneLayout.setHorizontalGroup(parameterPaneLayout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						parameterPaneLayout
								.createSequentialGroup()
								.addGap(22, 22, 22)
								.addComponent(jLabel1)
								.addPreferredGap(
										LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(jXDatePicker2,
										GroupLayout.PREFERRED_SIZE, -1,
										GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(
										LayoutStyle.ComponentPlacement.UNRELATED)
								.addComponent(jLabel2)
								.addPreferredGap(
										LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(jXDatePicker3,
										GroupLayout.PREFERRED_SIZE, -1,
										GroupLayout.PREFERRED_SIZE)
								.addContainerGap(331, Short.MAX_VALUE)));
		// All four controls share one baseline so the label text lines up with the picker text;
		// the bottom gap grows to fill any extra height.
		parameterPaneLayout
				.setVerticalGroup(parameterPaneLayout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								parameterPaneLayout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												parameterPaneLayout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(jLabel1)
														.addComponent(
																jXDatePicker2,
																GroupLayout.PREFERRED_SIZE,
																-1,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(jLabel2)
														.addComponent(
																jXDatePicker3,
																GroupLayout.PREFERRED_SIZE,
																-1,
																GroupLayout.PREFERRED_SIZE))
										.addContainerGap(-1, Short.MAX_VALUE)));

		okButton.setText("הפק דוח"); // NOI18N
		okButton.setName("okButton"); // NOI18N
		// The button is never disabled here, so every click goes through with whatever dates the
		// view model holds.
		okButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				okButtonActionPerformed(evt);
			}
		});

		seperator.setName("seperator"); // NOI18N

		descriptionLabel.setText("דוח המכיל הוצאות והכנסות מפולגות לפי פריט וספק"); // NOI18N
		descriptionLabel.setName("descriptionLabel"); // NOI18N

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		// The 0-to-693 gap makes the preferred width 693 pixels while still letting the panel
		// shrink. The title is fixed at 337 wide next to the stretching description, and the
		// parameter pane, separator and button each fill the width after a container gap.
		layout.setHorizontalGroup(layout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGap(0, 693, Short.MAX_VALUE)
				.addGroup(
						layout.createSequentialGroup()
								.addGroup(
										layout.createParallelGroup(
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
														layout.createSequentialGroup()
																.addComponent(
																		titleLabel,
																		GroupLayout.PREFERRED_SIZE,
																		337,
																		GroupLayout.PREFERRED_SIZE)
																.addPreferredGap(
																		LayoutStyle.ComponentPlacement.RELATED)
																.addComponent(
																		descriptionLabel,
																		GroupLayout.DEFAULT_SIZE,
																		340,
																		Short.MAX_VALUE))
												.addGroup(
														layout.createSequentialGroup()
																.addContainerGap()
																.addComponent(
																		seperator,
																		GroupLayout.DEFAULT_SIZE,
																		673,
																		Short.MAX_VALUE))
												.addGroup(
														layout.createSequentialGroup()
																.addContainerGap()
																.addComponent(
																		okButton,
																		GroupLayout.DEFAULT_SIZE,
																		673,
																		Short.MAX_VALUE)))
								.addContainerGap()));
		// Top to bottom: title and description on a shared baseline, a 10-pixel separator, the
		// parameter pane, which takes any extra height, and the button. The 0-to-135 gap gives a
		// preferred height of 135.
		layout.setVerticalGroup(layout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGap(0, 135, Short.MAX_VALUE)
				.addGroup(
						layout.createSequentialGroup()
								.addGroup(
										layout.createParallelGroup(
												GroupLayout.Alignment.BASELINE)
												.addComponent(
														titleLabel,
														GroupLayout.PREFERRED_SIZE,
														29,
														GroupLayout.PREFERRED_SIZE)
												.addComponent(
														descriptionLabel,GroupLayout.PREFERRED_SIZE, 22,
														GroupLayout.PREFERRED_SIZE))
								
								.addPreferredGap(
										LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(seperator,
										GroupLayout.PREFERRED_SIZE, 10,
										GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(
										LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(parameterPane,
										GroupLayout.DEFAULT_SIZE, -1,
										Short.MAX_VALUE)
								.addPreferredGap(
										LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(okButton).addContainerGap()));

		// Runs after every addBinding call so the whole group is activated together, which pushes
		// the view model's current dates into both pickers.
		bindingGroup.bind();
	}

	/**
	 * Hands generation to the task returned by the inherited ShowAsync and starts it with
	 * execute(). The dates are not read here; they sit in the view model that the picker bindings
	 * keep up to date.
	 */
	private void okButtonActionPerformed(ActionEvent evt) {
		ShowAsync().execute();
	}
	/**
	 * Files this report under ACCOUNTING, the same group as the supplier expenditure report.
	 */
	@Override
	public AdiReportGroup getGroup() {
		return AdiReportGroup.ACCOUNTING;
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
	private BindingGroup bindingGroup;

}
