/*
 * Pushes changed network interface settings to the device and returns the interface the device
 * reports back. call() builds an update request from the interface given to the constructor, sends
 * it and blocks for the reply.
 */
package com.dradalor.mmw.business.callables;

import android.content.Context;

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.mmw.business.request.creator.keypad.NetworkInterfaceRequestCreator;
import com.dradalor.mmw.communication.CommunicationManager;
import com.dradalor.mmw.datastore.dao.generated.NetworkInterface;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.io.InvalidObjectException;
import java.util.List;

public class NetworkInterfaceUpdateCallable implements TimedCallable<NetworkInterface> {
    private NetworkInterface mNetworkInterface;
    private Context mContext;

    public NetworkInterfaceUpdateCallable(Context context, NetworkInterface networkInterface) {
        mContext = context;
        mNetworkInterface = networkInterface;
    }

    @Override
    public NetworkInterface call() throws Exception {
        // Checked when call() runs, not in the constructor, so a null interface fails only when
        // the task executes.
        if (mNetworkInterface == null) {
            throw new IllegalArgumentException("Invalid NetworkInterface provided");
        }

        LeapRequestResponseModel leapRequestResponseModel =
                new NetworkInterfaceRequestCreator().getUpdateRequest(mNetworkInterface);

        List devices =
                CommunicationManager.getInstance().sendCommandBlocking(mContext,
                        leapRequestResponseModel);
        NetworkInterface responseNetworkInfoValue = null;
        // Only the first element is examined. An empty list, or a first element of another type,
        // raises InvalidObjectException instead of returning null, so a successful call always
        // yields a NetworkInterface.
        if (!CommonUtils.isNullOrEmpty(devices) && devices.get(0) instanceof NetworkInterface) {
            responseNetworkInfoValue = (NetworkInterface) devices.get(0);
        } else {
            throw new InvalidObjectException("Invalid NetworkInterface response received");
        }

        return responseNetworkInfoValue;
    }

    @Override
    public void setParams(List list) {
    }

    @Override
    public int getTimeout() {
        return 30000;
    }
}
