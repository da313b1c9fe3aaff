/*
 * Sends either a test-occupied or a test-unoccupied action command for one occupancy group href,
 * chosen by the constructor flag, and returns nothing.
 */
package com.dradalor.mmw.business.callables;

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.leaplib.requestcreator.OccupancyGroupRequestCreator;
import com.dradalor.mmw.communication.CommunicationManager;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.util.List;

public class OccupancyGroupTestActionCallable implements TimedCallable<Void> {
    private final String mOccupancyGroupHref;
    private final boolean mTestOccupied;

    public OccupancyGroupTestActionCallable(String occupancyGroupHref, boolean testOccupied) {
        mOccupancyGroupHref = occupancyGroupHref;
        mTestOccupied = testOccupied;
    }

    @Override
    public Void call() throws Exception {
        // A null href is rejected only when call() runs, not when the object is built.
        if (mOccupancyGroupHref == null) {
            throw new IllegalArgumentException("OccupancyGroupTestActionCallable was given a null occupancy group href.");
        }
        LeapRequestResponseModel leapRequestResponseModel;

        if (mTestOccupied) {
            leapRequestResponseModel = OccupancyGroupRequestCreator.getTestOccupiedActionCommandRequest(mOccupancyGroupHref);
        } else {
            leapRequestResponseModel = OccupancyGroupRequestCreator.getTestUnoccupiedActionCommandRequest(mOccupancyGroupHref);
        }

        // Uses sendCommand, not sendCommandBlocking, and no response is examined; call() returns
        // null whenever sending does not throw.
        CommunicationManager.getInstance().sendCommand(leapRequestResponseModel);

        return null;
    }

    @Override
    public void setParams(List list) {
    }

    @Override
    public int getTimeout() {
        // Returns 0 here, unlike the fixed non-zero timeouts of the other callables; what 0 means
        // depends on how TimedCallable timeouts are applied.
        return 0;
    }
}
