package com.draviria.models.drivingcenter;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.math.BigDecimal;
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

/**
 * Entity class used for storing the information for lessons.
 */

@Entity
@Table(name = "lessons")
@NamedQueries({
	// These JPQL queries name entity fields, not columns, so a field rename must be mirrored here.
	@NamedQuery(name = "Lessons.findAll", query = "SELECT l FROM Lessons l"),
	@NamedQuery(name = "Lessons.findByLessonId", query = "SELECT l FROM Lessons l WHERE l.lessonId = :lessonId"),
	@NamedQuery(name = "Lessons.findByLessonDate", query = "SELECT l FROM Lessons l WHERE l.lessonDate = :lessonDate"),
	@NamedQuery(name = "Lessons.findByPrice", query = "SELECT l FROM Lessons l WHERE l.price = :price"),
	@NamedQuery(name = "Lessons.findByActive", query = "SELECT l FROM Lessons l WHERE l.active = :active"),
	@NamedQuery(name = "Lessons.findByComplete", query = "SELECT l FROM Lessons l WHERE l.complete = :complete"),
	@NamedQuery(name = "Lessons.findByCanceled", query = "SELECT l FROM Lessons l WHERE l.canceled = :canceled"),
	@NamedQuery(name = "Lessons.findByNotes", query = "SELECT l FROM Lessons l WHERE l.notes = :notes"),
	@NamedQuery(name = "Lessons.findBySpecial", query = "SELECT l FROM Lessons l WHERE l.special = :special")})

public class Lessons implements Serializable, Comparable {
    // Marked transient so JPA does not try to map the listener support as a column.
    @Transient
    private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
    
	private static final long serialVersionUID = 1L;
	
	/***************************************************************************
     * Constructors                                                            *
     **************************************************************************/
	
	/** Default empty Constructor. */
	public Lessons() {
		//Set default values for this lesson object
		setActive(true);
		// A new lesson starts active and with every other flag false. No listener can be
		// registered yet, so these setter events reach nobody.
		setCanceled(false);
		setComplete(false);
		setSpecial(false);
		setContracted(false);
	}
	
	/** Constructor with lesson information and the car taking the lesson */
	public Lessons(Date lessonDate, Date time, Cars car) {
		//Set default values for this lesson object
		this();
		
		//Set the values specified from the constructor
		setLessonDate(lessonDate);
		setLessonTime(time);
		setCarId(car);
		// Price and length are copied from the car once, at construction, and later changes to the
		// car do not update this lesson. A null car throws NullPointerException here.
		setPrice(car.getPrice());
		setLessonLength(car.getLessonLength());
	}
	
	/** Constructor with lesson information containing teacher teacherId*/
	public Lessons(Date lessonDate, Date time, Teachers teacher) {
            
            //Set default values for this lesson object
            this();
            
            //set the values specified from the constructor
            setLessonDate(lessonDate);
            // This constructor leaves the car, price (0) and length (0) unset, so a caller must
            // fill them in separately.
            setLessonTime(time);
            setTeacherId(teacher);
        }
        

    /** Constructor using lessonId. */
    public Lessons(Integer lessonId) {
        // This constructor skips the defaults constructor, so active stays false rather than true.
        this.lessonId = lessonId;
    }
    
    /** Constructor using lessonId and price. */
    public Lessons(Integer lessonId, long price) {
    	this.lessonId = lessonId;
        // Also skips the defaults, leaving every flag false, including active.
        this.price = price;
    }
    
    /***************************************************************************
     * Fields                                                                  *
     **************************************************************************/
    
    /** Generated ID of the lesson. */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "LESSON_ID")
    private Integer lessonId;
    
    /** Date for this lesson. */
    @Column(name = "LESSON_DATE")
    @Temporal(TemporalType.DATE)
    private Date lessonDate;
    
    /** Hour for the lesson. */
    @Column(name = "LESSON_TIME")
    @Temporal(TemporalType.TIME)
    private Date lessonTime;
    
    /** Length of the Lesson */
    @Column(name = "LESSON_LENGTH")
    private int lessonLength;
    
    /** Price for this Lesson. */
    @Basic(optional = false)
    @Column(name = "PRICE")
    private long price;
    
    /** Boolean value to indicate if the Lesson is active/confirmed. */
    @Column(name = "ACTIVE")
    private boolean active;
    
    /** Boolean value to indicate if the Lesson has been completed. */
    @Column(name = "COMPLETE")
    private boolean complete;
    
    /** Boolean value to indicate if the Lesson has been canceled. */
    @Column(name = "CANCELED")
    private boolean canceled;
    
    /** String field to indicate details (small comments) about this lesson. */
    @Column(name = "NOTES")
    private String notes;
    
    /** Boolean value to indicate if the Lesson was special. */
    @Column(name = "SPECIAL")
    private boolean special;
    
    /** Boolean value to indicate if the Lesson is contracted to the center. */
    @Column(name = "CONTRACTED")
    private boolean contracted;
    
    
    /** Student taking the driving lesson. */
    @JoinColumn(name = "STUDENT_ID", referencedColumnName = "ID")
    @ManyToOne
    private Students studentId;
	
    /** Teacher giving the driving lesson. */
    @JoinColumn(name = "TEACHER_ID", referencedColumnName = "ID")
    @ManyToOne
    private Teachers teacherId;
    
    @JoinColumn(name = "CAR_ID", referencedColumnName = "ID")
    @ManyToOne
    private Cars carId;
    
    /** Place where the teacher is picking up the student. */
    @JoinColumn(name = "PICKUP_PLACE_ID", referencedColumnName = "PICKUP_PLACE_ID")
    @ManyToOne
    private PickupPlaces pickupPlaceId;
    
    /** Type of the lesson. */
    @JoinColumn(name = "LESSON_TYPE_ID", referencedColumnName = "ITEM_ID")
    @ManyToOne(optional = false)
    private BusinessItems lessonTypeId;
    
    /** Pickup place name. */
    @Column(name = "PICKUP_PLACE")
    private String pickupPlace;
    
    /** Teacher profit for this lesson. */
    @Column(name = "TEACHER_PROFIT")
    private BigDecimal teacherProfit;
    
    /***************************************************************************
     * Getters and Setters                                                     *
     **************************************************************************/
    
    /**
     * Get the value of lessonId
     *
     * @return the value of lessonId
     */
    public Integer getLessonId() {
    	return lessonId;
    }

    /**
     * Set the value of lessonId
     *
     * @param lessonId new value of lessonId
     */
    public void setLessonId(Integer lessonId) {
        Integer oldLessonId = this.lessonId;
        this.lessonId = lessonId;
        // PropertyChangeSupport sends no event when the old and new values are equal and non-null.
        // Setting the same id twice notifies listeners only once.
        changeSupport.firePropertyChange("lessonId", oldLessonId, lessonId);
    }

    /**
     * Get the value of lessonDate
     *
     * @return the value of lessonDate
     */
    public Date getLessonDate() {
        return lessonDate;
    }

    /**
     * Set the value of lessonDate
     *
     * @param lessonDate new value of lessonDate
     */
    public void setLessonDate(Date lessonDate) {
        Date oldLessonDate = this.lessonDate;
        this.lessonDate = lessonDate;
        changeSupport.firePropertyChange("lessonDate", oldLessonDate, lessonDate);
    }

    /**
     * Get the value of price
     *
     * @return the value of price
     */
    public long getPrice() {
        return price;
    }

    /**
     * Set the value of price
     *
     * @param price new value of price
     */
    public void setPrice(long price) {
        long oldPrice = this.price;
    	this.price = price;
        // The primitive values are boxed to Long for the event. Equal values, such as 0 to 0, fire
        // nothing.
        changeSupport.firePropertyChange("price", oldPrice, price);
    }
    
    /**
     * Get the value of active
     *
     * @return the value of active
     */
    public boolean getActive() {
        return active;
    }

    /**
     * Set the value of active
     *
     * @param active new value of active
     */
    public void setActive(boolean active) {
        boolean oldActive = this.active;
    	this.active = active;
        changeSupport.firePropertyChange("active", oldActive, active);
    }

    /**
     * Get the value of complete
     *
     * @return the value of complete
     */
    public boolean getComplete() {
        return complete;
    }

    /**
     * Set the value of complete
     *
     * @param complete new value of complete
     */
    public void setComplete(boolean complete) {
        boolean oldComplete = this.complete;
    	this.complete = complete;
        changeSupport.firePropertyChange("complete", oldComplete, complete);
    }

    /**
     * Get the value of canceled
     *
     * @return the value of canceled
     */
    public boolean getCanceled() {
        return canceled;
    }

    /**
     * Set the value of canceled
     *
     * @param canceled new value of canceled
     */
    public void setCanceled(boolean canceled) {
        boolean oldCanceled = this.canceled;
    	this.canceled = canceled;
        changeSupport.firePropertyChange("canceled", oldCanceled, canceled);
    }

    /**
     * Get the value of notes
     *
     * @return the value of notes
     */
    public String getNotes() {
        return notes;
    }

    /**
     * Set the value of notes
     *
     * @param notes new value of notes
     */
    public void setNotes(String notes) {
        String oldNotes = this.notes;
    	this.notes = notes;
        changeSupport.firePropertyChange("notes", oldNotes, notes);
    }

    /**
     * Get the value of special
     *
     * @return the value of special
     */
    public boolean getSpecial() {
        return special;
    }

    /**
     * Set the value of special
     *
     * @param special new value of special
     */
    public void setSpecial(boolean special) {
        boolean oldSpecial = this.special;
    	this.special = special;
        changeSupport.firePropertyChange("special", oldSpecial, special);
    }
    
    /**
     * Get the value of studentId
     *
     * @return the value of studentId
     */
    public Students getStudentId() {
        return studentId;
    }

    /**
     * Set the value of studentId
     *
     * @param studentId new value of studentId
     */
    public void setStudentId(Students studentId) {
        Students oldStudentId = this.studentId;
    	this.studentId = studentId;
        changeSupport.firePropertyChange("studentId", oldStudentId, studentId);
    }
    
    /**
     * Get the value of teacherId
     *
     * @return the value of teacherId
     */
    public Teachers getTeacherId() {
        return teacherId;
    }

    /**
     * Set the value of teacherId
     *
     * @param teacherId new value of teacherId
     */
    public void setTeacherId(Teachers teacherId) {
        Teachers oldTeacherId = this.teacherId;
    	this.teacherId = teacherId;
        changeSupport.firePropertyChange("teacherId", oldTeacherId, teacherId);
    }
    
    /**
     * Get the value of carId
     *
     * @return the value of carId
     */
    public Cars getCarId() {
        return carId;
    }

    /**
     * Set the value of carId
     *
     * @param carId new value of carId
     */
    public void setCarId(Cars carId) {
        Cars oldCarId = this.carId;
    	this.carId = carId;
        changeSupport.firePropertyChange("carId", oldCarId, carId);
    }
    
    /**
     * Get the value of pickupPlaceId
     *
     * @return the value of pickupPlaceId
     */
    public PickupPlaces getPickupPlaceId() {
        return pickupPlaceId;
    }

    /**
     * Set the value of pickupPlaceId
     *
     * @param pickupPlaceId new value of pickupPlaceId
     */
    public void setPickupPlaceId(PickupPlaces pickupPlaceId) {
        PickupPlaces oldPickupPlaceId = this.pickupPlaceId;
    	this.pickupPlaceId = pickupPlaceId;
        changeSupport.firePropertyChange("pickupPlaceId", oldPickupPlaceId, pickupPlaceId);
    }
    
    /**
     * Get the value of lessonTypeId
     *
     * @return the value of lessonTypeId
     */
    public BusinessItems getLessonTypeId() {
        return lessonTypeId;
    }
    
    /**
     * Set the value of lessonTypeId
     *
     * @param lessonTypeId new value of lessonTypeId
     */
    public void setLessonTypeId(BusinessItems lessonTypeId) {
        BusinessItems oldLessonTypeId = this.lessonTypeId;
    	this.lessonTypeId = lessonTypeId;
        changeSupport.firePropertyChange("lessonTypeId", oldLessonTypeId, lessonTypeId);
    }
    
   /**
    * Get the value of lesson time
    *
    * @return the value of lesson time
    */
    public Date getLessonTime() {
       return lessonTime;
    }
    
   /**
    * Set the value of lesson time
    *
    * @param lessonTime new value of lesson time
    */
    public void setLessonTime(Date lessonTime) {
       Date oldLessonTime = this.lessonTime;
       this.lessonTime= lessonTime;
       changeSupport.firePropertyChange("lessonTime", oldLessonTime, lessonTime);
    }
    
   /**
    * Get the value of contracted to the center
    *
    * @return the value of contracted
    */
     public boolean getContracted() {
       return contracted;
    }
    
   /**
    * Set the value of contracted to the center
    *
    * @param contracted new value of contracted
    */
    public void setContracted(boolean contracted) {
       boolean oldContracted = this.contracted;
       this.contracted = contracted;
       changeSupport.firePropertyChange("contracted", oldContracted, contracted);
    }
    
    /**
     * Get the value of lesson length
     *
     * @return the value of lesson length
     */
    public int getLessonLength() {
       return lessonLength;
    }
    
   /**
    * Set the value of lesson length
    *
    * @param lessonLength new value of lesson length
    */
    public void setLessonLength(int lessonLength) {
       int old = this.lessonLength;
       this.lessonLength= lessonLength;
       changeSupport.firePropertyChange("lessonLength", old, lessonLength);
    }
    
    /**
     * Get the value of pickup place
     *
     * @return the value of pickup place
     */
    public String getPickupPlace() {
       return pickupPlace;
    }
    
   /**
    * Set the value of pickup place
    *
    * @param pickupPlace new value of pickup place
    */
    public void setPickupPlace(String pickupPlace) {
       String old = this.pickupPlace;
       this.pickupPlace= pickupPlace;
       changeSupport.firePropertyChange("pickupPlace", old, pickupPlace);
    }
    
    /**
     * Get the value of teacher profit
     *
     * @return the value of the teacher profit
     */
    public BigDecimal getTeacherProfit() {
       return teacherProfit;
    }
    
   /**
    * Set the value of teacher profit
    *
    * @param tp new value of teacher profit
    */
    public void setTeacherProfit(BigDecimal tp) {
       BigDecimal old = this.teacherProfit;
       this.teacherProfit = tp;
       changeSupport.firePropertyChange("teacherProfit", old, tp);
    }
    
    /***************************************************************************
     * Other methods and overriden methods.                                    *
     **************************************************************************/
    @Override
    public int hashCode() {
        int hash = 0;
        // Only lessonId feeds the hash, so all unsaved lessons hash to 0. The value changes when
        // the database assigns the id on insert.
        hash += (lessonId != null ? lessonId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Lessons)) {
            return false;
        }
        Lessons other = (Lessons) object;
        // Identity is the id alone. Two unsaved lessons, both with a null id, are equal, whatever
        // their date or student.
        if ((this.lessonId == null && other.lessonId != null) || 
        	(this.lessonId != null && !this.lessonId.equals(other.lessonId))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // An unset lessonTime or studentId shows as empty, and the date and time constructors leave
        // the student unset. For example, a 9:30 lesson gives "09:30 " followed by the student's
        // name, and the date is not shown.
        return "" + (lessonTime != null ? new SimpleDateFormat("HH:mm").format(lessonTime) : "")
                + " " + (studentId != null ? studentId.getStudentName() : "");
    }
    
    /** Property change listener (bindings) */  
    public void addPropertyChangeListener(PropertyChangeListener listener) {  
        // Bound UI components register here to receive the events that every setter fires.
        changeSupport.addPropertyChangeListener(listener);  
    }  
  
    /** Property change listener (bindings) */  
    public void removePropertyChangeListener(PropertyChangeListener listener) {  
        changeSupport.removePropertyChangeListener(listener);  
    }


    /** Orders lessons by date, then by time on the same date; missing values come first. */
    @Override
    public int compareTo(Object o) {
        // A non-Lessons argument throws ClassCastException. A null argument passes the cast and
        // sorts this lesson after it.
        Lessons other = (Lessons) o; 
        if(other == null) return 1;
        // Dates are compared before times, so a lesson at 08:00 on the 5th sorts after one at
        // 18:00 on the 4th.
        if( lessonDate != null && other.lessonDate != null ) {
            if(lessonDate.equals(other.lessonDate)) {
                // On the same date, a lesson with no time sorts before any timed lesson.
                if(lessonTime == null && other.lessonTime == null) return 0;
                else if(lessonTime == null) return -1;
                else if(other.lessonTime == null) return 1;
                else return lessonTime.compareTo(other.lessonTime);
            }
            else return (lessonDate.compareTo(other.lessonDate));
        }
        else if(lessonDate == null) return other.lessonDate == null ? 0 : -1;
        // Reached only when this lesson has a date and the other has none, so the undated one
        // comes first.
        return 1;
    }
}
