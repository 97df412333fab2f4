/*
 * Contract for a listener that fills in a new lesson's fields and recalculates a lesson's price,
 * on top of plain property-change events.
 */
package com.draviria.drivingcenter.services;

import com.draviria.models.drivingcenter.Lessons;

import java.beans.PropertyChangeListener;

public interface LessonChangeListener extends PropertyChangeListener {

    public void initialUpdate(Lessons l);
    
    public void updatePrice(Lessons l);
}
