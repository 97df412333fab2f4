package com.draviria.drivingcenter.views;

import com.draviria.core.DrivingCenterApp;
import com.draviria.models.drivingcenter.Students;

import java.awt.BorderLayout;
import java.awt.ComponentOrientation;

import javax.inject.Inject;
import javax.swing.JDialog;

/**
 * Window around FinanceManager showing one student's finance ledger: lessons, documents, totals
 * and balance, with its discount, payment, document and student-card printing buttons.
 */
public class StudentFinanceView extends JDialog {

    private final FinanceManager financeManager;

    @Inject
    public StudentFinanceView(FinanceManager financeManager) {
        super(DrivingCenterApp.getApplication().getMainFrame());
        this.financeManager = financeManager;
        setName("StudentFinanceView");
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        getContentPane().add(financeManager, BorderLayout.CENTER);
        setSize(1000, 700);
        applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
    }

    /**
     * Shows the student's ledger; FinanceManager reloads it for a non-null student.
     */
    public void setCurrentStudent(Students s) {
        setTitle("כרטיס כספי - " + s.getStudentName());
        financeManager.setCurrentStudent(s);
        setLocationRelativeTo(getOwner());
    }
}
