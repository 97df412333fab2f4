package com.draviria.dao.accounting.v2;

import com.draviria.framework.dal.validation.EntityValidationException;
import com.draviria.models.accounting.dto.PaymentDTO;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * Mirrors PaymentsDAOService but works on PaymentDTO and returns the sum as BigDecimal.
 * createInvoicesForOverduePayments still declares EntityValidationException apart from Exception,
 * so validation failures can be caught first.
 */
public interface IPaymentsDAOService {

    /**
     * Gets all deferred payments
     */
    List<PaymentDTO> getDeferredPayments(Date from, Date to) throws Exception;

    /**
     * Gets all not deposited payments
     */
    List<PaymentDTO> getNotDepositedPayments() throws Exception;

    /**
     * Gets the amounts from all payments
     */
    BigDecimal getPaymentsSum() throws Exception;

    /**
     * Gets all overdue payments
     */
    List<PaymentDTO> getOverduePayments() throws Exception;

    /**
     * Creates invoices for the specified overdue payments
     */
    void createInvoicesForOverduePayments(List<PaymentDTO> payments, boolean includeTax) throws EntityValidationException, Exception;

}
