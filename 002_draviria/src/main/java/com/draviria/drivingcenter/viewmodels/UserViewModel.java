/*
 * Backs a form that registers a user account for a teacher in the current center. The constructor
 * creates a new Users tied to the injected center config and calls refresh(). RefreshDB's task
 * loads all teachers and publishes them through setTeacherList for picking the teacher. getIsValid
 * reports whether the teacher, password and username are all set, and registerUser passes the user
 * to the DAO.
 */
package com.draviria.drivingcenter.viewmodels;

import com.draviria.core.AdiDAOTask;
import com.draviria.core.mvvm.ViewModelBase;
import com.draviria.dao.drivingcenter.TeachersDAOService;
import com.draviria.dao.drivingcenter.UsersDAOService;
import com.draviria.models.drivingcenter.CenterConfig;
import com.draviria.models.drivingcenter.Teachers;
import com.draviria.models.drivingcenter.Users;

import java.util.List;

import javax.inject.Inject;

import org.jdesktop.application.Task;

public class UserViewModel extends ViewModelBase {
    private final UsersDAOService usersDAO;
    private final TeachersDAOService teachersDAO;
    public static final String PROP_TEACHERLIST = "teacherList";

    public List<Teachers> getTeacherList() {
        return teacherList;
    }

    public void setTeacherList(List<Teachers> teacherList) {
        List<Teachers> oldTeacherList = this.teacherList;
        this.teacherList = teacherList;
        propertyChangeSupport.firePropertyChange(PROP_TEACHERLIST, oldTeacherList, teacherList);
    }
    protected List<Teachers> teacherList;
    public static final String PROP_USER = "user";

    public static final String PROP_ISVALID= "isValid";
    
    public Users getUser() {
        return user;
    }

    public void setUser(Users user) {
        Users oldUser = this.user;
        this.user = user;
        propertyChangeSupport.firePropertyChange(PROP_USER, oldUser, user);
    }
    protected Users user;
            
    @Inject 
    public UserViewModel(UsersDAOService usersDAO, TeachersDAOService teachersDAO, CenterConfig config){
        super();
        this.usersDAO = usersDAO;
        this.teachersDAO = teachersDAO;
        user = new Users();
        // The new user belongs to the injected center from the start.
        user.setSchoolId(config);
        refresh();
    }

    /**
     * Only checks for null, so empty username or password strings count as set.
     */
    public boolean getIsValid(){
        return user.getTeacherId()!=null
                && user.getPassword()!=null
                && user.getUsername()!= null;
    }

    @Override
    protected Task RefreshDB() {
        return new AdiDAOTask<List<Teachers>>() {

            @Override
            protected List<Teachers> doInBackground() throws Exception {
                return teachersDAO.get();
            }

            @Override
            protected void succeeded(List<Teachers> result) {
                setTeacherList(result);     
            }
        };
    }
    
    /**
     * Any DAO exception is passed to the caller, and nothing is reset or reloaded after saving.
     */
    public void registerUser() throws Exception {
            usersDAO.addUserToExistingCenter(user);
    }

}
