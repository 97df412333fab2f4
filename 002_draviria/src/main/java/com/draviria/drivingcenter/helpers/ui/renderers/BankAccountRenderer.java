/*
 * Renders a bank account ID as the account object's toString text, keyed by getBankAccountId in
 * the AbstractListRenderer lookup map.
 */
package com.draviria.drivingcenter.helpers.ui.renderers;

import com.draviria.models.accounting.dto.BankAccountDTO;

public class BankAccountRenderer extends AbstractListRenderer<BankAccountDTO> {

    @Override
    protected Integer getKey(BankAccountDTO item) {
        return item.getBankAccountId();
    }

    @Override
    protected String getValue(BankAccountDTO item) {
        return item.toString();
    }

}
