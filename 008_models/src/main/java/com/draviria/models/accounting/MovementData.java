/*
 * Carries a list of Movement rows together with incoming, outgoing and net totals supplied by the
 * caller. Nothing here computes the totals or checks them against the rows, and the list is kept
 * by reference rather than copied.
 */
package com.draviria.models.accounting;

import java.util.List;

public class MovementData
{
    List<Movement> movements;
    float totalIn,totalOut,total;


    public MovementData(List<Movement> list, float totalIn, float totalOut, float total)
    {
        this.movements=list;
        this.totalIn=totalIn;
        this.totalOut=totalOut;
        this.total=total;
    }

    public List<Movement> getMovements() {
        return movements;
    }

    public float getTotal() {
        return total;
    }

    public float getTotalIn() {
        return totalIn;
    }

    public float getTotalOut() {
        return totalOut;
    }
}
