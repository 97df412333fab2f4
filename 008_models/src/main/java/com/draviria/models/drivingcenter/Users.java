/*
 * JPA entity for a log-in user in the users table, with many-to-one links to a Teachers row and a
 * CenterConfig row. Every setter stores the value and then fires a property change through the
 * transient changeSupport, so bound views follow edits. Identity rests on the username and not on
 * userId: equals, hashCode and toString all use it. The named query Users.findByUsername looks a
 * user up by that same value.
 */
package com.draviria.models.drivingcenter;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * A log-in user row in users. The server addresses users by username; teacherId ties the user to a
 * teacher and schoolId to the centre the user belongs to.
 */
@Entity
@Table(name = "users")
@NamedQueries({
    // Users.findByUsername matches the :username parameter exactly against the username field.
    @NamedQuery(name = "Users.findAll", query = "SELECT u FROM Users u"),
    @NamedQuery(name = "Users.findByUsername", query = "SELECT u FROM Users u WHERE u.username = :username")})
public class Users implements Serializable {

  @Transient
  private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
  private static final long serialVersionUID = 1L;
  @Id
  @Basic(optional = false)
  @Column(name = "USER_ID")
  private Integer userId;
  // USERNAME is required and is the only field equals and hashCode rely on.
  @Basic(optional = false)
  @Column(name = "USERNAME")
  private String username;
  @Column(name = "PASSWORD")
  private String password;
  // The field holds the Teachers entity itself, joined from TEACHER_ID to the teacher's ID column;
  // schoolId works the same way against CenterConfig.
  @JoinColumn(name = "TEACHER_ID", referencedColumnName = "ID")
  @ManyToOne
  private Teachers teacherId;
  @JoinColumn(name = "SCHOOL_ID", referencedColumnName = "ID")
  @ManyToOne
  private CenterConfig schoolId;

  public Users() {
  }

  public Integer getUserId() {
    return userId;
  }

  public void setUserId(Integer userId) {
    Integer oldUserId = this.userId;
    this.userId = userId;
    changeSupport.firePropertyChange("userId", oldUserId, userId);
  }

  public String getUsername() {
    return username;
  }

  public void setUsername(String username) {
    String oldUsername = this.username;
    this.username = username;
    changeSupport.firePropertyChange("username", oldUsername, username);
  }

  public String getPassword() {
    return password;
  }

  public void setPassword(String password) {
    String oldPassword = this.password;
    this.password = password;
    // The event carries both the old and the new password string to every registered listener.
    changeSupport.firePropertyChange("password", oldPassword, password);
  }

  public Teachers getTeacherId() {
    return teacherId;
  }

  public void setTeacherId(Teachers teacherId) {
    Teachers oldTeacherId = this.teacherId;
    this.teacherId = teacherId;
    changeSupport.firePropertyChange("teacherId", oldTeacherId, teacherId);
  }

  public CenterConfig getSchoolId() {
    return schoolId;
  }

  public void setSchoolId(CenterConfig schoolId) {
    CenterConfig oldSchoolId = this.schoolId;
    this.schoolId = schoolId;
    changeSupport.firePropertyChange("schoolId", oldSchoolId, schoolId);
  }

  @Override
  public int hashCode() {
    // Hashing by username matches equals. Change the username only while the object is not a key
    // in a hash set or map, or it lands in the wrong bucket.
    return (username != null ? username.hashCode() : 0);
  }

  @Override
  public boolean equals(Object object) {
    if (!(object instanceof Users)) {
      return false;
    }
    Users other = (Users) object;
    // Users with the same username are equal even when their userIds differ. Two users with null
    // usernames are also equal.
    return this.username == null ? other.username == null : this.username.equals(other.username);
  }

  @Override
  public String toString() {
    return username;
  }

  public void addPropertyChangeListener(PropertyChangeListener listener) {
    changeSupport.addPropertyChangeListener(listener);
  }

  public void removePropertyChangeListener(PropertyChangeListener listener) {
    changeSupport.removePropertyChangeListener(listener);
  }
}
