/*
 * Reads the CCO level assignments that belong to one preset within one area and blocks on
 * CommunicationManager until the reply arrives. The preset, area and context are fixed at
 * construction, and setParams ignores its arguments. call() checks both hrefs, builds a filter
 * read from them and sends it with a CCOLevelAssignmentCacheCleaner for the same preset and area.
 */
package com.dradalor.mmw.business.callables;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.leaplib.requestcreator.CCOLevelAssignmentRequestCreator;
import com.dradalor.mmw.business.cachecleaner.CCOLevelAssignmentCacheCleaner;
import com.dradalor.mmw.communication.CommunicationManager;
import com.dradalor.mmw.datastore.dao.generated.Area;
import com.dradalor.mmw.datastore.dao.generated.CCOLevelAssignment;
import com.dradalor.mmw.datastore.dao.generated.Preset;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.util.List;

/**
 * Callable for reading preset ccoLevelAssignments, specific to a given preset and area.
 */

public class CCOLevelAssignmentReadCallable implements TimedCallable<List<CCOLevelAssignment>> {

    @NonNull private final Context mContext;
    @NonNull private final Preset mPreset;
    @NonNull private final Area mArea;

    public CCOLevelAssignmentReadCallable(@NonNull final Context context, @NonNull final Preset preset, @NonNull final Area area) {
        mContext = context;
        mPreset = preset;
        mArea = area;
    }

    @Override
    public List<CCOLevelAssignment> call() throws Exception {
        // If either href is null, IllegalArgumentException is thrown before any request is built;
        // an empty href is not rejected here.
        if (mPreset.getHref() == null || mArea.getHref() == null) {
            throw new IllegalArgumentException("CCOLevelAssignment was given a Preset or an Area with null href.");
        }
        LeapRequestResponseModel requestModel = CCOLevelAssignmentRequestCreator.getFilterReadRequest(mPreset.getHref(), mArea.getHref());
        CCOLevelAssignmentCacheCleaner cacheCleaner = new CCOLevelAssignmentCacheCleaner(mPreset, mArea);
        // The cache cleaner is created from the same preset and area as the filter, so both target
        // the same pair. The result is an unchecked cast to the assignment list.
        return (List<CCOLevelAssignment>) CommunicationManager.getInstance().sendCommandBlocking(mContext, requestModel, cacheCleaner);
    }

    @Override
    public int getTimeout() {
        return 10000;
    }

    @Override
    public void setParams(List arguments) {
    }
}
