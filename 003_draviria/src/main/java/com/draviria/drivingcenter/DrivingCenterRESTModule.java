/*
 * Wires the driving-center client together for Guice: each data-access interface is bound to a
 * class that serves it over HTTP, along with the login, report and work-unit services. A shared
 * CenterConfig is also supplied by asking the bound CenterConfigDAOService for it whenever one is
 * injected. Most bindings name no scope, so whether an instance is shared depends on annotations
 * such as @Singleton on the bound class itself.
 */
package com.draviria.drivingcenter;

import com.draviria.dao.LoginService;
import com.draviria.dao.accounting.FinanceWorkUnit;
import com.draviria.dao.drivingcenter.BusinessItemsDAOService;
import com.draviria.dao.drivingcenter.CarsDAOService;
import com.draviria.dao.drivingcenter.CenterConfigDAOService;
import com.draviria.dao.drivingcenter.ContractsDAOService;
import com.draviria.dao.drivingcenter.DrivingSchoolWorkUnit;
import com.draviria.dao.drivingcenter.KilometersDAOService;
import com.draviria.dao.drivingcenter.LessonsDAOService;
import com.draviria.dao.drivingcenter.LicenseTypesDAOService;
import com.draviria.dao.drivingcenter.PaymentMethodsDAOService;
import com.draviria.dao.drivingcenter.PickupPlacesDAOService;
import com.draviria.dao.drivingcenter.RemindersDAOService;
import com.draviria.dao.drivingcenter.SourcesDAOService;
import com.draviria.dao.drivingcenter.StudentsDAOService;
import com.draviria.dao.drivingcenter.TeachersDAOService;
import com.draviria.dao.drivingcenter.TestsDAOService;
import com.draviria.dao.drivingcenter.UsersDAOService;
import com.draviria.dao.reports.ReportService;
import com.draviria.drivingcenter.services.impl.CenterConfigDataStore;
import com.draviria.drivingcenter.services.impl.ContractsDataStore;
import com.draviria.drivingcenter.services.impl.KilometersDataStore;
import com.draviria.drivingcenter.services.impl.LessonsDataStore;
import com.draviria.drivingcenter.services.impl.RESTLoginServiceImpl;
import com.draviria.drivingcenter.services.impl.RemindersDataStore;
import com.draviria.drivingcenter.services.impl.SourcesDataStore;
import com.draviria.drivingcenter.services.impl.StudentsDataStore;
import com.draviria.drivingcenter.services.impl.TestsDataStore;
import com.draviria.drivingcenter.services.impl.UsersDataStore;
import com.draviria.drivingcenter.services.impl.cachedImpl.BusinessItemsCachedDataStore;
import com.draviria.drivingcenter.services.impl.cachedImpl.CarsCachedDataStore;
import com.draviria.drivingcenter.services.impl.cachedImpl.CenterConfigCachedDataStore;
import com.draviria.drivingcenter.services.impl.cachedImpl.LicenseTypesCachedDataStore;
import com.draviria.drivingcenter.services.impl.cachedImpl.PaymentMethodsCachedDataStore;
import com.draviria.drivingcenter.services.impl.cachedImpl.PickupPlacesCachedDataStore;
import com.draviria.drivingcenter.services.impl.cachedImpl.TeachersCachedDataStore;
import com.draviria.framework.dal.CRUDService;
import com.draviria.framework.plugins.PluginModule;
import com.draviria.models.drivingcenter.CenterConfig;
import com.draviria.reports.ReportDataStore;
import com.google.inject.AbstractModule;
import com.google.inject.Inject;
import com.google.inject.Provides;
import com.google.inject.TypeLiteral;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Guice module that the plugin framework loads through PluginModule; configure runs once, when the
 * injector is built.
 */
public class DrivingCenterRESTModule extends AbstractModule implements PluginModule {

    @Override
    protected void configure() {
        // Business items, cars, center config, license types, payment methods, pickup places and
        // teachers are served by the classes in the cachedImpl package; the other DAO interfaces
        // go to the plain data stores in services.impl.
        bind(BusinessItemsDAOService.class).to(BusinessItemsCachedDataStore.class);
        bind(CarsDAOService.class).to(CarsCachedDataStore.class);
        bind(CenterConfigDAOService.class).to(CenterConfigCachedDataStore.class);
        bind(ContractsDAOService.class).to(ContractsDataStore.class);
        bind(KilometersDAOService.class).to(KilometersDataStore.class);
        bind(LessonsDAOService.class).to(LessonsDataStore.class);
        bind(LicenseTypesDAOService.class).to(LicenseTypesCachedDataStore.class);
        bind(PaymentMethodsDAOService.class).to(PaymentMethodsCachedDataStore.class);
        bind(PickupPlacesDAOService.class).to(PickupPlacesCachedDataStore.class);
        bind(RemindersDAOService.class).to(RemindersDataStore.class);
        bind(StudentsDAOService.class).to(StudentsDataStore.class);
        bind(TeachersDAOService.class).to(TeachersCachedDataStore.class);
        bind(TestsDAOService.class).to(TestsDataStore.class);
        bind(SourcesDAOService.class).to(SourcesDataStore.class);
        bind(UsersDAOService.class).to(UsersDataStore.class);

        // The login service is bound to the REST implementation, which invalidates the
        // CenterConfigDAOService binding above after each login.
        bind(LoginService.class).to(RESTLoginServiceImpl.class);
        // The anonymous TypeLiteral subclass keeps the type argument, so only
        // CRUDService<CenterConfig> is bound here, to CenterConfigDataStore rather than to the
        // cached class used for CenterConfigDAOService.
        bind(new TypeLiteral<CRUDService<CenterConfig>>() {
        }).to(CenterConfigDataStore.class);

        bind(ReportService.class).to(ReportDataStore.class);

        // Untargetted bindings let Guice build these work units through their own injectable
        // constructors and check their dependencies when the injector is created.
        bind(DrivingSchoolWorkUnit.class);
        bind(FinanceWorkUnit.class);
    }

    /**
     * Provider method with no scope, so it runs, and calls the service, each time a CenterConfig
     * is injected.
     */
    @Provides
    @Inject
    public CenterConfig provideConfig(CenterConfigDAOService service, Logger logger) {
        try {
            // Any exception from getConfig is logged and swallowed, and null is handed out in
            // place of a config.
            return service.getConfig();
        } catch (Exception ex) {
            // throwing records at FINER level, so by default only the SEVERE entry on the next
            // line is shown.
            logger.throwing("Error Loading Center COnfig", "", ex);
            logger.log(Level.SEVERE, "Error loading center config!", ex);
            return null;
        }
    }

}
