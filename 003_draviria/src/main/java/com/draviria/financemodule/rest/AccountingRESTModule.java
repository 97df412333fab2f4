/*
 * Guice module that binds each accounting DAO interface, plus the v2 students interface, to its
 * REST data store, so consumers injected with these interfaces get the HTTP-backed classes. It
 * also implements PluginModule. Two pairs of classes share simple names across the v1 and v2
 * packages, so the v2 targets are written with full package names.
 */
package com.draviria.financemodule.rest;

import com.draviria.dao.accounting.ExpenditureDAOService;
import com.draviria.dao.accounting.ExpensesDAOService;
import com.draviria.dao.accounting.IncomeDAOService;
import com.draviria.dao.accounting.InvoiceReceiptsDAOService;
import com.draviria.dao.accounting.InvoicesDAOService;
import com.draviria.dao.accounting.MovementCategoriesDAOService;
import com.draviria.dao.accounting.PaymentsDAOService;
import com.draviria.dao.accounting.ReceiptsDAOService;
import com.draviria.dao.accounting.SuppliersDAOService;
import com.draviria.dao.accounting.v2.IBankAccountsDAOService;
import com.draviria.dao.accounting.v2.IDepositsDAOService;
import com.draviria.dao.accounting.v2.IExpenditureDAOService;
import com.draviria.dao.accounting.v2.IPaymentsDAOService;
import com.draviria.dao.drivingcenter.v2.IStudentsDAOService;
import com.draviria.drivingcenter.services.impl.v2.StudentsDataStore;
import com.draviria.financemodule.rest.impl.ExpenditureDataStore;
import com.draviria.financemodule.rest.impl.ExpensesDataStore;
import com.draviria.financemodule.rest.impl.IncomeDataStore;
import com.draviria.financemodule.rest.impl.InvoiceReceiptsDataStore;
import com.draviria.financemodule.rest.impl.InvoicesDataStore;
import com.draviria.financemodule.rest.impl.PaymentsDataStore;
import com.draviria.financemodule.rest.impl.ReceiptsDataStore;
import com.draviria.financemodule.rest.impl.SuppliersDataStore;
import com.draviria.financemodule.rest.impl.cachedImpl.MovementCategoriesCachedDataStore;
import com.draviria.financemodule.rest.impl.v2.BankAccountsDataStore;
import com.draviria.financemodule.rest.impl.v2.DepositsDataStore;
import com.draviria.framework.plugins.PluginModule;
import com.google.inject.AbstractModule;

public class AccountingRESTModule extends AbstractModule implements PluginModule {

    @Override
    protected void configure() {
        // Guice applies each target's own scope. Targets marked @Singleton, such as
        // IncomeDataStore, are shared, while targets without it, such as InvoicesDataStore, get a
        // new instance per injection.
        bind(IncomeDAOService.class).to(IncomeDataStore.class);
        bind(InvoicesDAOService.class).to(InvoicesDataStore.class);
        // The interface goes to the cached class, not to MovementCategoriesDataStore in the impl
        // package.
        bind(MovementCategoriesDAOService.class).to(MovementCategoriesCachedDataStore.class);
        bind(InvoiceReceiptsDAOService.class).to(InvoiceReceiptsDataStore.class);
        bind(ReceiptsDAOService.class).to(ReceiptsDataStore.class);
        bind(ExpenditureDAOService.class).to(ExpenditureDataStore.class);
        bind(PaymentsDAOService.class).to(PaymentsDataStore.class);
        bind(ExpensesDAOService.class).to(ExpensesDataStore.class);
        bind(SuppliersDAOService.class).to(SuppliersDataStore.class);
        bind(IBankAccountsDAOService.class).to(BankAccountsDataStore.class);
        // Fully qualified because the imported ExpenditureDataStore name already refers to the v1
        // class.
        bind(IExpenditureDAOService.class).to(com.draviria.financemodule.rest.impl.v2.ExpenditureDataStore.class);
        bind(IDepositsDAOService.class).to(DepositsDataStore.class);
        bind(IPaymentsDAOService.class).to(com.draviria.financemodule.rest.impl.v2.PaymentsDataStore.class);
        // The students binding lives in this accounting module, so an injector needs this module
        // installed to resolve IStudentsDAOService.
        bind(IStudentsDAOService.class).to(StudentsDataStore.class);
    }
}
