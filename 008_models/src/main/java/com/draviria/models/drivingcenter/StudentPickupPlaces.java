/*
 * Carries one student's id together with a collection of pickup place strings, as a JAXB root
 * element for XML binding. The two-argument constructor keeps the given collection reference
 * rather than copying it, and the no-arg constructor leaves both fields null.
 */
package com.draviria.models.drivingcenter;

import java.util.Collection;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class StudentPickupPlaces {
	private Integer studentId;
	private Collection<String> pickupPlacesList;

	public Integer getStudentId() {
		return studentId;
	}

	public void setStudentId(Integer studentId) {
		this.studentId = studentId;
	}

	public Collection<String> getPickupPlacesList() {
		return pickupPlacesList;
	}

	public void setPickupPlacesList(Collection<String> pickupPlacesList) {
		this.pickupPlacesList = pickupPlacesList;
	}

	public StudentPickupPlaces(Integer id, Collection<String> pickupPlaces) {
		studentId = id;
		pickupPlacesList = pickupPlaces;
	}

	public StudentPickupPlaces() {
	}
}
