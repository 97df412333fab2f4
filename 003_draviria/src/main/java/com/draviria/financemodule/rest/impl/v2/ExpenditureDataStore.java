/*
 * Reads and cancels expenditures through the v2 API, either by date range alone, by supplier or by
 * bank account. Each query builds its path differently but passes the same from and to dates.
 */
package com.draviria.financemodule.rest.impl.v2;

import com.draviria.dao.accounting.v2.IExpenditureDAOService;
import com.draviria.http.utils.UrlBuilder;
import com.draviria.models.accounting.dto.BankAccountDTO;
import com.draviria.models.accounting.dto.ExpenditureDTO;
import com.draviria.models.accounting.dto.SupplierDTO;
import com.draviria.rest.core.AbstractDataStore;
import com.draviria.rest.core.http.HttpService;

import java.util.Date;
import java.util.List;

import javax.inject.Inject;

public class ExpenditureDataStore extends AbstractDataStore<ExpenditureDTO> implements IExpenditureDAOService {


    @Inject
    public ExpenditureDataStore(HttpService httpService) {
        super(httpService, ExpenditureDTO.class);
        rootPath = "expenditure";
    }

    @Override
    protected String getServerPrefix() {
        return httpService.getHost() + "/AdiRestService/resources/adi/api/";
    }

    @Override
    public List<ExpenditureDTO> get(Date from, Date to) throws Exception {
        return super.getInRange(from,to);
    }

    public List<ExpenditureDTO> get(SupplierDTO s, Date from, Date to) throws Exception {
        // Passes a sub-path in place of the default, so the inherited range query targets that
        // supplier's expenditures. For example, supplier 7 gives suppliers/7/expenditures.
        return super.getInRange("suppliers/"+s.getSupplierId()+"/expenditures",from,to);
    }

    @Override
    public List<ExpenditureDTO> get(BankAccountDTO b, Date from, Date to) throws Exception {
        // Unlike the other two queries, this one builds the path by hand under bankaccounts and
        // calls getItems with explicit from and to rather than getInRange.
        return super.getItems(UrlBuilder.from("bankaccounts").where(b.getBankAccountId()+"").where("expenditure").where("from",from).where("to",to).build());
    }

    @Override
    public void cancel(ExpenditureDTO dto) throws Exception {
        // Cancelling deletes by expenditure id and returns nothing.
        super.delete(dto.getExpenditureId());



    }
}
