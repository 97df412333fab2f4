/*
 * REST-backed payment method store that relies only on the inherited CRUD calls, set up with the
 * HTTP service and the PaymentMethods entity class.
 */
package com.draviria.drivingcenter.services.impl;

import com.draviria.dao.drivingcenter.PaymentMethodsDAOService;
import com.draviria.models.drivingcenter.PaymentMethods;
import com.draviria.rest.core.AbstractDataStore;
import com.draviria.rest.core.http.HttpService;
import com.google.inject.Inject;
import com.google.inject.Singleton;

@Singleton
public class PaymentMethodsDataStore extends AbstractDataStore<PaymentMethods> implements PaymentMethodsDAOService{

    @Inject
    public PaymentMethodsDataStore(HttpService http) {
        super(http, PaymentMethods.class);
    }
}
