/*
 * JPA entity for one row of the tests table: a scheduled test with its date, time, notes, result,
 * cancel flag and tester name, linked to a student and a lesson type, plus external student id and
 * name columns. Eight of the eleven setters save the old value, assign the new one and then fire a
 * property change through a per-instance PropertyChangeSupport. The setters for the external
 * student fields and the lesson type only assign. Equality and hashing depend on testId alone.
 */
package com.draviria.models.drivingcenter;

import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlRootElement;

@Entity
@Table(name = "tests")
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "Tests.findAll", query = "SELECT t FROM Tests t")})
public class Tests implements Serializable {

    private static final long serialVersionUID = 1L;
    // @Transient keeps the change-support helper out of the mapped columns; each instance builds
    // its own at construction.
    @Transient
    private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
    // With IDENTITY the database assigns TEST_ID on insert, so testId stays null until the entity
    // is persisted.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "TEST_ID")
    private Integer testId;
    // The date and the time are kept in two Date fields: TemporalType.DATE stores only the day
    // part and TemporalType.TIME only the time of day.
    @Basic(optional = false)
    @Column(name = "TEST_DATE")
    @Temporal(TemporalType.DATE)
    private Date testDate;
    @Basic(optional = false)
    @Column(name = "TEST_TIME")
    @Temporal(TemporalType.TIME)
    private Date testTime;
    @Column(name = "TEST_NOTES")
    private String testNotes;
    @Column(name = "TEST_RESULT")
    private Boolean testResult;
    // Many-to-one join: the TEST_STUDENT_ID column references the ID column of Students.
    @JoinColumn(name = "TEST_STUDENT_ID", referencedColumnName = "ID")
    @ManyToOne
    private Students testStudentId;
    @JoinColumn(name = "LESSON_TYPE_ID", referencedColumnName = "ITEM_ID")
    @ManyToOne
    private BusinessItems lessonTypeId;
    // A new test starts as not canceled, while testResult starts as null, meaning no result is
    // recorded yet.
    @Column(name = "TEST_CANCELED")
    private Boolean testCanceled = false;
    @Column(name = "TEST_TESTER_NAME")
    private String testTesterName;
    // These are plain columns, set independently of the testStudentId association.
    @Column(name = "STUDENT_ID")
    private Integer externalStudentId;
    @Column(name = "STUDENT_NAME")
    private String externalStudentName;

    // The other constructors chain here through this(), so every instance starts with a null
    // result.
    public Tests() {
        this.testResult = null;
        
    }

    public Tests(Integer testId) {
        this();
        this.testId = testId;
    }
    

    public Tests(Date testDate, Date testTime) {
        this();
        this.testDate = testDate;
        this.testTime = testTime;
    }

    public Integer getTestId() {
        return testId;
    }

    public void setTestId(Integer testId) {
        Integer oldTestId = this.testId;
        this.testId = testId;
        // PropertyChangeSupport sends no event when the old and new values are equal and non-null,
        // so setting the same id twice notifies listeners once.
        changeSupport.firePropertyChange("testId", oldTestId, testId);
    }

    public Date getTestDate() {
        return testDate;
    }

    public void setTestDate(Date testDate) {
        Date oldTestDate = this.testDate;
        this.testDate = testDate;
        changeSupport.firePropertyChange("testDate", oldTestDate, testDate);
    }

    public Date getTestTime() {
        return testTime;
    }

    public void setTestTime(Date testTime) {
        Date oldTestTime = this.testTime;
        this.testTime = testTime;
        changeSupport.firePropertyChange("testTime", oldTestTime, testTime);
    }

    public String getTestNotes() {
        return testNotes;
    }

    public void setTestNotes(String testNotes) {
        String oldTestNotes = this.testNotes;
        this.testNotes = testNotes;
        changeSupport.firePropertyChange("testNotes", oldTestNotes, testNotes);
    }

    public Boolean getTestResult() {
        return testResult;
    }

    public void setTestResult(Boolean testResult) {
        Boolean oldTestResult = this.testResult;
        this.testResult = testResult;
        changeSupport.firePropertyChange("testResult", oldTestResult, testResult);
    }

    public Boolean getTestCanceled() {
        return testCanceled;
    }

    public void setTestCanceled(Boolean testCanceled) {
        Boolean oldTestCanceled = this.testCanceled;
        this.testCanceled = testCanceled;
        changeSupport.firePropertyChange("testCanceled", oldTestCanceled, testCanceled);
    }

    // Returns the Students entity, not a number, and its event is published under the name
    // testStudentId.
    public Students getStudentId() {
        return testStudentId;
    }

    public void setStudentId(Students testStudentId) {
        Students oldTestStudentId = this.testStudentId;
        this.testStudentId = testStudentId;
        changeSupport.firePropertyChange("testStudentId", oldTestStudentId, testStudentId);
    }

    public String getTestTesterName() {
        return testTesterName;
    }

    public void setTestTesterName(String testTesterName) {
        String oldTestTesterName = this.testTesterName;
        this.testTesterName = testTesterName;
        changeSupport.firePropertyChange("testTesterName", oldTestTesterName, testTesterName);
    }

    public Integer getExternalStudentId() {
        return externalStudentId;
    }

    // Fires no property change, so bound listeners are not told about this value.
    public void setExternalStudentId(Integer externalStudentId) {
        this.externalStudentId = externalStudentId;
    }

    public String getExternalStudentName() {
        return externalStudentName;
    }

    public void setExternalStudentName(String externalStudentName) {
        this.externalStudentName = externalStudentName;
    }

    /**
     * @return the lessonTypeId
     */
    public BusinessItems getLessonTypeId() {
        // Like the external student fields, this association is changed without a change event.
        return lessonTypeId;
    }

    /**
     * @param lessonTypeId the lessonTypeId to set
     */
    public void setLessonTypeId(BusinessItems lessonTypeId) {
        this.lessonTypeId = lessonTypeId;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Returns 0 for an unsaved entity, which matches equals treating two null ids as equal.
        hash += (testId != null ? testId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Tests)) {
            return false;
        }
        Tests other = (Tests) object;
        // Example: new Tests(5) equals any other Tests with id 5 whatever its date or notes, and
        // two unsaved instances with null ids are equal to each other.
        if ((this.testId == null && other.testId != null) || (this.testId != null && !this.testId.equals(other.testId))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // The formatters are built on every call, using the day/month/four-digit-year and 24-hour
        // hour:minute patterns.
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat tf = new SimpleDateFormat("HH:mm");
        // The text carries Hebrew labels. A null time gives an empty string, and null notes print
        // as the text "null".
        return "תאריך: " + df.format(this.testDate) + " שעה: "+ (this.testTime!=null?tf.format(this.testTime):"") +" הערות: "+ this.testNotes;
    }
}
