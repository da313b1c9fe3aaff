/*
 * Sends one subscribe request for device-heard notifications and returns without reading any
 * reply.
 */
package com.dradalor.mmw.business.callables;

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.mmw.business.request.creator.keypad.DeviceRequestCreator;
import com.dradalor.mmw.communication.CommunicationManager;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.util.List;

public class DeviceHeardSubscribeCallable implements TimedCallable<Void> {

    @Override
    public void setParams(List argument) {
        //Nothing to do
    }

    @Override
    public Void call() throws Exception {

        LeapRequestResponseModel responseModel = DeviceRequestCreator.getDeviceHeardSubscribeRequest();
        // Uses sendCommand rather than the blocking variant and ignores its outcome, so call's
        // null result says nothing about whether the subscription took effect.
        CommunicationManager.getInstance().sendCommand(responseModel);

        return null;
    }

    @Override
    public int getTimeout() {
        return 0;
    }
}
