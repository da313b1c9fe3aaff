/*
 * Sends the suppressed-body zone status subscription request through the communication manager's
 * sendCommand; it needs no Context and no inputs.
 */
package com.dradalor.mmw.business.callables;

import com.dradalor.leaplib.requestcreator.ZoneStatusRequestCreator;
import com.dradalor.mmw.communication.CommunicationManager;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.util.List;

/**
 * Silences the raw-type warning from the untyped List in setParams.
 */
@SuppressWarnings("rawtypes")
public class SuppressedBodyZoneStatusSubscriptionCallable implements TimedCallable<Void> {

    @Override
    public Void call() throws Exception {
        // Whatever sendCommand yields is discarded, and call returns null.
        CommunicationManager.getInstance().sendCommand(ZoneStatusRequestCreator.getSuppressedBodySubscriptionRequest());
        return null;
    }

    @Override
    public int getTimeout() {
        return 10000;
    }

    @Override
    public void setParams(@SuppressWarnings("unused") List params) {
        // no parameters
    }
}
