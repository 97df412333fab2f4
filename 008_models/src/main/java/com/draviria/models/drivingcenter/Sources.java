/*
 * JPA entity for one row of the sources table, with the SOURCE_ID key and the SOURCE text. Each
 * setter stores the new value and then fires a bound-property event through changeSupport, so
 * listeners get the old and new values. Equality and the hash code use only sourceId, while
 * toString returns the source text, so a list or combo box shows the text.
 */
package com.draviria.models.drivingcenter;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * Where a student heard of the school; row in sources, referred to by SOURCE_ID.
 */
@Entity
@Table(name = "sources")
@NamedQueries({
    @NamedQuery(name = "Sources.findAll", query = "SELECT c FROM Sources c")})
public class Sources implements Serializable {

  // @Transient keeps the listener support out of the persistence mapping; only sourceId and source
  // are columns.
  @Transient
  private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
  private static final long serialVersionUID = 1L;
  @Id
  @Basic(optional = false)
  @Column(name = "SOURCE_ID")
  private Integer sourceId;
  @Column(name = "SOURCE")
  private String source;

  public Sources() {
  }

  public Integer getSourceId() {
    return sourceId;
  }

  public void setSourceId(Integer sourceId) {
    Integer oldSourceId = this.sourceId;
    this.sourceId = sourceId;
    // PropertyChangeSupport sends no event when the old and new values are equal and non-null, so
    // setting the same id twice notifies once.
    changeSupport.firePropertyChange("sourceId", oldSourceId, sourceId);
  }

  public String getSource() {
    return source;
  }

  public void setSource(String source) {
    String oldSource = this.source;
    this.source = source;
    changeSupport.firePropertyChange("source", oldSource, source);
  }

  @Override
  public int hashCode() {
    // A null id hashes to 0, which matches equals treating two null ids as equal.
    return (sourceId != null ? sourceId.hashCode() : 0);
  }

  @Override
  public boolean equals(Object object) {
    if (!(object instanceof Sources)) {
      return false;
    }
    Sources other = (Sources) object;
    // Two unsaved rows with null ids are equal whatever their text, for example two new Sources
    // named differently, until ids are assigned.
    return this.sourceId == null ? other.sourceId == null : this.sourceId.equals(other.sourceId);
  }

  @Override
  public String toString() {
    // Returns null while source is unset.
    return source;
  }

  public void addPropertyChangeListener(PropertyChangeListener listener) {
    changeSupport.addPropertyChangeListener(listener);
  }

  public void removePropertyChangeListener(PropertyChangeListener listener) {
    changeSupport.removePropertyChangeListener(listener);
  }
}
