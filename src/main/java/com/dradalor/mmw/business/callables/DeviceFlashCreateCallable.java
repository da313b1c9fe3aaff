/*
 * Sends a request that turns flashing on or off for one device, identified by its serial number,
 * and waits on the communication manager's blocking send; all inputs come from the constructor.
 */
package com.dradalor.mmw.business.callables;

import android.content.Context;

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.mmw.business.request.creator.keypad.DeviceRequestCreator;
import com.dradalor.mmw.communication.CommunicationManager;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.util.List;

public class DeviceFlashCreateCallable implements TimedCallable<Void> {

    private long mSerialNumber;
    private boolean mFlash;
    private Context mContext;

    public DeviceFlashCreateCallable(final Context context, long serialNumber, boolean flash) {
        mContext = context;
        mFlash = flash;
        mSerialNumber = serialNumber;
    }

    /**
     * Parameters are fixed at construction, so the task framework's parameter list is ignored.
     */
    @Override
    public void setParams(List params) {
        //no params
    }

    @Override
    public int getTimeout() {
        return 30000;
    }

    @Override
    public Void call() throws Exception {
        // A zero or negative serial number is rejected before any request is built.
        if (mSerialNumber <= 0) {
            throw new IllegalArgumentException("Invalid serial number provided");
        }

        LeapRequestResponseModel flashingRequest = DeviceRequestCreator.getFlashingRequest(mSerialNumber, mFlash);
        // Whatever the blocking send returns is discarded, and call always returns null once the
        // send completes.
        CommunicationManager.getInstance().sendCommandBlocking(mContext, flashingRequest);
                return null;
    }

}
