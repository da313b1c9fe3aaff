/*
 * Reads, with a single blocking filter request, the spectrum tuning level assignments on one
 * preset, limited to one area. The preset and area are fixed at construction, and both of their
 * hrefs go into the request. A cache cleaner built from the same preset and area travels with the
 * request to the communication manager.
 */
package com.dradalor.mmw.business.callables;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.leaplib.requestcreator.SpectrumTuningLevelAssignmentRequestCreator;
import com.dradalor.mmw.business.cachecleaner.SpectrumTuningLevelAssignmentCacheCleaner;
import com.dradalor.mmw.communication.CommunicationManager;
import com.dradalor.mmw.datastore.dao.generated.Area;
import com.dradalor.mmw.datastore.dao.generated.Preset;
import com.dradalor.mmw.datastore.dao.generated.SpectrumTuningLevelAssignment;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.util.List;

/**
 * Callable that queries for a list of SpectrumTuningLevelAssignment on a preset filtered by a given area
 */
public class SpectrumTuningLevelAssignmentReadCallable implements TimedCallable<List<SpectrumTuningLevelAssignment>> {
    @NonNull
    private final Context mContext;
    @NonNull
    private final Preset mPreset;
    @NonNull
    private final Area mArea;

    public SpectrumTuningLevelAssignmentReadCallable(@NonNull Context context, @NonNull Preset preset, @NonNull Area area) {
        mContext = context;
        mPreset = preset;
        mArea = area;
    }

    @Override
    public List<SpectrumTuningLevelAssignment> call() throws Exception {

        // The annotations only mark the objects as non-null, not their hrefs, so the hrefs are
        // checked here. A preset or area that is itself null throws NullPointerException on this
        // line instead.
        if (null == mPreset.getHref() || null == mArea.getHref()) {
            throw new IllegalArgumentException("SpectrumTuningLevelAssignmentReadCallable was given a Preset or an Area with null href.");
        }

        LeapRequestResponseModel leapReadRequest = SpectrumTuningLevelAssignmentRequestCreator.getFilterReadRequest(mPreset.getHref(), mArea.getHref());
        // The cleaner receives the preset and area objects, not their hrefs.
        SpectrumTuningLevelAssignmentCacheCleaner cacheCleaner = new SpectrumTuningLevelAssignmentCacheCleaner(mPreset, mArea);

        // Unchecked cast of the manager's result; a null result is passed back unchanged.
        return (List<SpectrumTuningLevelAssignment>) CommunicationManager.getInstance().sendCommandBlocking(mContext, leapReadRequest, cacheCleaner);
    }

    @Override
    public int getTimeout() {
        return 10000;
    }

    /**
     * Ignored; unlike the shade tilt read, this class takes its preset only from the constructor.
     */
    @Override
    public void setParams(List params) {
        // no parameters
    }

}
