/*
 * Reads bank accounts and their balances from the v2 API, whose server prefix differs from the
 * inherited one.
 */
package com.draviria.financemodule.rest.impl.v2;

import com.draviria.dao.accounting.v2.IBankAccountsDAOService;
import com.draviria.http.utils.UrlBuilder;
import com.draviria.models.accounting.dto.BankAccountDTO;
import com.draviria.rest.core.AbstractDataStore;
import com.draviria.rest.core.http.HttpService;
import com.google.inject.Inject;

import java.math.BigDecimal;
import java.util.Date;

public class BankAccountsDataStore extends AbstractDataStore<BankAccountDTO> implements IBankAccountsDAOService {

    @Inject
    public BankAccountsDataStore(HttpService httpService) {
        super(httpService, BankAccountDTO.class);
        // Replaces the inherited root path, so every URL built here starts with bankaccounts.
        rootPath = "bankaccounts";
    }

    @Override
    protected String getServerPrefix() {
        // Joins the host from HttpService with the fixed API path that the v2 data stores share.
        return httpService.getHost() + "/AdiRestService/resources/adi/api/";
    }

    @Override
    public BankAccountDTO get(Integer bankAccountId) throws Exception {
        return super.get(bankAccountId);
    }

    @Override
    public BigDecimal getBalanceToDate(BankAccountDTO bank, Date toDate) throws Exception {
        // The account id and balance are added under rootPath, with toDate sent as to. The reply
        // is read as a BigDecimal rather than a BankAccountDTO.
        return super.get(UrlBuilder.from(rootPath).where(bank.getBankAccountId().toString()).where("balance").where("to",toDate).build(),BigDecimal.class);
    }
}
