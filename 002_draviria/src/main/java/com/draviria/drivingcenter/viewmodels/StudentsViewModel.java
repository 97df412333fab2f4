/*
 * Holds the state behind a student list: car, teacher and license-type filters, two flags that
 * choose which students are queried, the loaded rows and the selected row. The constructor stores
 * its collaborators, calls the inherited refresh(), then starts a background task that fills the
 * filter lists. Changing a filter selection fires a property change and runs RefreshDB, which
 * replaces the list, updates the count and notifies DataListeners. Edit and document actions first
 * load the full Students entity by id in the background and show a presenter card when that
 * succeeds. Reports and Excel output read the same filter values as the list query.
 */
package com.draviria.drivingcenter.viewmodels;

import com.draviria.core.AdiDAOTask;
import com.draviria.core.mvvm.ViewModelBase;
import com.draviria.dao.drivingcenter.DrivingSchoolWorkUnit;
import com.draviria.dao.drivingcenter.v2.IStudentsDAOService;
import com.draviria.dao.reports.ReportService;
import com.draviria.framework.printing.PrintableView;
import com.draviria.models.accounting.InvoiceReceipts;
import com.draviria.models.accounting.Invoices;
import com.draviria.models.accounting.Receipts;
import com.draviria.models.drivingcenter.Cars;
import com.draviria.models.drivingcenter.Lessons;
import com.draviria.models.drivingcenter.LicenseTypes;
import com.draviria.models.drivingcenter.Students;
import com.draviria.models.drivingcenter.Teachers;
import com.draviria.models.drivingcenter.dto.StudentDTO;
import com.draviria.view.presenter.InvoicePresenter;
import com.draviria.view.presenter.InvoiceReceiptPresenter;
import com.draviria.view.presenter.LessonPresenter;
import com.draviria.view.presenter.ReceiptPresenter;
import com.draviria.view.presenter.StudentPresenter;
import com.google.inject.assistedinject.Assisted;

import java.awt.Desktop;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.swing.JOptionPane;

import org.jdesktop.application.Task;
import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.observablecollections.ObservableList;

public class StudentsViewModel extends ViewModelBase {

    private final DrivingSchoolWorkUnit dao;
    /**
     * Built in the constructor; each get() builds a new report from the filters as they are at
     * that moment, so one provider stays valid as selections change.
     */
    private final Provider<PrintableView> provider;
    /**
     * Each action calls get() on these providers, so it asks for a new card rather than keeping
     * one.
     */
    final Provider<StudentPresenter> studentCardProvider;
    final Provider<LessonPresenter> lessonCardProvider;
    final Provider<InvoicePresenter> invoiceCardProvider;
    final Provider<ReceiptPresenter> receiptCardProvider;
    final Provider<InvoiceReceiptPresenter> inReceiptCardProvider;
    private final ReportService reportDAO;

    /**
     * Turns the two flags and the current selections into a DAO query; a null selection becomes a
     * null id. Trace: close=true, open=true calls getAll(false, true, ids); close=true, open=false
     * calls the three-argument getAll(ids); close=false calls getAll(false, false, ids) whatever
     * open is.
     */
    protected List<StudentDTO> provideData(IStudentsDAOService dao) throws Exception {

        Integer carId =
                selectedCar == null ? null : selectedCar.getId();
        Integer teacherId =
                selectedTeacher == null ? null : selectedTeacher.getId();
        Integer licenseTypeId =
                selectedLicenseType == null ? null : selectedLicenseType.getLicenseTypeId();

        return closeEnabled ?
                openEnabled ?
                        dao.getAll(false, true,
                                carId, teacherId, licenseTypeId)
                        : dao.getAll(carId, teacherId, licenseTypeId)
                : dao.getAll(false, false,
                        carId, teacherId, licenseTypeId);
    }

    /**
     * Maps the flags differently from provideData: the first argument is true only when both flags
     * are true, and the second is the negation of openEnabled. Example: close=true, open=false
     * gives (false, true); close=false, open=true gives (false, false).
     */
    protected PrintableView providePrintable(ReportService service) throws Exception {
        Integer teacherId =
                selectedTeacher == null ? null : selectedTeacher.getId();
        Integer carId =
                selectedCar == null ? null : selectedCar.getId();
        Integer licenseTypeId =
                selectedLicenseType == null ? null : selectedLicenseType.getLicenseTypeId();

        PrintableView r = service.getStudentsReport(
                closeEnabled && openEnabled,
                !openEnabled,
                carId, teacherId, licenseTypeId);
        return r;
    }

    public Provider<PrintableView> getProvider() {
        return provider;
    }

    /**
     * Defines the selectedStudent property.
     */
    public static final String PROP_SELECTEDSTUDENT = "selectedStudent";

    /**
     * Property selectedStudent.
     */
    private StudentDTO selectedStudent;

    /**
     * Gets the value of selectedStudent.
     *
     * @return the value of selectedStudent
     */
    public StudentDTO getSelectedStudent() {
        return this.selectedStudent;
    }

    /**
     * Sets the value of selectedStudent.
     *
     * @param selectedStudent Value to set for property selectedStudent.
     */
    public void setSelectedStudent(StudentDTO selectedStudent) {
        StudentDTO oldSelectedStudent = this.selectedStudent;
        this.selectedStudent = selectedStudent;
        this.propertyChangeSupport.firePropertyChange(PROP_SELECTEDSTUDENT, oldSelectedStudent, selectedStudent);
    }

    /**
     * The two assisted flags come from StudentsViewModelFactory.create; the injector supplies the
     * other arguments.
     */
    @Inject
    public StudentsViewModel(
            @Assisted(value = "canClose") boolean canClose,
            @Assisted(value = "canOpen") boolean canOpen,
            DrivingSchoolWorkUnit workUnit,
            ReportService reportDAO,
            Provider<StudentPresenter> studentCardProvider,
            Provider<LessonPresenter> lessonCardProvider,
            Provider<InvoicePresenter> invoiceCardProvider,
            Provider<ReceiptPresenter> receiptCardProvider,
            Provider<InvoiceReceiptPresenter> inReceiptCardProvider) {
        // The flags are stored before refresh() and asyncInit() run, so any query started by those
        // calls uses the values passed in.
        this.closeEnabled = canClose;
        this.openEnabled = canOpen;
        this.dao = workUnit;
        this.studentCardProvider = studentCardProvider;
        this.lessonCardProvider = lessonCardProvider;
        this.invoiceCardProvider = invoiceCardProvider;
        this.receiptCardProvider = receiptCardProvider;
        this.inReceiptCardProvider = inReceiptCardProvider;
        this.reportDAO = reportDAO;
        this.refresh();
        asyncInit();
        // The provider is assigned last. It reads the selections only when get() is called, and
        // wraps checked exceptions in RuntimeException because Provider.get cannot throw them.
        this.provider = new Provider<PrintableView>() {
            @Override
            public PrintableView get() {
                try {
                    return providePrintable(reportDAO);
                }
                catch (Exception ex) {
                    throw new RuntimeException(ex);
                }
            }
        };
    }

    /**
     * Loads the filter lists off the UI thread and publishes all three together in succeeded, so
     * bound views never see only some of them.
     */
    private void asyncInit() {
        new AdiDAOTask() {

            private List<Cars> mCars;
            private List<Teachers> mTeachers;
            private List<LicenseTypes> mLicenseTypes;


            @Override
            protected Object doInBackground() throws Exception {
                //Filters
                mCars = dao.getCarsDAO().get();
                // Inactive cars are appended after the active ones, so students tied to retired
                // cars can still be filtered.
                mCars.addAll(dao.getCarsDAO().getInactive());
                // The null at index 0 is the "no filter" choice. Selecting it sets the selection
                // to null, and provideData then passes a null id.
                mCars.add(0, null);

                mTeachers = dao.getTeachersDAO().get();
                mTeachers.addAll(dao.getTeachersDAO().getInactive());
                mTeachers.add(0, null);

                // License types get only the null entry; no inactive list is appended, unlike cars
                // and teachers.
                mLicenseTypes = dao.getLicenseTypesDAO().get();
                mLicenseTypes.add(0, null);
                return null;
            }


            @Override
            protected void succeeded(Object result) {
                super.succeeded(result);
                setCarList(mCars);
                setTeacherList(mTeachers);
                setLicenseTypes(mLicenseTypes);
            }
        }.execute();
    }

    /**
     * Notified after every successful RefreshDB, once the new list and count are already set.
     */
    public static interface DataListener {
        void dataChanged();
    }

    /**
     * Listeners are kept in registration order and called in that order.
     */
    private List<DataListener> listeners = new ArrayList<>();

    public void addDataListener(DataListener listener) {
        listeners.add(listener);
    }

    /**
     * Defines the count property.
     */
    public static final String PROP_COUNT = "count";

    /**
     * Property count.
     */
    private Integer count;

    /**
     * Gets the value of count.
     *
     * @return the value of count
     */
    public Integer getCount() {
        return this.count;
    }

    /**
     * Sets the value of count.
     *
     * @param count Value to set for property count.
     */
    public void setCount(Integer count) {
        Integer oldCount = this.count;
        this.count = count;
        this.propertyChangeSupport.firePropertyChange(PROP_COUNT, oldCount, count);
    }


    /**
     * Defines the studentList property.
     */
    public static final String PROP_STUDENTLIST = "studentList";
    /**
     * Property studentList.
     */
    private ObservableList<StudentDTO> studentList;
    public ObservableList<StudentDTO> getStudentList() {
        return this.studentList;
    }
    /**
     * Bound views pick up the new list through the studentList property change fired below.
     */
    public void setStudentList(ObservableList<StudentDTO> studentList) {
        List<StudentDTO> oldStudentList = this.studentList;
        this.studentList = studentList;
        this.propertyChangeSupport
                .firePropertyChange(PROP_STUDENTLIST, oldStudentList, studentList);
    }

    /**
     * Defines the teacherList property.
     */
    public static final String PROP_TEACHERLIST = "teacherList";

    /**
     * Property teacherList.
     */
    private List<Teachers> teacherList;

    /**
     * Gets the value of teacherList.
     *
     * @return the value of teacherList
     */
    public List<Teachers> getTeacherList() {
        return this.teacherList;
    }

    /**
     * Sets the value of teacherList.
     *
     * @param teacherList Value to set for property teacherList.
     */
    public void setTeacherList(List<Teachers> teacherList) {
        List<Teachers> oldTeacherList = this.teacherList;
        this.teacherList = teacherList;
        this.propertyChangeSupport.firePropertyChange(PROP_TEACHERLIST, oldTeacherList, teacherList);
    }


    /**
     * Defines the carList property.
     */
    public static final String PROP_CARLIST = "carList";

    /**
     * Property carList.
     */
    private List<Cars> carList;

    /**
     * Gets the value of carList.
     *
     * @return the value of carList
     */
    public List<Cars> getCarList() {
        return this.carList;
    }

    /**
     * Sets the value of carList.
     *
     * @param carList Value to set for property carList.
     */
    public void setCarList(List<Cars> carList) {
        List<Cars> oldCarList = this.carList;
        this.carList = carList;
        this.propertyChangeSupport.firePropertyChange(PROP_CARLIST, oldCarList, carList);
    }

    /**
     * Defines the licenseTypes property.
     */
    public static final String PROP_LICENSETYPES = "licenseTypes";

    /**
     * Property licenseTypes.
     */
    private List<LicenseTypes> licenseTypes;

    /**
     * Gets the value of licenseTypes.
     *
     * @return the value of licenseTypes
     */
    public List<LicenseTypes> getLicenseTypes() {
        return this.licenseTypes;
    }

    /**
     * Sets the value of licenseTypes.
     *
     * @param licenseTypes Value to set for property licenseTypes.
     */
    public void setLicenseTypes(List<LicenseTypes> licenseTypes) {
        List<LicenseTypes> oldLicenseTypes = this.licenseTypes;
        this.licenseTypes = licenseTypes;
        this.propertyChangeSupport.firePropertyChange(PROP_LICENSETYPES, oldLicenseTypes, licenseTypes);
    }

    /**
     * Defines the selectedCar property.
     */
    public static final String PROP_SELECTEDCAR = "selectedCar";

    /**
     * Property selectedCar.
     */
    private Cars selectedCar;

    /**
     * Gets the value of selectedCar.
     *
     * @return the value of selectedCar
     */
    public Cars getSelectedCar() {
        return this.selectedCar;
    }

    /**
     * Sets the value of selectedCar.
     *
     * @param selectedCar Value to set for property selectedCar.
     */
    public void setSelectedCar(Cars selectedCar) {
        // Compares by reference: passing the same instance returns without a reload, while an
        // equal but different instance still starts one. Each real change starts its own
        // RefreshDB, so quick successive changes run overlapping tasks, and the one that finishes
        // last decides the list.
        if (this.selectedCar == selectedCar) {
            return;
        }
        Cars oldSelectedCar = this.selectedCar;
        this.selectedCar = selectedCar;
        this.propertyChangeSupport.firePropertyChange(PROP_SELECTEDCAR, oldSelectedCar, selectedCar);
        RefreshDB().execute();
    }

    /**
     * Defines the selectedTeacher property.
     */
    public static final String PROP_SELECTEDTEACHER = "selectedTeacher";

    /**
     * Property selectedTeacher.
     */
    private Teachers selectedTeacher;

    /**
     * Gets the value of selectedTeacher.
     *
     * @return the value of selectedTeacher
     */
    public Teachers getSelectedTeacher() {
        return this.selectedTeacher;
    }

    /**
     * Sets the value of selectedTeacher.
     *
     * @param selectedTeacher Value to set for property selectedTeacher.
     */
    public void setSelectedTeacher(Teachers selectedTeacher) {
        // Same reference check and reload-on-change rule as setSelectedCar.
        if (this.selectedTeacher == selectedTeacher) {
            return;
        }
        Teachers oldSelectedTeacher = this.selectedTeacher;
        this.selectedTeacher = selectedTeacher;
        this.propertyChangeSupport.firePropertyChange(PROP_SELECTEDTEACHER, oldSelectedTeacher, selectedTeacher);
        RefreshDB().execute();
    }

    /**
     * Defines the selectedLicenseType property.
     */
    public static final String PROP_SELECTEDLICENSETYPE = "selectedLicenseType";

    /**
     * Property selectedLicenseType.
     */
    private LicenseTypes selectedLicenseType;

    /**
     * Gets the value of selectedLicenseType.
     *
     * @return the value of selectedLicenseType
     */
    public LicenseTypes getSelectedLicenseType() {
        return this.selectedLicenseType;
    }

    /**
     * Sets the value of selectedLicenseType.
     *
     * @param selectedLicenseType Value to set for property selectedLicenseType.
     */
    public void setSelectedLicenseType(LicenseTypes selectedLicenseType) {
        // Same reference check and reload-on-change rule as setSelectedCar.
        if (this.selectedLicenseType == selectedLicenseType) {
            return;
        }
        LicenseTypes oldSelectedLicenseType = this.selectedLicenseType;
        this.selectedLicenseType = selectedLicenseType;
        this.propertyChangeSupport.firePropertyChange(PROP_SELECTEDLICENSETYPE, oldSelectedLicenseType, selectedLicenseType);
        RefreshDB().execute();
    }

    /**
     * Returns the task without starting it; callers must call execute(). The query runs through
     * provideData with the flags and selections current when the background step runs.
     */
    protected Task RefreshDB()
    {
        return new AdiDAOTask<List<StudentDTO>>()
        {
            @Override
            protected java.util.List<StudentDTO> doInBackground() throws Exception
            {
                return provideData(dao.getStudentsDAOV2());
            }

            @Override
            protected void succeeded(java.util.List<StudentDTO> result)
            {
                // The list is replaced before the count and listeners are updated, so anything
                // reacting to either already sees the new rows.
                setStudentList(ObservableCollections.observableList(result));
                setCount(result.size());
                for (DataListener l : listeners) {
                    l.dataChanged();
                }
            }
        };
    }


    /**
     * Loads the full Students entity through getStudentsDAO() rather than using the DTO row. It
     * reloads the list only when the card reports confirmation after present returns.
     */
    private void editInternal(StudentDTO s) {
        new RetrieveStudentTask(s.getId()) {
            @Override
            protected void succeeded(Students result) {
                StudentPresenter card = studentCardProvider.get();
                card.present(result);
                if (card.isConfirmed())
                    RefreshDB().execute();
            }
        }.execute();
    }

    /**
     * Does nothing when no row is selected.
     */
    public void editStudent() {
        if (selectedStudent == null)
            return;
        editInternal(selectedStudent);
    }

    /**
     * No background load is needed here. The new entity is marked active before the card opens,
     * and the list reloads only if the card is confirmed.
     */
    public void addStudent()
    {
        Students s = new Students();
        s.setActive(true);
        StudentPresenter card = studentCardProvider.get();
        card.present(s);
        if (card.isConfirmed())
            RefreshDB().execute();
    }
    public void deleteStudent()
    {
        // The message asks whether to move the student to the inactive list, so remove() is
        // treated as deactivation, not deletion.
        int choice = JOptionPane.showConfirmDialog(null, "האם להעביר את התלמיד לרשימת התלמידים הלא פעילים?",
                "אזהרה", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null);
        if (choice == JOptionPane.YES_OPTION)
        {
            // Busy is set before the task starts and cleared in finished(), which runs whether the
            // task succeeds or fails.
            setBusy(true);
            new AdiDAOTask()
            {
                @Override
                protected Object doInBackground() throws Exception
                {

                    // selectedStudent is read when the background step runs, not when the dialog
                    // is answered.
                    dao.getStudentsDAOV2().remove(selectedStudent);
                    return null;
                }

                @Override
                protected void succeeded(Object result)
                {
                    // Removes the row from the local list instead of reloading it, recounts, and
                    // clears the selection.
                    getStudentList().remove(selectedStudent);
                    setCount(getStudentList().size());
                    setSelectedStudent(null);
                }

                @Override
                protected void finished()
                {
                    setBusy(false);
                }
            }.execute();
        }
    }

    /**
     * Does nothing without a selection. The flags are set on the selected DTO inside the
     * background step before edit saves it, then the inherited refresh() runs instead of
     * RefreshDB.
     */
    public void undeleteStudent() {
        if (selectedStudent == null) {
            return;
        }
        new AdiDAOTask() {

            @Override
            protected Object doInBackground() throws Exception
            {
                selectedStudent.setActive(true);
                selectedStudent.setClosed(false);
                dao.getStudentsDAOV2().edit(selectedStudent);
                return null;
            }

            @Override
            protected void succeeded(Object result)
            {
                refresh();
            }
        }.execute();
    }

    /**
     * Skips when nothing is selected or the student is already closed. On success only the row is
     * removed locally; the selection is kept.
     */
    public void closeStudent() {
        if (selectedStudent == null || selectedStudent.isClosed())
            return;
        new AdiDAOTask() {

            @Override
            protected Object doInBackground() throws Exception {
                dao.getStudentsDAOV2().close(selectedStudent);
                return null;
            }

            @Override
            protected void succeeded(Object result) {
                getStudentList().remove(selectedStudent);
                setCount(getStudentList().size());
            }
        }.execute();
    }

    /**
     * Delegates to the inherited refresh().
     */
    public void forceRefresh() {
        refresh();
    }

    public static final String PROP_CLOSEENABLED = "closeEnabled";
    /**
     * Setting this or openEnabled fires a change but does not reload; the list reflects new values
     * only after the next RefreshDB or refresh().
     */
    private boolean closeEnabled;

    public boolean getCloseEnabled() {
        return closeEnabled;
    }

    public void setCloseEnabled(boolean closeEnabled) {
        boolean oldCloseEnabled = this.closeEnabled;
        this.closeEnabled = closeEnabled;
        this.propertyChangeSupport.firePropertyChange(PROP_CLOSEENABLED, oldCloseEnabled, closeEnabled);
    }

    /**
     * Defines the openEnabled property.
     */
    public static final String PROP_OPENENABLED = "openEnabled";

    /**
     * Property openEnabled.
     */
    private boolean openEnabled;
    /**
     * Gets the value of openEnabled.
     *
     * @return the value of openEnabled
     */
    public boolean isOpenEnabled() {
        return this.openEnabled;
    }

    /**
     * Sets the value of openEnabled.
     *
     * @param openEnabled Value to set for property openEnabled.
     */
    public void setOpenEnabled(boolean openEnabled) {
        boolean oldOpenEnabled = this.openEnabled;
        this.openEnabled = openEnabled;
        this.propertyChangeSupport.firePropertyChange(PROP_OPENENABLED, oldOpenEnabled, openEnabled);
    }

    /**
     * Shared first step for the edit and document actions: it fetches the Students entity by id
     * through getStudentsDAO(). Subclasses override only succeeded to open their card.
     */
    private class RetrieveStudentTask extends AdiDAOTask<Students> {
        private final Integer id;

        public RetrieveStudentTask(Integer id) {
            this.id = id;
        }

        @Override
        protected Students doInBackground() throws Exception {
            return dao.getStudentsDAO().get(id);
        }
    }

    /**
     * Requires a selected student: getId() runs at once, so with no selection a
     * NullPointerException is thrown before any task starts. The new lesson is linked to the
     * loaded entity, not the DTO.
     */
    public void addLesson() {
        new RetrieveStudentTask(selectedStudent.getId()) {
            @Override
            protected void succeeded(Students result) {
                Lessons lesson = new Lessons();
                lesson.setStudentId(result);

                LessonPresenter card = lessonCardProvider.get();
                card.present(lesson);
            }
        }.execute();
    }

    /**
     * Same precondition as addLesson. The loaded student is set as client on the income object the
     * new invoice exposes.
     */
    public void addInvoice() {
        new RetrieveStudentTask(selectedStudent.getId())
        {
            @Override
            public void succeeded(Students result)
            {
                Invoices invoice = new Invoices();
                invoice.getIncomeId().setClientId(result);

                InvoicePresenter card = invoiceCardProvider.get();

                card.present(invoice);
            }
        }.execute();
    }

    /**
     * Same precondition as addLesson. The client is set on the receipt's document income object.
     */
    public void addReceipt() {
        new RetrieveStudentTask(selectedStudent.getId())
        {
            @Override
            public void succeeded(Students result)
            {
                Receipts receipt = new Receipts();
                receipt.getDocumentIncomeId().setClientId(result);

                ReceiptPresenter card = receiptCardProvider.get();

                card.present(receipt);
            }
        }.execute();
    }

    /**
     * The client is set on both income objects the invoice-receipt exposes, so each side refers to
     * the same loaded student.
     */
    public void addInReceipt() {
        new RetrieveStudentTask(selectedStudent.getId())
        {
            @Override
            public void succeeded(Students result)
            {
                InvoiceReceipts invoiceReceipt = new InvoiceReceipts();
                invoiceReceipt.getDocumentIncomeId().setClientId(result);
                invoiceReceipt.getInvoiceReceiptIncomeId().setClientId(result);

                InvoiceReceiptPresenter card = inReceiptCardProvider.get();

                card.present(invoiceReceipt);
            }
        }.execute();
    }

    /**
     * Builds the workbook from the same flag mapping as providePrintable. It returns true as soon
     * as the task starts, before the file is written or opened.
     */
    public boolean generateExcelReport() {

        new AdiDAOTask<byte[]>() {

            @Override
            protected byte[] doInBackground() throws Exception {
                Integer teacherId =
                        selectedTeacher == null ? null : selectedTeacher.getId();
                Integer carId =
                        selectedCar == null ? null : selectedCar.getId();
                Integer licenseTypeId =
                        selectedLicenseType == null ? null : selectedLicenseType.getLicenseTypeId();
                return reportDAO.getStudentExcelsReport(
                        closeEnabled && openEnabled,
                        !openEnabled,
                        carId, teacherId, licenseTypeId);
            }

            @Override
            protected void succeeded(byte[] result) {
                super.succeeded(result);
                File file = null;
                try {
                    // A temp-file failure is logged and the method stops, so nothing is written or
                    // opened.
                    file = File.createTempFile("AdiExcel", ".xlsx");
                } catch (IOException ex) {
                    Logger.getLogger(StudentsViewModel.class.getName()).log(Level.SEVERE, null, ex);
                    return;
                }
                // A write failure is logged but does not stop the open attempt below, so an
                // incomplete file can be opened.
                try (FileOutputStream fos = new FileOutputStream(file);
                     BufferedOutputStream bos = new BufferedOutputStream(fos)) {
                    bos.write(result);
                } catch (IOException ex) {
                    Logger.getLogger(StudentsViewModel.class.getName()).log(Level.SEVERE, null, ex);
                }
                if (file != null) {
                    try {
                        // Opens the file in the desktop's default program for .xlsx files;
                        // failures are logged only.
                        Desktop.getDesktop().open(file);
                    } catch (IOException ex) {
                        Logger.getLogger(StudentsViewModel.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            }
        }.execute();
        return true;
    }
}
