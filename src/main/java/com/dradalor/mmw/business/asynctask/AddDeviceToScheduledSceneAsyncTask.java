/*
 * Adds each held device to the single-action preset of a scheduled event's programming model on
 * the controller, one LEAP create request at a time. background first requests the event's
 * programming model and then loops over the holders supplied through setDevice. Each non-Sonos
 * request is sent without blocking, and the worker thread then parks on a one-count latch until
 * continuePresetAssignmentPoll is called, so only one such request is outstanding at a time. Sonos
 * holders go instead through a blocking preset programmer, and a failure there is only recorded in
 * a flag. Callers read getProcessedDevice and getDidSonosErrorOccur after the run.
 */
package com.dradalor.mmw.business.asynctask;

import android.content.Context;

import com.dradalor.leaplib.leapmodel.LeapFanSpeedAssignmentModel;
import com.dradalor.leaplib.leapmodel.LeapHrefModel;
import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.leaplib.leapmodel.LeapShadeLevelWithTiltAssignmentModel;
import com.dradalor.leaplib.leapmodel.zone.LeapTiltAssignmentModel;
import com.dradalor.leaplib.requestcreator.FanSpeedPresetAssignmentRequestCreator;
import com.dradalor.leaplib.requestcreator.ShadeLevelWithTiltPresetAssignmentRequestCreator;
import com.dradalor.leaplib.requestcreator.TiltPresetAssignmentRequestCreator;
import com.dradalor.mmw.business.request.creator.keypad.PresetAssignmentRequestCreator;
import com.dradalor.mmw.business.request.creator.keypad.ProgrammingModelRequestCreator;
import com.dradalor.mmw.common.enums.AsyncTaskTypeEnum;
import com.dradalor.mmw.common.enums.LeapTimeOutEnum;
import com.dradalor.mmw.common.enums.ZoneControlTypeEnum;
import com.dradalor.mmw.common.enums.device.DeviceTypeEnum;
import com.dradalor.mmw.communication.CommunicationManager;
import com.dradalor.mmw.communication.helper.PresetAssignmentConversionHelper;
import com.dradalor.mmw.communication.model.SceneDeviceHolder;
import com.dradalor.mmw.communication.model.SceneSonosHolder;
import com.dradalor.mmw.datastore.dao.generated.Device;
import com.dradalor.mmw.datastore.dao.generated.Event;
import com.dradalor.mmw.datastore.dao.generated.Preset;
import com.dradalor.mmw.datastore.dao.generated.PresetAssignment;
import com.dradalor.mmw.datastore.dao.generated.ProgrammingModel;
import com.dradalor.mmw.datastore.dao.generated.Zone;
import com.dradalor.mmw.helper.ZoneHelper;
import com.dradalor.model.interfaces.IPresetAssignment;
import com.dradalor.programming.ProgrammingException;
import com.dradalor.programming.preset.common.BlockingPresetProgrammer;
import com.dradalor.programming.protocol.leap.ILeapSender;
import com.dradalor.programming.protocol.leap.LeapCRUDer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public abstract class AddDeviceToScheduledSceneAsyncTask extends AbstractBaseAsyncTask<Void, Void, Void>
{
    /**
     * Holders to add, in list order; these must be set with setDevice before the task runs,
     * because background calls size() on this list.
     */
    private List<SceneDeviceHolder> mDeviceHolders = null;
    /**
     * Device of the zone last handled by the plain level/fade branch; Sonos, fan, tilt and
     * shade-with-tilt holders leave it unchanged, so it stays null if no holder reaches that
     * branch.
     */
    private Device mProcessedDevice = null;
    /**
     * A new latch replaces this one before each send; volatile so that the thread calling
     * continuePresetAssignmentPoll sees the latch the worker is currently waiting on.
     */
    private volatile CountDownLatch mPresetAssignmentPoll = null;
    private Event mEvent = null;
    /**
     * Set when any Sonos save throws ProgrammingException and never reset, so it reports a failure
     * from any holder in the run.
     */
    private boolean mDidSonosErrorOccur = false;

    @Override
    protected Void background(Void... voids) throws Exception {
        // Request the event's programming model and wait until the response has been handled

        final Context context = getBaseContext();
        // The programming model is fetched first because every assignment below is created against
        // its single-action preset href; mEvent comes from the constructor.
        LeapRequestResponseModel leapRequestResponseModel = new ProgrammingModelRequestCreator().requestDefinition(mEvent.getProgrammingModelHref(), null);
        mPresetAssignmentPoll = new CountDownLatch(1);
        CommunicationManager.getInstance().sendCommand(leapRequestResponseModel);
        // Waits with no timeout until continuePresetAssignmentPoll counts the latch down; if that
        // call never comes, this worker blocks indefinitely.
        mPresetAssignmentPoll.await();
        // Refreshes the event after the wait so that getProgrammingModel reflects the state left
        // by the response.
        mEvent.refresh();
        ProgrammingModel programmingModel = mEvent.getProgrammingModel();

        // Cancellation is checked only between holders, so a holder already waiting on its latch
        // finishes its wait first.
        for (int i = 0; i < mDeviceHolders.size() && !isCancelled(); i++) {
            // Clears the model's cached preset associations on every pass, so the single-action
            // preset is resolved again for each holder.
            programmingModel.refresh();
            programmingModel.resetProgrammingModelPresetAssociations();
            Preset preset = programmingModel.getSingleActionPreset();
            SceneDeviceHolder sceneDeviceHolder = mDeviceHolders.get(i);
            Device device = sceneDeviceHolder.getDevice();

            // Sonos holders are cast to SceneSonosHolder, so a Sonos-type holder of any other
            // class would throw ClassCastException here.
            if (device.getDeviceType() == DeviceTypeEnum.Sonos) {
                SceneSonosHolder scal = (SceneSonosHolder) sceneDeviceHolder;
                List<IPresetAssignment> saveSceneAudioModelList = PresetAssignmentConversionHelper.getAssignmentsForSonosScene(preset.getHref(), scal);

                // This sender wraps the blocking send with the task's context, so the programmer's
                // requests run synchronously on this worker thread rather than through the latch.
                ILeapSender iLeapSender = new ILeapSender() {
                                            @Override
                                            public void sendCommandBlocking(LeapRequestResponseModel requestResponseModel) throws Exception {
                                                CommunicationManager.getInstance().sendCommandBlocking(context, requestResponseModel);
                                            }
                                        };
                LeapCRUDer leapCRUDer = new LeapCRUDer(iLeapSender);
                BlockingPresetProgrammer programmer = new BlockingPresetProgrammer(leapCRUDer);
                try {
                    // An empty first list is passed along with the Sonos assignments; on
                    // ProgrammingException the flag is set and the loop moves on to the next
                    // holder.
                    programmer.save(new ArrayList<>(), saveSceneAudioModelList,false);
                } catch (ProgrammingException e) {
                    mDidSonosErrorOccur = true;
                }
            }
            else {
                // The zone's control type picks the assignment shape: fan speed, tilt, shade with
                // tilt, or otherwise a plain level assignment.
                Zone currentZone = Zone.load(device.getZoneHref());

                if(currentZone.getControlType().equals(ZoneControlTypeEnum.FanSpeed.name())) {
                    LeapFanSpeedAssignmentModel leapFanSpeedModal = new LeapFanSpeedAssignmentModel();

                    LeapHrefModel leapHrefModel = new LeapHrefModel();
                    leapHrefModel.setHref(device.getZoneHref());
                    leapFanSpeedModal.setAssignableResource(leapHrefModel);
                    // Fan speed is sent as the name of the enum constant.
                    leapFanSpeedModal.setSpeed(sceneDeviceHolder.getFanSpeed().name());
                    LeapRequestResponseModel leapRequestModel = FanSpeedPresetAssignmentRequestCreator.getCreateRequest(preset.getHref(), leapFanSpeedModal);

                    mPresetAssignmentPoll = new CountDownLatch(1);
                    CommunicationManager.getInstance().sendCommand(leapRequestModel);
                    mPresetAssignmentPoll.await();
                }
                else if(currentZone.getControlType().equals(ZoneControlTypeEnum.Tilt.name())){
                    LeapTiltAssignmentModel leapTiltAssignmentModel = new LeapTiltAssignmentModel();
                    LeapHrefModel leapHrefModel = new LeapHrefModel();
                    leapHrefModel.setHref(device.getZoneHref());
                    leapTiltAssignmentModel.setAssignableResource(leapHrefModel);
                    leapTiltAssignmentModel.setTilt(sceneDeviceHolder.getTilt());
                    LeapRequestResponseModel leapRequestModel= TiltPresetAssignmentRequestCreator.getTiltCreateRequest(preset.getHref(), leapTiltAssignmentModel);
                    mPresetAssignmentPoll = new CountDownLatch(1);
                    CommunicationManager.getInstance().sendCommand(leapRequestModel);
                    mPresetAssignmentPoll.await();
                }
                else if(ZoneHelper.isShadeWithTiltType(currentZone.getControlType())){
                    LeapShadeLevelWithTiltAssignmentModel leapShadeLevelWithTiltAssignmentModel = new LeapShadeLevelWithTiltAssignmentModel();
                    LeapHrefModel leapHrefModel = new LeapHrefModel();
                    leapHrefModel.setHref(device.getZoneHref());
                    leapShadeLevelWithTiltAssignmentModel.setAssignableResource(leapHrefModel);
                    leapShadeLevelWithTiltAssignmentModel.setLevel(sceneDeviceHolder.getLevel());
                    leapShadeLevelWithTiltAssignmentModel.setTilt(sceneDeviceHolder.getTilt());
                    // The creator is chosen by exact control-type name: ShadeWithTilt uses the
                    // level-with-tilt request and ShadeWithTiltWhenClosed uses the when-closed
                    // request.
                    LeapRequestResponseModel tiltAssignmentCreateRequest = ZoneControlTypeEnum.ShadeWithTilt.name().equals(currentZone.getControlType())
                            ? ShadeLevelWithTiltPresetAssignmentRequestCreator.getShadeLevelWithTiltCreateRequest(preset.getHref(), leapShadeLevelWithTiltAssignmentModel)
                            : ZoneControlTypeEnum.ShadeWithTiltWhenClosed.name().equals(currentZone.getControlType())
                            ? ShadeLevelWithTiltPresetAssignmentRequestCreator.getShadeLevelWithTiltWhenClosedCreateRequest(preset.getHref(), leapShadeLevelWithTiltAssignmentModel)
                            : null;
                    mPresetAssignmentPoll = new CountDownLatch(1);
                    CommunicationManager.getInstance().sendCommand(tiltAssignmentCreateRequest);
                    mPresetAssignmentPoll.await();
                }
                else {
                    PresetAssignment presetAssignment = new PresetAssignment();
                    presetAssignment.setPreset(new Preset(preset.getHref()));
                    presetAssignment.setZone(new Zone(device.getZoneHref()));
                    // Records the zone's device, not the holder's device, as the processed one.
                    mProcessedDevice = currentZone.getDevice();

                    presetAssignment.setLevel(sceneDeviceHolder.getLevel());
                    // Shade zones always get a fade of 0; other zones convert the holder's fade
                    // period to whole seconds, so a fade of 1 minute 30 seconds becomes 90.
                    if (ZoneHelper.isShadeType(currentZone.getControlType())) {
                        presetAssignment.setFade(0);
                    } else {
                        presetAssignment.setFade(sceneDeviceHolder.getFade().toStandardSeconds().getSeconds());
                    }
                    // Delay is converted to whole seconds the same way for every zone type.
                    presetAssignment.setDelay(sceneDeviceHolder.getDelay().toStandardSeconds().getSeconds());


                    LeapRequestResponseModel leapRequestModel = new PresetAssignmentRequestCreator().getCreateRequest(presetAssignment);

                    mPresetAssignmentPoll = new CountDownLatch(1);
                    CommunicationManager.getInstance().sendCommand(leapRequestModel);
                    mPresetAssignmentPoll.await();
                }
            }
        }
        return null;
    }

    /**
     * The event must be non-null, because background reads its programming-model href first.
     */
    protected AddDeviceToScheduledSceneAsyncTask(Context context, Event event)
    {
        super(context, LeapTimeOutEnum.ADD_UPDATE_PRESET_ASSIGNMENT_TIMEOUT, AsyncTaskTypeEnum.AddScheduleSceneTask);
        mEvent = event;
    }

    /**
     * Releases the worker waiting on the current latch; it must be called once per sent request,
     * and the latch is still null until background creates the first one.
     */
    public void continuePresetAssignmentPoll()
    {
        mPresetAssignmentPoll.countDown();
    }

    /**
     * Keeps the list itself rather than a copy, so any change made to it before or during the run
     * affects which holders are processed.
     */
    public void setDevice(List<SceneDeviceHolder> keypad){
        this.mDeviceHolders = keypad;
    }

    public boolean getDidSonosErrorOccur() {return mDidSonosErrorOccur;}

    public Device getProcessedDevice(){return mProcessedDevice;}
}
