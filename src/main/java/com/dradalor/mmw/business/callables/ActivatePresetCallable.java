/*
 * Sends an activation command for a stored preset, which is identified only by its href, through
 * the shared communication manager and returns nothing.
 */
package com.dradalor.mmw.business.callables;

import androidx.annotation.NonNull;

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.leaplib.requestcreator.PresetRequestCreator;
import com.dradalor.mmw.communication.CommunicationManager;
import com.dradalor.mmw.datastore.dao.generated.Preset;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.util.List;

public class ActivatePresetCallable implements TimedCallable<Void> {

    private final Preset mPreset;

    public ActivatePresetCallable(@NonNull final Preset preset) {
        mPreset = preset;
    }

    @Override
    public Void call() throws Exception {

        // The href is the only preset field the request uses, so a missing one fails before any
        // request is built.
        if (mPreset.getHref() == null) {
            throw new IllegalArgumentException("Input preset href is null");
        }

        LeapRequestResponseModel createRequestModel =
                new PresetRequestCreator().getActivationRequest(mPreset.getHref());

        // Unlike the sendCommandBlocking calls used elsewhere, this call passes no context and
        // nothing it returns is read.
        CommunicationManager.getInstance().sendCommand(createRequestModel);

        return null;
    }

    @Override
    public int getTimeout() {
        return 30000;
    }

    @Override
    public void setParams(List params) {

    }
}
