/*
 * Modal form of six text fields. setCurrentStudent copies the object's values into the fields. OK
 * requires a name, writes all six fields back trimmed and sets the confirmed flag, while cancel
 * and closing leave the object untouched and the flag false.
 */
package com.draviria.drivingcenter.views;

import com.draviria.core.DrivingCenterApp;
import com.draviria.models.drivingcenter.Students;

import java.awt.BorderLayout;
import java.awt.ComponentOrientation;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.inject.Inject;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Modal card of an external teacher (a Students row with externalTeacher=true), opened by
 * TeacherManager. It writes into the passed object on OK only; the caller saves it.
 */
public class ExternalTeacherCard extends JDialog {

  private Students currentStudent;
  private boolean studentConfirmed;
  private JTextField nameField;
  private JTextField phoneField;
  private JTextField cellField;
  private JTextField emailField;
  private JTextField addressField;
  private JTextField notesField;

  @Inject
  public ExternalTeacherCard() {
    super(DrivingCenterApp.getApplication().getMainFrame(), "מורה חיצוני", true);
    initComponents();
    applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
  }

  /**
   * Has to be called before the card is shown, since setVisible blocks on a modal dialog and ok()
   * writes into this object. Null values show as empty fields.
   */
  public void setCurrentStudent(Students s) {
    currentStudent = s;
    nameField.setText(s.getStudentName());
    phoneField.setText(s.getPhoneNum());
    cellField.setText(s.getCellNum());
    emailField.setText(s.getEmail());
    addressField.setText(s.getAddress());
    notesField.setText(s.getNotes());
  }

  /**
   * Read by the caller after setVisible returns; true only after ok() has written the fields.
   */
  public boolean isStudentConfirmed() {
    return studentConfirmed;
  }

  private void initComponents() {
    // Two columns, so each label and field pair takes one row.
    JPanel form = new JPanel(new GridLayout(0, 2, 6, 6));
    form.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
    nameField = field(form, "שם", "nameField");
    phoneField = field(form, "טלפון", "phoneField");
    cellField = field(form, "נייד", "cellField");
    emailField = field(form, "דואר אלקטרוני", "emailField");
    addressField = field(form, "כתובת", "addressField");
    notesField = field(form, "הערות", "notesField");
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEADING));
    JButton okButton = new JButton("אישור");
    okButton.addActionListener(e -> ok());
    JButton cancelButton = new JButton("ביטול");
    cancelButton.addActionListener(e -> dispose());
    buttons.add(okButton);
    buttons.add(cancelButton);
    getContentPane().add(form, BorderLayout.CENTER);
    getContentPane().add(buttons, BorderLayout.SOUTH);
    pack();
    setLocationRelativeTo(getOwner());
  }

  /**
   * Adds the label and then its field, in that order, so the pairs stay aligned in the grid.
   */
  private static JTextField field(JPanel panel, String label, String name) {
    JTextField f = new JTextField(20);
    f.setName(name);
    panel.add(new JLabel(label));
    panel.add(f);
    return f;
  }

  private void ok() {
    // A blank or all-space name is refused, and the card stays open with nothing written.
    if (nameField.getText().trim().isEmpty()) {
      JOptionPane.showMessageDialog(this, "יש להזין את שם המורה");
      return;
    }
    // Every field is written, so an emptied field stores an empty string; e.g. a cleared phone
    // becomes "" rather than keeping the old number.
    currentStudent.setStudentName(nameField.getText().trim());
    currentStudent.setPhoneNum(phoneField.getText().trim());
    currentStudent.setCellNum(cellField.getText().trim());
    currentStudent.setEmail(emailField.getText().trim());
    currentStudent.setAddress(addressField.getText().trim());
    currentStudent.setNotes(notesField.getText().trim());
    studentConfirmed = true;
    dispose();
  }
}
