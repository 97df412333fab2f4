/*
 * Turns non-success HTTP responses into a ServerException and passes success responses to a
 * subclass hook. handleResponse is final, so subclasses only supply handleSuccessfulResponse,
 * which runs only for status 200, 201, 202 or 204. Any other status throws before the body reaches
 * the subclass.
 */
package com.draviria.http.impl.handlers;

import com.draviria.http.GenericResponseHandler;
import com.draviria.http.ServerException;

import java.io.IOException;
import java.util.ResourceBundle;

import org.apache.http.HttpResponse;

public abstract class ErrorAwareResponseHandler<T> implements GenericResponseHandler<T> {

    /**
     * The bundle name is built from the package of the runtime subclass, so a subclass in another
     * package needs its own resources.Strings bundle there.
     */
    private final ResourceBundle stringResources = ResourceBundle.getBundle(getClass().getPackage().getName() + ".resources.Strings");
    private final HtmlResponseHandler htmlHandler = new HtmlResponseHandler();

    @Override
    public final T handleResponse(HttpResponse hr) throws ServerException, IOException {

        if (!(hr.getStatusLine().getStatusCode() == 200
                || hr.getStatusLine().getStatusCode() == 202
                || hr.getStatusLine().getStatusCode() == 201
                || hr.getStatusLine().getStatusCode() == 204)) {
            String message;

            switch (hr.getStatusLine().getStatusCode()) {
                case 401:
                    message = stringResources.getString("UnauthorizedError");
                    break;
                default:
                    // For every status other than 401, the body is reduced to its HTML body text,
                    // and that text becomes the exception message.
                    message = htmlHandler.handleResponse(hr);
                    break;
            }

            throw new ServerException(hr.getStatusLine().getStatusCode(), message);
        }

        return handleSuccessfulResponse(hr);
    }

    public abstract T handleSuccessfulResponse(HttpResponse hr) throws IOException;

}
