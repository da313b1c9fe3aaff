/*
 * Deletes one device by href, blocks on CommunicationManager until the request completes, and
 * returns null. The href is fixed at construction, and setParams ignores its arguments.
 */
package com.dradalor.mmw.business.callables;

import android.content.Context;

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.mmw.business.request.creator.keypad.DeviceRequestCreator;
import com.dradalor.mmw.communication.CommunicationManager;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.util.List;

/**
 * Callable for deleting a device
 *
 */

public class DeviceDeleteCallable implements TimedCallable<Void> {
    private Context mContext;
    private String mDeviceHref;

    public DeviceDeleteCallable(Context context, String href) {
        mContext = context;
        mDeviceHref = href;
    }

    @Override
    public Void call() throws Exception {
        // A null or empty href throws IllegalArgumentException before any request is built.
        if (CommonUtils.isNullOrEmpty(mDeviceHref)) {
            throw new IllegalArgumentException("Invalid device href provided");
        }
        LeapRequestResponseModel leapRequestResponseModel = DeviceRequestCreator.getDeviceDeleteRequest(mDeviceHref);
        CommunicationManager.getInstance().sendCommandBlocking(mContext, leapRequestResponseModel);
        // This API does not return anything.
        return null;
    }

    @Override
    public int getTimeout() {
        // This is the same timeout value as device creation and three times the value used by the
        // button callables.
        return 90000;
    }

    @Override
    public void setParams(List arguments) {

    }
}
