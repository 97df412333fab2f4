/*
 * Shows OwingReportViewModel's owing list in a read-only table and its total balance in a label
 * below. The panel only displays and forwards. The teacher combo sets the view model's current
 * teacher, the check box is bound to its filterZero flag, and a property listener rewrites the
 * total label when the view model reports a new total. Teachers are loaded into the combo in the
 * background, and the constructor then asks the view model for its first load.
 */
package com.draviria.drivingcenter.views;

import com.draviria.core.AdiDAOTask;
import com.draviria.core.helpers.ui.DateTableCellRenderer;
import com.draviria.core.helpers.ui.HebrewTable;
import com.draviria.dao.drivingcenter.TeachersDAOService;
import com.draviria.drivingcenter.helpers.ui.MoneyTableCellRenderer;
import com.draviria.drivingcenter.helpers.ui.StudentTableCellRenderer;
import com.draviria.drivingcenter.viewmodels.OwingReportViewModel;
import com.draviria.models.drivingcenter.Teachers;

import java.awt.BorderLayout;
import java.awt.ComponentOrientation;
import java.awt.FlowLayout;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

/**
 * The debtors report on OwingReportViewModel: each student's charges, payments and balance, for
 * all teachers or one, optionally without the zero balances, with the grand total.
 */
public class FincaceReport extends JPanel {

  private final OwingReportViewModel viewModel;
  private final TeachersDAOService teachersDao;
  private HebrewTable owingTable;
  private JComboBox<Object> teacherCombo;
  private JLabel totalLabel;

  @Inject
  public FincaceReport(OwingReportViewModel viewModel, TeachersDAOService teachersDao) {
    this.viewModel = viewModel;
    this.teachersDao = teachersDao;
    initComponents();
    applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
    // Registered before the first refresh so that the total from that load reaches the label. The
    // format groups thousands and keeps two decimals, e.g. 12345.5 shows as 12,345.50 in an
    // English-style locale.
    viewModel.addPropertyChangeListener(e -> {
      if (OwingReportViewModel.PROP_TOTALBALANCE.equals(e.getPropertyName())) {
        totalLabel.setText(String.format("סה\"כ חוב: %,.2f", viewModel.getTotalBalance()));
      }
    });
    loadTeachers();
    // The view model does not load by itself.
    viewModel.refresh();
  }

  private void initComponents() {
    BindingGroup bindingGroup = new BindingGroup();
    setName("fincaceReport");
    owingTable = new HebrewTable();
    owingTable.setName("owingTable");
    // READ binding to the view model's list, so the table follows whatever the view model loads or
    // filters.
    JTableBinding tb = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ, viewModel, ELProperty.create("${owingList}"), owingTable);
    tb.addColumnBinding(ELProperty.create("${studentId}")).setColumnName("תלמיד").setColumnClass(Integer.class);
    tb.addColumnBinding(ELProperty.create("${lessonsTotalCount}")).setColumnName("שיעורים").setColumnClass(Float.class);
    tb.addColumnBinding(ELProperty.create("${testsTotalCount}")).setColumnName("טסטים").setColumnClass(Integer.class);
    tb.addColumnBinding(ELProperty.create("${internalTestsTotalCount}")).setColumnName("טסטים פנימיים").setColumnClass(Integer.class);
    tb.addColumnBinding(ELProperty.create("${totalCharge}")).setColumnName("סה\"כ חיובים").setColumnClass(Long.class);
    tb.addColumnBinding(ELProperty.create("${totalpaid}")).setColumnName("סה\"כ שולם").setColumnClass(Float.class);
    tb.addColumnBinding(ELProperty.create("${totalBalance}")).setColumnName("יתרה").setColumnClass(Float.class);
    tb.addColumnBinding(ELProperty.create("${contractSum}")).setColumnName("סכום חוזה").setColumnClass(Float.class);
    tb.addColumnBinding(ELProperty.create("${lastTestDate}")).setColumnName("טסט אחרון").setColumnClass(Date.class);
    tb.setEditable(false);
    bindingGroup.addBinding(tb);

    JCheckBox filterZeroBox = new JCheckBox("הסתר תלמידים ללא חוב");
    filterZeroBox.setName("filterZeroBox");
    // READ_WRITE, so ticking the box sets filterZero on the view model, and a change made there
    // ticks the box.
    bindingGroup.addBinding(Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, viewModel,
        BeanProperty.create("filterZero"), filterZeroBox, BeanProperty.create("selected")));
    bindingGroup.bind();

    StudentTableCellRenderer studentRenderer = new StudentTableCellRenderer();
    studentRenderer.setList(viewModel.getStudentList());
    // The column indexes used below follow the order of the column bindings above. Column 0 is the
    // student id; 5 to 7 are paid, balance and contract sum; 8 is the last test date; column 4,
    // total charges, keeps the default renderer. Reordering the columns means changing these
    // indexes too.
    owingTable.getColumnModel().getColumn(0).setCellRenderer(studentRenderer);
    MoneyTableCellRenderer money = new MoneyTableCellRenderer();
    for (int c = 5; c <= 7; c++) {
      owingTable.getColumnModel().getColumn(c).setCellRenderer(money);
    }
    DateTableCellRenderer dateRenderer = new DateTableCellRenderer();
    dateRenderer.setFormatString("dd/MM/yyyy");
    owingTable.getColumnModel().getColumn(8).setCellRenderer(dateRenderer);

    // The first item is a plain string, and any selection that is not a Teachers object is sent as
    // null, meaning all teachers.
    teacherCombo = new JComboBox<>(new Object[] { "כל המורים" });
    teacherCombo.setName("teacherCombo");
    teacherCombo.addActionListener(e -> {
      Object t = teacherCombo.getSelectedItem();
      viewModel.setCurrentTeacher(t instanceof Teachers ? (Teachers) t : null);
    });
    // A single space keeps the label's height before the first total arrives.
    totalLabel = new JLabel(" ");
    totalLabel.setName("totalLabel");
    totalLabel.setFont(totalLabel.getFont().deriveFont(16f));

    JPanel top = new JPanel(new FlowLayout(FlowLayout.LEADING));
    JLabel title = new JLabel("דוח חייבים");
    title.setFont(title.getFont().deriveFont(18f));
    top.add(title);
    top.add(new JLabel("מורה:"));
    top.add(teacherCombo);
    top.add(filterZeroBox);
    setLayout(new BorderLayout());
    add(top, BorderLayout.NORTH);
    add(new JScrollPane(owingTable), BorderLayout.CENTER);
    add(totalLabel, BorderLayout.SOUTH);
  }

  /**
   * Appends the teachers after the first item, in the DAO's order.
   */
  private void loadTeachers() {
    new AdiDAOTask<List<Teachers>>() {
      @Override
      protected List<Teachers> doInBackground() throws Exception {
        return teachersDao.get();
      }

      @Override
      protected void succeeded(List<Teachers> result) {
        // Runs on the event thread, where the combo may be changed.
        for (Teachers t : result) {
          teacherCombo.addItem(t);
        }
      }
    }.execute();
  }
}
