/*
 * Reads one preset by href through PresetRequestCreator and the CommunicationManager singleton,
 * returning the first reply element cast to Preset.
 */
package com.dradalor.mmw.business.callables;

import android.content.Context;

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.leaplib.requestcreator.PresetRequestCreator;
import com.dradalor.mmw.communication.CommunicationManager;
import com.dradalor.mmw.datastore.dao.generated.Preset;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.util.List;

public class PresetReadCallable implements TimedCallable<Preset> {

    private final Context mContext;
    /**
     * Not final so that setParams can swap in a preset before call runs.
     */
    private Preset mPreset;

    public PresetReadCallable(Context context, Preset preset) {
        mContext = context;
        mPreset = preset;
    }

    @Override
    public Preset call() throws Exception {
        if (mPreset == null || mPreset.getHref() == null) {
            throw new IllegalArgumentException("PresetReadCallable was given a null or improper preset.");
        }

        LeapRequestResponseModel readCommand = PresetRequestCreator.getReadRequest(mPreset.getHref());
        List results = CommunicationManager.getInstance().sendCommandBlocking(mContext, readCommand);

        // A null or empty reply raises a plain Exception; extra elements are ignored.
        if (CommonUtils.isNullOrEmpty(results)) {
            throw new Exception("Got null domain object from communication manager.");
        }

        return (Preset) results.get(0);
    }

    @Override
    public int getTimeout() {
        return 30000;
    }

    @Override
    public void setParams(List params) {
        // Replaces the preset only when the list's first element is a Preset; a null or empty
        // list, or any other first element, keeps the constructor's preset.
        if (CommonUtils.isNullOrEmpty(params)) {
            return;
        }

        if (!(params.get(0) instanceof Preset)) {
            return;
        }

        mPreset = (Preset) params.get(0);
    }

}
