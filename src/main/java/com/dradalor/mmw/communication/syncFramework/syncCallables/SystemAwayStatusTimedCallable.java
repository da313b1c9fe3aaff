/*
 * Reads the status of one SystemAway, identified by the href given to setParams. call() first
 * sends a subscribe request for that href and then sends a status read through the blocking send.
 * It then loads the record from the local store. Without an href, call() throws before sending
 * anything.
 */
package com.dradalor.mmw.communication.syncFramework.syncCallables;

import android.content.Context;

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.mmw.business.request.creator.keypad.SystemAwayRequestCreator;
import com.dradalor.mmw.communication.CommunicationManager;
import com.dradalor.mmw.datastore.dao.generated.SystemAway;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.util.List;

class SystemAwayStatusTimedCallable implements TimedCallable<SystemAway> {

    private Context mContext;
    /**
     * Stays null until setParams gets a list whose first element is a String.
     */
    private String mSystemAwayHref = null;

    SystemAwayStatusTimedCallable(Context context) {this.mContext = context;}

    @Override
    public SystemAway call() throws Exception
    {
        // check params
        if (mSystemAwayHref == null)
        {
            throw new java.lang.IllegalArgumentException("No SystemAway href found");
        }

        SystemAwayRequestCreator systemAwayRequestCreator = new SystemAwayRequestCreator();

        // create and send subscription request
        LeapRequestResponseModel subscriptionRequest = systemAwayRequestCreator.getSubscribeRequest(mSystemAwayHref);
        // The subscribe request goes through sendCommand, not the blocking variant, and its result
        // is discarded, so only the status read below is waited on before the load.
        CommunicationManager.getInstance().sendCommand(subscriptionRequest);

        // send request read of SystemAway status
        LeapRequestResponseModel systemAwayStatusRequest = systemAwayRequestCreator.getStatusReadRequest(mSystemAwayHref, null);

        CommunicationManager.getInstance().sendCommandBlocking(mContext, systemAwayStatusRequest);

        // Loads by the same href used for both requests.
        return SystemAway.load(mSystemAwayHref);
    }

    @Override
    public void setParams(List args)
    {
        // check params
        if (!(CommonUtils.isNullOrEmpty(args)))
        {
            // For example, ["href1"] sets the href, while [7] or an empty list leave it as it was.
            if (args.get(0) instanceof String)
            {
                mSystemAwayHref = (String) args.get(0);
            }
        }
    }

    @Override
    public int getTimeout() {return 20000;}

}
