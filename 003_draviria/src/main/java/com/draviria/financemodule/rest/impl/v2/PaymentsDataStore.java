/*
 * Reads payments from the v2 API under the payments root: deferred payments by date, payments not
 * yet deposited, overdue payments and the payments total. It also sends a list of payments to be
 * invoiced. Listing overdue payments and invoicing them use the same open sub-path: one reads a
 * list and the other sends one.
 */
package com.draviria.financemodule.rest.impl.v2;

import com.draviria.dao.accounting.v2.IPaymentsDAOService;
import com.draviria.framework.dal.validation.EntityValidationException;
import com.draviria.http.utils.UrlBuilder;
import com.draviria.models.accounting.dto.PaymentDTO;
import com.draviria.rest.core.AbstractDataStore;
import com.draviria.rest.core.http.HttpService;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

public class PaymentsDataStore extends AbstractDataStore<PaymentDTO> implements IPaymentsDAOService {

    @Inject
    public PaymentsDataStore(HttpService httpService) {
       super(httpService,PaymentDTO.class);
       rootPath="payments";
    }

    @Override
    protected String getServerPrefix() {
        return httpService.getHost() + "/AdiRestService/resources/adi/api/";
    }

    @Override
    public List<PaymentDTO> getDeferredPayments(Date from, Date to) throws Exception {
        // Only the deferred listing takes a date range; the other listings here take no
        // parameters.
        return super.getItems(UrlBuilder.from(rootPath).where("deferred").where("from",from).where("to",to).build());
    }

    @Override
    public List<PaymentDTO> getNotDepositedPayments() throws Exception {
        return super.getItems(UrlBuilder.from(rootPath).where("notdeposited").build());
    }


    public BigDecimal getPaymentsSum() throws Exception {
        // The total comes back as a single BigDecimal rather than a PaymentDTO.
        return super.get(UrlBuilder.from(rootPath).where("sum").build(),BigDecimal.class);
    }

    @Override
    public List<PaymentDTO> getOverduePayments() throws Exception {
        return super.getItems(UrlBuilder.from(rootPath).where("open").build());
    }

    @Override
    public void createInvoicesForOverduePayments(List<PaymentDTO> paymentList,boolean includeTax) throws EntityValidationException, Exception {
        // The whole list goes as one array in a single request, with the tax flag on the query; an
        // empty list still sends an empty array.
        super.createList(UrlBuilder.from(rootPath).where("open").where("tax",includeTax).build(),paymentList.toArray(new PaymentDTO[paymentList.size()]));
    }


}
