/*
 * Holds one student's financial totals as a plain serializable bean; @XmlRootElement lets JAXB
 * marshal it. Equality and hashing use StudentId only. compareTo orders students by last test
 * date, puts students with no date first, and falls back to lessons count when neither student has
 * a date.
 */
package com.draviria.models.accounting;

import java.io.Serializable;
import java.util.Date;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class StudentFinanceInfo implements Serializable, Comparable {
	private static final long serialVersionUID = 1L;
	private Integer StudentId;
	private float lessonsTotalCount;
	private int testsTotalCount;
	private int internalTestsTotalCount;
	private long totalCharge;
	private float totalpaid;
	private float totalBalance;
	private float contractSum;
	private Date lastTestDate;

	public Integer getStudentId() {
		return StudentId;
	}

	public void setStudentId(Integer StudentId) {
		this.StudentId = StudentId;
	}
	
	public float getContractSum() {
		return contractSum;
	}
	
	public void setContractSum(float contractSum) {
		this.contractSum = contractSum;
	}
	
	public int getInternalTestsTotalCount() {
		return internalTestsTotalCount;
	}

	public void setInternalTestsTotalCount(int internalTestsTotalCount) {
		this.internalTestsTotalCount = internalTestsTotalCount;
	}

	public float getLessonsTotalCount() {
		return lessonsTotalCount;
	}

	public void setLessonsTotalCount(float lessonsTotalCount) {
		this.lessonsTotalCount = lessonsTotalCount;
	}

	public int getTestsTotalCount() {
		return testsTotalCount;
	}

	public void setTestsTotalCount(int testsTotalCount) {
		this.testsTotalCount = testsTotalCount;
	}

	public float getTotalBalance() {
		return totalBalance;
	}

	public void setTotalBalance(float totalBalance) {
		this.totalBalance = totalBalance;
	}

	public long getTotalCharge() {
		return totalCharge;
	}

	public void setTotalCharge(long totalCharge) {
		this.totalCharge = totalCharge;
	}

	public float getTotalpaid() {
		return totalpaid;
	}

	public void setTotalpaid(float totalpaid) {
		this.totalpaid = totalpaid;
	}

	public Date getLastTestDate() {
		return lastTestDate;
	}

	public void setLastTestDate(Date lastTestDate) {
		this.lastTestDate = lastTestDate;
	}

	@Override
	public int compareTo(Object o) {
		// Example: A with no date and 3 lessons sorts before B with no date and 5 lessons, and
		// both sort before any student who has a test date.
		if (lastTestDate == null && ((StudentFinanceInfo) o).lastTestDate == null) {
			return new Float(lessonsTotalCount)
					.compareTo(new Float(((StudentFinanceInfo) o).lessonsTotalCount));
		} else if (lastTestDate == null && ((StudentFinanceInfo) o).lastTestDate != null) {
			return -1;
		} else if (lastTestDate != null && ((StudentFinanceInfo) o).lastTestDate == null) {
			return 1;
		} else {
			return lastTestDate.compareTo(((StudentFinanceInfo) o).lastTestDate);
		}
	}

	@Override
	public int hashCode() {
		int hash = 0;
		// Returns 0 when StudentId is null, which matches equals treating two null ids as equal.
		hash += (StudentId != null ? StudentId.hashCode() : 0);
		return hash;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		final StudentFinanceInfo other = (StudentFinanceInfo) obj;
		// The reference check covers two null ids and the same cached Integer; otherwise equals
		// decides, so two distinct Integer objects with the same value still match.
		if (this.StudentId != other.StudentId
				&& (this.StudentId == null || !this.StudentId
						.equals(other.StudentId))) {
			return false;
		}
		return true;
	}

}
