package com.dradalor.mmw.business.callables;

import android.content.Context;

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.leaplib.requestcreator.BaseRequestCreator;
import com.dradalor.leaplib.requestcreator.ZoneRequestCreator;
import com.dradalor.mmw.business.cachecleaner.ZoneCacheCleaner;
import com.dradalor.mmw.communication.CommunicationManager;
import com.dradalor.mmw.datastore.dao.generated.Zone;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.util.List;

/**
 * Built without a Zone, this does a bulk read of all zones. With a Zone, it reads that zone's
 * definition and then its level.
 */
public class ZoneReadCallable implements TimedCallable<List<Zone>> {

    private final Context mContext;

    private final Zone mZone;

    public ZoneReadCallable(Context context) {
        this(context, null);
    }

    public ZoneReadCallable(Context context, Zone zone) {
        mContext = context;
        mZone = zone;
    }

    @Override
    public List<Zone> call() throws Exception {
        LeapRequestResponseModel request;
        LeapRequestResponseModel zoneLevelRequest = null;
        ZoneCacheCleaner cacheCleaner = null;

        // If no zone was specified, do a bulk read.
        if (mZone == null) {
            request = ZoneRequestCreator.getBulkZoneRequest();
            // Bulk requests should trigger a check to clean the cache.
            cacheCleaner = new ZoneCacheCleaner();
        } else {
            // The href of the given zone is not checked; a null href goes to the request creator
            // as is.
            request = BaseRequestCreator.getBaseReadRequest(mZone.getHref());

            zoneLevelRequest = ZoneRequestCreator.getLevelRequest(mZone.getHref());
        }

        CommunicationManager communicationManager = CommunicationManager.getInstance();
        // cacheCleaner stays null for single-zone reads, so only bulk reads can clean the cache.
        List<Zone> response = (List<Zone>) communicationManager.sendCommandBlocking(mContext, request, cacheCleaner);

        // Specify that a zone's level should be read.
        // This is needed because zone read responses
        // only contain zone definition, not zone levels.
        if (zoneLevelRequest != null) {
            // The level response is discarded. The returned list always comes from the definition
            // read.
            communicationManager.sendCommandBlocking(mContext, zoneLevelRequest);
        }

        return response;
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
