/*
 * Deletes the scene tied to a preset by building a scene delete request from the preset's href and
 * sending it with a blocking call. An AssignmentCacheCleaner built from the same preset goes with
 * the request. The result carries no data, so the caller only learns whether call returned or
 * threw.
 */
package com.dradalor.mmw.business.callables;

import android.content.Context;

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.mmw.business.cachecleaner.AssignmentCacheCleaner;
import com.dradalor.mmw.business.request.creator.keypad.VirtualButtonRequestCreator;
import com.dradalor.mmw.communication.CommunicationManager;
import com.dradalor.mmw.datastore.dao.generated.Preset;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.util.List;

/**
 * A callable to delete the scene associated with a preset.
 */
public class SceneDeleteCallable implements TimedCallable<Void> {
    private Context mContext;
    private Preset mPreset;

    public SceneDeleteCallable(Context context, Preset preset) {
        mContext = context;
        mPreset = preset;
    }

    @Override
    public Void call() throws Exception {
        // Only a null preset is rejected here; a preset whose href is null is still passed to the
        // request creator.
        if (mPreset == null) {
            throw new IllegalArgumentException("Invalid preset provided");
        }

        LeapRequestResponseModel request =
                new VirtualButtonRequestCreator().getSceneDeleteRequest(mPreset.getHref());
        CommunicationManager.getInstance()
                .sendCommandBlocking(mContext, request, new AssignmentCacheCleaner(mPreset));

        return null;
    }

    @Override
    public void setParams(List parameters) {
        /* no op */
    }

    @Override
    public int getTimeout() {
        return 30000;
    }
}
