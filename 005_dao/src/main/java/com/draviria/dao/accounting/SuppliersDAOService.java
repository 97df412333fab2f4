/*
 * Extends generic CRUD for suppliers with a listing of inactive suppliers and a create overload
 * that takes a teacher instead of a supplier.
 */
package com.draviria.dao.accounting;

import com.draviria.framework.dal.CRUDService;
import com.draviria.framework.dal.validation.EntityValidationException;
import com.draviria.models.accounting.Suppliers;
import com.draviria.models.drivingcenter.Teachers;

import java.util.List;

public interface SuppliersDAOService extends CRUDService<Suppliers> {
    
    public List<Suppliers> getInactive() throws Exception;
    
    public void create(Teachers teacher) throws EntityValidationException, Exception;
}
