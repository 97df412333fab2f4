/*
 * Shows and edits one teacher in a modal dialog with a details tab and a finance tab.
 * setCurrentTeacher copies the given Teachers object into the fields, and enables the finance tab
 * only when that object has an id. ok() checks and parses the fields, writes them back into that
 * same object and raises teacherConfirmed, which a caller can read once the modal dialog returns.
 * The finance tab shows two read-only tables bound to the injected TeacherFinanceViewModel.
 * Switching to that tab hands the teacher to the view model once, and the period, payment and
 * new-lesson buttons delegate to it.
 */
package com.draviria.drivingcenter.views;

import com.draviria.core.DrivingCenterApp;
import com.draviria.core.helpers.ui.DateTableCellRenderer;
import com.draviria.core.helpers.ui.HebrewTable;
import com.draviria.drivingcenter.helpers.ui.MoneyTableCellRenderer;
import com.draviria.drivingcenter.viewmodels.TeacherFinanceViewModel;
import com.draviria.models.drivingcenter.SalaryType;
import com.draviria.models.drivingcenter.Teachers;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.util.Date;

import javax.inject.Inject;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

/**
 * Modal card of one teacher, opened by TeacherManager: details, colour, salary scheme and profits,
 * written into the passed teacher on OK only (the caller saves it). A saved teacher also gets a
 * finance tab on TeacherFinanceViewModel: lessons, payments and balance of a period, and a payment.
 */
public class TeacherCard extends JDialog {

  /**
   * Shared by the table bindings, the buttons and showTotals. Its current teacher stays null until
   * openFinance sets it, and that null is what makes openFinance load only once.
   */
  private final TeacherFinanceViewModel finance;
  /**
   * The object passed to setCurrentTeacher, edited in place: ok() writes the fields into it and
   * openFinance copies the supplier id onto it. It must be set before the dialog is shown, because
   * both of those dereference it.
   */
  private Teachers currentTeacher;
  /**
   * Stays false on cancel or window close; only a successful ok() sets it.
   */
  private boolean teacherConfirmed;
  /**
   * RGB value of the chosen colour, or null when none was ever set, so ok() can store null back. A
   * chosen pure red gives getRGB() -65536 (0xFFFF0000), and new Color(-65536) ignores the alpha
   * byte and yields red again.
   */
  private Integer color;

  private JTabbedPane tabs;
  private JPanel detailsPanel;
  private JPanel financePanel;
  private JTextField displayIdField;
  private JTextField nameField;
  private JTextField phoneField;
  private JTextField licenseField;
  private JTextField lessonProfitField;
  private JTextField testProfitField;
  private JTextField internalTestProfitField;
  private JComboBox<SalaryType> salaryCombo;
  private JCheckBox activeBox;
  private JButton colorButton;
  private JLabel periodLabel;
  private JLabel totalsLabel;
  private HebrewTable lessonsTable;
  private HebrewTable paymentsTable;
  private BindingGroup bindingGroup;

  @Inject
  public TeacherCard(TeacherFinanceViewModel finance) {
    // The third argument makes the dialog modal over the main frame, so a caller's
    // setVisible(true) blocks until ok() or cancel disposes it.
    super(DrivingCenterApp.getApplication().getMainFrame(), "כרטיס מורה", true);
    this.finance = finance;
    initComponents();
    // Runs after initComponents so that every child built there gets right-to-left layout;
    // components added later would not.
    applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
    // The totals fire no events of their own: recompute them when the period, the opening
    // balance or either list changes.
    finance.addPropertyChangeListener(e -> showTotals());
    lessonsTable.getModel().addTableModelListener(e -> showTotals());
    paymentsTable.getModel().addTableModelListener(e -> showTotals());
  }

  public void setCurrentTeacher(Teachers t) {
    currentTeacher = t;
    // A null display id shows as an empty field, and ok() turns a blank field back into null, so
    // null survives an unedited round trip; the licence field below works the same way.
    displayIdField.setText(t.getDisplayId() == null ? "" : t.getDisplayId().toString());
    nameField.setText(t.getTeacherName());
    phoneField.setText(t.getPhoneNum());
    licenseField.setText(t.getLicenseId() == null ? "" : t.getLicenseId().toString());
    // The profits appear as their decimal text, for example 50.0, which number() parses back with
    // Float.parseFloat on OK.
    lessonProfitField.setText(String.valueOf(t.getLessonProfit()));
    testProfitField.setText(String.valueOf(t.getTestProfit()));
    internalTestProfitField.setText(String.valueOf(t.getInternalTestProfit()));
    salaryCombo.setSelectedItem(t.getSalaryType());
    // Boolean.TRUE.equals treats a null active flag as unchecked instead of throwing on unboxing.
    activeBox.setSelected(Boolean.TRUE.equals(t.getActive()));
    color = t.getColor();
    // With no stored colour the button keeps its default background.
    colorButton.setBackground(color == null ? null : new Color(color));
    // Only a stored teacher has lessons and payments.
    tabs.setEnabledAt(1, t.getId() != null);
  }

  /**
   * Meant to be read after the modal dialog has returned; true only when ok() got past validation.
   */
  public boolean isTeacherConfirmed() {
    return teacherConfirmed;
  }

  private void initComponents() {
    bindingGroup = new BindingGroup();
    setName("teacherCard");
    // Zero rows with two columns lets any number of rows grow, so each field() call fills one row:
    // its label cell, then its component cell.
    detailsPanel = new JPanel(new GridLayout(0, 2, 6, 6));
    detailsPanel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
    displayIdField = field(detailsPanel, "מספר מורה", new JTextField(), "displayIdField");
    nameField = field(detailsPanel, "שם", new JTextField(), "nameField");
    phoneField = field(detailsPanel, "טלפון", new JTextField(), "phoneField");
    licenseField = field(detailsPanel, "מספר רשיון", new JTextField(), "licenseField");
    colorButton = field(detailsPanel, "צבע", new JButton("בחר צבע"), "colorButton");
    colorButton.addActionListener(e -> chooseColor());
    salaryCombo = field(detailsPanel, "סוג שכר", new JComboBox<>(SalaryType.values()), "salaryCombo");
    lessonProfitField = field(detailsPanel, "רווח לשיעור", new JTextField(), "lessonProfitField");
    testProfitField = field(detailsPanel, "רווח לטסט", new JTextField(), "testProfitField");
    internalTestProfitField = field(detailsPanel, "רווח לטסט פנימי", new JTextField(), "internalTestProfitField");
    // The empty label keeps the two-column pairing intact for the checkbox row.
    activeBox = field(detailsPanel, "", new JCheckBox("פעיל"), "activeBox");

    JPanel periodPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
    JButton prevButton = new JButton("חודש קודם");
    // Period moves go to the view model; the property listener registered in the constructor then
    // redraws the period label and the totals.
    prevButton.addActionListener(e -> finance.PrevPeriod());
    periodLabel = new JLabel();
    JButton nextButton = new JButton("חודש הבא");
    nextButton.addActionListener(e -> finance.NextPeriod());
    JButton payButton = new JButton("בצע תשלום");
    payButton.setName("payButton");
    payButton.addActionListener(e -> makePayment());
    periodPanel.add(prevButton);
    periodPanel.add(periodLabel);
    periodPanel.add(nextButton);
    periodPanel.add(payButton);
    JButton newLessonButton = new JButton("שיעור חדש");
    newLessonButton.addActionListener(e -> finance.newlesson());
    periodPanel.add(newLessonButton);

    lessonsTable = new HebrewTable();
    lessonsTable.setName("lessonsTable");
    // With the READ strategy the table follows lessonsList in the view model but never writes
    // back; column() also marks every column non-editable.
    JTableBinding tb = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ, finance, ELProperty.create("${lessonsList}"), lessonsTable);
    column(tb, "${lessonDate}", "תאריך", Date.class);
    column(tb, "${studentId.studentName}", "תלמיד", String.class);
    column(tb, "${lessonTypeId.itemName}", "סוג", String.class);
    column(tb, "${price}", "מחיר", Long.class);
    column(tb, "${teacherProfit}", "רווח מורה", BigDecimal.class);
    bindingGroup.addBinding(tb);
    // A double-click on a row opens that lesson for editing. convertRowIndexToModel maps the
    // clicked view row to its index in lessonsList, so a sorted view still edits the right lesson.
    lessonsTable.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2 && lessonsTable.getSelectedRow() >= 0) {
          finance.editLesson(lessonsTable.convertRowIndexToModel(lessonsTable.getSelectedRow()));
        }
      }
    });
    paymentsTable = new HebrewTable();
    paymentsTable.setName("paymentsTable");
    tb = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ, finance, ELProperty.create("${paymentsList}"), paymentsTable);
    column(tb, "${expenditureDate}", "תאריך", Date.class);
    column(tb, "${expenditureDescription}", "תיאור", String.class);
    column(tb, "${expenditureSumAfterTax}", "סכום", Float.class);
    bindingGroup.addBinding(tb);
    // Binding here creates the table columns, which the loop below needs because it looks columns
    // up by index.
    bindingGroup.bind();
    // In both tables the first column is a date and the last is a money amount (teacher profit or
    // sum after tax), so one loop sets both renderers.
    for (JTable t : new JTable[] { lessonsTable, paymentsTable }) {
      DateTableCellRenderer dateRenderer = new DateTableCellRenderer();
      dateRenderer.setFormatString("dd/MM/yyyy");
      t.getColumnModel().getColumn(0).setCellRenderer(dateRenderer);
      t.getColumnModel().getColumn(t.getColumnCount() - 1).setCellRenderer(new MoneyTableCellRenderer());
    }
    // Two rows in a grid give the lessons and payments tables equal height.
    JPanel tablesPanel = new JPanel(new GridLayout(2, 1));
    JScrollPane lessonsScroll = new JScrollPane(lessonsTable);
    lessonsScroll.setBorder(BorderFactory.createTitledBorder("שיעורים"));
    JScrollPane paymentsScroll = new JScrollPane(paymentsTable);
    paymentsScroll.setBorder(BorderFactory.createTitledBorder("תשלומים"));
    tablesPanel.add(lessonsScroll);
    tablesPanel.add(paymentsScroll);
    // A single space rather than an empty string keeps the label's height until showTotals first
    // fills it.
    totalsLabel = new JLabel(" ");
    totalsLabel.setName("totalsLabel");
    financePanel = new JPanel(new BorderLayout());
    financePanel.add(periodPanel, BorderLayout.NORTH);
    financePanel.add(tablesPanel, BorderLayout.CENTER);
    financePanel.add(totalsLabel, BorderLayout.SOUTH);

    tabs = new JTabbedPane();
    tabs.addTab("פרטים", detailsPanel);
    tabs.addTab("כספים", financePanel);
    // Fires on every tab switch; openFinance itself decides whether there is anything to do.
    tabs.addChangeListener(e -> openFinance());

    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEADING));
    JButton okButton = new JButton("אישור");
    okButton.addActionListener(e -> ok());
    JButton cancelButton = new JButton("ביטול");
    // Cancel disposes without touching currentTeacher, leaving teacherConfirmed false.
    cancelButton.addActionListener(e -> dispose());
    buttons.add(okButton);
    buttons.add(cancelButton);
    getContentPane().add(tabs, BorderLayout.CENTER);
    getContentPane().add(buttons, BorderLayout.SOUTH);
    setSize(720, 520);
    setLocationRelativeTo(getOwner());
  }

  /**
   * Generic so the caller gets back the same component under its own type. It names the component
   * and adds a label cell and a component cell, which is one grid row.
   */
  private static <C extends JComponent> C field(JPanel panel, String label, C field, String name) {
    field.setName(name);
    panel.add(new JLabel(label));
    panel.add(field);
    return field;
  }

  /**
   * The column class lets JTable pick a renderer by type, and setEditable(false) keeps the bound
   * cells read-only.
   */
  private static void column(JTableBinding tb, String el, String title, Class<?> type) {
    JTableBinding.ColumnBinding cb = tb.addColumnBinding(ELProperty.create(el));
    cb.setColumnName(title);
    cb.setColumnClass(type);
    cb.setEditable(false);
  }

  private void chooseColor() {
    // Opens the chooser on the current colour, or on white when there is none. A null result means
    // the chooser was cancelled, so the colour stays as it was.
    Color c = JColorChooser.showDialog(this, "צבע המורה", color == null ? Color.WHITE : new Color(color));
    if (c != null) {
      color = c.getRGB();
      colorButton.setBackground(c);
    }
  }

  /**
   * The view model creates the teacher's supplier on its first use, so it is only given the
   * teacher when the finance tab is opened.
   */
  private void openFinance() {
    // Proceeds only when the finance tab has just been selected and the view model has no teacher
    // yet. Later switches back and forth do not reload anything.
    if (tabs.getSelectedComponent() != financePanel || finance.getCurrentTeacher() != null) {
      return;
    }
    finance.setCurrentTeacher(currentTeacher);
    // Keep the created supplier on the caller's object, so its save does not drop the link.
    currentTeacher.setSupplierId(finance.getCurrentTeacher().getSupplierId());
    // Loads the lessons, payments and balances of the current period for the teacher just handed
    // over.
    finance.refresh();
  }

  private void makePayment() {
    finance.makePayment();
    // Reloads after the payment so that the payments table and the totals include it.
    finance.refresh();
  }

  private void showTotals() {
    // The period label is updated on every call. The totals wait until a start balance exists,
    // which it does not before the first refresh.
    periodLabel.setText(finance.getPeriod().toString());
    if (finance.getStartBalance() == null) {
      return;
    }
    // Each amount is printed with two decimals: an opening balance of 100 and a period profit of
    // 350.5 appear as 100.00 and 350.50.
    totalsLabel.setText(String.format("יתרת פתיחה: %.2f   רווח בתקופה: %.2f   שולם בתקופה: %.2f   יתרה: %.2f",
        finance.getStartBalance(), finance.getTotalOwingInPeriod(), finance.getTotalPaidInPeriod(), finance.getTotalBalance()));
  }

  private void ok() {
    // A blank or whitespace-only name shows a message and leaves the dialog open.
    if (nameField.getText().trim().isEmpty()) {
      JOptionPane.showMessageDialog(this, "יש להזין את שם המורה");
      return;
    }
    // All five numbers are parsed into locals before any setter runs, so one bad field leaves the
    // teacher wholly unchanged.
    try {
      // Blank text gives null, and other text is trimmed before parsing: "12 " gives 12, while
      // "1a" throws and is reported below.
      Integer displayId = displayIdField.getText().isBlank() ? null : Integer.valueOf(displayIdField.getText().trim());
      Integer license = licenseField.getText().isBlank() ? null : Integer.valueOf(licenseField.getText().trim());
      // A blank profit field is stored as 0.
      float lessonProfit = number(lessonProfitField);
      float testProfit = number(testProfitField);
      float internalTestProfit = number(internalTestProfitField);
      currentTeacher.setDisplayId(displayId);
      currentTeacher.setLicenseId(license);
      currentTeacher.setLessonProfit(lessonProfit);
      currentTeacher.setTestProfit(testProfit);
      currentTeacher.setInternalTestProfit(internalTestProfit);
    } catch (NumberFormatException ex) {
      JOptionPane.showMessageDialog(this, "יש להזין מספרים בשדות המספריים");
      return;
    }
    // These fields need no parsing, and they are written only once the numbers have all parsed.
    currentTeacher.setTeacherName(nameField.getText().trim());
    currentTeacher.setPhoneNum(phoneField.getText().trim());
    currentTeacher.setSalaryType((SalaryType) salaryCombo.getSelectedItem());
    currentTeacher.setActive(activeBox.isSelected());
    currentTeacher.setColor(color);
    // The flag is set before dispose(), so it is already true when the modal call in the caller
    // returns.
    teacherConfirmed = true;
    dispose();
  }

  /**
   * Blank gives 0, "12.5" gives 12.5f, and non-numeric text throws NumberFormatException, which
   * ok() catches.
   */
  private static float number(JTextField f) {
    return f.getText().isBlank() ? 0 : Float.parseFloat(f.getText().trim());
  }
}
