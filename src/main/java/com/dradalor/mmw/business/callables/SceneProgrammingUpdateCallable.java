/*
 * Writes one device's scene setting into the single-action preset of a virtual button, waiting on
 * each exchange through CommunicationManager. The button must arrive through setParams before call
 * runs, while the device and its values come from the constructor. call first reads the button's
 * programming model to learn the preset href. It then builds the assignment by kind: Sonos devices
 * go through BlockingPresetProgrammer, and other devices get a fan-speed, level-with-tilt or plain
 * level assignment, chosen by their zone's control type.
 */
package com.dradalor.mmw.business.callables;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dradalor.leaplib.leapmodel.LeapFanSpeedAssignmentModel;
import com.dradalor.leaplib.leapmodel.LeapHrefModel;
import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.leaplib.leapmodel.LeapShadeLevelWithTiltAssignmentModel;
import com.dradalor.leaplib.requestcreator.FanSpeedPresetAssignmentRequestCreator;
import com.dradalor.leaplib.requestcreator.ShadeLevelWithTiltPresetAssignmentRequestCreator;
import com.dradalor.mmw.business.request.creator.keypad.PresetAssignmentRequestCreator;
import com.dradalor.mmw.business.request.creator.keypad.ProgrammingModelRequestCreator;
import com.dradalor.mmw.common.enums.ZoneControlTypeEnum;
import com.dradalor.mmw.common.enums.device.DeviceTypeEnum;
import com.dradalor.mmw.communication.CommunicationManager;
import com.dradalor.mmw.communication.helper.PresetAssignmentConversionHelper;
import com.dradalor.mmw.communication.model.SceneDeviceHolder;
import com.dradalor.mmw.communication.model.SceneSonosHolder;
import com.dradalor.mmw.datastore.dao.generated.Device;
import com.dradalor.mmw.datastore.dao.generated.Preset;
import com.dradalor.mmw.datastore.dao.generated.PresetAssignment;
import com.dradalor.mmw.datastore.dao.generated.ProgrammingModel;
import com.dradalor.mmw.datastore.dao.generated.VirtualButton;
import com.dradalor.mmw.datastore.dao.generated.Zone;
import com.dradalor.mmw.helper.ZoneHelper;
import com.dradalor.model.interfaces.IPresetAssignment;
import com.dradalor.programming.preset.common.BlockingPresetProgrammer;
import com.dradalor.programming.protocol.leap.ILeapSender;
import com.dradalor.programming.protocol.leap.LeapCRUDer;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.util.ArrayList;
import java.util.List;

public class SceneProgrammingUpdateCallable implements TimedCallable<Void>
{
    private Context mContext;
    /**
     * Stays null until setParams supplies a VirtualButton, and call refuses to run without it.
     */
    private VirtualButton mVirtualButton = null;
    private SceneDeviceHolder mDeviceHolder;

    /**
     * The holder fixes which device is programmed and with what values, while the target button is
     * supplied separately through setParams.
     */
    public SceneProgrammingUpdateCallable(@NonNull Context context, @NonNull SceneDeviceHolder deviceHolder)
    {
        mContext = context;
        mDeviceHolder = deviceHolder;
    }

    @Override
    public Void call() throws Exception
    {
        // A missing field aborts before any request is sent; the button is null whenever setParams
        // never received a VirtualButton as its first element.
        if (mVirtualButton == null || mDeviceHolder == null)
            throw new IllegalArgumentException("No valid input provided");

        // The preset to write into is only known once this programming model reply is in.
        LeapRequestResponseModel request = new ProgrammingModelRequestCreator().requestDefinition(mVirtualButton.getProgrammingModelHref(), null);
        List domainObjects = CommunicationManager.getInstance().sendCommandBlocking(mContext, request);

        // With no programming model there is no preset to assign into, so the call stops here.
        if (CommonUtils.isNullOrEmpty(domainObjects))
        {
            throw new Exception("Got null domain object from communication manager.");
        }

        // Only the first returned object is used, cast directly; a first element of another type
        // raises ClassCastException.
        ProgrammingModel programmingModel = (ProgrammingModel) domainObjects.get(0);

        Preset singleActionPreset = programmingModel.getSingleActionPreset();

        //Sonos scene
        Device device = mDeviceHolder.getDevice();
        // For Sonos, the scene becomes a list of assignments handled by a preset programmer rather
        // than one zone assignment.
        if (device.getDeviceType() == DeviceTypeEnum.Sonos)
        {
            // The cast relies on callers passing a SceneSonosHolder for any Sonos device; another
            // holder type fails here.
            SceneSonosHolder sceneSonosHolder = (SceneSonosHolder) mDeviceHolder;
            List<IPresetAssignment> sonosAssignments = PresetAssignmentConversionHelper.getAssignmentsForSonosScene(singleActionPreset.getHref(), sceneSonosHolder);

            // Adapts the blocking send to ILeapSender, so the programmer's requests use the same
            // context and wait for replies as the other branches do.
            ILeapSender leapSender = leapRequest -> CommunicationManager.getInstance().sendCommandBlocking(mContext, leapRequest);
            LeapCRUDer leapCRUDer = new LeapCRUDer(leapSender);
            BlockingPresetProgrammer blockingPresetProgrammer = new BlockingPresetProgrammer(leapCRUDer);
            blockingPresetProgrammer.save(new ArrayList<>(), sonosAssignments, false);
        }
        else
        {
            // Other devices are classified by their zone's control type, and the zone is loaded
            // through the device's zone href.
            Zone zone = Zone.load(device.getZoneHref());

            // Control types are held as strings, so they are compared with enum names.
            if (zone.getControlType().equals(ZoneControlTypeEnum.FanSpeed.name()))
            {

                LeapFanSpeedAssignmentModel leapFanSpeedAssignmentModel = new LeapFanSpeedAssignmentModel();
                LeapHrefModel zoneHrefModel = new LeapHrefModel();
                zoneHrefModel.setHref(device.getZoneHref());
                leapFanSpeedAssignmentModel.setAssignableResource(zoneHrefModel);
                leapFanSpeedAssignmentModel.setSpeed(mDeviceHolder.getFanSpeed().name());

                request = FanSpeedPresetAssignmentRequestCreator.getCreateRequest(singleActionPreset.getHref(), leapFanSpeedAssignmentModel);
                CommunicationManager.getInstance().sendCommandBlocking(mContext, request);
            }
            else if (ZoneHelper.isShadeWithTiltType(zone.getControlType()))
            {
                LeapShadeLevelWithTiltAssignmentModel leapShadeLevelWithTiltAssignmentModel = new LeapShadeLevelWithTiltAssignmentModel();
                LeapHrefModel zoneHrefModel = new LeapHrefModel();
                zoneHrefModel.setHref(device.getZoneHref());
                leapShadeLevelWithTiltAssignmentModel.setAssignableResource(zoneHrefModel);
                leapShadeLevelWithTiltAssignmentModel.setLevel(mDeviceHolder.getLevel());
                leapShadeLevelWithTiltAssignmentModel.setTilt(mDeviceHolder.getTilt());

                // Both tilt variants share one model, and only the request builder differs.
                if (ZoneControlTypeEnum.ShadeWithTilt.name().equals(zone.getControlType()))
                {
                    request = ShadeLevelWithTiltPresetAssignmentRequestCreator.getShadeLevelWithTiltCreateRequest(singleActionPreset.getHref(), leapShadeLevelWithTiltAssignmentModel);
                }
                else if (ZoneControlTypeEnum.ShadeWithTiltWhenClosed.name().equals(zone.getControlType()))
                {
                    request = ShadeLevelWithTiltPresetAssignmentRequestCreator.getShadeLevelWithTiltWhenClosedCreateRequest(singleActionPreset.getHref(), leapShadeLevelWithTiltAssignmentModel);
                }
                else
                {
                    request = null;
                }

                CommunicationManager.getInstance().sendCommandBlocking(mContext, request);
            }
            else
            {
                // Preset and Zone are built from bare hrefs, so the request points at existing
                // objects without loading them.
                PresetAssignment singleActionPresetAssignment = new PresetAssignment();
                singleActionPresetAssignment.setPreset(new Preset(singleActionPreset.getHref()));
                singleActionPresetAssignment.setZone(new Zone(device.getZoneHref()));
                singleActionPresetAssignment.setLevel(mDeviceHolder.getLevel());

                if (ZoneHelper.isShadeType(zone.getControlType()))
                {
                    singleActionPresetAssignment.setFade(0); //shades are always assigned zero fade
                }
                else
                {
                    // Fade is sent as whole seconds; for example, a two-minute fade becomes 120.
                    singleActionPresetAssignment.setFade(mDeviceHolder.getFade().toStandardSeconds().getSeconds());
                }

                // Delay is applied for every zone type, shades included, unlike fade.
                singleActionPresetAssignment.setDelay(mDeviceHolder.getDelay().toStandardSeconds().getSeconds());

                request = new PresetAssignmentRequestCreator().getCreateRequest(singleActionPresetAssignment);
                CommunicationManager.getInstance().sendCommandBlocking(mContext, request);
            }
        }

        return null;
    }

    /**
     * 90000 is the longest timeout among these callables, since every branch chains at least two
     * blocking exchanges.
     */
    @Override
    public int getTimeout()
    {
        return 90 * 1000;
    }

    /**
     * Only the first element is examined; any other type, or an empty list, leaves the stored
     * button unchanged.
     */
    @Override
    public void setParams(List params)
    {
        if (!CommonUtils.isNullOrEmpty(params))
        {
            if (params.get(0) instanceof VirtualButton)
                mVirtualButton = (VirtualButton) params.get(0);
        }
    }

}
