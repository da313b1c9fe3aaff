/*
 * Reads the current status of one system away entity and hands the same instance back. call()
 * needs the entity's href and builds a status read request from it. It sends the request through
 * the shared communication manager and blocks until that returns. refresh() runs only after the
 * send, so the returned object, the one given to the constructor, reflects the read.
 */
package com.dradalor.mmw.business.callables;

import android.content.Context;

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.mmw.business.request.creator.keypad.SystemAwayRequestCreator;
import com.dradalor.mmw.communication.CommunicationManager;
import com.dradalor.mmw.datastore.dao.generated.SystemAway;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.util.List;

public class SystemAwayStatusReadCallable implements TimedCallable<SystemAway> {

    private final Context mContext;
    private final SystemAway mSystemAway;

    @Override
    public SystemAway call() throws Exception {
        String href = mSystemAway.getHref();
        // Without an href no request can be addressed, so the call fails before anything is sent.
        if (href == null) {
            throw new IllegalArgumentException("System Away href cannot be null!");
        }
        LeapRequestResponseModel requestResponseModel = new SystemAwayRequestCreator().getStatusReadRequest(href, null);
        CommunicationManager.getInstance().sendCommandBlocking(mContext, requestResponseModel);

        // Reload the entity so it reflects the status just read.
        mSystemAway.refresh();

        return mSystemAway;
    }

    public SystemAwayStatusReadCallable(Context ctx, SystemAway systemAway) {
        mContext = ctx;
        mSystemAway = systemAway;
    }

    @Override
    public int getTimeout() {
        // Returns 30 * 1000 = 30000.
        return 30 * 1000;
    }

    @Override
    public void setParams(List list) {
        // no - op
    }
}
