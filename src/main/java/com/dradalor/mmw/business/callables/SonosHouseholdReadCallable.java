/*
 * Fetches the Sonos households of one Sonos service with a single blocking request built from the
 * service href, and treats a null reply as an error.
 */
package com.dradalor.mmw.business.callables;

import android.content.Context;

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.leaplib.leapmodel.sonos.SonosHouseholdModel;
import com.dradalor.leaplib.requestcreator.sonos.HouseholdRequestCreator;
import com.dradalor.mmw.communication.CommunicationManager;
import com.dradalor.mmw.datastore.dao.generated.SonosService;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.io.InvalidObjectException;
import java.util.List;

/**
 * Callable that queries for a list of sonos households for a sonos service.
 */
public class SonosHouseholdReadCallable implements TimedCallable<List<SonosHouseholdModel>> {
    private final Context mContext;
    private final SonosService mSonosService;

    public SonosHouseholdReadCallable(Context context,
                                      SonosService sonosService) {

        this.mContext = context;
        this.mSonosService = sonosService;
    }

    @Override
    public List<SonosHouseholdModel> call() throws Exception {
        // mSonosService is dereferenced without a check, so a null service fails here with
        // NullPointerException before anything is sent.
        LeapRequestResponseModel leapRequest = HouseholdRequestCreator.getReadRequest(mSonosService.getHref());

        List<SonosHouseholdModel> sonosHouseholdModels = (List<SonosHouseholdModel>) CommunicationManager.getInstance().
                sendCommandBlocking(mContext, leapRequest, null);
        // Only null is rejected; an empty list passes and reaches the caller as an empty result.
        if(null == sonosHouseholdModels){
            throw new InvalidObjectException("Null households returned");
        }
        return sonosHouseholdModels;
    }

    @Override
    public int getTimeout() {
        return 30000;
    }

    /**
     * Parameters are ignored; the service comes only from the constructor.
     */
    @Override
    public void setParams(List params) {
        // no parameters
    }
}
