/*
 * Groups seven accounting data-access services behind getters so callers can reach them all
 * through one object.
 */
package com.draviria.dao.accounting;

import javax.inject.Inject;

public class FinanceWorkUnit {

    /**
     * Injected fields are package-private and set by the container after construction; an instance
     * created with plain new leaves them null, so every getter would return null.
     */
    @Inject
    ExpenditureDAOService expenditureDAO;
    @Inject
    IncomeDAOService incomeDAO;
    @Inject
    InvoiceReceiptsDAOService invoiceReceiptsDAO;
    @Inject
    InvoicesDAOService invoicesDAO;
    @Inject
    MovementCategoriesDAOService movementCategoriesDAO;
    @Inject
    ReceiptsDAOService receiptsDAO;
    @Inject
    SuppliersDAOService suppliersDAO;

    /**
     * Getters hand back the injected instances directly, with no lazy lookup.
     */
    public ExpenditureDAOService getExpenditureDAO() {
        return expenditureDAO;
    }

    public IncomeDAOService getIncomeDAO() {
        return incomeDAO;
    }

    public InvoiceReceiptsDAOService getInvoiceReceiptsDAO() {
        return invoiceReceiptsDAO;
    }

    public InvoicesDAOService getInvoicesDAO() {
        return invoicesDAO;
    }

    public MovementCategoriesDAOService getMovementCategoriesDAO() {
        return movementCategoriesDAO;
    }

    public ReceiptsDAOService getReceiptsDAO() {
        return receiptsDAO;
    }

    public SuppliersDAOService getSuppliersDAO() {
        return suppliersDAO;
    }

}
