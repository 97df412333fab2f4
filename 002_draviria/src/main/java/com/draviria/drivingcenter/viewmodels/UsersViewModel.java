/*
 * Drives a user administration screen: a list of all users, the selected user's permissions, and
 * actions to create, block or unblock users and save permissions. Selecting a user starts a
 * background permission load, and its result is dropped if the selection has changed by then. Each
 * action that changes data runs its DAO call in a background task and calls refresh() when it
 * succeeds. RefreshDB's task replaces the users list with a fresh observable list. The teacher
 * list is loaded once, synchronously, in the constructor.
 */
package com.draviria.drivingcenter.viewmodels;

import com.draviria.core.AdiDAOTask;
import com.draviria.core.mvvm.ViewModelBase;
import com.draviria.dao.drivingcenter.TeachersDAOService;
import com.draviria.dao.drivingcenter.UsersDAOService;
import com.draviria.models.drivingcenter.Teachers;
import com.draviria.models.drivingcenter.Users;
import com.draviria.models.drivingcenter.dto.PermissionDTO;
import com.draviria.models.drivingcenter.dto.UserDTO;
import com.draviria.view.presenter.UserPresenter;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.inject.Inject;
import javax.inject.Provider;

import org.jdesktop.application.Task;
import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.observablecollections.ObservableList;

public class UsersViewModel extends ViewModelBase {

  public ObservableList<UserDTO> getUsers() {
    return users;
  }

  public void setUsers(ObservableList<UserDTO> users) {
    ObservableList<UserDTO> oldUsers = this.users;
    this.users = users;
    propertyChangeSupport.firePropertyChange(PROP_USERS, oldUsers, users);
  }
  private final UsersDAOService dao;
  private ObservableList<UserDTO> users;
  public static final String PROP_USERS = "users";  private final Provider<UserPresenter> userPresenter;

  public List<Teachers> getTeachers() {
    return teachers;
  }

  public void setTeachers(List<Teachers> teachers) {
    List<Teachers> oldTeachers = this.teachers;
    this.teachers = teachers;
    propertyChangeSupport.firePropertyChange(PROP_TEACHERS, oldTeachers, teachers);
  }
  private List<Teachers> teachers;
  public static final String PROP_TEACHERS = "teachers";
  
/**
 * Setters here fire through this instance, so listeners must be registered through the two methods
 * below to receive their events.
 */
@SuppressWarnings("FieldMayBeFinal")
private transient final PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

  public void addPropertyChangeListener(PropertyChangeListener listener) {
    propertyChangeSupport.addPropertyChangeListener(listener);
  }

  public void removePropertyChangeListener(PropertyChangeListener listener) {
    propertyChangeSupport.removePropertyChangeListener(listener);
  }

  public UserDTO getSelectedUser() {
    return selectedUser;
  }

  public void setSelectedUser(UserDTO selectedUser) {
    UserDTO oldSelectedUser = this.selectedUser;
    this.selectedUser = selectedUser;
    propertyChangeSupport.firePropertyChange(PROP_SELECTEDUSER, oldSelectedUser, selectedUser);
    // Clearing the selection empties the current permission list in place instead of replacing it.
    // While that list is still null, nothing has been loaded yet.
    if(selectedUser != null){
      getPermissionsAsync(selectedUser).execute();
    } else {
      if(userPermissions != null)
      userPermissions.clear();
    }
    
  }

  public ObservableList<PermissionDTO> getUserPermissions() {
    return userPermissions;
  }

  public void setUserPermissions(ObservableList<PermissionDTO> userPermissions) {
    ObservableList<PermissionDTO> oldUserPermissions = this.userPermissions;
    this.userPermissions = userPermissions;
    propertyChangeSupport.firePropertyChange(PROP_USERPERMISSIONS, oldUserPermissions, userPermissions);
  }

  @Inject
  public UsersViewModel(UsersDAOService dao, TeachersDAOService teachersDAO, Provider<UserPresenter> userPresenter) {
    super();
    this.dao = dao;
    users = ObservableCollections.observableList(new ArrayList<UserDTO>());
    this.userPresenter = userPresenter;
    // If loading teachers fails, the error is logged and teachers stays null.
    try {
      teachers = teachersDAO.get();
    } catch (Exception ex) {
      Logger.getLogger(UsersViewModel.class.getName()).log(Level.SEVERE, null, ex);
    }
    refresh();
  }
  
 private UserDTO selectedUser;
  public static final String PROP_SELECTEDUSER = "selectedUser";
  public void savePermissions(){
    if(selectedUser == null) return;
    // The user and a copy of the permission list are taken now, so selection changes or edits on
    // the UI thread while the task runs do not change what is saved. A null list is passed on as
    // null.
    final UserDTO user = selectedUser;
    final ObservableList<PermissionDTO> permissions = userPermissions == null ? null
        : ObservableCollections.observableList(new ArrayList<PermissionDTO>(userPermissions));
    new AdiDAOTask() {

      @Override
      protected Object doInBackground() throws Exception {
        dao.editUserPermissions(user, permissions);
        return null;
      }

      @Override
      protected void succeeded(Object result) {
        refresh();
      }
            
    }.execute();
  }
  
  public void createUser(){
    // Each call gets a fresh presenter from the provider, with its own save listener that reloads
    // the user list.
    UserPresenter presenter = userPresenter.get();
    presenter.addSaveListener(new UserPresenter.SaveListener() {

      @Override
      public void onSave() {
        refresh();
      }
    });
    presenter.present(new Users());
  }
  
  public void blockUnblockUser(){
    final UserDTO user = selectedUser;
    if(user == null) return;
    new AdiDAOTask() {
      @Override
      protected Object doInBackground() throws Exception {
        // The active flag read here chooses the action: an active user is blocked and an inactive
        // one is unblocked.
        if(user.isActive())
         dao.blockUser(user);
        else 
         dao.unblockUser(user);
        return null;
      }

      @Override
      protected void succeeded(Object result) {
        refresh();
      }
          
    }.execute();
  }
  
  private ObservableList<PermissionDTO> userPermissions;
  public static final String PROP_USERPERMISSIONS = "userPermissions";
  
  public void forceRefresh(){
    refresh();
  }
  
  @Override
  protected Task RefreshDB() {
    return new AdiDAOTask<List<UserDTO>>() {

      @Override
      protected List<UserDTO> doInBackground() throws Exception {
        return dao.findAllUsers();
      }

      @Override
      protected void succeeded(List<UserDTO> result) {
        // The list is replaced rather than refilled, so bindings follow the users property. The
        // selected user is left as it was.
        setUsers(ObservableCollections.observableList(result));
      }
    };
  }

  protected Task getPermissionsAsync(final UserDTO user) {
    return new AdiDAOTask<List<PermissionDTO>>() {
   
      @Override
      protected List<PermissionDTO> doInBackground() throws Exception {
        return dao.findUserPermissions(user);

      }

      @Override
      protected void succeeded(List<PermissionDTO> result) {
        // Identity check: if another user, or none, was selected while loading, the result is
        // discarded so it cannot overwrite the newer selection.
        if(user != selectedUser) return;
        Collections.sort(result, new Comparator<PermissionDTO>(){

          @Override
          public int compare(PermissionDTO o1, PermissionDTO o2) {
            // Permissions are ordered by name using String's natural ordering, which is
            // case-sensitive.
            return o1.getPermissionName().compareTo(o2.getPermissionName());
          }
        });
        setUserPermissions(ObservableCollections.observableList(result));
      }
    };
  }

}
