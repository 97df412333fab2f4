/*
 * Sets a new lesson price for one student over a chosen date range. The caller passes a student to
 * present(), which fills in the name and current price and shows the modal dialog; the call
 * returns only once the dialog is disposed. save() checks the price and both dates, then runs
 * StudentsDAOService.changeLessonPrice in the background through an AdiDAOTask. Only a successful
 * call sets confirmed and closes the dialog, so isConfirmed() tells the caller afterwards whether
 * the change was stored.
 */
package com.draviria.drivingcenter.views;

import com.draviria.core.AdiDAOTask;
import com.draviria.core.DrivingCenterApp;
import com.draviria.dao.drivingcenter.StudentsDAOService;
import com.draviria.models.drivingcenter.Students;
import com.draviria.view.presenter.ChangeLessonPricePresenter;

import java.awt.BorderLayout;
import java.awt.ComponentOrientation;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.Date;

import javax.inject.Inject;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jdesktop.swingx.JXDatePicker;

/**
 * Modal dialog that gives a new price to a student's lessons within a date range, through
 * StudentsDAOService.changeLessonPrice.
 */
public class LessonPriceUpdateDialog extends JDialog implements ChangeLessonPricePresenter {

    private final StudentsDAOService studentsDao;
    private Students student;
    /**
     * Set only by a successful background save. It stays false when the user cancels, closes the
     * window, or enters a price or dates that are rejected.
     */
    private boolean confirmed;
    private JLabel studentLabel;
    private JXDatePicker fromDatePicker;
    private JXDatePicker toDatePicker;
    private JTextField priceField;

    @Inject
    public LessonPriceUpdateDialog(StudentsDAOService studentsDao) {
        // The dialog is modal and owned by the application's main frame, so setVisible(true) in
        // present() blocks until the dialog is disposed.
        super(DrivingCenterApp.getApplication().getMainFrame(), "עדכון מחיר שיעורים", true);
        this.studentsDao = studentsDao;
        initComponents();
        // This is applied after initComponents(), so every child component already added is
        // switched to right-to-left.
        applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
    }

    @Override
    public void present(Students s) {
        student = s;
        studentLabel.setText(s.getStudentName());
        // A student with no stored price gets an empty field, which save() rejects until a number
        // is typed.
        priceField.setText(s.getLessonPrice() == null ? "" : s.getLessonPrice().toString());
        setLocationRelativeTo(getOwner());
        setVisible(true);
    }

    @Override
    public boolean isConfirmed() {
        return confirmed;
    }

    private void initComponents() {
        setName("LessonPriceUpdateDialog");
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        studentLabel = new JLabel();
        studentLabel.setName("studentLabel");
        // Both pickers start at the current date, so an untouched range begins and ends on the
        // same day.
        fromDatePicker = new JXDatePicker(new Date());
        fromDatePicker.setName("fromDatePicker");
        fromDatePicker.setFormats("dd/MM/yyyy");
        toDatePicker = new JXDatePicker(new Date());
        toDatePicker.setName("toDatePicker");
        toDatePicker.setFormats("dd/MM/yyyy");
        priceField = new JTextField(8);
        priceField.setName("priceField");

        JPanel form = new JPanel(new GridLayout(0, 2, 8, 6));
        form.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        form.add(new JLabel("תלמיד:"));
        form.add(studentLabel);
        form.add(new JLabel("מתאריך:"));
        form.add(fromDatePicker);
        form.add(new JLabel("עד תאריך:"));
        form.add(toDatePicker);
        form.add(new JLabel("מחיר חדש:"));
        form.add(priceField);

        JButton okButton = new JButton("עדכן");
        okButton.setName("okButton");
        okButton.addActionListener(e -> save());
        JButton cancelButton = new JButton("ביטול");
        cancelButton.setName("cancelButton");
        cancelButton.addActionListener(e -> dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEADING));
        buttons.add(okButton);
        buttons.add(cancelButton);

        getContentPane().add(form, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
    }

    private void save() {
        final Long price;
        try {
            // Only whole numbers pass. For example "120" becomes 120, while "120.5" or an empty
            // field throws NumberFormatException, so the dialog stays open with an error message.
            price = Long.valueOf(priceField.getText().trim());
        } catch (NumberFormatException ex) {
            JOptionPane.showMessageDialog(this, "יש להזין מחיר חדש במספרים", "שגיאה", JOptionPane.ERROR_MESSAGE);
            return;
        }
        final Date from = fromDatePicker.getDate();
        final Date to = toDatePicker.getDate();
        // A picker whose text has been cleared returns null, and that is caught here before any
        // server call.
        if (from == null || to == null) {
            JOptionPane.showMessageDialog(this, "יש לבחור תאריך התחלה ותאריך סיום", "שגיאה", JOptionPane.ERROR_MESSAGE);
            return;
        }
        // The DAO call runs off the event thread. from, to and price are final locals so the
        // anonymous task can capture them.
        new AdiDAOTask<Object>() {

            @Override
            protected Object doInBackground() throws Exception {
                studentsDao.changeLessonPrice(student, from, to, price);
                return null;
            }

            @Override
            protected void succeeded(Object result) {
                // This is reached only after changeLessonPrice has returned without throwing.
                confirmed = true;
                dispose();
            }
        }.execute();
    }
}
