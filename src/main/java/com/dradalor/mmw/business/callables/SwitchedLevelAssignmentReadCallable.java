/*
 * Reads the switched level assignments stored on one preset for one area, using one blocking
 * filter request. It checks both hrefs, builds the request from them, and pairs it with a cache
 * cleaner made from the same preset and area. The list the communication manager returns goes back
 * to the caller.
 */
package com.dradalor.mmw.business.callables;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.leaplib.requestcreator.SwitchedLevelAssignmentRequestCreator;
import com.dradalor.mmw.business.cachecleaner.SwitchedLevelAssignmentCacheCleaner;
import com.dradalor.mmw.communication.CommunicationManager;
import com.dradalor.mmw.datastore.dao.generated.Area;
import com.dradalor.mmw.datastore.dao.generated.Preset;
import com.dradalor.mmw.datastore.dao.generated.SwitchedLevelAssignment;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.util.List;

/**
 * Callable that queries for a list of SwitchedLevelAssignment on a preset filtered by a given area
 */
public class SwitchedLevelAssignmentReadCallable implements TimedCallable<List<SwitchedLevelAssignment>> {
    @NonNull
    private final Context mContext;
    @NonNull
    private final Preset mPreset;
    @NonNull
    private final Area mArea;

    public SwitchedLevelAssignmentReadCallable(@NonNull Context context, @NonNull Preset preset, @NonNull Area area) {
        mContext = context;
        mPreset = preset;
        mArea = area;
    }

    @Override
    public List<SwitchedLevelAssignment> call() throws Exception {

        // The hrefs are checked because the non-null annotations cover only the objects. A null
        // preset or area still fails on this line, with NullPointerException.
        if (null == mPreset.getHref() || null == mArea.getHref()) {
            throw new IllegalArgumentException("SwitchedLevelAssignmentReadCallable was given a Preset or an Area with null href.");
        }

        LeapRequestResponseModel leapReadRequest = SwitchedLevelAssignmentRequestCreator.getFilterReadRequest(mPreset.getHref(), mArea.getHref());
        // Built from the full preset and area objects and passed with the request on the next
        // line.
        SwitchedLevelAssignmentCacheCleaner cacheCleaner = new SwitchedLevelAssignmentCacheCleaner(mPreset, mArea);

        // The result is cast without a check and may be null; it is not replaced with an empty
        // list.
        return (List<SwitchedLevelAssignment>) CommunicationManager.getInstance().sendCommandBlocking(mContext, leapReadRequest, cacheCleaner);
    }

    @Override
    public int getTimeout() {
        return 10000;
    }

    /**
     * Does nothing; the preset and area come only from the constructor.
     */
    @Override
    public void setParams(List params) {
        // no parameters
    }

}
