/*
 * Creates a SystemAction over LEAP with one blocking request and returns the first object of the
 * reply. The action is set in the constructor, but setParams may replace it before call runs.
 */
package com.dradalor.mmw.business.callables;

import android.content.Context;

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.mmw.business.request.creator.nest.SystemActionRequestCreator;
import com.dradalor.mmw.communication.CommunicationManager;
import com.dradalor.mmw.datastore.dao.generated.SystemAction;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.util.List;

/**
 * Callable that handles create SystemAction via LEAP from communication manager.
 */

public class SystemActionCreateCallable implements TimedCallable<SystemAction> {

    private final Context mContext;
    private SystemAction mSystemAction;

    public SystemActionCreateCallable(Context context, SystemAction systemAction) {
        mContext = context;
        mSystemAction = systemAction;
    }

    @Override
    public SystemAction call() throws Exception {

        // Checked at call time because the constructor accepts null and setParams may leave it
        // unchanged.
        if(null == mSystemAction)
            throw new IllegalArgumentException("SystemActionCreateCallable was given a null SystemAction.");

        LeapRequestResponseModel leapRequestResponseModel = new SystemActionRequestCreator().getCreateRequest(mSystemAction);

        // This overload takes no cache cleaner, unlike the system action read.
        List<SystemAction> result = (List<SystemAction>) CommunicationManager.getInstance().
                sendCommandBlocking(mContext, leapRequestResponseModel);

        // A null or empty reply is an error. With several elements only the first is returned; a
        // two-element reply yields element 0.
        if (CommonUtils.isNullOrEmpty(result)) {
            throw new Exception("Got null domain object from communication manager.");
        }

        return result.get(0);
    }

    @Override
    public int getTimeout() {
        return 30000;
    }

    /**
     * Only a SystemAction as the first element replaces the current action. An empty list or
     * another type keeps whatever is already set, even null.
     */
    @Override
    public void setParams(List params) {
        // Possible parameters
        // {systemaction}
        if (CommonUtils.isNullOrEmpty(params)) {
            return;
        }
        if (!(params.get(0) instanceof SystemAction)) {
            return;
        }
        mSystemAction = (SystemAction) params.get(0);
    }
}
