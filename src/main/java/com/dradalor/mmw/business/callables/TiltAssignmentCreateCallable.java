/*
 * Creates a tilt assignment on a preset for the zone of one scene device and returns the created
 * TiltAssignment. call() checks the preset and its href, then reads the device and its tilt from
 * the SceneDeviceHolder. It points the assignment's assignable resource at the device's zone href
 * and posts it under the preset's href through the tilt-preset request creator. The send blocks
 * and uses no cache cleaner, and its first result is the return value.
 */
package com.dradalor.mmw.business.callables;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dradalor.leaplib.leapmodel.LeapHrefModel;
import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.leaplib.leapmodel.zone.LeapTiltAssignmentModel;
import com.dradalor.leaplib.requestcreator.TiltPresetAssignmentRequestCreator;
import com.dradalor.mmw.communication.CommunicationManager;
import com.dradalor.mmw.communication.model.SceneDeviceHolder;
import com.dradalor.mmw.datastore.dao.generated.Device;
import com.dradalor.mmw.datastore.dao.generated.Preset;
import com.dradalor.mmw.datastore.dao.generated.TiltAssignment;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.io.InvalidObjectException;
import java.util.List;

public class TiltAssignmentCreateCallable implements TimedCallable<TiltAssignment> {

    @NonNull
    private Preset mPreset;
    @NonNull
    private SceneDeviceHolder mDeviceHolder;

    @NonNull
    private Context mContext;


    @Override
    public TiltAssignment call() throws Exception {
        // @NonNull is not enforced at runtime, so the preset and its href are checked here before
        // any request is built. The holder and the device it returns are not checked.
        if (mPreset == null || mPreset.getHref() == null) {
            throw new IllegalArgumentException("TiltCreateCallable was given a null or improper preset.");
        }

        Device device = mDeviceHolder.getDevice();

        LeapTiltAssignmentModel tiltAssignment = new LeapTiltAssignmentModel();
        LeapHrefModel assignableResource = new LeapHrefModel();
        // The zone href, not the device href, becomes the resource the tilt applies to.
        assignableResource.setHref(device.getZoneHref());
        tiltAssignment.setAssignableResource(assignableResource);
        // The tilt value is taken as the holder stores it, with no range check here.
        tiltAssignment.setTilt(mDeviceHolder.getTilt());

        LeapRequestResponseModel requestResponseModel = TiltPresetAssignmentRequestCreator
                .getTiltCreateRequest(mPreset.getHref(), tiltAssignment);
        List tiltAssignmentList = CommunicationManager.getInstance().sendCommandBlocking(mContext, requestResponseModel, null);
        if (CommonUtils.isNullOrEmpty(tiltAssignmentList)) {
            // An empty response fails the call instead of returning null.
            throw new InvalidObjectException("Got null domain object from communication manager.");
        }

        return (TiltAssignment) tiltAssignmentList.get(0);
    }

    public TiltAssignmentCreateCallable(@NonNull Context ctx, @NonNull Preset preset, @NonNull SceneDeviceHolder deviceHolder) {
        mContext = ctx;
        mPreset = preset;
        mDeviceHolder = deviceHolder;
    }

    @Override
    public int getTimeout() {
        return 30 * 1000;
    }

    @Override
    public void setParams(List list) {
        // no - op
    }
}
