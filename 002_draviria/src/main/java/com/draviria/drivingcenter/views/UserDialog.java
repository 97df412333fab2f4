/*
 * Collects a username, password and teacher in a modal dialog, writes them onto the view model's
 * user and registers it on a background task, then closes and calls every added save listener. The
 * teacher combo is filled from the view model's teacher list at construction and again whenever
 * the view model reports that list changed. present only sets the username field and then shows
 * the dialog; because the dialog is modal, setVisible blocks the caller until the dialog is
 * disposed.
 */
package com.draviria.drivingcenter.views;

import com.draviria.core.AdiDAOTask;
import com.draviria.core.DrivingCenterApp;
import com.draviria.drivingcenter.viewmodels.UserViewModel;
import com.draviria.models.drivingcenter.Teachers;
import com.draviria.models.drivingcenter.Users;
import com.draviria.view.presenter.UserPresenter;

import java.awt.BorderLayout;
import java.awt.ComponentOrientation;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Modal dialog that adds a login user (username, password, linked teacher) to the centre through
 * UserViewModel, and tells the save listeners after a successful save.
 */
public class UserDialog extends JDialog implements UserPresenter {

  private final UserViewModel viewModel;
  /**
   * Listeners are called in the order they were added, and only after a save succeeds.
   */
  private final List<SaveListener> listeners = new ArrayList<>();
  private JTextField usernameField;
  private JPasswordField passwordField;
  private JComboBox<Teachers> teacherCombo;

  @Inject
  public UserDialog(UserViewModel viewModel) {
    // The dialog is owned by the main frame, and the third argument makes it modal.
    super(DrivingCenterApp.getApplication().getMainFrame(), "משתמש חדש", true);
    this.viewModel = viewModel;
    initComponents();
    applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
    // The teachers load in the background.
    viewModel.addPropertyChangeListener(e -> {
      if (UserViewModel.PROP_TEACHERLIST.equals(e.getPropertyName())) {
        fillTeachers();
      }
    });
    // Filling once now covers a list that was already loaded; the listener above covers a list
    // that arrives later.
    fillTeachers();
  }

  /**
   * The view model's own user already carries the centre, so only the given username is taken.
   */
  @Override
  public void present(Users model) {
    usernameField.setText(model == null ? null : model.getUsername());
    setVisible(true);
  }

  @Override
  public void addSaveListener(SaveListener l) {
    listeners.add(l);
  }

  private void initComponents() {
    JPanel form = new JPanel(new GridLayout(0, 2, 6, 6));
    form.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
    usernameField = new JTextField(15);
    usernameField.setName("usernameField");
    passwordField = new JPasswordField(15);
    passwordField.setName("passwordField");
    teacherCombo = new JComboBox<>();
    teacherCombo.setName("teacherCombo");
    form.add(new JLabel("שם משתמש"));
    form.add(usernameField);
    form.add(new JLabel("סיסמה"));
    form.add(passwordField);
    form.add(new JLabel("מורה"));
    form.add(teacherCombo);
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

  private void fillTeachers() {
    // Clearing first keeps repeated fills from duplicating teachers; a null list leaves the combo
    // empty, which then blocks saving in ok.
    teacherCombo.removeAllItems();
    if (viewModel.getTeacherList() != null) {
      for (Teachers t : viewModel.getTeacherList()) {
        teacherCombo.addItem(t);
      }
    }
  }

  private void ok() {
    // The password is checked and stored untrimmed, while the username is trimmed, so "  abc " is
    // saved as "abc".
    String password = new String(passwordField.getPassword());
    // The checks run in the order username, password, teacher; the first failure shows a message
    // and returns with nothing written to the user.
    if (usernameField.getText().trim().isEmpty()) {
      JOptionPane.showMessageDialog(this, "יש להזין שם משתמש");
      return;
    }
    if (password.isEmpty()) {
      JOptionPane.showMessageDialog(this, "יש להזין סיסמה");
      return;
    }
    if (teacherCombo.getSelectedItem() == null) {
      JOptionPane.showMessageDialog(this, "יש לבחור מורה");
      return;
    }
    // registerUser takes no argument, so the values must already be on this user object before the
    // task runs.
    Users user = viewModel.getUser();
    user.setUsername(usernameField.getText().trim());
    user.setPassword(password);
    user.setTeacherId((Teachers) teacherCombo.getSelectedItem());
    new AdiDAOTask<Object>() {
      @Override
      protected Object doInBackground() throws Exception {
        viewModel.registerUser();
        return null;
      }

      @Override
      protected void succeeded(Object result) {
        // This runs on the event thread after registerUser returns; if registerUser throws, this
        // step is skipped, the dialog stays open and no listener is told.
        dispose();
        for (SaveListener l : listeners) {
          l.onSave();
        }
      }
    }.execute();
  }
}
