/*
 * View model for the per-supplier expenditures report. The constructor loads the supplier choices
 * once, and the user's pick is held in supplier. generateReport sends the picked supplier's name,
 * with the inherited date range, to ReportService. Setters fire property changes under the PROP_
 * constants for bound controls.
 */
package com.draviria.reports.viewmodels;

import com.draviria.dao.accounting.SuppliersDAOService;
import com.draviria.dao.reports.ReportService;
import com.draviria.models.accounting.Suppliers;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.inject.Inject;
import javax.swing.JComponent;

public class ExpendituresForSupplierReportViewModel extends PeriodicReportViewModel {
	protected List<Suppliers> supplierList;
	public static final String PROP_SUPPLIERLIST = "supplierList";

	public List<Suppliers> getSupplierList() {
		return supplierList;
	}

	public void setSupplierList(List<Suppliers> supplierList) {
		List<Suppliers> oldSupplierList = this.supplierList;
		this.supplierList = supplierList;
		propertyChangeSupport.firePropertyChange(PROP_SUPPLIERLIST, oldSupplierList, supplierList);
	}

	protected Suppliers supplier;
	public static final String PROP_SUPPLIER = "supplier";

	public Suppliers getSupplier() {
		return supplier;
	}

	public void setSupplier(Suppliers supplier) {
		Suppliers oldSupplier = this.supplier;
		this.supplier = supplier;
		propertyChangeSupport.firePropertyChange(PROP_SUPPLIER, oldSupplier, supplier);
	}
	
	@Inject
	public ExpendituresForSupplierReportViewModel(ReportService service, SuppliersDAOService suppliersDAO) {
		super(service);
		try {
			// On failure the error is logged and supplierList stays null. No null entry is
			// appended to this list, unlike the car and teacher lists.
			supplierList = suppliersDAO.get();
			
		} catch (Exception e) {
			Logger.getLogger(ExpendituresForSupplierReportViewModel.class.getName()).log(Level.SEVERE, "Could not load the supplier list", e);
		}
	};
	
	@Override
	public JComponent generateReport() throws Exception {
		// Requires a selected supplier: with supplier null, this line throws NullPointerException
		// out of generateReport.
		return service.getExpendituresForSupplierReport(supplier.getSupplierName(), startDate, endDate)
				.getReportComponent();
	}

}
