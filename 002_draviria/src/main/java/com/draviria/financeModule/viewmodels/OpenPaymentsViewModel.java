/*
 * Keeps an observable list of the payments the DAO reports as overdue, the payments the user
 * selected and an includeTax flag, each exposed as a bound property. RefreshDB returns a task that
 * reloads the list and holds busy true around the load. createInvoices returns a task that sends
 * the selection to the DAO and reloads the list on success. Neither method runs its task itself;
 * the caller must execute it.
 */
package com.draviria.financeModule.viewmodels;

import com.draviria.core.AdiDAOTask;
import com.draviria.core.mvvm.ViewModelBase;
import com.draviria.dao.accounting.v2.IPaymentsDAOService;
import com.draviria.models.accounting.dto.PaymentDTO;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.jdesktop.application.Task;
import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.observablecollections.ObservableList;

/**
 * Payments that were received without an invoice: the list to choose from, and the command that
 * issues invoices for the chosen ones.
 */
public class OpenPaymentsViewModel extends ViewModelBase {

    private final IPaymentsDAOService daoService;
    /**
     * The same list instance is kept for the whole life of the view model and only its contents
     * change, so bindings made on it stay attached.
     */
    private final ObservableList<PaymentDTO> openPayments;
    public static final String PROP_OPENPAYMENTS = "openPayments";
    private List<PaymentDTO> selectedPayments = new ArrayList<PaymentDTO>();
    public static final String PROP_SELECTEDPAYMENTS = "selectedPayments";
    private boolean includeTax = true;
    public static final String PROP_INCLUDETAX = "includeTax";

    @Inject
    public OpenPaymentsViewModel(IPaymentsDAOService daoService) {
        this.daoService = daoService;
        openPayments = ObservableCollections.observableList(new ArrayList<PaymentDTO>());
        refresh();
    }

    public ObservableList<PaymentDTO> getOpenPayments() {
        return openPayments;
    }

    public List<PaymentDTO> getSelectedPayments() {
        return selectedPayments;
    }

    public void setSelectedPayments(List<PaymentDTO> selectedPayments) {
        List<PaymentDTO> oldSelectedPayments = this.selectedPayments;
        this.selectedPayments = selectedPayments;
        // PropertyChangeSupport sends no event when the old and new values are equal and non-null.
        propertyChangeSupport.firePropertyChange(PROP_SELECTEDPAYMENTS, oldSelectedPayments, selectedPayments);
    }

    public boolean isIncludeTax() {
        return includeTax;
    }

    public void setIncludeTax(boolean includeTax) {
        boolean oldIncludeTax = this.includeTax;
        this.includeTax = includeTax;
        propertyChangeSupport.firePropertyChange(PROP_INCLUDETAX, oldIncludeTax, includeTax);
    }

    /**
     * Issues the invoices for the selected payments, then reloads the list.
     */
    public Task createInvoices() {
        // The selection is copied now, so changing it while the task waits does not change which
        // payments are invoiced; includeTax, by contrast, is read only when the background step
        // runs.
        final List<PaymentDTO> payments = new ArrayList<PaymentDTO>(selectedPayments);
        return new AdiDAOTask<Void>() {
            @Override
            protected Void doInBackground() throws Exception {
                daoService.createInvoicesForOverduePayments(payments, includeTax);
                return null;
            }

            @Override
            protected void succeeded(Void result) {
                // The list reloads only after the DAO call returns without an exception.
                refresh();
            }
        };
    }

    @Override
    protected Task RefreshDB() {
        // busy is set when the task is built, not when it starts running; finished clears it
        // whether the load succeeds or fails.
        setBusy(true);
        return new AdiDAOTask<List<PaymentDTO>>() {
            @Override
            protected List<PaymentDTO> doInBackground() throws Exception {
                return daoService.getOverduePayments();
            }

            @Override
            protected void succeeded(List<PaymentDTO> result) {
                // Clearing and then adding to the same observable list means bound tables see a
                // removal and an insertion rather than a new list.
                openPayments.clear();
                openPayments.addAll(result);
            }

            @Override
            protected void finished() {
                setBusy(false);
            }
        };
    }
}
