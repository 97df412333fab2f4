package com.draviria.models.drivingcenter.dto;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

/**
 * Java Bean implements DTO Permission object
 * 
 *
 */
public class PermissionDTO implements Serializable
{
	/**
	 * Permissin Name dto field
	 */
	private String permissionName;
	/**
	 * Permission Id dto field
	 */
	private Long permissionId;
	/**
	 * Permissin active dto field
	 */
	private Boolean permissionActive;

	
	
	/**
	 * Permission name bean prop constant
	 */
	public static final String PROP_PERMISSION_NAME = "permissionName";

	/**
	 * Permission id bean prop constant
	 */
	public static final String PROP_PERMISSION_ID = "permissionId";
	/**
	 * Permission active bean prop constant
	 */
	public static final String PROP_PERMISSION_ACTIVE = "permissionActive";

	/**
	 * Empty DTO CTOR
	 */
	public PermissionDTO()
	{
	}

	/**
	 * Parameterized DTO CTOR
	 * 
	 * @param permissionValue
	 *            permission id field.
	 * @param permissionName
	 *            permission name field.
	 * @param active
	 *            permission active field.
	 */
	public PermissionDTO(long permissionValue, String permissionName, boolean active)
	{
		// The primitive parameters are boxed, so this constructor never leaves id or active null;
		// the no-arg constructor leaves all three fields null.
		this.permissionActive = active;
		this.permissionId = permissionValue;
		this.permissionName = permissionName;
	}

	public String getPermissionName() {
		return this.permissionName;
	}

	public void setPermissionName(final String permissionName) {
		final String oldPermissionName = this.permissionName;
		this.permissionName = permissionName;
		// PropertyChangeSupport sends no event when the old and new values are equal and non-null,
		// so setting the same name twice notifies only once.
		this.propertyChangeSupport.firePropertyChange(PROP_PERMISSION_NAME, oldPermissionName, permissionName);
	}

	public Long getPermissionId() {
		return this.permissionId;
	}

	public void setPermissionId(final Long permissionId) {
		final Long oldPermissionId = this.permissionId;
		this.permissionId = permissionId;
		this.propertyChangeSupport.firePropertyChange(PROP_PERMISSION_ID, oldPermissionId, permissionId);
	}

	public Boolean getPermissionActive() {
		return this.permissionActive;
	}

	public void setPermissionActive(final Boolean permissionActive) {
		final Boolean oldPermissionActive = this.permissionActive;
		this.permissionActive = permissionActive;
		this.propertyChangeSupport.firePropertyChange(PROP_PERMISSION_ACTIVE, oldPermissionActive, permissionActive);
	}

	/**
	 * transient PropertyChangeSupport created by constructor of type.
	 */
	private transient PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

	private void readObject(final ObjectInputStream in) throws IOException, ClassNotFoundException
	{
		in.defaultReadObject();
		this.propertyChangeSupport = new PropertyChangeSupport(this);
	}

	/**
	 * Bean property PropertyChangeListener adder.
	 * 
	 * @param listener
	 *            to add.
	 */
	public void addPropertyChangeListener(final PropertyChangeListener listener)
	{
		// Listeners hear only changes made through the setters. Values passed to the parameterized
		// constructor are set before any listener can be added.
		this.propertyChangeSupport.addPropertyChangeListener(listener);
	}

	/**
	 * Bean property PropertyChangeListener remover.
	 * 
	 * @param listener
	 *            to remove.
	 */
	public void removePropertyChangeListener(final PropertyChangeListener listener)
	{
		this.propertyChangeSupport.removePropertyChangeListener(listener);
	}
}
