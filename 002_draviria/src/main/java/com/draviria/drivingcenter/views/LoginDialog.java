/*
 * Collects a user name, password and server address and checks them against the server through
 * LoginService. The constructor prefills the server field from the configured address and port,
 * and present() centres and shows the modal dialog, returning only after it is disposed. The OK
 * button, or Enter, starts login(), which disables OK and calls LoginService.Login in the
 * background. Success sets loggedIn and closes the dialog. Failure re-enables OK, shows a message
 * chosen by the kind of error and returns focus to the password field. Callers read isLoggedIn()
 * after present() returns.
 */
package com.draviria.drivingcenter.views;

import com.draviria.core.AdiDAOTask;
import com.draviria.core.DrivingCenterApp;
import com.draviria.core.configuration.ConfigurationService;
import com.draviria.dao.LoginService;
import com.draviria.http.ServerException;
import com.draviria.view.presenter.LoginView;

import java.awt.ComponentOrientation;
import java.awt.GridLayout;

import javax.inject.Inject;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * The log-in dialog, at startup and for "switch user": user name, password and server, checked
 * against the server through LoginService. Modal: present() returns once the user is logged in or
 * has cancelled.
 */
public class LoginDialog extends JDialog implements LoginView {

    private final LoginService loginService;
    /**
     * True only after LoginService.Login has returned without throwing; cancelling or closing the
     * window leaves it false.
     */
    private boolean loggedIn;

    @Inject
    public LoginDialog(LoginService loginService, ConfigurationService config) {
        super(DrivingCenterApp.getApplication().getMainFrame(), "כניסה למערכת", true);
        this.loginService = loginService;
        initComponents();
        // The configured address and port are joined as address:port, and the user may edit the
        // result before logging in.
        serverField.setText(config.getServerAddress() + ":" + config.getServerPort());
        applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
    }

    private void initComponents() {
        userNameField = new JTextField(15);
        passwordField = new JPasswordField(15);
        serverField = new JTextField(15);
        okButton = new JButton("כניסה");
        cancelButton = new JButton("ביטול");
        userNameField.setName("userName");
        passwordField.setName("password");
        serverField.setName("server");

        JPanel panel = new JPanel(new GridLayout(4, 2, 6, 6));
        panel.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        panel.add(new JLabel("שם משתמש:"));
        panel.add(userNameField);
        panel.add(new JLabel("סיסמה:"));
        panel.add(passwordField);
        panel.add(new JLabel("שרת:"));
        panel.add(serverField);
        panel.add(okButton);
        panel.add(cancelButton);
        setContentPane(panel);
        // Makes Enter in any field act as a press on OK.
        getRootPane().setDefaultButton(okButton);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        okButton.addActionListener(e -> login());
        cancelButton.addActionListener(e -> dispose());
        pack();
    }

    private void login() {
        final String user = userNameField.getText().trim();
        // getPassword() returns a char array, which is turned into a String for the service call.
        final String password = new String(passwordField.getPassword());
        final String server = serverField.getText().trim();
        // OK is disabled while the request runs so a second click cannot start another log-in;
        // failed() enables it again.
        okButton.setEnabled(false);
        new AdiDAOTask<Void>() {
            @Override
            protected Void doInBackground() throws Exception {
                loginService.Login(user, password, server);
                return null;
            }

            @Override
            protected void succeeded(Void result) {
                loggedIn = true;
                dispose();
            }

            @Override
            protected void failed(Throwable cause) {
                okButton.setEnabled(true);
                // A ServerException with response code 401 means the server refused the user name
                // or password. Any other failure, including a network error, is reported as no
                // connection to the server typed in the field.
                boolean refused = cause instanceof ServerException && ((ServerException) cause).getResponseCode() == 401;
                JOptionPane.showMessageDialog(LoginDialog.this,
                        refused ? "שם המשתמש או הסיסמה שגויים" : "אין חיבור לשרת " + server,
                        "כניסה למערכת", JOptionPane.ERROR_MESSAGE);
                // Selecting the old password lets the user type the new attempt straight over it.
                passwordField.selectAll();
                passwordField.requestFocusInWindow();
            }
        }.execute();
    }

    @Override
    public void present() {
        setLocationRelativeTo(getOwner());
        setVisible(true);
    }

    @Override
    public boolean isLoggedIn() {
        return loggedIn;
    }

    private JTextField userNameField;
    private JPasswordField passwordField;
    private JTextField serverField;
    private JButton okButton;
    private JButton cancelButton;
}
