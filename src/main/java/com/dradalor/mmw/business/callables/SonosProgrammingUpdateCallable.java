/*
 * Replaces the audio programming on a preset. It loads the preset's current audio assignments from
 * the local database, then hands the old and new lists to a blocking preset programmer. The
 * programmer issues its LEAP commands through a LeapCRUDer wrapped around an adapter onto the
 * communication manager. All inputs come from the constructor; setParams does nothing.
 */
package com.dradalor.mmw.business.callables;

import android.content.Context;

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.mmw.communication.CommunicationManager;
import com.dradalor.mmw.communication.helper.PresetAssignmentConversionHelper;
import com.dradalor.mmw.datastore.dao.generated.Preset;
import com.dradalor.model.interfaces.IPresetAssignment;
import com.dradalor.programming.preset.common.BlockingPresetProgrammer;
import com.dradalor.programming.protocol.leap.ILeapSender;
import com.dradalor.programming.protocol.leap.LeapCRUDer;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.util.List;

/**
 * Callable that handles updating sonos programming
 */
public class SonosProgrammingUpdateCallable implements TimedCallable<Void> {

    private Context mContext;
    private Preset mPreset;
    private List<IPresetAssignment> mNewSonoAssignments;

    public SonosProgrammingUpdateCallable(Context context,
                                          Preset preset,
                                          List<IPresetAssignment> newSonoAssignments) {
        this.mContext = context;
        this.mPreset = preset;
        this.mNewSonoAssignments = newSonoAssignments;
    }

    @Override
    public Void call() throws Exception {

        // Both checks matter because the href keys the database lookup below as well as the
        // programming.
        if (null == mPreset || null == mPreset.getHref()) {
            throw new IllegalArgumentException("PresetAssignmentCreateCallable was given a null or improper preset.");
        }

        // The old list comes from the local store rather than the device, so the programmer
        // compares the new list against what was last stored.
        List<IPresetAssignment> oldAssignments = PresetAssignmentConversionHelper.getAudioProgrammingForPresetFromDB(mPreset.getHref());

        // Adapts the communication manager to the sender interface, binding the Context captured
        // here so the programming layers only see LEAP commands.
        ILeapSender leapSender = new ILeapSender() {
            @Override
            public void sendCommandBlocking(LeapRequestResponseModel leapCommand) throws Exception {
                CommunicationManager.getInstance().sendCommandBlocking(mContext, leapCommand);
            }
        };

        LeapCRUDer leapCRUDer = new LeapCRUDer(leapSender);

        BlockingPresetProgrammer presetProgrammer = new BlockingPresetProgrammer(leapCRUDer);

        // The third argument is false; its meaning is decided inside BlockingPresetProgrammer.
        presetProgrammer.save(oldAssignments, mNewSonoAssignments, false);

        return null;
    }

    @Override
    public int getTimeout() {
        // Grows with the number of new assignments: three assignments give 15000, and an empty
        // list gives 0.
        return mNewSonoAssignments.size() * 5000;
    }

    @Override
    public void setParams(List params) {
        // no parameters
    }

}
