/*
 * Persists a named counter row: sequenceName is the primary key, sequenceCount holds the stored
 * count, and localizedName holds an optional display name. Each setter saves the old value,
 * assigns the new one and fires a property change through the transient changeSupport to listeners
 * registered with addPropertyChangeListener. Equality and hashing use sequenceName alone, and
 * toString prints only that key.
 */
package com.draviria.models.drivingcenter;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name = "sequence_table", catalog = "drivingschool", schema = "")
public class SequenceTable implements Serializable {
	@Transient
	private PropertyChangeSupport changeSupport = new PropertyChangeSupport(
			this);
	private static final long serialVersionUID = 1L;
	@Id
	@Basic(optional = false)
	@Column(name = "SEQUENCE_NAME")
	private String sequenceName;
	/**
	 * Declared non-optional; as a primitive int, a count that was never set is 0, as happens with
	 * the one-argument constructor.
	 */
	@Basic(optional = false)
	@Column(name = "SEQUENCE_COUNT")
	private int sequenceCount;
	@Column(name = "localized_name")
	private String localizedName;

	public SequenceTable() {
	}

	public SequenceTable(String sequenceName) {
		this.sequenceName = sequenceName;
	}

	public SequenceTable(String sequenceName, int sequenceCount) {
		this.sequenceName = sequenceName;
		this.sequenceCount = sequenceCount;
	}

	public String getSequenceName() {
		return sequenceName;
	}

	public void setSequenceName(String sequenceName) {
		String oldSequenceName = this.sequenceName;
		this.sequenceName = sequenceName;
		changeSupport.firePropertyChange("sequenceName", oldSequenceName,
				sequenceName);
	}

	public int getSequenceCount() {
		return sequenceCount;
	}

	public void setSequenceCount(int sequenceCount) {
		int oldSequenceCount = this.sequenceCount;
		this.sequenceCount = sequenceCount;
		changeSupport.firePropertyChange("sequenceCount", oldSequenceCount,
				sequenceCount);
	}

	public String getLocalizedName() {
		return localizedName;
	}

	public void setLocalizedName(String localizedName) {
		String old = this.localizedName;
		this.localizedName = localizedName;
		changeSupport.firePropertyChange("localizedName", old, localizedName);
	}

	@Override
	public int hashCode() {
		// Hashes only the name to match equals; a null name gives 0.
		int hash = 0;
		hash += (sequenceName != null ? sequenceName.hashCode() : 0);
		return hash;
	}

	@Override
	public boolean equals(Object object) {
		// Two instances whose id fields are both unset compare as equal
		if (!(object instanceof SequenceTable)) {
			return false;
		}
		SequenceTable other = (SequenceTable) object;
		// A null name on this side matches only a null name on the other; otherwise String.equals
		// decides, so the comparison is case-sensitive.
		if ((this.sequenceName == null && other.sequenceName != null)
				|| (this.sequenceName != null && !this.sequenceName
						.equals(other.sequenceName))) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		return "drivingcenter.SequenceTable[sequenceName=" + sequenceName
				+ "]";
	}

	/**
	 * Registrations live in changeSupport, which is transient, so they are not stored with the
	 * row.
	 */
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		changeSupport.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		changeSupport.removePropertyChangeListener(listener);
	}
}
