package com.draviria.models.drivingcenter.dto;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Date;

/**
 * Java Bean implements DTO student object
 * 
 */
public class StudentDTO
{

	// @formatter:off

	/**
	 * Id prop name constant
	 */
	public static final String PROP_ID = "id";
	/**
	 * Student display id prop name constant.
	 */
	public static final String PROP_DISPLAYID = "displayId";
	/**
	 * Name prop name constant
	 */
	public static final String PROP_NAME = "name";
	/**
	 * Phone Num prop name constant
	 */
	public static final String PROP_PHONENUM = "phoneNum";
	/**
	 * Address prop name constant
	 */
	public static final String PROP_ADDRESS = "address";
	/**
	 * Email prop name constant
	 */
	public static final String PROP_EMAIL = "email";
	/**
	 * Notes prop name constant
	 */
	public static final String PROP_NOTES = "notes";
	/**
	 * Birthday prop name constant
	 */
	public static final String PROP_BIRTHDAY = "birthday";
	/**
	 * Lesson Price prop name constant
	 */
	public static final String PROP_LESSONPRICE = "lessonPrice";
	/**
	 * Contract Id prop name constant
	 */
	public static final String PROP_CONTRACTID = "contractId";
	/**
	 * License Type Id prop name constant
	 */
	public static final String PROP_LICENSETYPEID = "licenseTypeId";
	/**
	 * Payment Method Id prop name constant
	 */
	public static final String PROP_PAYMENTMETHODID = "paymentMethodId";
	/**
	 * Car prop name constant
	 */
	public static final String PROP_CARID = "carId";
	/**
	 * Teacher prop name constant
	 */
	public static final String PROP_TEACHERID = "teacherId";
	/**
	 * Glasses prop name constant
	 */
	public static final String PROP_GLASSES = "glasses";
	/**
	 * Active prop name constant
	 */
	public static final String PROP_ACTIVE = "active";
	/**
	 * Closed prop name constant
	 */
	public static final String PROP_CLOSED = "closed";
	/**
	 * Max Debt prop name constant
	 */
	public static final String PROP_MAXDEBT = "maxDebt";
	/**
	 * Registry prop name constant
	 */
	public static final String PROP_REGISTRY = "registry";
	/**
	 * Soure id prop name constant
	 */
	public static final String PROP_SOURCEID = "sourceId";
	/**
	 * Test fee payed prop name constant
	 */
	public static final String PROP_TESTFEEPAYED = "testFeePayed";
	/**
	 * Registration fee payed prop name constant
	 */
	public static final String PROP_REGISTRATIONFEEPAYED = "registrationFeePayed";
	
	/**
	 * Cell Num prop name constant
	 */
	public static final String PROP_CELLNUM = "cellNum";
	// @formatter:on

	/**
	 * Student id field
	 */
	private Integer id;
	/**
	 * Student display id field
	 */
	private Integer displayId;
	/**
	 * Student name field
	 */
	private String name;
	/**
	 * Student phone num field
	 */
	private String phoneNum;
	/**
	 * Student cell num field
	 */
	private String cellNum;
	
	/**
	 * Student address field
	 */
	private String address;
	/**
	 * Student email field
	 */
	private String email;
	/**
	 * Note field
	 */
	private String notes;
	/**
	 * Student birthday field
	 */
	private Date birthday;
	/**
	 * Student lesson prica field
	 */
	private Integer lessonPrice;
	/**
	 * Student conenact id field
	 */
	private Integer contractId;
	/**
	 * Student license type Id field
	 */
	private Integer licenseTypeId;
	/**
	 * Student payment method id field
	 */
	private Integer paymentMethodId;
	/**
	 * Student car id field
	 */
	private Integer carId;
	/**
	 * Student teacher id field
	 */
	private Integer teacherId;
	/**
	 * Student glasses field
	 */
	private boolean glasses;
	/**
	 * Student activ eField
	 */
	private boolean active;
	/**
	 * Student closed field
	 */
	private boolean closed;
	/**
	 * Student max debt field
	 */
	private Integer maxDebt;
	/**
	 * Student registry field (complex)
	 */
	private StudentRegistryDTO registry;
	/**
	 * Student source id field
	 */
	private Integer sourceId;
	/**
	 * Student test fee paid field
	 */
	private boolean testFeePayed;
	/**
	 * Student registration fee paid field
	 */
	private boolean registrationFeePayed;

	/**
	 * Emoty DTO CTOR
	 */
	public StudentDTO()
	{
		// The registry starts as an empty object, so getRegistry() returns non-null unless
		// setRegistry(null) is called.
		super();
		this.registry = new StudentRegistryDTO();
	}

	public Integer getId() {
		return this.id;
	}

	public void setId(final Integer id) {
		final Integer oldId = this.id;
		this.id = id;
		// No event is sent when the id is unchanged, for example 42 replaced by another Integer
		// 42, because the values are compared with equals.
		this.propertyChangeSupport.firePropertyChange(PROP_ID, oldId, id);
	}

	public Integer getDisplayId() {
		return this.displayId;
	}

	/**
	 * displayId is a separate field from id and fires under its own property name; changing one
	 * never touches the other.
	 */
	public void setDisplayId(final Integer displayId) {
		final Integer oldDisplayId = this.displayId;
		this.displayId = displayId;
		this.propertyChangeSupport.firePropertyChange(PROP_DISPLAYID, oldDisplayId, displayId);
	}

	public String getName() {
		return this.name;
	}

	public void setName(final String name) {
		final String oldName = this.name;
		this.name = name;
		this.propertyChangeSupport.firePropertyChange(PROP_NAME, oldName, name);
	}

	public String getPhoneNum() {
		return this.phoneNum;
	}

	public void setPhoneNum(final String phoneNum) {
		final String oldPhoneNum = this.phoneNum;
		this.phoneNum = phoneNum;
		this.propertyChangeSupport.firePropertyChange(PROP_PHONENUM, oldPhoneNum, phoneNum);
	}

	public String getAddress() {
		return this.address;
	}

	public void setAddress(final String address) {
		final String oldAddress = this.address;
		this.address = address;
		this.propertyChangeSupport.firePropertyChange(PROP_ADDRESS, oldAddress, address);
	}

	public String getEmail() {
		return this.email;
	}

	public void setEmail(final String email) {
		final String oldEmail = this.email;
		this.email = email;
		this.propertyChangeSupport.firePropertyChange(PROP_EMAIL, oldEmail, email);
	}

	public String getNotes() {
		return this.notes;
	}

	public void setNotes(final String notes) {
		final String oldNotes = this.notes;
		this.notes = notes;
		this.propertyChangeSupport.firePropertyChange(PROP_NOTES, oldNotes, notes);
	}

	public Date getBirthday() {
		return this.birthday;
	}

	public void setBirthday(final Date birthday) {
		final Date oldBirthday = this.birthday;
		this.birthday = birthday;
		this.propertyChangeSupport.firePropertyChange(PROP_BIRTHDAY, oldBirthday, birthday);
	}

	public Integer getLessonPrice() {
		return this.lessonPrice;
	}

	/**
	 * Integer rather than int, so an unset price is null, not 0, and callers must check for null
	 * before unboxing.
	 */
	public void setLessonPrice(final Integer lessonPrice) {
		final Integer oldLessonPrice = this.lessonPrice;
		this.lessonPrice = lessonPrice;
		this.propertyChangeSupport.firePropertyChange(PROP_LESSONPRICE, oldLessonPrice, lessonPrice);
	}

	public Integer getContractId() {
		return this.contractId;
	}

	public void setContractId(final Integer contractId) {
		final Integer oldContractId = this.contractId;
		this.contractId = contractId;
		this.propertyChangeSupport.firePropertyChange(PROP_CONTRACTID, oldContractId, contractId);
	}

	public Integer getLicenseTypeId() {
		return this.licenseTypeId;
	}

	public void setLicenseTypeId(final Integer licenseTypeId) {
		final Integer oldLicenseTypeId = this.licenseTypeId;
		this.licenseTypeId = licenseTypeId;
		this.propertyChangeSupport.firePropertyChange(PROP_LICENSETYPEID, oldLicenseTypeId, licenseTypeId);
	}

	public Integer getPaymentMethodId() {
		return this.paymentMethodId;
	}

	public void setPaymentMethodId(final Integer paymentMethodId) {
		final Integer oldPaymentMethodId = this.paymentMethodId;
		this.paymentMethodId = paymentMethodId;
		this.propertyChangeSupport.firePropertyChange(PROP_PAYMENTMETHODID, oldPaymentMethodId, paymentMethodId);
	}

	public Integer getCarId() {
		return this.carId;
	}

	public void setCarId(final Integer carId) {
		final Integer oldCarId = this.carId;
		this.carId = carId;
		this.propertyChangeSupport.firePropertyChange(PROP_CARID, oldCarId, carId);
	}

	public Integer getTeacherId() {
		return this.teacherId;
	}

	public void setTeacherId(final Integer teacherId) {
		final Integer oldTeacherId = this.teacherId;
		this.teacherId = teacherId;
		this.propertyChangeSupport.firePropertyChange(PROP_TEACHERID, oldTeacherId, teacherId);
	}

	public boolean isGlasses() {
		return this.glasses;
	}

	/**
	 * Uses the boolean overload of firePropertyChange, so setting false on a field that is already
	 * false, which is the default, sends no event.
	 */
	public void setGlasses(final boolean glasses) {
		final boolean oldGlasses = this.glasses;
		this.glasses = glasses;
		this.propertyChangeSupport.firePropertyChange(PROP_GLASSES, oldGlasses, glasses);
	}

	public boolean isActive() {
		return this.active;
	}

	public void setActive(final boolean active) {
		final boolean oldActive = this.active;
		this.active = active;
		this.propertyChangeSupport.firePropertyChange(PROP_ACTIVE, oldActive, active);
	}

	public boolean isClosed() {
		return this.closed;
	}

	/**
	 * closed and active are independent flags; no setter here keeps them consistent with each
	 * other.
	 */
	public void setClosed(final boolean closed) {
		final boolean oldClosed = this.closed;
		this.closed = closed;
		this.propertyChangeSupport.firePropertyChange(PROP_CLOSED, oldClosed, closed);
	}

	public Integer getMaxDebt() {
		return this.maxDebt;
	}

	/**
	 * Nullable like lessonPrice; null means no limit value is set, not a limit of 0.
	 */
	public void setMaxDebt(final Integer maxDebt) {
		final Integer oldMaxDebt = this.maxDebt;
		this.maxDebt = maxDebt;
		this.propertyChangeSupport.firePropertyChange(PROP_MAXDEBT, oldMaxDebt, maxDebt);
	}

	public StudentRegistryDTO getRegistry() {
		return this.registry;
	}

	public void setRegistry(final StudentRegistryDTO registry) {
		final StudentRegistryDTO oldRegistry = this.registry;
		this.registry = registry;
		// An event fires only when the registry reference is replaced. Edits made on the object
		// returned by getRegistry() are reported by that object's own change support, not by this
		// one.
		this.propertyChangeSupport.firePropertyChange(PROP_REGISTRY, oldRegistry, registry);
	}

	public Integer getSourceId() {
		return this.sourceId;
	}

	public void setSourceId(final Integer sourceId) {
		final Integer oldSourceId = this.sourceId;
		this.sourceId = sourceId;
		this.propertyChangeSupport.firePropertyChange(PROP_SOURCEID, oldSourceId, sourceId);
	}

	public boolean isTestFeePayed() {
		return this.testFeePayed;
	}

	public void setTestFeePayed(final boolean testFeePayed) {
		final boolean oldTestFeePayed = this.testFeePayed;
		this.testFeePayed = testFeePayed;
		this.propertyChangeSupport.firePropertyChange(PROP_TESTFEEPAYED, oldTestFeePayed, testFeePayed);
	}

	public boolean isRegistrationFeePayed() {
		return this.registrationFeePayed;
	}

	public void setRegistrationFeePayed(final boolean registrationFeePayed) {
		final boolean oldRegistrationFeePayed = this.registrationFeePayed;
		this.registrationFeePayed = registrationFeePayed;
		this.propertyChangeSupport.firePropertyChange(PROP_REGISTRATIONFEEPAYED, oldRegistrationFeePayed, registrationFeePayed);
	}

	/**
	 * transient PropertyChangeSupport created by constructor of type.
	 */
	private final transient PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

	public void addPropertyChangeListener(final PropertyChangeListener listener) {
		this.propertyChangeSupport.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(final PropertyChangeListener listener) {
		this.propertyChangeSupport.removePropertyChangeListener(listener);
	}

	public String getCellNum() {
		return this.cellNum;
	}

	public void setCellNum(final String cellNum) {
		// Same notify-after-assign pattern as the other setters: the old value is captured first
		// so the event carries both values.
		final String old = this.cellNum;
		this.cellNum = cellNum;
		this.propertyChangeSupport.firePropertyChange(PROP_CELLNUM, old, cellNum);
	}
}
