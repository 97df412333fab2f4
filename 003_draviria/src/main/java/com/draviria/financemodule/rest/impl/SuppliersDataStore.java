/*
 * Lists inactive suppliers and creates a supplier from a teacher. Creating from a teacher needs
 * the movement-categories DAO for the default category and the teachers DAO to save the teacher's
 * link to the new supplier.
 */
package com.draviria.financemodule.rest.impl;

import com.draviria.dao.accounting.MovementCategoriesDAOService;
import com.draviria.dao.accounting.SuppliersDAOService;
import com.draviria.dao.drivingcenter.TeachersDAOService;
import com.draviria.framework.dal.validation.EntityValidationException;
import com.draviria.http.utils.UrlBuilder;
import com.draviria.models.accounting.MovementCategories;
import com.draviria.models.accounting.Suppliers;
import com.draviria.models.drivingcenter.Teachers;
import com.draviria.rest.core.AbstractDataStore;
import com.draviria.rest.core.http.HttpService;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.Calendar;
import java.util.List;

@Singleton
public class SuppliersDataStore extends AbstractDataStore<Suppliers> implements SuppliersDAOService  {

    private final MovementCategoriesDAOService mcDAO;
    private final TeachersDAOService teachersDAO;

    @Inject
    public SuppliersDataStore(HttpService http, MovementCategoriesDAOService mcDAO, TeachersDAOService tDAO) {
        super(http, Suppliers.class);
        this.mcDAO = mcDAO;
        teachersDAO = tDAO;
    }

    @Override
    public List<Suppliers> getInactive() throws Exception {
        // Inactive suppliers come from the notActive sub-path under rootPath.
        return getItems(UrlBuilder.from(rootPath).where("notActive").build());
    }

    @Override
    public void create(Teachers currentTeacher) throws EntityValidationException, Exception {
        Suppliers s = new Suppliers();
        s.setActive(true);
        // Category 400 is fetched on every call and becomes the new supplier's default category.
        MovementCategories category = mcDAO.get(400);
        s.setDefaultMovementCategoryId(category);
        s.setSupplierName(currentTeacher.getTeacherName());
        s.setSupplierRegistrationDate(Calendar.getInstance().getTime());
        // The teacher's id is used as the supplier's VAT number.
        s.setSupplierVatNumber(currentTeacher.getId());

        // The supplier is created before it is linked to the teacher, and the teacher is saved
        // last. If create or edit throws, the earlier steps are not undone.
        create(s);
        currentTeacher.setSupplierId(s);
        teachersDAO.edit(currentTeacher);
    }
}
