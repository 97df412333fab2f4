/*
 * Backs a report of students' balances. Changing the selected teacher or the filterZero flag is
 * registered as a refresh trigger. The refresh task loads finance info either for that teacher or
 * for all students using the flag, then replaces owingList's contents and announces a new total.
 * The total is summed from owingList on each read rather than stored, and the student list is
 * loaded once at construction.
 */
package com.draviria.drivingcenter.viewmodels;

import com.draviria.core.AdiDAOTask;
import com.draviria.core.mvvm.ViewModelBase;
import com.draviria.dao.drivingcenter.StudentsDAOService;
import com.draviria.models.accounting.StudentFinanceInfo;
import com.draviria.models.drivingcenter.Students;
import com.draviria.models.drivingcenter.Teachers;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.inject.Inject;

import org.jdesktop.application.Task;
import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.observablecollections.ObservableList;

public class OwingReportViewModel extends ViewModelBase {

    private final StudentsDAOService daoService;
    /**
     * Final and observable so bound views keep the same list; refreshes clear and refill it
     * instead of replacing it.
     */
    private final ObservableList<StudentFinanceInfo> owingList;
    public static final String PROP_OWINGLIST = "owingList";
    //passed to the finance info query when no teacher is selected
    private boolean filterZero;
    public static final String PROP_FILTERZERO = "filterZero";
    private List<Students> studentList;
    public static final String PROP_STUDENTLIST = "studentList";
    public static final String PROP_TOTALBALANCE = "totalBalance";
    private Teachers currentTeacher;
    public static final String PROP_CURRENTTEACHER = "currentTeacher";

    public ObservableList<StudentFinanceInfo> getOwingList() {
        return owingList;
    }

    public boolean isFilterZero() {
        return filterZero;
    }

    public void setFilterZero(boolean filterZero) {
        boolean oldFilterZero = this.filterZero;
        this.filterZero = filterZero;
        propertyChangeSupport.firePropertyChange(PROP_FILTERZERO, oldFilterZero, filterZero);
    }

    public List<Students> getStudentList() {
        return studentList;
    }

    public void setStudentList(List<Students> studentList) {
        List<Students> oldStudentList = this.studentList;
        this.studentList = studentList;
        propertyChangeSupport.firePropertyChange(PROP_STUDENTLIST, oldStudentList, studentList);
    }

    /**
     * Sums over the current list contents and gives 0 when it is empty; balances of 120.5 and -20
     * give 100.5.
     */
    public double getTotalBalance() {
        double balance = 0;
        for (StudentFinanceInfo i : owingList) {
            balance += i.getTotalBalance();
        }
        return balance;
    }

    public Teachers getCurrentTeacher() {
        return currentTeacher;
    }

    public void setCurrentTeacher(Teachers currentTeacher) {
        Teachers oldCurrentTeacher = this.currentTeacher;
        this.currentTeacher = currentTeacher;
        propertyChangeSupport.firePropertyChange(PROP_CURRENTTEACHER, oldCurrentTeacher, currentTeacher);

        // The old value is a Float and the total a Double, so the two never compare equal and the
        // event always fires, carrying the total of the list as it stands now.
        propertyChangeSupport.firePropertyChange(PROP_TOTALBALANCE, 0f, getTotalBalance());
    }

    @Inject
    public OwingReportViewModel(StudentsDAOService daoService) {
        this.daoService = daoService;
        owingList = ObservableCollections.observableList(new ArrayList<>());
        try {
            // On failure studentList stays null and the error is only logged.
            this.studentList = daoService.get();
        } catch (Exception ex) {
            Logger.getLogger(OwingReportViewModel.class.getName()).log(Level.SEVERE, null, ex);
        }
        addRefreshTrigger(PROP_CURRENTTEACHER);
        addRefreshTrigger(PROP_FILTERZERO);
    }

    @Override
    protected Task RefreshDB() {
        // The query runs in doInBackground off the event thread, and succeeded applies its result.
        return new AdiDAOTask<List<StudentFinanceInfo>>() {
            @Override
            protected List<StudentFinanceInfo> doInBackground() throws Exception {

                //if not set, run normal selection
                return currentTeacher == null ? daoService.getFinanceInfo(filterZero) : daoService.getFinanceInfo(currentTeacher);
            }

            @Override
            protected void succeeded(List<StudentFinanceInfo> result) {
                // Clearing and refilling keeps the same list instance, so bound views see the new
                // rows.
                owingList.clear();
                owingList.addAll(result);
                // Same always-firing total announcement as in setCurrentTeacher, now made after
                // the list holds the new rows.
                propertyChangeSupport.firePropertyChange("totalBalance", 0f, getTotalBalance());
            }
        };
    }
}
