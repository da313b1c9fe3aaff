/*
 * Reads an integration resource: it sends a LEAP read request for the given href through the
 * communication manager and returns the first element of the reply as a String. An empty href
 * throws before anything is sent, and an empty reply or a non-String first element throws
 * InvalidObjectException.
 */
package com.dradalor.mmw.business.callables;

import android.content.Context;

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.leaplib.requestcreator.BaseRequestCreator;
import com.dradalor.mmw.communication.CommunicationManager;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.io.InvalidObjectException;
import java.util.List;

public class LIPIntegrationReadCallable implements TimedCallable<String> {

    private final Context mContext;
    private final String mIntegrationHref;

    @Override
    public String call() throws Exception {
        if (CommonUtils.isNullOrEmpty(mIntegrationHref)) {
            throw new IllegalArgumentException("No Server provided");
        }

        LeapRequestResponseModel model = BaseRequestCreator.getBaseReadRequest(mIntegrationHref);
        List response = CommunicationManager.getInstance().sendCommandBlocking(mContext, model);
        if (CommonUtils.isNullOrEmpty(response) || !(response.get(0) instanceof String)) {
            throw new InvalidObjectException("Invalid response received");
        }

        return (String) response.get(0);
    }

    @Override
    public int getTimeout() {
        return 10000;
    }

    @Override
    public void setParams(List params) {
        // NA
    }

    /**
     * The href is fixed here; setParams ignores whatever it is given.
     */
    public LIPIntegrationReadCallable(Context context, String integrationHref) {
        mContext = context;
        mIntegrationHref = integrationHref;
    }
}
