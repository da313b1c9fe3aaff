/*
 * Sends a phase setting update and returns the phase setting from the reply. call converts the
 * stored DAO object with DaoToLeap.from, wraps it in an update request from
 * PhaseSettingRequestCreator, sends it through the CommunicationManager singleton and casts the
 * first result to PhaseSetting.
 */
package com.dradalor.mmw.business.callables;

import android.content.Context;

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.leaplib.requestcreator.PhaseSettingRequestCreator;
import com.dradalor.mmw.communication.CommunicationManager;
import com.dradalor.mmw.datastore.dao.converter.DaoToLeap;
import com.dradalor.mmw.datastore.dao.generated.PhaseSetting;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.io.InvalidObjectException;
import java.util.List;

public class PhaseSettingUpdateCallable implements TimedCallable<PhaseSetting> {

    private final Context mContext;
    private final PhaseSetting mPhaseSetting;

    public PhaseSettingUpdateCallable(Context context, PhaseSetting phaseSetting) {
        this.mContext = context;
        this.mPhaseSetting = phaseSetting;
    }

    @Override
    public PhaseSetting call() throws Exception {

        // Both the object and its href must be present, since the update is addressed by href; if
        // either is missing, the call fails before conversion or sending.
        if ((mPhaseSetting == null) || (mPhaseSetting.getHref() == null)) {
            throw new IllegalArgumentException("Phase Setting provided is null or invalid");
        }

        LeapRequestResponseModel updateRequest = PhaseSettingRequestCreator.getUpdateRequest(DaoToLeap.from(mPhaseSetting));
        List results = CommunicationManager.getInstance().
                sendCommandBlocking(mContext, updateRequest);

        // An empty or null reply raises InvalidObjectException instead of returning null to the
        // caller.
        if (CommonUtils.isNullOrEmpty(results)) {
            throw new InvalidObjectException("Got null phase setting from communication manager.");
        }

        return (PhaseSetting) results.get(0);
    }

    @Override
    public int getTimeout() {
        return 30000;
    }

    @Override
    public void setParams(List params) {
        //Not capturing result.
    }
}
