/*
 * Tests ViewModelBase through a PeriodicViewModel subclass whose reload task releases a semaphore
 * permit from its background run, so each successful tryAcquire counts one refresh that really
 * executed. One test calls refresh() directly and through property triggers, one checks the busy
 * change events, and one moves the period by months and checks the start and end dates that
 * result.
 */
package com.draviria.core.mvvm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.jdesktop.application.Application;
import org.jdesktop.application.Task;
import org.junit.jupiter.api.Test;

class ViewModelBaseTest {

    /** A view model whose reload task releases a permit when it really runs in the background. */
    static class Model extends PeriodicViewModel {
        /**
         * Starts with no permits. Each executed task adds one, and tryAcquire waits up to its
         * timeout, so the test counts refreshes instead of racing the background thread.
         */
        final Semaphore ran = new Semaphore(0);

        Model() {
            // Only changes to the filter property start a reload. Events for any other name reach
            // the support object without a refresh.
            addRefreshTrigger("filter");
        }

        @Override
        protected Task RefreshDB() {
            // SAF's own application when none was launched, as in a plain JVM.
            return new Task<Void, Void>(Application.getInstance()) {
                @Override
                protected Void doInBackground() {
                    ran.release();
                    return null;
                }
            };
        }

        void fire(String prop, Object oldValue, Object newValue) {
            // Fires through the shared propertyChangeSupport, so the trigger listener from the
            // constructor sees the event just as it would a real property change.
            // PropertyChangeSupport drops events whose old and new values are equal and non-null,
            // which is why the callers pass distinct values.
            propertyChangeSupport.firePropertyChange(prop, oldValue, newValue);
        }
    }

    @Test
    void refreshRunsTheSubclassTaskOnDemandAndOnItsTriggersOnly() throws Exception {
        Model m = new Model();
        m.refresh();
        assertTrue(m.ran.tryAcquire(5, TimeUnit.SECONDS), "refresh() executes RefreshDB's task");

        m.fire("filter", false, true);
        assertTrue(m.ran.tryAcquire(5, TimeUnit.SECONDS), "a trigger property's change refreshes");

        m.fire("other", 1, 2);
        // An absent refresh can only be shown by a timeout; 500 ms keeps the test short while
        // still giving a stray task time to run.
        assertFalse(m.ran.tryAcquire(500, TimeUnit.MILLISECONDS), "other properties do not refresh");
    }

    @Test
    void busyIsABoundProperty() {
        Model m = new Model();
        List<PropertyChangeEvent> events = new ArrayList<>();
        m.addPropertyChangeListener(events::add);
        m.setBusy(true);
        m.setBusy(false);
        assertEquals(2, events.size());
        assertEquals(ViewModelBase.PROP_BUSY, events.get(0).getPropertyName());
        // setBusy fires on each call whose value differs from the previous one, so the two calls
        // give exactly two events, in call order.
        assertEquals(true, events.get(0).getNewValue());
        assertEquals(false, events.get(1).getNewValue());
    }

    @Test
    void periodMovesByWholeMonthsClampingTheEndAndRefreshes() throws Exception {
        Model m = new Model();
        m.setStartDate(new GregorianCalendar(2015, Calendar.JANUARY, 15).getTime());
        m.setEndDate(new GregorianCalendar(2015, Calendar.JANUARY, 20).getTime());
        // Two permits are expected here, one from the start-date change and one from the end-date
        // change.
        assertTrue(m.ran.tryAcquire(2, 5, TimeUnit.SECONDS), "each date change refreshes");

        m.NextPeriod();
        assertEquals(new GregorianCalendar(2015, Calendar.FEBRUARY, 1).getTime(), m.getStartDate(), "start snaps to the 1st");
        // Both ends are expected to snap to a whole month: the January 15–20 range becomes all of
        // February, ending on the 28th in 2015.
        assertEquals(new GregorianCalendar(2015, Calendar.FEBRUARY, 28).getTime(), m.getEndDate(), "Jan 31 + 1 month = Feb 28");
        // Date.getYear counts from 1900 and getMonth from zero, which matches Calendar.FEBRUARY.
        assertEquals(2015 - 1900, m.getPeriod().getYear());
        assertEquals(Calendar.FEBRUARY, m.getPeriod().getMonth());
        assertTrue(m.ran.tryAcquire(5, TimeUnit.SECONDS), "a period change refreshes");
        m.NextPeriod();
        // A second step is expected to end on March 31, so the end follows the new month's length
        // instead of keeping the 28th.
        assertEquals(new GregorianCalendar(2015, Calendar.MARCH, 31).getTime(), m.getEndDate(), "Feb 28 + 1 month = Mar 31");

        m.setStartDate(new GregorianCalendar(2015, Calendar.MAY, 1).getTime());
        m.setEndDate(new GregorianCalendar(2015, Calendar.MAY, 31).getTime());
        // Stepping back from a May 1–31 period is expected to give April 1–30, with the shorter
        // month clamping the end.
        m.PrevPeriod();
        assertEquals(new GregorianCalendar(2015, Calendar.APRIL, 1).getTime(), m.getStartDate());
        assertEquals(new GregorianCalendar(2015, Calendar.APRIL, 30).getTime(), m.getEndDate(), "May 31 - 1 month = Apr 30");
    }
}
