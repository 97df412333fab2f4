/*
 * Renders a payment method ID as its payment method text, keyed by getPaymentMethodId in the
 * AbstractListRenderer lookup map.
 */
package com.draviria.drivingcenter.helpers.ui.renderers;

import com.draviria.models.drivingcenter.PaymentMethods;

public class PaymentMethodRenderer extends AbstractListRenderer<PaymentMethods> {

    @Override
    protected Integer getKey(PaymentMethods item) {
        return item.getPaymentMethodId();
    }

    @Override
    protected String getValue(PaymentMethods item) {
        return item.getPaymentMethod();
    }

}
