/*
 * Sends a batch of subscribe and status-read requests without waiting for any reply, then returns
 * null. The away state is handled only when SystemAway.load() finds a record; its href is used
 * first to subscribe and then to read its status. Occupancy groups get a subscribe and a bulk
 * status read, while operations and device status get a subscribe only. Every request goes through
 * the shared CommunicationManager.sendCommand in the order written.
 */
package com.dradalor.mmw.business.callables;

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.leaplib.requestcreator.OccupancyGroupRequestCreator;
import com.dradalor.leaplib.requestcreator.OperationRequestCreator;
import com.dradalor.mmw.business.request.creator.keypad.DeviceRequestCreator;
import com.dradalor.mmw.business.request.creator.keypad.SystemAwayRequestCreator;
import com.dradalor.mmw.communication.CommunicationManager;
import com.dradalor.mmw.datastore.dao.generated.SystemAway;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.util.List;
import java.util.Objects;

/**
 * This class is responsible for reading status for SystemAway, OccupancyGroups, Operational status,
 * Device availability and to subscribe to these elements
 */

public class CasetaAndRa2SelectSubscriptionAndStatusReadCallable implements TimedCallable {

    @Override
    public Object call() throws Exception {
        SystemAway systemAway = SystemAway.load();
        // When load() returns null, the away requests are skipped and the remaining requests are
        // still sent.
        if (systemAway != null) {
            SystemAwayRequestCreator systemAwayRequestCreator = new SystemAwayRequestCreator();
            LeapRequestResponseModel leapRequestResponseModel = systemAwayRequestCreator.getSubscribeRequest(systemAway.getHref());
            CommunicationManager.getInstance().sendCommand(leapRequestResponseModel);
            // Objects.requireNonNull throws NullPointerException here if the record's href is
            // null, and by then the subscribe request has already been sent with that href.
            leapRequestResponseModel = systemAwayRequestCreator.getStatusReadRequest(Objects.requireNonNull(systemAway.getHref()), null);
            CommunicationManager.getInstance().sendCommand(leapRequestResponseModel);
        }

        // Each request below is sent before the next one is created, so an exception from one send
        // stops all the later ones.
        LeapRequestResponseModel leapRequestResponseModel = OccupancyGroupRequestCreator.getOccupancyStatusSubscribeRequest();
        CommunicationManager.getInstance().sendCommand(leapRequestResponseModel);
        leapRequestResponseModel = OccupancyGroupRequestCreator.getOccupancyStatusBulkReadRequest();
        CommunicationManager.getInstance().sendCommand(leapRequestResponseModel);

        leapRequestResponseModel = OperationRequestCreator.getSubscribeRequest();
        CommunicationManager.getInstance().sendCommand(leapRequestResponseModel);

        leapRequestResponseModel = DeviceRequestCreator.getDeviceStatusSubscribeRequest();
        CommunicationManager.getInstance().sendCommand(leapRequestResponseModel);

        return null;
    }

    @Override
    public int getTimeout() {
        return 10000;
    }

    @Override
    public void setParams(List arguments) {
    }
}
