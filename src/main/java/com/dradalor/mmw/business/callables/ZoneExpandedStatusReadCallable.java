/*
 * Reads the expanded status of the zones under a parent area with a blocking send and returns the
 * response as a list of zones. A ZoneCacheCleaner built from that area is passed with the request.
 * The area is fixed at construction.
 */
package com.dradalor.mmw.business.callables;

import android.content.Context;

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.leaplib.requestcreator.ZoneRequestCreator;
import com.dradalor.mmw.business.cachecleaner.ZoneCacheCleaner;
import com.dradalor.mmw.communication.CommunicationManager;
import com.dradalor.mmw.datastore.dao.generated.Area;
import com.dradalor.mmw.datastore.dao.generated.Zone;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.util.List;

public class ZoneExpandedStatusReadCallable implements TimedCallable<List<Zone>> {

    private final Context mContext;
    private final Area mParentArea;

    public ZoneExpandedStatusReadCallable(Context context, Area area) {
        mContext = context;
        mParentArea = area;
    }

    @Override
    public List<Zone> call() throws Exception {
        // Both a missing area and an area without an href throw before any request is built.
        if (mParentArea == null || mParentArea.getHref() == null) {
            throw new IllegalArgumentException("No area with valid href provided");
        }

        LeapRequestResponseModel request = ZoneRequestCreator.getZoneStatusExpandedReadRequest(mParentArea.getHref());
        // This is an unchecked cast with no null or empty check, so whatever the manager returns
        // is passed straight through.
        return (List<Zone>) CommunicationManager.getInstance().sendCommandBlocking(mContext, request, new ZoneCacheCleaner(mParentArea));
    }

    @Override
    public int getTimeout() {
        return 30000;
    }

    // Not used
    @Override
    public void setParams(List params) {
    }
}
