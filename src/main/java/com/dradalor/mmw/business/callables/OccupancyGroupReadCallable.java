/*
 * Reads occupancy groups from the device with one blocking bulk read, either for a single area or,
 * when no area is set, for all groups. A cache cleaner built with the same area is sent along with
 * the request, and the reply list is returned as received.
 */
package com.dradalor.mmw.business.callables;

import android.content.Context;

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.leaplib.requestcreator.OccupancyGroupRequestCreator;
import com.dradalor.mmw.business.cachecleaner.OccupancyGroupCacheCleaner;
import com.dradalor.mmw.communication.CommunicationManager;
import com.dradalor.mmw.datastore.dao.generated.Area;
import com.dradalor.mmw.datastore.dao.generated.OccupancyGroup;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.util.List;

/**
 * Creates a Callable to read Occupancy Group Information
 */
public class OccupancyGroupReadCallable implements TimedCallable<List<OccupancyGroup>> {
    private Context mContext;
    private Area mArea;

    public OccupancyGroupReadCallable(Context context) {
        this(context, null);
    }

    public OccupancyGroupReadCallable(Context context, Area area) {
        mContext = context;
        mArea = area;
    }

    @Override
    public List<OccupancyGroup> call() throws Exception {
        LeapRequestResponseModel leapRequestResponseModel;

        // A null area, which the one-argument constructor sets, selects the unscoped bulk read.
        if (mArea != null) {
            leapRequestResponseModel = OccupancyGroupRequestCreator.getBulkReadRequest(mArea.getHref());
        } else {
            leapRequestResponseModel = OccupancyGroupRequestCreator.getBulkReadRequest();
        }

        // The cleaner gets the same area as the request, possibly null, so its scope matches the
        // request's scope.
        OccupancyGroupCacheCleaner occupancyGroupCacheCleaner = new OccupancyGroupCacheCleaner(mArea);
        // The reply is cast unchecked to a list of OccupancyGroup, and its elements are not
        // type-checked here.
        List<OccupancyGroup> occupancyGroups = (List<OccupancyGroup>) CommunicationManager.getInstance().sendCommandBlocking(mContext, leapRequestResponseModel, occupancyGroupCacheCleaner);
        return occupancyGroups;
    }

    @Override
    public void setParams(List list) {
    }

    @Override
    public int getTimeout() {
        return 30000;
    }
}
