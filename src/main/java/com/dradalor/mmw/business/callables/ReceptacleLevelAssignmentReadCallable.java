/*
 * Reads the receptacle level assignments for one preset and one area with a blocking filtered
 * request. call checks both hrefs and builds the filter read request from them. It sends the
 * request together with a ReceptacleLevelAssignmentCacheCleaner built from the same preset and
 * area. The response is returned through an unchecked cast, and setParams does nothing, so all
 * input comes from the constructor.
 */
package com.dradalor.mmw.business.callables;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.leaplib.requestcreator.ReceptacleLevelAssignmentRequestCreator;
import com.dradalor.mmw.business.cachecleaner.ReceptacleLevelAssignmentCacheCleaner;
import com.dradalor.mmw.communication.CommunicationManager;
import com.dradalor.mmw.datastore.dao.generated.Area;
import com.dradalor.mmw.datastore.dao.generated.Preset;
import com.dradalor.mmw.datastore.dao.generated.ReceptacleLevelAssignment;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.util.List;

/**
 * A callable to read a Receptacle Level Assignment via blocking request.
 */
public class ReceptacleLevelAssignmentReadCallable implements TimedCallable<List<ReceptacleLevelAssignment>> {

    @NonNull
    private final Context mContext;
    @NonNull
    private final Preset mPreset;
    @NonNull
    private final Area mArea;

    /**
     * @param context {@link Context}
     * @param preset  {@link Preset}
     * @param area    {@link Area}
     */
    public ReceptacleLevelAssignmentReadCallable(@NonNull Context context,
                                                 @NonNull Preset preset,
                                                 @NonNull Area area) {
        mContext = context;
        mPreset = preset;
        mArea = area;
    }

    @Override
    public List<ReceptacleLevelAssignment> call() throws Exception {
        // The filter request needs both hrefs, so a null in either fails before anything is sent.
        if ((mPreset.getHref() == null) || (mArea.getHref() == null)) {
            throw new IllegalArgumentException("ReceptacleLevelAssignment was given a Preset or an Area with null href.");
        }

        LeapRequestResponseModel request =
                ReceptacleLevelAssignmentRequestCreator.getFilterReadRequest(mPreset.getHref(), mArea.getHref());
        ReceptacleLevelAssignmentCacheCleaner cleaner = new ReceptacleLevelAssignmentCacheCleaner(mPreset, mArea);
        // The cast is unchecked: a null response is returned as null, and elements of another type
        // only fail when the caller uses them.
        return (List<ReceptacleLevelAssignment>) CommunicationManager.getInstance()
                .sendCommandBlocking(mContext, request, cleaner);
    }

    @Override
    public void setParams(List parameters) {
    }

    @Override
    public int getTimeout() {
        return 10000;
    }
}
