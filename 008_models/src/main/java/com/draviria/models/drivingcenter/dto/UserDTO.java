/*
 * Serializable bean for one user as the users list shows it: a username and an active flag. Each
 * setter fires a property change under the public PROP_ names, so views can bind by those
 * constants.
 */
package com.draviria.models.drivingcenter.dto;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

/**
 * Java Bean implements DTO User object: a user of the centre as the users list shows it.
 */
public class UserDTO implements Serializable
{
	private String username;
	private boolean active;

	public static final String PROP_USERNAME = "username";
	public static final String PROP_ACTIVE = "active";

	/**
	 * Marked transient, so Java serialization skips it; readObject rebuilds it.
	 */
	private transient PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

	public UserDTO()
	{
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
	{
		in.defaultReadObject();
		// Without this step a deserialized object would hold null support, and its setters and
		// listener methods would throw NullPointerException.
		propertyChangeSupport = new PropertyChangeSupport(this);
	}

	public String getUsername()
	{
		return username;
	}

	public void setUsername(String username)
	{
		String oldUsername = this.username;
		this.username = username;
		propertyChangeSupport.firePropertyChange(PROP_USERNAME, oldUsername, username);
	}

	public boolean isActive()
	{
		return active;
	}

	public void setActive(boolean active)
	{
		boolean oldActive = this.active;
		this.active = active;
		// The boolean overload fires only when the flag actually changes, so false to false sends
		// nothing.
		propertyChangeSupport.firePropertyChange(PROP_ACTIVE, oldActive, active);
	}

	@Override
	public String toString()
	{
		return username;
	}

	public void addPropertyChangeListener(PropertyChangeListener listener)
	{
		propertyChangeSupport.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener)
	{
		propertyChangeSupport.removePropertyChangeListener(listener);
	}
}
