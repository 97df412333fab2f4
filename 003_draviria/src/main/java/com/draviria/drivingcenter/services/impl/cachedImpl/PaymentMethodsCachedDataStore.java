/*
 * Caches the payment method list between logins. get loads it once from the superclass while
 * holding the object lock and returns a new ArrayList each time, so callers may edit the result
 * freely.
 */
package com.draviria.drivingcenter.services.impl.cachedImpl;

import com.draviria.dao.LoginService;
import com.draviria.drivingcenter.services.impl.PaymentMethodsDataStore;
import com.draviria.http.ServerException;
import com.draviria.models.drivingcenter.PaymentMethods;
import com.draviria.rest.core.http.HttpService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class PaymentMethodsCachedDataStore extends PaymentMethodsDataStore implements LoginService.LoginListener {

    private List<PaymentMethods> cachedData;

    @Inject
    public PaymentMethodsCachedDataStore(HttpService service, LoginService loginService) {
        super(service);
        loginService.addLoginListener(this);
    }

    @Override
    public synchronized List<PaymentMethods> get() throws IOException, ServerException {
        if (cachedData == null) {
            cachedData = super.get();
        }
        return new ArrayList<>(cachedData);
    }

    /**
     * Registered with LoginService in the constructor. Dropping the list here makes the first get
     * after a login fetch it again.
     */
    @Override
    public synchronized void onLogin(String username, String server) {
        cachedData = null;
    }
}
