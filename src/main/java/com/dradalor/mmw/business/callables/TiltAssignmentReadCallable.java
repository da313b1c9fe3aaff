/*
 * Reads the tilt assignments of one preset, optionally narrowed to one area, and returns them as a
 * list. No constructor sets the preset. It must arrive through setParams as the first list element
 * before call() runs, or call() throws. The area is fixed at construction, and a null area selects
 * the unfiltered request.
 */
package com.dradalor.mmw.business.callables;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.leaplib.requestcreator.TiltPresetAssignmentRequestCreator;
import com.dradalor.mmw.business.cachecleaner.TiltAssignmentCacheCleaner;
import com.dradalor.mmw.communication.CommunicationManager;
import com.dradalor.mmw.datastore.dao.generated.Area;
import com.dradalor.mmw.datastore.dao.generated.Preset;
import com.dradalor.mmw.datastore.dao.generated.TiltAssignment;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.util.List;

public class TiltAssignmentReadCallable implements TimedCallable<List<TiltAssignment>> {

    @NonNull
    private Context mContext;
    @Nullable
    private Preset mPreset;
    @Nullable
    private final Area mArea;

    public TiltAssignmentReadCallable(@NonNull Context context) {
        this(context, null);
    }

    public TiltAssignmentReadCallable(@NonNull Context context, @Nullable Area area) {
        mContext = context;
        mArea = area;
    }

    @Override
    public List<TiltAssignment> call() throws Exception {
        if (mPreset == null) {
            throw new IllegalArgumentException("No Preset href provided");
        }

        // With an area, the filtered request uses both the preset href and the area href. Without
        // an area, only the preset href is used.
        LeapRequestResponseModel requestResponseModel = (mArea == null) ?
                TiltPresetAssignmentRequestCreator.getReadTiltAssignmentsOnPresetRequest(mPreset.getHref()) :
                TiltPresetAssignmentRequestCreator.getFilterReadRequestForTiltAssignments(mPreset.getHref(), mArea.getHref());

        // The cleaner receives the same preset and area as the request and is passed to the
        // blocking send with it. The send's result is returned as an unchecked cast, with no
        // empty-result check.
        TiltAssignmentCacheCleaner cleaner = new TiltAssignmentCacheCleaner(mPreset, mArea);
        return (List<TiltAssignment>) CommunicationManager.getInstance().sendCommandBlocking(mContext, requestResponseModel, cleaner);
    }

    @Override
    public int getTimeout() {
        return 20 * 1000;
    }

    @Override
    public void setParams(List list) {
        if (CommonUtils.isNullOrEmpty(list)) {
            return;
        }

        // A first element that is not a Preset is ignored, so any earlier preset stays in place.
        if (list.get(0) instanceof Preset) {
            mPreset = (Preset) list.get(0);
        }
    }
}
