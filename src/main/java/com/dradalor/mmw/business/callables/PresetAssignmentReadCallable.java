/*
 * Reads all preset assignments under one preset. call builds a read request for the preset's href
 * with PresetAssignmentRequestCreator and sends it through the CommunicationManager singleton,
 * along with a PresetAssignmentCacheCleaner built for that preset. It returns the reply list as
 * is.
 */
package com.dradalor.mmw.business.callables;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.mmw.business.cachecleaner.PresetAssignmentCacheCleaner;
import com.dradalor.mmw.business.request.creator.keypad.PresetAssignmentRequestCreator;
import com.dradalor.mmw.communication.CommunicationManager;
import com.dradalor.mmw.datastore.dao.generated.Preset;
import com.dradalor.mmw.datastore.dao.generated.PresetAssignment;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.util.List;

public class PresetAssignmentReadCallable implements TimedCallable<List<PresetAssignment>> {

    private final Context mContext;
    /**
     * Not final because setParams may replace it after construction.
     */
    private Preset mPreset;

    /**
     * Leaves the preset null, so call fails unless setParams supplies a Preset first.
     */
    public PresetAssignmentReadCallable(@NonNull Context context) {
        this(context, null);
    }

    public PresetAssignmentReadCallable(@NonNull Context context, Preset preset) {
        mContext = context;
        mPreset = preset;
    }

    @Override
    public List<PresetAssignment> call() throws Exception {
        if (mPreset == null || mPreset.getHref() == null) {
            throw new IllegalArgumentException("PresetAssignmentReadCallable was given a null or improper preset.");
        }

        PresetAssignmentRequestCreator creator = new PresetAssignmentRequestCreator();
        LeapRequestResponseModel readCmd = creator.getReadRequest(mPreset.getHref(), null);
        PresetAssignmentCacheCleaner cleaner = new PresetAssignmentCacheCleaner(mPreset);
        List deviceList = CommunicationManager.getInstance().sendCommandBlocking(mContext, readCmd, cleaner);
        // The reply list is returned without any null or empty check, so an empty list reaches the
        // caller unchanged.
        return (List<PresetAssignment>) deviceList;
    }

    @Override
    public int getTimeout() {
        return 30000;
    }

    @Override
    public void setParams(List params) {
        // Only the first element is looked at: a null or empty list, or a first element that is
        // not a Preset, leaves the current preset untouched.
        if (CommonUtils.isNullOrEmpty(params)) {
            return;
        }

        if (!(params.get(0) instanceof Preset)) {
            return;
        }

        mPreset = (Preset) params.get(0);
    }

}
