/*
 * Reads one zone's definition by href with a generic base read request. It checks that the first
 * response element is a Zone before returning it. The href is fixed at construction, and setParams
 * does nothing.
 */
package com.dradalor.mmw.business.callables;

import android.content.Context;

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.leaplib.requestcreator.BaseRequestCreator;
import com.dradalor.mmw.communication.CommunicationManager;
import com.dradalor.mmw.datastore.dao.generated.Zone;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.io.InvalidObjectException;
import java.util.List;

public class ZoneDefinitionReadCallable implements TimedCallable<Zone> {

    private final String mZoneHref;

    private final Context mContext;

    public ZoneDefinitionReadCallable(Context context, String href) {
        mContext = context;
        mZoneHref = href;
    }

    @Override
    public Zone call() throws Exception {
        // Only null is rejected here; an empty href is not checked.
        if (mZoneHref == null) {
            throw new IllegalArgumentException("No Zone href provided");
        }

        LeapRequestResponseModel request = BaseRequestCreator.getBaseReadRequest(mZoneHref);
        List response = CommunicationManager.getInstance().sendCommandBlocking(mContext, request, null);
        // A null or empty response, or a first element of the wrong type, becomes an
        // InvalidObjectException. Callers therefore never get null back or hit a
        // ClassCastException.
        if (CommonUtils.isNullOrEmpty(response) || !(response.get(0) instanceof Zone)) {
            throw new InvalidObjectException("Invalid result found");
        }
        return (Zone) response.get(0);
    }

    @Override
    public int getTimeout() {
        // This is shorter than the 30000 returned by the list reads in this package.
        return 10000;
    }

    /**
     * Parameters are ignored, so the href cannot be changed after construction.
     */
    @Override
    public void setParams(List params) {
    }
}
