/*
 * Declares login by username and password, with an optional locale, plus registration and removal
 * of listeners whose callback receives a username and a name.
 */
package com.draviria.dao;

import java.io.IOException;

public interface LoginService {

    public void Login(String username, String password) throws IOException, Exception;

    public void Login(String username, String password, String locale) throws IOException, Exception;

    public interface LoginListener {

        public void onLogin(String username, String name);
    }

    public void addLoginListener(LoginService.LoginListener listener);

    public void removeLoginListener(LoginService.LoginListener listener);
}
