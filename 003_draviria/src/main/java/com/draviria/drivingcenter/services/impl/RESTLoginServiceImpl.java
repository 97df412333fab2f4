/*
 * Logs a user in through UsersDAOService, using the injected "ServerAddress" unless a server is
 * given. It keeps the returned user and tells registered listeners about a successful login. After
 * every login call that returns, it invalidates the center config DAO.
 */
package com.draviria.drivingcenter.services.impl;

import com.draviria.dao.LoginService;
import com.draviria.dao.drivingcenter.CenterConfigDAOService;
import com.draviria.dao.drivingcenter.UsersDAOService;
import com.draviria.models.drivingcenter.Users;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import javax.inject.Named;

@Singleton
public class RESTLoginServiceImpl implements LoginService{
    private final UsersDAOService usersDAO;
    /**
     * Last result of usersDAO.Login; it is overwritten even when that result is null.
     */
    protected Users user;
    private String defaultServer;
    private final List<LoginListener> listeners;
    private final CenterConfigDAOService centerConfigDao;
    
    @Inject
    public RESTLoginServiceImpl(UsersDAOService usersDAO, CenterConfigDAOService centerConfigDao, @Named("ServerAddress") String server){
        this.usersDAO = usersDAO;
        this.defaultServer = server;
        listeners = new LinkedList<>();
        this.centerConfigDao = centerConfigDao;
    }

    @Override
    public void Login(final String username, final String password) throws IOException, Exception {
        Login(username, password, defaultServer);
    }
    
    /**
     * If usersDAO.Login throws, user keeps its previous value and neither the listeners nor
     * invalidate run.
     */
    @Override
    public void Login(final String username, final String password, final String server) throws IOException, Exception {
        this.user = usersDAO.Login(username, password, server);
        if (user != null){
            // Listeners are told only when a user came back, and before the config is invalidated,
            // so they run while the old config state is still in place.
            for (LoginListener l : listeners){
                l.onLogin(username, server);
            }
        }
        
        //invalidate cached center config
        centerConfigDao.invalidate();
    }
    
    @Override
    public void addLoginListener(LoginListener l) {
        // Duplicates are allowed; a listener added twice is notified twice, and remove drops only
        // one copy.
        listeners.add(l);
    }

    @Override
    public void removeLoginListener(LoginListener l) {
        listeners.remove(l);
    }
    
}
