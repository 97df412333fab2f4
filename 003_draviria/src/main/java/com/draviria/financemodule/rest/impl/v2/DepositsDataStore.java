/*
 * Reads, cancels, totals and prints deposits through the v2 API. Most calls build URLs under the
 * deposits root. The per-account query starts from bankaccounts instead. PDF creation sends the
 * deposit to the root path and wraps the server's result with the PDF view factory.
 */
package com.draviria.financemodule.rest.impl.v2;

import com.draviria.dao.accounting.v2.IDepositsDAOService;
import com.draviria.framework.dal.validation.EntityValidationException;
import com.draviria.framework.printing.PdfPrintableViewFactory;
import com.draviria.framework.printing.PrintableView;
import com.draviria.http.ServerException;
import com.draviria.http.utils.UrlBuilder;
import com.draviria.models.accounting.dto.BankAccountDTO;
import com.draviria.models.accounting.dto.DepositDTO;
import com.draviria.rest.core.AbstractDataStore;
import com.draviria.rest.core.http.HttpService;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

public class DepositsDataStore extends AbstractDataStore<DepositDTO> implements IDepositsDAOService {

    /**
     * Used only by createPdf to turn the server's result into a PrintableView.
     */
    private final PdfPrintableViewFactory factory;

    @Inject
    public DepositsDataStore(HttpService httpService, PdfPrintableViewFactory factory) {
        super(httpService, DepositDTO.class);
        rootPath ="deposits";
        this.factory = factory;
    }

    @Override
    protected String getServerPrefix() {
        return httpService.getHost() + "/AdiRestService/resources/adi/api/";
    }

    @Override
    public DepositDTO get(Integer depositId)throws Exception{
        return super.get(depositId);
    }

    @Override
    public void cancel(DepositDTO deposit) throws Exception {
        // Cancelling is a plain delete by deposit id; nothing is returned.
        super.delete(deposit.getDepositId());
    }

    @Override
    public List<DepositDTO> get(Date from, Date to) throws Exception {
        return super.getItems(UrlBuilder.from(rootPath).where("from",from).where("to",to).build());
    }

    @Override
    public List<DepositDTO> get(BankAccountDTO bank, Date from, Date to) throws Exception {
        // Starts from bankaccounts rather than rootPath so deposits are filtered by account, with
        // the same from and to as the plain range query.
        return super.getItems(UrlBuilder.from("bankaccounts").where(bank.getBankAccountId().toString()).where("deposits").where("from",from).where("to",to).build());
    }

    public BigDecimal getDepositsSum() throws Exception {
        // The deposits total comes back as a single BigDecimal, not a DepositDTO.
        return super.get(UrlBuilder.from(rootPath).where("sum").build(),BigDecimal.class);
    }

    @Override
    public PrintableView createPdf(DepositDTO item) throws EntityValidationException, ServerException, IOException {
        // No parameters are added, so the deposit goes to the deposits root itself.
        UrlBuilder builder =UrlBuilder.from(rootPath);


        return factory.createPdfView(super.createPdf(builder.build(),item));
    }

}
