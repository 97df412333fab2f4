/*
 * Edits one Cars object in a modal form of labelled fields. The caller passes the car with
 * setCurrentCar, shows the dialog, then checks isCarConfirmed. ok validates every field first and
 * only then copies the parsed values into the car, so a rejected or cancelled form leaves the car
 * unchanged. Licence types load once in the constructor and fill the category combo.
 */
package com.draviria.drivingcenter.views;

import com.draviria.core.DrivingCenterApp;
import com.draviria.core.helpers.ui.TimeConverter;
import com.draviria.dao.drivingcenter.LicenseTypesDAOService;
import com.draviria.models.drivingcenter.Cars;
import com.draviria.models.drivingcenter.LicenseTypes;

import java.awt.BorderLayout;
import java.awt.ComponentOrientation;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.inject.Inject;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jdesktop.swingx.JXDatePicker;

/**
 * Modal card of one car: details, dates and price list. It writes into the passed car on OK only;
 * CarManager saves it.
 */
public class CarCard extends JDialog {

  private Cars currentCar;
  /**
   * Set only by a successful ok. Cancel and the window's close box leave it false.
   */
  private boolean carConfirmed;
  private final TimeConverter timeConverter = new TimeConverter();
  private JTextField displayIdField;
  private JTextField nameField;
  private JComboBox<LicenseTypes> categoryCombo;
  private JXDatePicker productionYearPicker;
  private JXDatePicker licenseDatePicker;
  private JXDatePicker insuranceDatePicker;
  private JTextField priceField;
  private JTextField testPriceField;
  private JTextField internalTestPriceField;
  private JTextField internalExamPriceField;
  private JTextField rentPriceField;
  private JTextField lessonLengthField;
  private JTextField lessonUnitField;
  private JTextField dayStartField;
  private JCheckBox activeBox;

  @Inject
  public CarCard(LicenseTypesDAOService licenseTypes) {
    super(DrivingCenterApp.getApplication().getMainFrame(), "כרטיס רכב", true);
    // The combo must exist before licence types are added to it. If loading fails, the error is
    // logged and the combo stays empty, so ok stores a null category.
    initComponents();
    try {
      for (LicenseTypes t : licenseTypes.get()) {
        categoryCombo.addItem(t);
      }
    } catch (Exception ex) {
      Logger.getLogger(CarCard.class.getName()).log(Level.SEVERE, null, ex);
    }
    applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
  }

  public void setCurrentCar(Cars car) {
    currentCar = car;
    displayIdField.setText(text(car.getDisplayId()));
    nameField.setText(car.getCarName());
    // A new car keeps the first licence type.
    if (car.getCategoryId() != null) {
      // A non-editable JComboBox selects only an item equal to one it holds. A type that equals
      // none of them leaves the current selection as it was.
      categoryCombo.setSelectedItem(car.getCategoryId());
    }
    productionYearPicker.setDate(car.getProductionYear());
    licenseDatePicker.setDate(car.getLicenseDate());
    insuranceDatePicker.setDate(car.getInsuranceDate());
    priceField.setText(text(car.getPrice()));
    testPriceField.setText(text(car.getTestPrice()));
    internalTestPriceField.setText(text(car.getInternalTestPrice()));
    internalExamPriceField.setText(text(car.getInternalExamPrice()));
    rentPriceField.setText(text(car.getRentPrice()));
    lessonLengthField.setText(text(car.getLessonLength()));
    lessonUnitField.setText(text(car.getLessonUnit()));
    // The stored time becomes text through the converter, and ok reads it back through the same
    // converter.
    dayStartField.setText(car.getDayStart() == null ? "" : (String) timeConverter.convertForward(car.getDayStart()));
    activeBox.setSelected(car.getActive());
  }

  public boolean isCarConfirmed() {
    return carConfirmed;
  }

  private void initComponents() {
    // Zero rows with four columns means each row holds two label-and-field pairs, so the 15 fields
    // fill 8 rows and the last row is half full. The right-to-left orientation set in the
    // constructor puts each label to the right of its field.
    JPanel form = new JPanel(new GridLayout(0, 4, 6, 6));
    form.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
    displayIdField = field(form, "מספר רכב", new JTextField(), "displayIdField");
    nameField = field(form, "שם הרכב", new JTextField(), "nameField");
    categoryCombo = field(form, "סוג רשיון", new JComboBox<>(), "categoryCombo");
    productionYearPicker = field(form, "שנת ייצור", new JXDatePicker(), "productionYearPicker");
    licenseDatePicker = field(form, "תוקף רשיון רכב", new JXDatePicker(), "licenseDatePicker");
    insuranceDatePicker = field(form, "תוקף ביטוח", new JXDatePicker(), "insuranceDatePicker");
    priceField = field(form, "מחיר שיעור", new JTextField(), "priceField");
    testPriceField = field(form, "מחיר טסט", new JTextField(), "testPriceField");
    internalTestPriceField = field(form, "מחיר טסט פנימי", new JTextField(), "internalTestPriceField");
    internalExamPriceField = field(form, "מחיר מבחן פנימי", new JTextField(), "internalExamPriceField");
    rentPriceField = field(form, "מחיר השכרה", new JTextField(), "rentPriceField");
    lessonLengthField = field(form, "אורך שיעור (דקות)", new JTextField(), "lessonLengthField");
    lessonUnitField = field(form, "יחידת שיעור", new JTextField(), "lessonUnitField");
    dayStartField = field(form, "תחילת יום (HH:mm)", new JTextField(), "dayStartField");
    // The empty label keeps the checkbox in step with the label-and-field pairs.
    activeBox = field(form, "", new JCheckBox("פעיל"), "activeBox");
    for (JXDatePicker p : new JXDatePicker[] { productionYearPicker, licenseDatePicker, insuranceDatePicker }) {
      p.setFormats("dd/MM/yyyy");
    }
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEADING));
    JButton okButton = new JButton("אישור");
    okButton.addActionListener(e -> ok());
    JButton cancelButton = new JButton("ביטול");
    // Cancel disposes without touching the car or carConfirmed.
    cancelButton.addActionListener(e -> dispose());
    buttons.add(okButton);
    buttons.add(cancelButton);
    getContentPane().add(form, BorderLayout.CENTER);
    getContentPane().add(buttons, BorderLayout.SOUTH);
    pack();
    setLocationRelativeTo(getOwner());
  }

  /**
   * Adds the label and then the component, and returns the component with its own type so the
   * caller can keep it in a typed field.
   */
  private static <C extends JComponent> C field(JPanel panel, String label, C field, String name) {
    field.setName(name);
    panel.add(new JLabel(label));
    panel.add(field);
    return field;
  }

  private static String text(Object value) {
    return value == null ? "" : value.toString();
  }

  /**
   * Blank text gives null; otherwise the trimmed text is parsed. So " 120 " gives 120, while
   * "12.5" or letters throw NumberFormatException, which ok catches.
   */
  private static Long price(JTextField f) {
    return f.getText().isBlank() ? null : Long.valueOf(f.getText().trim());
  }

  /**
   * Same rule as price for Integer fields; a value outside the int range also throws.
   */
  private static Integer integer(JTextField f) {
    return f.getText().isBlank() ? null : Integer.valueOf(f.getText().trim());
  }

  private void ok() {
    if (nameField.getText().trim().isEmpty()) {
      JOptionPane.showMessageDialog(this, "יש להזין את שם הרכב");
      return;
    }
    // Blank text clears the day start. Non-blank text that converts to null is taken as badly
    // formed and rejects the form.
    Date dayStart = dayStartField.getText().isBlank() ? null : (Date) timeConverter.convertReverse(dayStartField.getText().trim());
    if (!dayStartField.getText().isBlank() && dayStart == null) {
      JOptionPane.showMessageDialog(this, "יש להזין את תחילת היום בפורמט HH:mm");
      return;
    }
    Integer displayId, lessonLength, lessonUnit;
    Long price, testPrice, internalTestPrice, internalExamPrice, rentPrice;
    // Every number is parsed before any is written, so one bad field rejects the form and writes
    // nothing.
    try {
      displayId = integer(displayIdField);
      lessonLength = integer(lessonLengthField);
      lessonUnit = integer(lessonUnitField);
      price = price(priceField);
      testPrice = price(testPriceField);
      internalTestPrice = price(internalTestPriceField);
      internalExamPrice = price(internalExamPriceField);
      rentPrice = price(rentPriceField);
    } catch (NumberFormatException ex) {
      JOptionPane.showMessageDialog(this, "יש להזין מספרים שלמים בשדות המספריים");
      return;
    }
    // The day's work hours are generated in steps of the lesson length.
    if (lessonLength == null || lessonLength <= 0) {
      // Blank, 0 and negative values all stop here; 45 passes.
      JOptionPane.showMessageDialog(this, "יש להזין אורך שיעור גדול מאפס");
      return;
    }
    // All checks have passed, so from here the car is written in full.
    currentCar.setDisplayId(displayId);
    currentCar.setLessonLength(lessonLength);
    currentCar.setLessonUnit(lessonUnit);
    currentCar.setPrice(price);
    currentCar.setTestPrice(testPrice);
    currentCar.setInternalTestPrice(internalTestPrice);
    currentCar.setInternalExamPrice(internalExamPrice);
    currentCar.setRentPrice(rentPrice);
    currentCar.setCarName(nameField.getText().trim());
    // Null when no licence type was loaded.
    currentCar.setCategoryId((LicenseTypes) categoryCombo.getSelectedItem());
    currentCar.setProductionYear(productionYearPicker.getDate());
    currentCar.setLicenseDate(licenseDatePicker.getDate());
    currentCar.setInsuranceDate(insuranceDatePicker.getDate());
    currentCar.setDayStart(dayStart);
    currentCar.setActive(activeBox.isSelected());
    // Set before dispose, so the caller sees the confirmation once the modal setVisible returns.
    carConfirmed = true;
    dispose();
  }
}
