/*
 * Requests the status of the zones associated with a parent area through a blocking send, then
 * discards the response and returns null. call only waits for the manager to finish and lets its
 * exceptions propagate.
 */
package com.dradalor.mmw.business.callables;

import android.content.Context;

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.leaplib.requestcreator.ZoneRequestCreator;
import com.dradalor.mmw.communication.CommunicationManager;
import com.dradalor.mmw.datastore.dao.generated.Area;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.util.List;

public class ZoneStatusReadCallable implements TimedCallable<Void> {

    private final Context mContext;
    private final Area mParentArea;

    public ZoneStatusReadCallable(Context context, Area area) {
        mContext = context;
        mParentArea = area;
    }

    @Override
    public Void call() throws Exception {
        // The area must carry an href, because the request is addressed by it.
        if (mParentArea == null || mParentArea.getHref() == null) {
            throw new IllegalArgumentException("No area with valid href provided");
        }

        LeapRequestResponseModel request = ZoneRequestCreator.getAssociatedZoneStatusReadRequest(mParentArea.getHref());
        // No cache cleaner is passed, unlike the expanded status read, which uses a
        // ZoneCacheCleaner for the same area.
        CommunicationManager.getInstance().sendCommandBlocking(mContext, request, null);

        // Results of this Callable are not used
        return null;
    }

    @Override
    public int getTimeout() {
        // This is shorter than the 30000 used by ZoneExpandedStatusReadCallable.
        return 10000;
    }

    // Not used
    @Override
    public void setParams(List params) {
    }
}
