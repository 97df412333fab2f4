/*
 * Contract store that only creates contracts for a given student and date, and only removes them
 * by cancelling through the student's contract reference. The plain create(item) and delete(id)
 * entry points throw UnsupportedOperationException, so callers must use createFromDate and
 * cancelContract. After a cancel the inherited delete event is fired for the contract object.
 */
package com.draviria.drivingcenter.services.impl;

import com.draviria.dao.drivingcenter.ContractsDAOService;
import com.draviria.dao.drivingcenter.StudentsDAOService;
import com.draviria.framework.dal.validation.EntityValidationException;
import com.draviria.http.ServerException;
import com.draviria.http.utils.UrlBuilder;
import com.draviria.models.drivingcenter.Contracts;
import com.draviria.models.drivingcenter.Students;
import com.draviria.rest.core.AbstractDataStore;
import com.draviria.rest.core.http.HttpService;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.io.IOException;
import java.util.Date;

@Singleton
public class ContractsDataStore extends AbstractDataStore<Contracts> implements ContractsDAOService {
    final private StudentsDAOService studentsDAO;
    
    @Inject
    public ContractsDataStore(HttpService service, StudentsDAOService studentsDAO){
        super(service, Contracts.class);
        this.studentsDAO=studentsDAO;
    }

    @Override
    public Contracts get(Students student) throws Exception {
        // Looks up the student's contract by putting the student id after rootPath.
        return super.get(rootPath + "/" + student.getId());
    }

    @Override
    public void cancelContract(Students s) throws Exception {
        // The id comes from the student's contract object, so a student with no contract throws
        // NullPointerException before any request is sent.
        delete(UrlBuilder.from(rootPath).where(s.getContractId().getContractId().toString()).build());
        
        // Runs only after the server delete returns; if the delete throws, no event fires.
        fireDeleteEvent(s.getContractId());
    }

    @Override
    public void delete(Object id) throws ServerException, IOException {
        // Blocks id-based deletes, so deleting goes through cancelContract.
        throw new UnsupportedOperationException("Use CancelContract");
    }

    @Override
    public void createFromDate(Contracts contract, Date date, Students student) throws EntityValidationException, Exception {
        // The date and studentId travel as URL parameters, while the contract is sent as the
        // request body.
        create(UrlBuilder.from(rootPath).where("date", date).where("studentId", student.getId().toString()).build(), contract);
    }

    @Override
    public void create(Contracts item) throws EntityValidationException, ServerException, IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    
}
