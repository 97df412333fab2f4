/*
 * Keeps login passwords in memory for the SwingX login framework. The entries sit in one map
 * shared by set, get and removal by user name, keyed by the string username@server.
 */
package com.draviria.drivingcenter.services.impl;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Logger;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.jdesktop.swingx.auth.PasswordStore;

@Singleton
public class InMemoryPasswordStore extends PasswordStore {

    /**
     * The char arrays are stored as given, so later changes to a caller's array show through here.
     */
    private final Map<String, char[]> passwordStore;
    private final Logger logger;
    
    @Inject
    public InMemoryPasswordStore(Logger logger) {
        this.logger = logger;
        this.passwordStore = new HashMap<String, char[]>();
       
    }

    @Override
    public boolean set(String username, String server, char[] password) {
        try {
            passwordStore.put(username + '@' + server, password);
            return true;
        } catch (Exception ex) {
            logger.severe(ex.getMessage());
            return false;
        }

    }

    @Override
    public char[] get(String username, String server) {
        // Returns null when no entry exists for this user and server pair.
        if (passwordStore.containsKey(username + '@' + server)) {
            return passwordStore.get(username + '@' + server);
        }
        return null;
    }

    public void removeUserPassword(String username) {
        // The iterator's remove lets entries go during the walk. The key is split on its last '@',
        // so each entry for that user on any server is removed.
        for (Iterator<String> it = passwordStore.keySet().iterator(); it.hasNext();) {
            String s = it.next();
            String user = s.substring(0, s.lastIndexOf('@'));
            if (user.equals(username)) {
                it.remove();
            }
        }
    }
}
