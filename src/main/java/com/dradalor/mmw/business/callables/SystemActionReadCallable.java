/*
 * Reads the system actions with a blocking request and a SystemActionCacheCleaner, checking the
 * type of the reply's first element before returning the list.
 */
package com.dradalor.mmw.business.callables;

import android.content.Context;

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.mmw.business.cachecleaner.SystemActionCacheCleaner;
import com.dradalor.mmw.business.request.creator.nest.SystemActionRequestCreator;
import com.dradalor.mmw.communication.CommunicationManager;
import com.dradalor.mmw.datastore.dao.generated.SystemAction;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.io.InvalidObjectException;
import java.util.List;

/**
 * Callable that reads the system actions
 */
public class SystemActionReadCallable implements TimedCallable<List<SystemAction>> {

    private Context mContext;

    public SystemActionReadCallable(Context context) {
        mContext = context;
    }

    @Override
    public List<SystemAction> call() throws Exception {
        // null goes to getReadRequest; which actions that selects is decided by the request
        // creator.
        LeapRequestResponseModel systemActionReadRequest = new SystemActionRequestCreator().getReadRequest(null);

        List<SystemAction> result = (List<SystemAction>) CommunicationManager.getInstance().sendCommandBlocking(mContext, systemActionReadRequest, new SystemActionCacheCleaner());
        // Only element 0 is type-checked. A null or empty result skips the check and is returned
        // as it is.
        if (result != null && !result.isEmpty() && !(result.get(0) instanceof SystemAction)) {
            throw new InvalidObjectException("Invalid system action returned");
        }
        return result;
    }

    @Override
    public int getTimeout() {
        return 20000;
    }

    @Override
    public void setParams(List params) {
        // no parameters
    }
}
