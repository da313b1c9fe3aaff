/*
 * Sends a LEAP ping request to the server and blocks for the reply. It returns the first element
 * when that element is a ping response model and throws InvalidObjectException otherwise; it needs
 * no parameters.
 */
package com.dradalor.mmw.business.callables;

import android.content.Context;

import com.dradalor.leaplib.leapmodel.LeapPingResponseModel;
import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.leaplib.requestcreator.ServerRequestCreator;
import com.dradalor.mmw.communication.CommunicationManager;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.io.InvalidObjectException;
import java.util.List;

public class LeapServerPingReadCallable implements TimedCallable<LeapPingResponseModel> {
    private final Context mContext;

    @Override
    public LeapPingResponseModel call() throws Exception {
        LeapRequestResponseModel model = ServerRequestCreator.getPingRequest();
        List response = CommunicationManager.getInstance().sendCommandBlocking(mContext, model);
        if (CommonUtils.isNullOrEmpty(response) || !(response.get(0) instanceof LeapPingResponseModel)) {
            throw new InvalidObjectException("Invalid ping response received");
        }

        return (LeapPingResponseModel) response.get(0);
    }

    @Override
    public int getTimeout() {
        // 3 * 1000 is 3000, the shortest limit among these callables.
        return 3 * 1000;
    }

    @Override
    public void setParams(List params) {
        // NA
    }

    public LeapServerPingReadCallable(Context context) {
        mContext = context;
    }
}
