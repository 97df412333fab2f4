/*
 * Declares account and permission operations and, unlike the other services here, does not extend
 * CRUDService, so it inherits no generic operations. Login takes a user name, a password and a
 * domain id and returns Users.
 */
package com.draviria.dao.drivingcenter;

import com.draviria.models.drivingcenter.Users;
import com.draviria.models.drivingcenter.dto.PermissionDTO;
import com.draviria.models.drivingcenter.dto.UserDTO;

import java.io.IOException;
import java.util.List;

public interface UsersDAOService {

    Users Login(String userName, String password, String DomainId) throws IOException, Exception;
    
    void createUser(Users User, String password) throws IOException, Exception;

    /**
     * Removal, blocking and permission calls take a UserDTO, while createUser and
     * addUserToExistingCenter take the Users entity.
     */
    void removUser(UserDTO User) throws IOException, Exception;

    void blockUser(UserDTO User) throws IOException, Exception;

    void unblockUser(UserDTO User) throws IOException, Exception;

    void addUserToExistingCenter(Users User) throws IOException, Exception;

    List<UserDTO> findAllUsers() throws IOException, Exception;

    List<PermissionDTO> findUserPermissions(UserDTO User) throws IOException, Exception;

    void editUserPermissions(UserDTO User, List<PermissionDTO> newPermissions) throws IOException, Exception;

}
