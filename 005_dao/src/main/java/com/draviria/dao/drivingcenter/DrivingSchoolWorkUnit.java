/*
 * Bundles every driving-center DAO behind one injectable object, so callers ask it for the service
 * they need. Each field holds a JSR-330 Provider filled by field injection. Each getter calls
 * Provider.get() at call time, so the DAO is resolved lazily, and whether calls share one instance
 * depends on the injector's scope bindings. The object must itself be built by the injector: if it
 * is created with new, the fields stay null and every getter throws NullPointerException. Two
 * student services sit side by side, the older StudentsDAOService and the v2 IStudentsDAOService.
 */
package com.draviria.dao.drivingcenter;

import com.draviria.dao.drivingcenter.v2.IStudentsDAOService;

import javax.inject.Inject;
import javax.inject.Provider;

public class DrivingSchoolWorkUnit
{
	/**
	 * The fields carry no access modifier, so classes in this package can reach the providers
	 * directly as well as through the getters.
	 */
	@Inject
	Provider<BusinessItemsDAOService> businessItems;
        
        @Inject
        Provider<CarsDAOService> carsDAO;
        
        @Inject
        Provider<StudentsDAOService> studentsDAO;
        
        @Inject
        Provider<IStudentsDAOService> studentsDAOV2;
        
        @Inject
        Provider<ContractsDAOService> contractsdAO;
        
        @Inject
        Provider<KilometersDAOService> kilometersDAO;
        
        @Inject
        Provider<LessonsDAOService> lessonsDAO;
        
        @Inject
        Provider<LicenseTypesDAOService> licenseTypesDAO;
        
        @Inject
        Provider<PaymentMethodsDAOService> paymentMethodsDAO;
        
        @Inject
        Provider<PickupPlacesDAOService> pickupPlacesDAO;
        
        @Inject
        Provider<RemindersDAOService> remindersDAO;
        
        @Inject
        Provider<TeachersDAOService> teachersDAO;
        
        @Inject
        Provider<TestsDAOService> testsDAO;
        
        @Inject
        Provider<CenterConfigDAOService> configDAO;
        
        @Inject
        Provider<SourcesDAOService> sourcesDAO;
        
        @Inject
        Provider<UsersDAOService> usersDAO;

        /**
         * Each getter returns provider.get() without caching it, so two calls may give distinct
         * instances when the binding is unscoped.
         */
        public CenterConfigDAOService getConfigDAO() {
            return configDAO.get();
        }
        
	public BusinessItemsDAOService getBusinessItems()
	{
		return businessItems.get();
	}
        
        public CarsDAOService getCarsDAO()
        {
            return carsDAO.get();
        }

        public ContractsDAOService getContractsdAO() {
            return contractsdAO.get();
        }

        public KilometersDAOService getKilometersDAO() {
            return kilometersDAO.get();
        }

        public LessonsDAOService getLessonsDAO() {
            return lessonsDAO.get();
        }

        public LicenseTypesDAOService getLicenseTypesDAO() {
            return licenseTypesDAO.get();
        }

        public PaymentMethodsDAOService getPaymentMethodsDAO() {
            return paymentMethodsDAO.get();
        }

        public PickupPlacesDAOService getPickupPlacesDAO() {
            return pickupPlacesDAO.get();
        }

        public RemindersDAOService getRemindersDAO() {
            return remindersDAO.get();
        }

        public StudentsDAOService getStudentsDAO() {
            return studentsDAO.get();
        }
        
        /**
         * Returns the v2 student service; getStudentsDAO returns the older interface, and callers
         * may use both in the same unit.
         */
        public IStudentsDAOService getStudentsDAOV2()
        {
            return studentsDAOV2.get();
        }

        public TeachersDAOService getTeachersDAO() {
            return teachersDAO.get();
        }

        public TestsDAOService getTestsDAO() {
            return testsDAO.get();
        }

        public SourcesDAOService getSourcesDAO() {
            return sourcesDAO.get();
        }
        
        public UsersDAOService getUsersDAO() {
            return usersDAO.get();
        }
}
