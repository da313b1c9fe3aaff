/*
 * Reads, with one blocking LEAP request, the shade-with-tilt level assignments stored on a preset,
 * optionally narrowed to one area. The area and zone control type are fixed at construction, but
 * the preset arrives only through setParams, so setParams must run before call. call picks one of
 * four request builders from two facts: whether an area is set, and which of the two tilt control
 * types was given. It then sends the request with a cache cleaner built from the preset and type,
 * and returns the response cast to a list.
 */
package com.dradalor.mmw.business.callables;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.leaplib.requestcreator.ShadeLevelWithTiltPresetAssignmentRequestCreator;
import com.dradalor.mmw.business.cachecleaner.ShadeWithTiltLevelAssignmentCacheCleaner;
import com.dradalor.mmw.common.enums.ZoneControlTypeEnum;
import com.dradalor.mmw.communication.CommunicationManager;
import com.dradalor.mmw.datastore.dao.generated.Area;
import com.dradalor.mmw.datastore.dao.generated.Preset;
import com.dradalor.mmw.datastore.dao.generated.ShadeLevelWithTiltAssignment;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.util.List;

/**
 * Callable that queries for a list of ShadeLevelWithTiltAssignments on a preset
 * filtered by a given area and zone control type (ShadeWithTilt or ShadeWithTiltWhenClosed).
 */
public class ShadeWithTiltAssignmentReadCallable implements TimedCallable<List<ShadeLevelWithTiltAssignment>> {
    private final Context mContext;
    private final ZoneControlTypeEnum mZoneControlType;
    private final Area mArea;
    /**
     * Stays null until setParams receives a list whose first element is a Preset; call refuses to
     * run while it is still null.
     */
    private Preset mPreset = null;

    /**
     * Builds a callable with no area, which makes call choose the unfiltered whole-preset
     * requests.
     */
    public ShadeWithTiltAssignmentReadCallable(@NonNull Context context,
                                               @NonNull ZoneControlTypeEnum shadeTiltType) {
        this(context, shadeTiltType, null);
    }

    public ShadeWithTiltAssignmentReadCallable(@NonNull Context context, @NonNull ZoneControlTypeEnum shadeTiltType, @Nullable Area area) {
        mContext = context;
        mZoneControlType = shadeTiltType;
        mArea = area;
    }

    @Override
    public List<ShadeLevelWithTiltAssignment> call() throws Exception {
        if (mPreset == null) {
            throw new IllegalArgumentException("No Preset href provided");
        }
        LeapRequestResponseModel leapReadRequest;
        // Without an area the request covers every matching assignment on the preset; with one,
        // both the preset href and the area href go into a filter request.
        if (mArea == null) {
            if (ZoneControlTypeEnum.ShadeWithTilt.equals(mZoneControlType)) {
                leapReadRequest = ShadeLevelWithTiltPresetAssignmentRequestCreator.getReadShadeLevelWithTiltAssignmentsOnPresetRequest(mPreset.getHref());
            } else if (ZoneControlTypeEnum.ShadeWithTiltWhenClosed.equals(mZoneControlType)) {
                leapReadRequest = ShadeLevelWithTiltPresetAssignmentRequestCreator.getReadShadeLevelWithTiltWhenClosedAssignmentsOnPresetRequest(mPreset.getHref());
            } else {
                // Any zone control type other than the two tilt types ends here before a request
                // is sent, in either branch.
                throw new Exception("Unsupported ShadeLevelWithTiltAssignment zone control type");
            }
        } else {
            if (ZoneControlTypeEnum.ShadeWithTilt.equals(mZoneControlType)) {
                leapReadRequest = ShadeLevelWithTiltPresetAssignmentRequestCreator.getFilterReadRequestForShadeWithTilt(mPreset.getHref(), mArea.getHref());
            } else if (ZoneControlTypeEnum.ShadeWithTiltWhenClosed.equals(mZoneControlType)) {
                leapReadRequest = ShadeLevelWithTiltPresetAssignmentRequestCreator.getFilterReadRequestForClosedShadeWithTilt(mPreset.getHref(), mArea.getHref());
            } else {
                throw new Exception("Unsupported ShadeLevelWithTiltAssignment zone control type");
            }
        }

        // The cleaner gets the preset and control type but not the area, and is handed to the
        // communication manager with the request.
        ShadeWithTiltLevelAssignmentCacheCleaner cleaner = new ShadeWithTiltLevelAssignmentCacheCleaner(mPreset, mZoneControlType);
        // The cast is unchecked, and a null result from sendCommandBlocking is returned unchanged.
        return (List<ShadeLevelWithTiltAssignment>) CommunicationManager.getInstance().sendCommandBlocking(mContext, leapReadRequest, cleaner);
    }

    @Override
    public int getTimeout() {
        // Fixed value, independent of the area, type or preset.
        return 20000;
    }

    /**
     * Only the first element is read. A list that isNullOrEmpty reports as null or empty, or whose
     * first element is not a Preset, leaves the current preset as it was, so call can still throw
     * afterwards.
     */
    @Override
    public void setParams(List params) {
        // {PRESET}
        if (!CommonUtils.isNullOrEmpty(params) && params.get(0) instanceof Preset) {
            mPreset = (Preset) params.get(0);
        }
    }
}
