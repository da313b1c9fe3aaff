/*
 * Reads the shade level assignments for one preset within one area with a filtered blocking read.
 * The returned list comes straight from CommunicationManager. A ShadeLevelAssignmentCacheCleaner
 * built from that same preset and area goes along with the request.
 */
package com.dradalor.mmw.business.callables;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.leaplib.requestcreator.ShadeLevelAssignmentRequestCreator;
import com.dradalor.mmw.business.cachecleaner.ShadeLevelAssignmentCacheCleaner;
import com.dradalor.mmw.communication.CommunicationManager;
import com.dradalor.mmw.datastore.dao.generated.Area;
import com.dradalor.mmw.datastore.dao.generated.Preset;
import com.dradalor.mmw.datastore.dao.generated.ShadeLevelAssignment;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.util.List;

public class ShadeLevelAssignmentReadCallable implements TimedCallable<List<ShadeLevelAssignment>> {
    @NonNull
    private final Context mContext;
    @NonNull
    private final Preset mPreset;
    @NonNull
    private final Area mArea;

    public ShadeLevelAssignmentReadCallable(@NonNull Context context, @NonNull Preset preset, @NonNull Area area) {
        mContext = context;
        mPreset = preset;
        mArea = area;
    }

    @Override
    public List<ShadeLevelAssignment> call() throws Exception {
        // Both hrefs feed the filter, so a missing one is rejected before any request exists.
        if (mPreset.getHref() == null || mArea.getHref() == null) {
            throw new IllegalArgumentException("ShadeLevelAssignment was given a Preset or an Area with null href.");
        }

        LeapRequestResponseModel request =
                ShadeLevelAssignmentRequestCreator.getFilterReadRequest(mPreset.getHref(), mArea.getHref());

        // The cleaner receives the same preset and area that define the filter.
        final ShadeLevelAssignmentCacheCleaner cacheCleaner = new ShadeLevelAssignmentCacheCleaner(mPreset, mArea);
        // The reply list is cast unchecked, so its elements are not type-checked here.
        return (List<ShadeLevelAssignment>) CommunicationManager.getInstance().sendCommandBlocking(mContext, request, cacheCleaner);
    }

    /**
     * 10000 is the shortest nonzero timeout among these callables.
     */
    @Override
    public int getTimeout()
    {
        return 10 * 1000;
    }

    @Override
    public void setParams(List params) {

    }
}
