/*
 * Starts discovery of devices that are not yet associated with the system and returns the session
 * the system answers with. call() builds the begin-discovery request and sends it blocking through
 * the communication manager. It accepts the response only when the first element is a
 * LeapSessionModel.
 */
package com.dradalor.mmw.business.callables;

import android.content.Context;

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.leaplib.leapmodel.LeapSessionModel;
import com.dradalor.mmw.business.request.creator.keypad.SystemRequestCreator;
import com.dradalor.mmw.communication.CommunicationManager;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.io.InvalidObjectException;
import java.util.List;

public class SystemUnassociatedDeviceDiscoveryReadCallable implements TimedCallable<LeapSessionModel> {

    private Context mContext;

    @Override
    public LeapSessionModel call() throws Exception {
        LeapRequestResponseModel requestResponseModel = SystemRequestCreator.getBeginUnassociatedDeviceDiscoveryRequest();
        List objList = CommunicationManager.getInstance().sendCommandBlocking(mContext, requestResponseModel);
        // An empty result and a first element of another type both end in InvalidObjectException,
        // so call() never returns null or an object of the wrong type.
        if (CommonUtils.isNullOrEmpty(objList) || !(objList.get(0) instanceof LeapSessionModel)) {
            throw new InvalidObjectException("No response found");
        }
        return (LeapSessionModel) objList.get(0);
    }

    public SystemUnassociatedDeviceDiscoveryReadCallable(Context ctx) {
        mContext = ctx;
    }

    @Override
    public int getTimeout() {
        return 30 * 1000;
    }

    @Override
    public void setParams(List list) {
        // no-op
    }
}
