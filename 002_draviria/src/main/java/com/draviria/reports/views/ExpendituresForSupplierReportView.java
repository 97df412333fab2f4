/*
 * Swing report panel in the accounting group that takes a date range and a supplier, then starts
 * report generation. The constructor stores the injected view model, builds and binds the
 * components, and switches the tree to right-to-left. Two-way bindings, all read through
 * getViewModel, tie the pickers to startDate and endDate, and the combo box to supplierList for
 * its items and supplier for its selection. A further binding enables the generate button only
 * while supplier is non-null. The button runs the inherited ShowAsync task, which finds its
 * parameters in that shared view model.
 */
package com.draviria.reports.views;

import com.draviria.reports.viewmodels.ExpendituresForSupplierReportViewModel;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.inject.Inject;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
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
import org.jdesktop.swingbinding.SwingBindings;
import org.jdesktop.swingx.JXDatePicker;

public class ExpendituresForSupplierReportView extends
		ReportTemplate {
	/**
	 * Assigned before initComponents; every binding below resolves from this field when
	 * bindingGroup.bind() runs.
	 */
	protected ExpendituresForSupplierReportViewModel viewModel;
	
	/**
	 * EL paths such as ${viewModel.supplier} read this getter on the panel, so it has to stay
	 * public.
	 */
	public ExpendituresForSupplierReportViewModel getViewModel() {
		return viewModel;
	}

	@Inject
	public ExpendituresForSupplierReportView(ExpendituresForSupplierReportViewModel viewModel) {
		super(viewModel);
		this.viewModel = viewModel;
		// Runs after the field is set because the bindings created inside read viewModel when they
		// are bound.
		initComponents();
		// Called last so that the orientation reaches every child. GroupLayout then mirrors the
		// rows, which puts the date controls at the right and the supplier combo box at the left.
		this.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
	}

	private void initComponents() {

		// Collects the bindings created below; none of them is active until bind() at the end of
		// this method.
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
		jComboBox1 = new JComboBox();
		jLabel3 = new JLabel();

		setName("דוח הוצאות לספק"); // NOI18N

		titleLabel.setBackground(new Color(204, 255, 204));
		titleLabel.setFont(new Font("Tahoma", 1, 18)); // NOI18N
		titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
		titleLabel.setText("דוח הוצאות לספק"); // NOI18N
		titleLabel.setName("דוח הוצאות לספק"); // NOI18N

		descriptionLabel.setText("דו\"ח הוצאות עבור ספק לתאריכים הנתונים."); // NOI18N
		descriptionLabel.setName("descriptionLabel"); // NOI18N

		seperator.setName("seperator"); // NOI18N

		okButton.setText("הפק דוח"); // NOI18N
		okButton.setName("okButton"); // NOI18N
		// The source is a comparison, not a settable property, so this binding can only be read.
		// The button is disabled while supplier is null at bind() time and follows later supplier
		// changes that the binding is notified of, such as a selection in jComboBox1.
		org.jdesktop.beansbinding.Binding binding = Bindings.createAutoBinding(
				AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${viewModel.supplier != null}"), okButton, BeanProperty
						.create("enabled"));
		bindingGroup.addBinding(binding);
		okButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				okButtonActionPerformed(evt);
			}
		});

		parameterPane.setName("parameterPane"); // NOI18N

		jXDatePicker3.setName("jXDatePicker3"); // NOI18N

		// Two-way link between the end picker and endDate. On bind() the picker shows the current
		// value, and a user choice is written back.
		binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE,
				this, ELProperty.create("${viewModel.endDate}"),
				jXDatePicker3, BeanProperty.create("date"));
		bindingGroup.addBinding(binding);

		jLabel2.setText("עד תאריך"); // NOI18N
		jLabel2.setName("jLabel2"); // NOI18N

		jXDatePicker2.setName("jXDatePicker2"); // NOI18N

		// Same link for the range start. jXDatePicker2 is the start picker despite its higher
		// number.
		binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE,
				this, ELProperty.create("${viewModel.startDate}"),
				jXDatePicker2, BeanProperty.create("date"));
		bindingGroup.addBinding(binding);

		jLabel1.setText("מתאריך"); // NOI18N
		jLabel1.setName("jLabel1"); // NOI18N

		jComboBox1.setName("jComboBox1"); // NOI18N

		// Fills the combo box items from supplierList. It is added before the selectedItem binding
		// so that bind(), which goes through the bindings in the order they were added, loads the
		// items before setting the selection; a non-editable JComboBox ignores a selected item it
		// does not contain.
		Binding jComboBoxBinding = SwingBindings.createJComboBoxBinding(
				AutoBinding.UpdateStrategy.READ_WRITE, this,
				ELProperty.create("${viewModel.supplierList}"), jComboBox1);
		bindingGroup.addBinding(jComboBoxBinding);
		// Two-way link between the chosen entry and viewModel.supplier. Picking a supplier writes
		// it back, and that write is what makes the button's enabled expression true.
		binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE,
				this, ELProperty.create("${viewModel.supplier}"),
				jComboBox1, BeanProperty.create("selectedItem"));
		bindingGroup.addBinding(binding);

		jLabel3.setText("שם ספק: "); // NOI18N
		jLabel3.setName("jLabel3"); // NOI18N

		GroupLayout parameterPaneLayout = new GroupLayout(parameterPane);
		parameterPane.setLayout(parameterPaneLayout);
		// The row holds a 22-pixel indent, the start label and picker, the end label and picker, a
		// stretchable gap of at least 179 that takes any extra width, the supplier label, and a
		// combo box fixed at 154 pixels.
		parameterPaneLayout
				.setHorizontalGroup(parameterPaneLayout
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
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED,
												179, Short.MAX_VALUE)
										.addComponent(jLabel3)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.UNRELATED)
										.addComponent(jComboBox1,
												GroupLayout.PREFERRED_SIZE,
												154, GroupLayout.PREFERRED_SIZE)
								.addContainerGap()));
		// All six controls share one baseline. The bottom gap starts at 17 and grows to fill any
		// extra height.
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
																GroupLayout.PREFERRED_SIZE)
														.addComponent(jComboBox1,GroupLayout.PREFERRED_SIZE,-1,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(jLabel3))
										.addContainerGap(17, Short.MAX_VALUE)));

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		// The title is fixed at 290 wide and the description, with a preferred width of 475, takes
		// the rest; that pair is aligned to the trailing edge. The separator and button prefer 761
		// and stretch after a container gap.
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(layout.createSequentialGroup()
						.addContainerGap()
						.addComponent(parameterPane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
					.addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
						.addComponent(titleLabel, GroupLayout.PREFERRED_SIZE, 290, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(descriptionLabel, GroupLayout.DEFAULT_SIZE, 475, Short.MAX_VALUE))
					.addGroup(layout.createSequentialGroup()
						.addContainerGap()
						.addComponent(seperator, GroupLayout.DEFAULT_SIZE, 761, Short.MAX_VALUE))
					.addGroup(layout.createSequentialGroup()
						.addContainerGap()
						.addComponent(okButton, GroupLayout.DEFAULT_SIZE, 761, Short.MAX_VALUE)))
				.addContainerGap())
		);
		// Top to bottom: the title row, a 10-pixel separator, the parameter pane, which takes any
		// extra height, and the button at its natural height.
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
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
		// Activates every binding added above in one step, filling the pickers and combo box and
		// setting the button's enabled state.
		bindingGroup.bind();
	}

	/**
	 * Reachable only while the button is enabled, that is, while a supplier is set. The date range
	 * and supplier are not passed here; the task gets them from the view model that the bindings
	 * have been updating.
	 */
	private void okButtonActionPerformed(ActionEvent evt) {
		ShowAsync().execute();
	}

	/**
	 * Files this report under ACCOUNTING, alongside the category income and expenditure report.
	 */
	@Override
	public AdiReportGroup getGroup() {
		return AdiReportGroup.ACCOUNTING;
	}

	private JLabel descriptionLabel;
	private JComboBox jComboBox1;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JXDatePicker jXDatePicker2;
	private JXDatePicker jXDatePicker3;
	private JButton okButton;
	private JPanel parameterPane;
	private JSeparator seperator;
	private JLabel titleLabel;
	private BindingGroup bindingGroup;

}
