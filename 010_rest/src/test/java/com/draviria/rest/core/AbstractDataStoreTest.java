/*
 * Starts a StubServer and builds the client's HttpServiceImpl against its port with admin
 * credentials, then an AbstractDataStore for Cars on top of that. The test then checks how create
 * maps server failures. A 400 refusal surfaces as EntityValidationException carrying the server's
 * message, while any other status, 404 here, stays a ServerException with its response code. The
 * server is stopped in finally, even when an assertion fails.
 */
package com.draviria.rest.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.draviria.framework.dal.validation.EntityValidationException;
import com.draviria.framework.mvvm.app.AdiApplication;
import com.draviria.framework.mvvm.app.ApplicationListener;
import com.draviria.http.ServerException;
import com.draviria.http.impl.AdiHttpCache;
import com.draviria.http.impl.JacksonJsonProvider;
import com.draviria.models.drivingcenter.Cars;
import com.draviria.rest.core.http.impl.HttpServiceImpl;
import com.draviria.stubs.server.StubServer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.inject.Injector;

import java.util.logging.Logger;

import org.apache.http.impl.client.HttpClients;
import org.junit.jupiter.api.Test;

class AbstractDataStoreTest {

    @Test
    void serverRefusalsBecomeValidationErrorsOtherFailuresStayServerErrors() throws Exception {
        // Port 0 asks for a free port; the port actually bound is read back with getPort below.
        StubServer server = StubServer.start(0);
        try {
            // The program's HTTP service as its modules build it; the app only takes a shutdown listener.
            AdiApplication app = new AdiApplication() {
                public void addApplicationListener(ApplicationListener listener) {
                }

                public void removeApplicationListener(ApplicationListener listener) {
                }

                public Injector getInjector() {
                    return null;
                }
            };
            Logger log = Logger.getAnonymousLogger();
            HttpServiceImpl http = new HttpServiceImpl(server.getPort(), new AdiHttpCache(new ObjectMapper(), log),
                    new JacksonJsonProvider(new ObjectMapper()), HttpClients.createDefault(), log, app);
            http.setCredentials("admin", "admin123", server.getAddress());
            // The trailing braces make an anonymous subclass with no overrides, which is enough to
            // exercise the generic create calls.
            AbstractDataStore<Cars> cars = new AbstractDataStore<Cars>(http, Cars.class) {
            };

            // 400 (a car without a name): the server's message, for the "illegal input" dialog.
            EntityValidationException invalid = assertThrows(EntityValidationException.class, () -> cars.create(new Cars()));
            // The message is compared character for character with the server's text, so changing
            // that text on the server breaks this check.
            assertEquals("חובה להזין שם רכב", invalid.getMessage());

            // Any other failure (404 here) is not a validation error.
            ServerException missing = assertThrows(ServerException.class, () -> cars.create("nosuch", new Cars()));
            // The two-argument create with "nosuch" reaches a route the server does not have. The
            // 404 must pass through as ServerException, not as a validation error.
            assertEquals(404, missing.getResponseCode());
        } finally {
            // Stopping in finally frees the port even when an assertion above throws.
            server.stop();
        }
    }
}
