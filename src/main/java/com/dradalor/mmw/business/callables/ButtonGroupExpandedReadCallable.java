/*
 * Reads the button groups of one device in expanded form and blocks until the reply arrives.
 * call() first checks that the device has an href, then builds the expanded request from the whole
 * Device. It sends that request through CommunicationManager together with a
 * ButtonGroupCacheCleaner for the same device and casts the returned list to ButtonGroups.
 * setParams supplies nothing.
 */
package com.dradalor.mmw.business.callables;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.mmw.business.cachecleaner.ButtonGroupCacheCleaner;
import com.dradalor.mmw.business.request.creator.keypad.ButtonGroupRequestCreator;
import com.dradalor.mmw.communication.CommunicationManager;
import com.dradalor.mmw.datastore.dao.generated.ButtonGroup;
import com.dradalor.mmw.datastore.dao.generated.Device;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.util.List;

/**
 * Callable to do an expanded read for ButtonGroups with a given Device.
 */

public class ButtonGroupExpandedReadCallable implements TimedCallable<List<ButtonGroup>> {

    @NonNull private final Context mContext;
    @NonNull private final Device mDevice;

    public ButtonGroupExpandedReadCallable(@NonNull Context context, @NonNull Device device) {
        mContext = context;
        mDevice = device;
    }

    @Override
    public List<ButtonGroup> call() throws Exception {
        // A null or empty href fails with IllegalArgumentException before any request is built or
        // sent.
        if (CommonUtils.isNullOrEmpty(mDevice.getHref())) {
            throw new IllegalArgumentException("Device href is null");
        }

        ButtonGroupRequestCreator buttonGroupRequestCreator = new ButtonGroupRequestCreator();
        LeapRequestResponseModel requestModel = buttonGroupRequestCreator.getExpandedButtonGroupRequest(mDevice);
        // The cache cleaner is built from the same device as the request. The result is an
        // unchecked cast of whatever list the manager returns.
        return (List<ButtonGroup>) CommunicationManager.getInstance().sendCommandBlocking(mContext, requestModel, new ButtonGroupCacheCleaner(mDevice));
    }

    @Override
    public int getTimeout() {
        return 30000;
    }

    @Override
    public void setParams(List arguments) {
    }
}
