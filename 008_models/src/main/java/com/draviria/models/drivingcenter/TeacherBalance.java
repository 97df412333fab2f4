/*
 * Carries a teacher's starting balance as of a given date, as a JAXB-annotated value object with
 * no persistence mapping and no change events.
 */
package com.draviria.models.drivingcenter;

import java.math.BigDecimal;
import java.util.Date;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class TeacherBalance {

	/**
	 * A plain int id, not a Teachers reference, so it defaults to 0.
	 */
	private int teacherId;
	private BigDecimal startBalance;
	private Date balanceUpToDate;

	public int getTeacherId() {
		return teacherId;
	}

	public void setTeacherId(int teacherId) {
		this.teacherId = teacherId;
	}

	public BigDecimal getStartBalance() {
		return startBalance;
	}

	public void setStartBalance(BigDecimal startBalance) {
		this.startBalance = startBalance;
	}

	public Date getBalanceUpToDate() {
		return balanceUpToDate;
	}

	public void setBalanceUpToDate(Date balanceUpToDate) {
		this.balanceUpToDate = balanceUpToDate; 
	}

	/**
	 * The values teid, value and from become teacherId, startBalance and balanceUpToDate, in that
	 * order.
	 */
	public TeacherBalance(int teid, BigDecimal value, Date from) {
		this.teacherId = teid;
		this.startBalance = value;
		this.balanceUpToDate = from;
	}

	/**
	 * JAXB needs a no-argument constructor to create instances when unmarshalling.
	 */
	public TeacherBalance() {
	}
}
