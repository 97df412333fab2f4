/*
 * Reports whether a student's contract has no allowance left for the item about to be booked, by
 * comparing a done counter with its contracted total. A null contract gives false, and so does an
 * item that is not a lesson type and whose id is neither 2 nor 3.
 */
package com.draviria.drivingcenter.helpers;

import com.draviria.models.drivingcenter.BusinessItems;
import com.draviria.models.drivingcenter.Contracts;

public class ContractsHelper {

    /**
     * Is the contract over a specified limit.
     *
     * @param contract the contract
     * @param lessonType
     * @return true if it is over
     */
    public static boolean isOverContractLimit(Contracts contract, BusinessItems lessonType) {
        boolean isOverLimit = false;
        if (contract != null) {
            if (lessonType.getIsLessonType()) {
                // A contract with zero lessons is limited by its external tests instead, even when
                // a lesson is being booked.
                if (contract.getLessons().equals(0)) {
                    isOverLimit = contract.getExternalTestsDone() >= contract.getExternalTests();
                } else {
                    isOverLimit = contract.getLessonsDone() >= contract.getLessons();
                }
            } else {
                if (lessonType.getItemId().equals(2)) {
                    isOverLimit = contract.getExternalTestsDone() >= contract.getExternalTests();
                } else if (lessonType.getItemId().equals(3)) {
                    isOverLimit = contract.getInternalTestsDone() >= contract.getInternalTests();
                }
            }
        }
        return isOverLimit;
    }
}
