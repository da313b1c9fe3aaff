/*
 * Updates one SystemAction over LEAP with a blocking request tagged with a fixed client tag, and
 * returns the first object of the reply. The action comes from the constructor and may be replaced
 * through setParams before call.
 */
package com.dradalor.mmw.business.callables;

import android.content.Context;

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.mmw.business.request.creator.nest.SystemActionRequestCreator;
import com.dradalor.mmw.common.enums.ClientTagEnum;
import com.dradalor.mmw.communication.CommunicationManager;
import com.dradalor.mmw.datastore.dao.generated.SystemAction;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.util.List;

/**
 * Callable that handles update a SystemAction via LEAP from communication manager.
 */

public class SystemActionUpdateCallable implements TimedCallable<SystemAction> {

    /**
     * The same tag goes into every update request built by this class.
     */
    private static final ClientTagEnum CLIENT_TAG_ENUM = ClientTagEnum.SYSTEM_ACTION_UPDATE;
    private final Context mContext;
    private SystemAction mSystemAction;

    public SystemActionUpdateCallable(Context context, SystemAction systemAction) {
        mContext = context;
        mSystemAction = systemAction;
    }

    @Override
    public SystemAction call() throws Exception {
        // Checked at call time because both the constructor and setParams can leave the field
        // null.
        if (null == mSystemAction) {
            throw new IllegalArgumentException("SystemActionUpdateCallable was given a null or improper SystemAction.");
        }

        // Unlike the create request, the update request also carries the client tag.
        LeapRequestResponseModel leapRequestResponseModel = new SystemActionRequestCreator().getUpdateRequest(mSystemAction, CLIENT_TAG_ENUM);

        // Sent without a cache cleaner; the reply is cast unchecked to a list.
        List<SystemAction> result = (List<SystemAction>) CommunicationManager.getInstance().
                sendCommandBlocking(mContext, leapRequestResponseModel);

        // A null or empty reply is an error; otherwise only element 0 is returned, even when the
        // reply holds more.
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
     * The first element must be a SystemAction to replace the action; any other list, including an
     * empty one, keeps the current value.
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
