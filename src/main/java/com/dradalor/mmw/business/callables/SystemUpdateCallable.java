/*
 * Sends the given BridgeSystem to the system as an update and returns the system object from the
 * response. The request is built from the whole entity passed to the constructor. setParams does
 * nothing, so the entity cannot be changed after construction.
 */
package com.dradalor.mmw.business.callables;

import android.content.Context;

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.mmw.business.request.creator.keypad.SystemRequestCreator;
import com.dradalor.mmw.communication.CommunicationManager;
import com.dradalor.mmw.datastore.dao.generated.BridgeSystem;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.io.InvalidObjectException;
import java.util.List;

public class SystemUpdateCallable implements TimedCallable<BridgeSystem> {

    private final Context mContext;
    private final BridgeSystem mSystem;


    @Override
    public BridgeSystem call() throws Exception {
        LeapRequestResponseModel requestResponseModel = new SystemRequestCreator().getSystemUpdateRequest(mSystem);
        // The cast to List<BridgeSystem> is unchecked. An element of another type surfaces only as
        // a ClassCastException when get(0) is returned.
        List<BridgeSystem> systemList = (List<BridgeSystem>) CommunicationManager.getInstance().sendCommandBlocking(mContext, requestResponseModel);
        if (CommonUtils.isNullOrEmpty(systemList)) {
            throw new InvalidObjectException("Got null system from communication manager.");
        }

        return systemList.get(0);
    }


    public SystemUpdateCallable(Context ctx, BridgeSystem system) {
        mContext = ctx;
        mSystem = system;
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
