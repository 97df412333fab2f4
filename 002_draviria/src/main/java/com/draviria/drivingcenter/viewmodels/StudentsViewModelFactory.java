/*
 * Guice assisted factory: callers pass the close and open flags; injection supplies the rest.
 */
package com.draviria.drivingcenter.viewmodels;

import com.google.inject.assistedinject.Assisted;

public interface StudentsViewModelFactory {
    StudentsViewModel create(@Assisted(value = "canClose") boolean canClose, @Assisted(value = "canOpen") boolean canOpen);
}
