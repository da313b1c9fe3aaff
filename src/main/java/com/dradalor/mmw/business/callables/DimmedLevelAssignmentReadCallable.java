/*
 * Reads the dimmed level assignments that belong to one preset and one area. call checks both
 * hrefs, builds a filter read request from them, and passes it to the blocking send together with
 * a cache cleaner for the same preset and area. All inputs come through the constructor, and
 * setParams ignores its argument.
 */
package com.dradalor.mmw.business.callables;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.leaplib.requestcreator.DimmedLevelAssignmentRequestCreator;
import com.dradalor.mmw.business.cachecleaner.DimmedLevelAssignmentCacheCleaner;
import com.dradalor.mmw.communication.CommunicationManager;
import com.dradalor.mmw.datastore.dao.generated.Area;
import com.dradalor.mmw.datastore.dao.generated.DimmedLevelAssignment;
import com.dradalor.mmw.datastore.dao.generated.Preset;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.util.List;

/**
 * Fetches the dimmed level assignments from the bridge. Communication manager will cache
 * modified assignments locally.
 */
public class DimmedLevelAssignmentReadCallable implements TimedCallable<List<DimmedLevelAssignment>> {


    @NonNull
    private final Context mContext;
    @NonNull
    private Preset mPreset;
    @NonNull
    private final Area mArea;


    @Override
    public int getTimeout() {
        return 10000;
    }

    @Override
    public void setParams(List param) {
        //nothing to do
    }

    @Override
    public List<DimmedLevelAssignment> call() throws Exception {

        // Both hrefs are required because the filter request is built from the pair.
        if (mPreset.getHref() == null || mArea.getHref() == null) {
            throw new IllegalArgumentException("DimmedLevelAssignmentReadCallable was given " +
                "a Preset or an Area with null href.");
        }

        LeapRequestResponseModel dimmedLevelsRequest =
             DimmedLevelAssignmentRequestCreator.getFilterReadRequest(mPreset.getHref(), mArea.getHref());

        // The cleaner receives the same preset and area that the request filters on.
        DimmedLevelAssignmentCacheCleaner cacheReplacer =
            new DimmedLevelAssignmentCacheCleaner(mPreset, mArea);

        // Unchecked cast of whatever the blocking send returns; unlike the device rules read, a
        // null or empty list is passed back as it is.
        return (List<DimmedLevelAssignment>) CommunicationManager.getInstance().sendCommandBlocking(mContext, dimmedLevelsRequest, cacheReplacer);
    }

    /**
     * Constructor
     *
     * @param context  context
     * @param preset        dimmed level assignemnts' preset
     * @param area desired assignments' area
     */
    public DimmedLevelAssignmentReadCallable(@NonNull final Context context,
        @NonNull Preset preset, @NonNull Area area) {
        mContext = context;
        mPreset = preset;
        mArea = area;
    }
}
