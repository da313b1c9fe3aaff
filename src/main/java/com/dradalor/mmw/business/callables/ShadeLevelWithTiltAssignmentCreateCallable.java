/*
 * Creates one level-and-tilt assignment on a preset for a device's zone and returns the created
 * assignment. The caller supplies the zone control type as a string, which picks one of two
 * request builders; any other value fails before anything is sent. The tilt branch of
 * SceneProgrammingUpdateCallable builds the same model but reads the control type from the loaded
 * zone.
 */
package com.dradalor.mmw.business.callables;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dradalor.leaplib.leapmodel.LeapHrefModel;
import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.leaplib.leapmodel.LeapShadeLevelWithTiltAssignmentModel;
import com.dradalor.leaplib.requestcreator.ShadeLevelWithTiltPresetAssignmentRequestCreator;
import com.dradalor.mmw.common.enums.ZoneControlTypeEnum;
import com.dradalor.mmw.communication.CommunicationManager;
import com.dradalor.mmw.communication.model.SceneDeviceHolder;
import com.dradalor.mmw.datastore.dao.generated.Device;
import com.dradalor.mmw.datastore.dao.generated.Preset;
import com.dradalor.mmw.datastore.dao.generated.ShadeLevelWithTiltAssignment;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.io.InvalidObjectException;
import java.util.List;

public class ShadeLevelWithTiltAssignmentCreateCallable implements TimedCallable<ShadeLevelWithTiltAssignment> {
    private Preset mPreset;
    private SceneDeviceHolder mDeviceHolder;
    private Context mContext;
    /**
     * Must equal the name of ShadeWithTilt or ShadeWithTiltWhenClosed in ZoneControlTypeEnum.
     */
    private String mZoneControlType;

    public ShadeLevelWithTiltAssignmentCreateCallable(@NonNull Context context, @NonNull Preset preset, @NonNull SceneDeviceHolder deviceHolder, @NonNull String zoneControlType) {
        mContext = context;
        mPreset = preset;
        mDeviceHolder = deviceHolder;
        mZoneControlType = zoneControlType;
    }

    @Override
    public ShadeLevelWithTiltAssignment call() throws Exception {
        LeapRequestResponseModel request = null;

        // The preset href becomes part of the request, so a preset without one is rejected up
        // front.
        if (mPreset == null || mPreset.getHref() == null) {
            throw new IllegalArgumentException("ShadeWithTiltCreateCallable was given a null or improper preset.");
        }

        Device device = mDeviceHolder.getDevice();

        LeapShadeLevelWithTiltAssignmentModel leapAssignmentModel = new LeapShadeLevelWithTiltAssignmentModel();
        LeapHrefModel zoneHrefModel = new LeapHrefModel();
        // The assignment targets the device's zone, not the device itself.
        zoneHrefModel.setHref(device.getZoneHref());
        leapAssignmentModel.setAssignableResource(zoneHrefModel);
        leapAssignmentModel.setLevel(mDeviceHolder.getLevel());
        leapAssignmentModel.setTilt(mDeviceHolder.getTilt());

        // The match is an exact string comparison against enum names, so the name of any other
        // control type reaches the exception.
        if (mZoneControlType.equals(ZoneControlTypeEnum.ShadeWithTilt.name())) {
            request = ShadeLevelWithTiltPresetAssignmentRequestCreator.getShadeLevelWithTiltCreateRequest(mPreset.getHref(), leapAssignmentModel);
        } else if (mZoneControlType.equals(ZoneControlTypeEnum.ShadeWithTiltWhenClosed.name())){
            request = ShadeLevelWithTiltPresetAssignmentRequestCreator.getShadeLevelWithTiltWhenClosedCreateRequest(mPreset.getHref(), leapAssignmentModel);
        } else {
            throw new Exception("Unsupported ShadeLevelWithTiltAssignment zone control type");
        }

        // No cache cleaner is given here, unlike the filtered shade level read.
        List models = CommunicationManager.getInstance().sendCommandBlocking(mContext, request, null);

        // An empty reply counts as failure; otherwise the first object is returned, cast without a
        // type check.
        if (CommonUtils.isNullOrEmpty(models)) {
            throw new InvalidObjectException("Got null domain object from communication manager.");
        }

        return (ShadeLevelWithTiltAssignment) models.get(0);
    }

    @Override
    public int getTimeout() {
        return 30 * 1000;
    }

    @Override
    public void setParams(List params) {
    }
}
