/*
 * Reads, with one blocking bulk request, the Sonos speakers of the favourite household recorded on
 * a Sonos service, and never returns null.
 */
package com.dradalor.mmw.business.callables;

import android.content.Context;

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.leaplib.requestcreator.sonos.SpeakerRequestCreator;
import com.dradalor.mmw.communication.CommunicationManager;
import com.dradalor.mmw.datastore.dao.generated.SonosService;
import com.dradalor.mmw.datastore.dao.generated.Speaker;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.util.Collections;
import java.util.List;

/**
 * Callable that queries for a list of sonos speakers for a sonos service.
 */
public class SpeakerReadCallable implements TimedCallable<List<Speaker>> {
    private final Context mContext;
    private final SonosService mSonosService;

    public SpeakerReadCallable(Context context,
                               SonosService sonosService) {

        this.mContext = context;
        this.mSonosService = sonosService;
    }

    @Override
    public List<Speaker> call() throws Exception {
        // The favourite household keys the bulk read instead of the service href, so it must be
        // present. A null service, or a household that isNullOrEmpty rejects, fails before
        // anything is sent.
        if(null == mSonosService || CommonUtils.isNullOrEmpty(mSonosService.getFavoriteHousehold())){
            throw new IllegalArgumentException("No sonos service or favourite household found");
        }

        LeapRequestResponseModel leapRequest = SpeakerRequestCreator.getBulkReadRequest(mSonosService.getFavoriteHousehold());

        List<Speaker> result = (List<Speaker>) CommunicationManager.getInstance().
                sendCommandBlocking(mContext, leapRequest, null);
        // A null reply becomes an empty list so callers can iterate without a null check.
        // Collections.emptyList is immutable, so callers cannot add to the result in that case.
        if(result == null){
            result = Collections.emptyList();
        }
        return result;
    }

    @Override
    public int getTimeout() {
        return 30000;
    }

    @Override
    public void setParams(List params) {
        // no parameters
    }
}
