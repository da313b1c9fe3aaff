/*
 * Reads a single phase setting by href: call builds a read request with
 * PhaseSettingRequestCreator, sends it through the CommunicationManager singleton and returns the
 * first element of the result list as a PhaseSetting.
 */
package com.dradalor.mmw.business.callables;

import android.content.Context;

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.leaplib.requestcreator.PhaseSettingRequestCreator;
import com.dradalor.mmw.communication.CommunicationManager;
import com.dradalor.mmw.datastore.dao.generated.PhaseSetting;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.io.InvalidObjectException;
import java.util.List;

public class PhaseSettingReadCallable implements TimedCallable<PhaseSetting> {

    private final Context mContext;
    private final String mPhaseSettingHref;

    public PhaseSettingReadCallable(Context context, String phaseSettingHref) {
        this.mContext = context;
        this.mPhaseSettingHref = phaseSettingHref;
    }

    @Override
    public PhaseSetting call() throws Exception {

        // The href is required to build the request, so a null one fails before anything is sent.
        if (mPhaseSettingHref == null) {
            throw new IllegalArgumentException("Phase setting href provided is null");
        }

        LeapRequestResponseModel readRequest = PhaseSettingRequestCreator.getReadRequest(mPhaseSettingHref);
        List results = CommunicationManager.getInstance().
                sendCommandBlocking(mContext, readRequest);

        // A null or empty result list is reported as InvalidObjectException; when several results
        // come back, only the first is used.
        if (CommonUtils.isNullOrEmpty(results)) {
            throw new InvalidObjectException("Got null phase setting from communication manager.");
        }

        return (PhaseSetting) results.get(0);
    }

    @Override
    public int getTimeout() {
        return 30000;
    }

    /**
     * Parameters passed in are ignored, so the href fixed at construction is the only input.
     */
    @Override
    public void setParams(List params) {
        //Not capturing result.
    }
}
