/*
 * Keeps a teacher's lessons, payments and opening balance for the selected period, and turns them
 * into the amount owed to the teacher. RefreshDB loads the lessons in the background. For a
 * teacher with an active supplier record it also loads the payments and start balance. It then
 * refills the shared observable lists and sets startBalance, and the totals and getTotalBalance
 * read that state. makePayment builds an open expenditure for the whole balance and hands it to an
 * expenditure presenter. newlesson and editLesson open a lesson presenter and reload after a
 * confirmed edit. setCurrentTeacher must run before RefreshDB, because the load reads
 * currentTeacher.
 */
package com.draviria.drivingcenter.viewmodels;

import com.draviria.core.AdiDAOTask;
import com.draviria.core.DrivingCenterApp;
import com.draviria.core.mvvm.PeriodicViewModel;
import com.draviria.dao.accounting.FinanceWorkUnit;
import com.draviria.dao.drivingcenter.DrivingSchoolWorkUnit;
import com.draviria.models.accounting.Expenditure;
import com.draviria.models.accounting.IncomeStatus;
import com.draviria.models.accounting.MovementCategories;
import com.draviria.models.drivingcenter.CenterConfig;
import com.draviria.models.drivingcenter.Lessons;
import com.draviria.models.drivingcenter.TeacherBalance;
import com.draviria.models.drivingcenter.Teachers;
import com.draviria.view.presenter.ExpenditurePresenter;
import com.draviria.view.presenter.LessonPresenter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.swing.JOptionPane;

import org.jdesktop.application.Task;
import org.jdesktop.observablecollections.ObservableCollections;

public class TeacherFinanceViewModel extends PeriodicViewModel {

  /**
   * Read only for its tax percent in makePayment.
   */
  private final CenterConfig config;
  
  public static final String PROP_LESSONSLIST = "lessonsList";

  public List<Lessons> getLessonsList() {
    return lessonsList;
  }

  public void setLessonsList(List<Lessons> lessonsList) {
    List<Lessons> oldLessonsList = this.lessonsList;
    this.lessonsList = lessonsList;
    propertyChangeSupport.firePropertyChange(PROP_LESSONSLIST, oldLessonsList, lessonsList);
  }

  public Teachers getCurrentTeacher() {
    return currentTeacher;
  }
  public List<Expenditure> getPaymentsList() {
    return paymentsList;
  }

  public void setPaymentsList(List<Expenditure> paymentsList) {
    List<Expenditure> oldPaymentsList = this.paymentsList;
    this.paymentsList = paymentsList;
    propertyChangeSupport.firePropertyChange(PROP_PAYMENTSLIST, oldPaymentsList, paymentsList);
  }

  public void setCurrentTeacher(Teachers currentTeacher) {
    Teachers oldCurrentTeacher = this.currentTeacher;
    this.currentTeacher = currentTeacher;
    // A teacher with no supplier link gets a supplier created and is then reloaded by id, so the
    // stored supplier link is picked up. If that fails, a dialog is shown and the unlinked teacher
    // stays current.
    if(currentTeacher != null && currentTeacher.getSupplierId() == null)
    {
      try {
        financeDAO.getSuppliersDAO().create(currentTeacher);
        this.currentTeacher = dao.getTeachersDAO().get(currentTeacher.getId());
      } catch (Exception ex) {
        JOptionPane.showMessageDialog(DrivingCenterApp.getApplication().getMainFrame(), "תקלה ביצירת ספק עבור המורה.");
      }
    }
    propertyChangeSupport.firePropertyChange(PROP_CURRENTTEACHER, oldCurrentTeacher, currentTeacher);
  }

  public BigDecimal getStartBalance() {
    return startBalance;
  }

  public void setStartBalance(BigDecimal startBalance) {
    BigDecimal oldStartBalance = this.startBalance;
    this.startBalance = startBalance;
    propertyChangeSupport.firePropertyChange(PROP_STARTBALANCE, oldStartBalance, startBalance);
  }

  private final DrivingSchoolWorkUnit dao;
  private final FinanceWorkUnit financeDAO;
  private List<Lessons> lessonsList;
  private final Provider<LessonPresenter> lessonCardProvider;
  private final Provider<ExpenditurePresenter> expPresenter;

  @Inject
  public TeacherFinanceViewModel(DrivingSchoolWorkUnit dao, CenterConfig config,FinanceWorkUnit financeDAO, Provider<LessonPresenter> lessonCardProvider, Provider<ExpenditurePresenter> expPresenter) {
    super();
    this.dao = dao;
    this.config = config;
    this.financeDAO = financeDAO;
    this.expPresenter = expPresenter;
    // Both lists are created once here. RefreshDB clears and refills these same instances, so
    // views bound to them see the changes without a property event.
    lessonsList = ObservableCollections.observableList(new ArrayList<Lessons>());
    paymentsList = ObservableCollections.observableList(new ArrayList<Expenditure>());
    this.lessonCardProvider = lessonCardProvider;
  }

  public float getTotalPaidInPeriod(){
    // Sums the after-tax amount of each loaded payment as a float; an empty list gives 0.
    float sum = 0;
    for (Expenditure e: paymentsList){
      sum += e.getExpenditureSumAfterTax();
    }
    return sum;
  }
  
  /**
   * Sums lesson prices. getTotalBalance uses teacher profit instead, so this figure does not feed
   * the balance.
   */
  public float getTotalLessonPriceInPeriod(){
    float sum = 0;
    for (Lessons l: lessonsList){
      sum += l.getPrice();
    }
    return sum;
  }
  
  
  public BigDecimal getTotalOwingInPeriod(){
    BigDecimal sum = BigDecimal.ZERO;
    for (Lessons l: lessonsList){
      // A lesson with no teacher profit counts as zero.
      sum = sum.add( l.getTeacherProfit() != null?l.getTeacherProfit(): BigDecimal.ZERO);
    }
    return sum ;
  }

  /**
   * startBalance is null until a refresh succeeds, so call this only after RefreshDB has
   * completed. Example: start 100, payments 300, teacher profits 200 gives 0.
   */
  public float getTotalBalance(){
    return getStartBalance().floatValue() - getTotalPaidInPeriod() + getTotalOwingInPeriod().floatValue();
  }

  public void makePayment(){
    // Only teachers linked to a supplier can be paid, because the expenditure is filed against
    // that supplier.
    if(currentTeacher.getSupplierId() == null){
      JOptionPane.showMessageDialog(DrivingCenterApp.getApplication().getMainFrame(), "המורה אינו מורה שכיר.");
      return;
    }
     // Tax is a percent, as elsewhere: with tax 17 and a balance of 117, sumWihtoutTax is 100 and
     // the tax part is 17.
     final float sumWihtoutTax = getTotalBalance() / (1 + config.getTax() / 100f);
     
     // The payment covers the whole current balance and is left OPEN. It is handed to the
     // presenter rather than stored here.
     Expenditure e = new Expenditure();
     e.setExpenditureSumAfterTax(getTotalBalance());
     e.setStatus(IncomeStatus.OPEN);
     e.setSupplierId(currentTeacher.getSupplierId());
     e.setMovementCategoryId(currentTeacher.getSupplierId().getDefaultMovementCategoryId());
     final MovementCategories mc = currentTeacher.getSupplierId().getDefaultMovementCategoryId();
     // Tax is split out only when the supplier's default category exists and includes VAT. At tax
     // 17, a balance of 117 gives tax 17 and total 100; otherwise tax is 0 and total is 117.
     e.setExpenditureTaxSum(mc != null && currentTeacher.getSupplierId().getDefaultMovementCategoryId().getIncludeVat()?(getTotalBalance() - sumWihtoutTax ):0);
     e.setExpenditureSumTotal(getTotalBalance() - e.getExpenditureTaxSum());
     
     expPresenter.get().present(Arrays.asList(e));
  }

  public void newlesson(){
    Lessons l = new Lessons();
    LessonPresenter p = lessonCardProvider.get();
    p.present(l);
    // The list is reloaded only when the presenter reports that the lesson was confirmed.
    if(p.isConfirmed())
      RefreshDB().execute();
  }

  
  public void editLesson(int index){
    // An index outside the list is ignored.
    if(index < 0 || index >= lessonsList.size())
      return;
    Lessons l = lessonsList.get(index);
    LessonPresenter p = lessonCardProvider.get();
    p.present(l);
    if(p.isConfirmed())
      RefreshDB().execute();
  }

  @Override
  public Task RefreshDB() {
    return new AdiDAOTask<TeacherBalance>() {
      // These hold the background results until succeeded copies them onto the view model's lists
      // on the UI thread.
      private List<Lessons> lessons;
      private List<Expenditure> paymentList;

      @Override
      protected TeacherBalance doInBackground() throws Exception {
        setMessage("Loading Lesson Data...");
        lessons = dao.getLessonsDAO().get(currentTeacher,
                getStartDate(), getEndDate(), false);

        setMessage("Loading Payments Data...");
        setProgress(0.33f);
        // Payments and a stored start balance are loaded only for a teacher whose supplier record
        // exists, has an id and is active. Otherwise there are no payments and the start balance
        // is zero.
        boolean teacherHasBalance = currentTeacher != null &&
                currentTeacher.getSupplierId()!= null &&
                currentTeacher.getSupplierId().getSupplierId() !=null &&
                currentTeacher.getSupplierId().isActive();
        paymentList = 
            (teacherHasBalance) ?
            financeDAO.getExpenditureDAO()
            .get(currentTeacher.getSupplierId(), getStartDate(), getEndDate())
                : new ArrayList<Expenditure>();
        return (teacherHasBalance)?             
             dao.getTeachersDAO().getTeacherStartBalance(currentTeacher, getStartDate())
                :new TeacherBalance(currentTeacher.getId(), BigDecimal.ZERO, Calendar.getInstance().getTime());
      }

      @Override
      protected void succeeded(TeacherBalance result) {
        super.succeeded(result);
        lessonsList.clear();
        lessonsList.addAll(lessons);
        paymentsList.clear();
        paymentsList.addAll(paymentList);
        // The start balance is set after both lists are refilled, so a listener on it that calls
        // getTotalBalance sees the new lists.
        setStartBalance(result.getStartBalance());
      }
    };
  }
  /**
   * Current Teacher for which the data is being viewed.
   */
  private Teachers currentTeacher;
  /**
   * List of payments made during the period
   */
  private List<Expenditure> paymentsList;
  /**
   * Balance of the teacher before the start of the period;
   */
  private BigDecimal startBalance;
  
  public static final String PROP_CURRENTTEACHER = "currentTeacher";
  public static final String PROP_PAYMENTSLIST = "paymentsList";
  public static final String PROP_STARTBALANCE = "startBalance";
}
