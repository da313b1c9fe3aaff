/*
 * Builds a new PresetAssignment from a preset and a SceneDeviceHolder, sends a create request for
 * it and returns the first object in the reply. Level, delay and fade come from the holder. The
 * zone is taken from the holder's device through its zone href, and that zone is also loaded to
 * choose the fade rule.
 */
package com.dradalor.mmw.business.callables;

import android.content.Context;

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.mmw.business.request.creator.keypad.PresetAssignmentRequestCreator;
import com.dradalor.mmw.communication.CommunicationManager;
import com.dradalor.mmw.communication.model.SceneDeviceHolder;
import com.dradalor.mmw.datastore.dao.generated.Device;
import com.dradalor.mmw.datastore.dao.generated.Preset;
import com.dradalor.mmw.datastore.dao.generated.PresetAssignment;
import com.dradalor.mmw.datastore.dao.generated.Zone;
import com.dradalor.mmw.helper.ZoneHelper;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.util.List;

public class PresetAssignmentCreateCallable implements TimedCallable<PresetAssignment> {

    private Context mContext;
    private Preset mPreset;
    private SceneDeviceHolder mDeviceHolder;

    public PresetAssignmentCreateCallable(Context context, Preset preset, SceneDeviceHolder holder) {
        mContext = context;
        mPreset = preset;
        mDeviceHolder = holder;
    }

    @Override
    public PresetAssignment call() throws Exception {
        // Only the preset is validated here; its href is what the new assignment points at.
        if (mPreset == null || mPreset.getHref() == null) {
            throw new IllegalArgumentException("PresetAssignmentCreateCallable was given a null or improper preset.");
        }

        PresetAssignment assignment = new PresetAssignment();
        // The assignment gets a new Preset built from the href alone, not the preset object that
        // was passed in.
        assignment.setPreset(new Preset(mPreset.getHref()));
        assignment.setLevel(mDeviceHolder.getLevel());
        // The delay is converted to whole seconds, so a delay of two minutes is sent as 120.
        assignment.setDelay(mDeviceHolder.getDelay().toStandardSeconds().getSeconds());

        // Shade zones always get a fade of zero; other zones take the holder's fade if set.
        Device device = mDeviceHolder.getDevice();
        Zone zone = Zone.load(device.getZoneHref());
        // The loaded zone's control type decides the fade. When a non-shade holder's fade is null,
        // setFade is skipped and the assignment keeps whatever fade value it started with.
        if (ZoneHelper.isShadeType(zone.getControlType())) {
            assignment.setFade(0);
        }
        else if (mDeviceHolder.getFade() != null) {
            assignment.setFade(mDeviceHolder.getFade().toStandardSeconds().getSeconds());
        }

        assignment.setZone(new Zone(device.getZoneHref()));

        PresetAssignmentRequestCreator creator = new PresetAssignmentRequestCreator();
        LeapRequestResponseModel crtCmd = creator.getCreateRequest(assignment);
        List results = CommunicationManager.getInstance().
                sendCommandBlocking(mContext, crtCmd);

        // A null or empty reply raises a plain Exception, so a successful call always returns
        // element 0 of a non-empty list.
        if (CommonUtils.isNullOrEmpty(results)) {
            throw new Exception("Got null domain object from communication manager.");
        }

        return (PresetAssignment) results.get(0);
    }

    @Override
    public int getTimeout() {
        return 30000;
    }

    @Override
    public void setParams(List params) {
        // not capturing return
    }

}
