/*
 * Sends one blocking LEAP update that sets a new household id on a Sonos service, returning null
 * once the command completes without an exception.
 */
package com.dradalor.mmw.business.callables;

import android.content.Context;

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.leaplib.requestcreator.sonos.HouseholdRequestCreator;
import com.dradalor.mmw.communication.CommunicationManager;
import com.dradalor.mmw.datastore.dao.generated.SonosService;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.util.List;

public class SonosHouseholdUpdateCallable implements TimedCallable<Void> {

    private final Context mContext;
    private final SonosService mSonosService;
    /**
     * Handed to the request creator as given; this class does not check it for null or empty.
     */
    private final String mNewHouseholdId;

    public SonosHouseholdUpdateCallable(Context context,
                                        SonosService sonosService,
                                        String newHouseholdId) {
        mContext = context;
        mSonosService = sonosService;
        mNewHouseholdId = newHouseholdId;
    }

    @Override
    public Void call() throws Exception {

        // The service is checked before its href is read, so a null service fails with
        // IllegalArgumentException instead of a NullPointerException.
        if (null == mSonosService) {
            throw new IllegalArgumentException("No sonos service found");
        }

        LeapRequestResponseModel leapRequest = HouseholdRequestCreator.getUpdateRequest(mSonosService.getHref(), mNewHouseholdId);
        // The reply is discarded, so only an exception from sendCommandBlocking signals failure.
        CommunicationManager.getInstance().sendCommandBlocking(mContext, leapRequest, null);
        return null;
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
