/*
 * Persists one dated reminder row that is tied to an item by id and name, with its days left,
 * group, description, active flag and due date. Each setter keeps the old value, stores the new
 * one and then fires a property change through the transient changeSupport, so listeners added
 * with addPropertyChangeListener see every edit made through setters. Identity in equals and
 * hashCode rests on reminderId alone. toString builds a Hebrew sentence from the description, item
 * name and daysLeft, and the nested Description enum supplies the label that toString tests for.
 */
package com.draviria.models.drivingcenter;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

@Entity
@Table(name = "reminders", catalog = "DrivingSchool", schema = "")
public class Reminders implements Serializable {

	/**
	 * Not persisted; the field initializer creates it for each instance, so objects built by
	 * either constructor get their own listener list.
	 */
	@Transient
	private PropertyChangeSupport changeSupport = new PropertyChangeSupport(
			this);
	private static final long serialVersionUID = 1L;

	/**
	 * Database-generated identity key; unless set by hand it is null before the insert assigns it,
	 * and equals and hashCode depend on it alone.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Basic(optional = false)
	@Column(name = "REMINDER_ID")
	private Integer reminderId;

	@Column(name = "EVENT_DATE")
	@Temporal(TemporalType.DATE)
	private java.util.Date eventDate;

	@Column(name = "ITEM_ID")
	private Integer itemId;

	@Column(name = "ITEM_NAME")
	private String itemName;

	/**
	 * Signed day count read by toString: zero means today, a positive value means the date is
	 * still ahead, and a negative value means it has already passed.
	 */
	@Column(name = "DAYS_LEFT")
	private int daysLeft;

	@Column(name = "REMINDER_GROUP")
	private String reminderGroup;

	@Column(name = "REMINDER_DESCRIPTION")
	private String reminderDescription;

	@Column(name = "ACTIVE")
	private boolean active;

	@Column(name = "DUE_DATE")
	@Temporal(TemporalType.DATE)
	private java.util.Date dueDate;

	/**
	 * These group strings spell the same text as the Group constant names, e.g. CARS_GROUP equals
	 * Group.CARS.name().
	 */
	@Transient
	public static final String STUDENTS_GROUP = "STUDENTS";
	@Transient
	public static final String CARS_GROUP = "CARS";
	@Transient
	public static final String GENERAL_GROUP = "GENERAL";

	@Transient
	public static final String THEORY_EXAM = "THEORY_EXAM";
	@Transient
	public static final String EYE_EXAM = "EYE_EXAM";
	@Transient
	public static final String MEDICAL_CERTIFICATE = "MEDICAL_CERTIFICATE";
	@Transient
	public static final String MEDICAL_EXAM = "MEDICAL_EXAM";

	@Transient
	public static final String BIRTHDAY = "BIRTHDAY";

	public Reminders() {
	}

	public Reminders(Integer reminderId) {
		this.reminderId = reminderId;
	}

	public Integer getReminderId() {
		return reminderId;
	}

	/**
	 * The event fires after assignment, so a listener reading the bean sees the new value;
	 * PropertyChangeSupport sends nothing when the old and new values are equal and non-null.
	 */
	public void setReminderId(Integer reminderId) {
		Integer oldReminderId = this.reminderId;
		this.reminderId = reminderId;
		changeSupport.firePropertyChange("reminderId", oldReminderId,
				reminderId);
	}

	public java.util.Date getEventDate() {
		return eventDate;
	}

	public void setEventDate(java.util.Date eventDate) {
		java.util.Date oldEventDate = this.eventDate;
		this.eventDate = eventDate;
		changeSupport.firePropertyChange("eventDate", oldEventDate, eventDate);
	}

	public Integer getItemId() {
		return itemId;
	}

	public void setItemId(Integer itemId) {
		Integer oldItemId = this.itemId;
		this.itemId = itemId;
		changeSupport.firePropertyChange("itemId", oldItemId, itemId);
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		String oldItemName = this.itemName;
		this.itemName = itemName;
		changeSupport.firePropertyChange("itemName", oldItemName, itemName);
	}

	public int getDaysLeft() {
		return daysLeft;
	}

	public void setDaysLeft(int daysLeft) {
		int oldDaysLeft = this.daysLeft;
		this.daysLeft = daysLeft;
		changeSupport.firePropertyChange("daysLeft", oldDaysLeft, daysLeft);
	}

	public String getReminderGroup() {
		return reminderGroup;
	}

	public void setReminderGroup(String reminderGroup) {
		String oldReminderGroup = this.reminderGroup;
		this.reminderGroup = reminderGroup;
		changeSupport.firePropertyChange("reminderGroup", oldReminderGroup,
				reminderGroup);
	}

	public String getReminderDescription() {
		return reminderDescription;
	}

	public void setReminderDescription(String reminderDescription) {
		String oldReminderDescription = this.reminderDescription;
		this.reminderDescription = reminderDescription;
		changeSupport.firePropertyChange("reminderDescription",
				oldReminderDescription, reminderDescription);
	}

	public boolean getActive() {
		return active;
	}

	public void setActive(boolean active) {
		boolean oldActive = this.active;
		this.active = active;
		changeSupport.firePropertyChange("active", oldActive, active);
	}

	public java.util.Date getDueDate() {
		return dueDate;
	}

	public void setDueDate(java.util.Date dueDate) {
		java.util.Date oldDueDate = this.dueDate;
		this.dueDate = dueDate;
		changeSupport.firePropertyChange("dueDate", oldDueDate, dueDate);
	}

	@Override
	public int hashCode() {
		// Hashes only reminderId to stay consistent with equals; a null id yields 0, so all
		// unsaved reminders land in one bucket.
		int hash = 0;
		hash += (reminderId != null ? reminderId.hashCode()
				: 0);
		return hash;
	}

	@Override
	public boolean equals(Object object) {
		// instanceof also rejects null; two reminders whose ids are both null compare as equal, so
		// unsaved instances are all equal to one another.
		if (!(object instanceof Reminders))
			return false;
		com.draviria.models.drivingcenter.Reminders other = (com.draviria.models.drivingcenter.Reminders) object;
		if ((this.reminderId == null && other.reminderId != null)
				|| (this.reminderId != null && !this.reminderId
						.equals(other.reminderId)))
			return false;
		return true;
	}

	@Override
	public String toString() {
		// The literal is the same text that Description.BIRTHDAY.toHebrewString() returns; a null
		// description throws NullPointerException here because equals is called on it.
		if (getReminderDescription().equals("יום הולדת")) {
			// For birthdays only zero gets its own message; any other value, negative ones
			// included, goes into the upcoming-days sentence.
			if (getDaysLeft() == 0)
				return "היום הוא יום ההולדת של " + getItemName() + "!";
			else
				return "יום ההולדת של " + itemName + " יחול בעוד " + daysLeft
						+ " ימים";
		} else {
			// The expiry wording is chosen by sign: 0 gives the expired-today message, 5 gives
			// ends in 5 days, and -3 is multiplied by -1 so the past-tense message shows 3 days.
			if (daysLeft == 0)
				return "תוקף ה" + getReminderDescription() + " של " + itemName
						+ " פג היום";
			else if (getDaysLeft() > 0)
				return "תוקף ה" + getReminderDescription() + " של " + itemName
						+ " יגמר בעוד " + getDaysLeft() + " ימים";
			else
				return "תוקף ה" + getReminderDescription() + " של " + itemName
						+ " נגמר לפני  " + getDaysLeft() * -1 + " ימים";
		}
	}

	/**
	 * Listeners registered here receive the events fired by every setter; since changeSupport is
	 * transient, registrations are not stored with the row.
	 */
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		changeSupport.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		changeSupport.removePropertyChangeListener(listener);
	}

	/**
	 * Group constants share their names with the *_GROUP strings; toHebrewString maps each to a
	 * Hebrew label, and no declared constant reaches its default branch.
	 */
	public enum Group {
		STUDENTS, CARS, GENERAL;

		public String toHebrewString() {
			switch (this) {
			case STUDENTS:
				return "תלמידים";
			case CARS:
				return "רכבים";
			case GENERAL:
				return "כללי";
			default:
				return "לא ידוע";
			}
		}
	};

	/**
	 * Each constant maps to a Hebrew label; the BIRTHDAY label is the exact string that toString
	 * tests to choose the birthday wording.
	 */
	public enum Description {
		LICENSE, INSURANCE, EYE_EXAM, MEDICAL_EXAM, THEORY_EXAM, MEDICAL_CERTIFICATE, BIRTHDAY;

		public String toHebrewString() {
			switch (this) {
			case LICENSE:
				return "רשיון";
			case INSURANCE:
				return "ביטוח";
			case EYE_EXAM:
				return "בדיקת עיניים";
			case MEDICAL_EXAM:
				return "בדיקה רפואית";
			case THEORY_EXAM:
				return "תאוריה";
			case MEDICAL_CERTIFICATE:
				return "אישור רפואי";
			case BIRTHDAY:
				return "יום הולדת";
			default:
				return "לא ידוע";

			}
		}
	};
}
