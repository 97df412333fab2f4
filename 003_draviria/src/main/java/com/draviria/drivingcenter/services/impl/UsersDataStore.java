/*
 * Handles login, sign-up and user administration over HTTP. Login and createUser first store
 * credentials on the inherited httpService so that the request that follows carries them. The
 * admin methods address users by username under rootPath/users. addUserToExistingCenter takes the
 * center id from the injected CenterConfigDAOService.
 */
package com.draviria.drivingcenter.services.impl;

import com.draviria.dao.drivingcenter.CenterConfigDAOService;
import com.draviria.dao.drivingcenter.UsersDAOService;
import com.draviria.http.utils.UrlBuilder;
import com.draviria.models.drivingcenter.Users;
import com.draviria.models.drivingcenter.dto.PermissionDTO;
import com.draviria.models.drivingcenter.dto.UserDTO;
import com.draviria.rest.core.AbstractDataStore;
import com.draviria.rest.core.http.HttpService;
import com.google.inject.Inject;

import java.io.IOException;
import java.util.List;

public class UsersDataStore extends AbstractDataStore<Users> implements UsersDAOService {

    private final CenterConfigDAOService configDAO;

    @Inject
    public UsersDataStore(HttpService service, CenterConfigDAOService configDAO) {
        super(service, Users.class);
        this.configDAO = configDAO;
    }

    @Override
    public Users Login(String username, String password, String server) throws IOException, Exception {
        // Must run before the get below, since that request is authenticated with these
        // credentials. They stay set on httpService after the call returns, even if the get
        // throws.
        httpService.setCredentials(username, password, server);
        return super.get("users");
    }

    @Override
    public void createUser(Users user, String server) throws IOException, Exception {
        // The new user's own name and password are set first, so the create request is sent as
        // that user.
        httpService.setCredentials(user.getUsername(), user.getPassword(), server);
        super.create(user);
    }

    @Override
    public void addUserToExistingCenter(Users user) throws IOException, Exception {
        // getConfig() runs first to supply the id segment; any exception it throws stops the edit.
        this.edit(UrlBuilder.from(rootPath).where(configDAO.getConfig().getId().toString()).build(), user);
    }


    @Override
    public List<UserDTO> findAllUsers() throws IOException, Exception {
        return super.getItems("users/users", UserDTO.class);
    }

    @Override
    public List<PermissionDTO> findUserPermissions(UserDTO user) throws IOException, Exception {
        return super.getItems(UrlBuilder.from(rootPath).where("users").where(user.getUsername()).where("permissions").build(), PermissionDTO.class);
    }

    @Override
    public void editUserPermissions(UserDTO user, List<PermissionDTO> permissions) throws IOException, Exception {
        // The list is copied into a PermissionDTO array of exactly its size for editGenericList.
        super.editGenericList(UrlBuilder.from(rootPath).where("users").where(user.getUsername()).where("permissions").build(), permissions.toArray(new PermissionDTO[permissions.size()]));
    }

    @Override
    public void removUser(UserDTO user) throws IOException, Exception {
        super.delete(UrlBuilder.from(rootPath).where("users").where(user.getUsername()).build());
    }

    @Override
    public void blockUser(UserDTO user) throws IOException, Exception {
        super.edit(UrlBuilder.from(rootPath).where("users").where(user.getUsername()).where("block").build());
    }

    @Override
    public void unblockUser(UserDTO user) throws IOException, Exception {
        super.edit(UrlBuilder.from(rootPath).where("users").where(user.getUsername()).where("unblock").build());
    }
}
