/*
 * Reads the device rules of a project. setParams takes the rules href from a Project, and call
 * sends a read request to that href through the blocking send. call returns the resulting list and
 * turns a null or empty result into an exception. The context comes from the constructor, which
 * must be used before call.
 */
package com.dradalor.mmw.business.callables;

import android.content.Context;

import com.dradalor.leaplib.leapmodel.LeapDeviceRulesModel;
import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.leaplib.requestcreator.BaseRequestCreator;
import com.dradalor.mmw.communication.CommunicationManager;
import com.dradalor.mmw.datastore.dao.generated.Project;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.io.InvalidObjectException;
import java.util.List;

/**
 * DeviceRulesReadCallable.java
 * Creates and sends a read request for the project's device rules and returns the device rules models.
 */
public class DeviceRulesReadCallable implements TimedCallable<List<LeapDeviceRulesModel>> {


    private Context mContext = null;
    /**
     * Stays null unless the first parameter is a Project; a null or empty href makes call fail
     * before anything is sent.
     */
    private String mDeviceRulesHref = null;


    @Override
    public int getTimeout() {
        return 10000;
    }

    @Override
    public void setParams(final List params) {
        if (!CommonUtils.isNullOrEmpty(params) && params.get(0) instanceof Project) {
            mDeviceRulesHref = ((Project) params.get(0)).getDeviceRulesHref();
        }
    }

    @Override
    public List<LeapDeviceRulesModel> call() throws Exception {
        if (CommonUtils.isNullOrEmpty(mDeviceRulesHref)) {
            throw new IllegalArgumentException("DeviceRules href is null");
        }
        LeapRequestResponseModel deviceRulesReadRequest = BaseRequestCreator.getBaseReadRequest(mDeviceRulesHref);
        // A null third argument passes no cache cleaner, unlike the assignment read callables,
        // which pass one built from their inputs.
        List deviceRulesResult = CommunicationManager.getInstance().sendCommandBlocking(mContext, deviceRulesReadRequest, null);

        if (!CommonUtils.isNullOrEmpty(deviceRulesResult)) {
            // The raw list is returned unchecked as device rules models, so its element types
            // depend on what the communication manager produces for this request.
            return deviceRulesResult;
        } else {
            // An empty result is treated as a failure, so callers never receive an empty list.
            throw new InvalidObjectException("Invalid list found");
        }
    }

    public DeviceRulesReadCallable(final Context context) {
        mContext = context;
    }

}
