/*
 * Runs on a background thread and pushes one scene preset edit to the system in three passes: it
 * deletes the removed assignments, creates assignments for newly selected devices, then updates
 * the existing ones. Each non-Sonos request goes out through CommunicationManager.sendCommand, and
 * the thread then blocks on a one-count latch until the matching continueDeletePoll,
 * continueAddPoll or continueUpdatePoll call releases it, so only one such request is in flight at
 * a time. Sonos selections instead go through a BlockingPresetProgrammer whose sender blocks on
 * each request itself. Once the task ends, zone status is refreshed on a separate thread.
 */
package com.dradalor.mmw.business.asynctask;

import android.content.Context;

import com.dradalor.leaplib.leapmodel.LeapFanSpeedAssignmentModel;
import com.dradalor.leaplib.leapmodel.LeapHrefModel;
import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.leaplib.leapmodel.LeapShadeLevelWithTiltAssignmentModel;
import com.dradalor.leaplib.leapmodel.zone.LeapTiltAssignmentModel;
import com.dradalor.leaplib.requestcreator.BaseRequestCreator;
import com.dradalor.leaplib.requestcreator.FanSpeedPresetAssignmentRequestCreator;
import com.dradalor.leaplib.requestcreator.ShadeLevelWithTiltPresetAssignmentRequestCreator;
import com.dradalor.leaplib.requestcreator.TiltPresetAssignmentRequestCreator;
import com.dradalor.mmw.business.request.creator.keypad.PresetAssignmentRequestCreator;
import com.dradalor.mmw.common.enums.AsyncTaskTypeEnum;
import com.dradalor.mmw.common.enums.LeapTimeOutEnum;
import com.dradalor.mmw.common.enums.ZoneControlTypeEnum;
import com.dradalor.mmw.common.enums.device.DeviceTypeEnum;
import com.dradalor.mmw.communication.CommunicationManager;
import com.dradalor.mmw.communication.helper.PresetAssignmentConversionHelper;
import com.dradalor.mmw.communication.model.SceneDeviceHolder;
import com.dradalor.mmw.communication.model.SceneSonosHolder;
import com.dradalor.mmw.datastore.dao.generated.Device;
import com.dradalor.mmw.datastore.dao.generated.FanSpeedAssignment;
import com.dradalor.mmw.datastore.dao.generated.Preset;
import com.dradalor.mmw.datastore.dao.generated.PresetAssignment;
import com.dradalor.mmw.datastore.dao.generated.ShadeLevelWithTiltAssignment;
import com.dradalor.mmw.datastore.dao.generated.TiltAssignment;
import com.dradalor.mmw.datastore.dao.generated.Zone;
import com.dradalor.mmw.helper.ZoneHelper;
import com.dradalor.mmw.helper.ZoneStatusHelper;
import com.dradalor.mmw.interfaces.IAssignment;
import com.dradalor.model.interfaces.IPresetAssignment;
import com.dradalor.programming.ProgrammingException;
import com.dradalor.programming.preset.common.BlockingPresetProgrammer;
import com.dradalor.programming.protocol.leap.ILeapSender;
import com.dradalor.programming.protocol.leap.LeapCRUDer;
import com.dradalor.sharedutils.CommonUtils;

import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Abstract, so callers create a subclass through the protected constructor, which always tags the
 * task as UpdatePresetAssignmentTask.
 */
public abstract class ScenePresetAssignmentUpdateAsyncTask extends AbstractBaseAsyncTask<Void, Void, Void>
{
    /**
     * Assignments removed in the first pass; only each one's href goes into its delete request.
     */
    private List<IAssignment> mAssignmentToDelete;
    /**
     * Selections turned into create requests in the second pass; an entry whose device is Sonos
     * must be a SceneSonosHolder, or the cast in background throws.
     */
    private List<SceneDeviceHolder> mNewSelection;
    /**
     * Existing assignments re-sent in the third pass; entries of a type other than the four
     * checked produce no request.
     */
    private List<IAssignment> mAssignmentsToUpdate;
    /**
     * Preset whose href is attached to every created assignment and to updated PresetAssignments.
     */
    private Preset mPreset;
    /**
     * Stays null until a delete, a plain-level create or a PresetAssignment update sets it; fan,
     * tilt and shade-with-tilt creates and the other update types leave the previous value in
     * place.
     */
    private Device mProcessedDevice = null;

    // Each request waits on its latch until the matching continue*Poll() call releases it
    private volatile CountDownLatch mContinueDeletePoll = null;
    private volatile CountDownLatch mContinueAddPoll = null;
    private volatile CountDownLatch mContinueUpdatePoll = null;

    /**
     * Set when any Sonos save throws ProgrammingException and never cleared, so a single failure
     * stays reported after the later selections succeed.
     */
    private boolean mDidSonosErrorOccur = false;

    protected ScenePresetAssignmentUpdateAsyncTask(Context context, List<IAssignment> assignmentToDelete, List<SceneDeviceHolder> newSelection, List<IAssignment> assignmentsToUpdate, Preset preset)
    {
        this(context, assignmentToDelete, newSelection, assignmentsToUpdate, preset, AsyncTaskTypeEnum.UpdatePresetAssignmentTask);
    }

    private ScenePresetAssignmentUpdateAsyncTask(Context context, List<IAssignment> assignmentToDelete, List<SceneDeviceHolder> newSelection, List<IAssignment> assignmentsToUpdate, Preset preset, AsyncTaskTypeEnum type)
    {
        super(context, null, type);
        mAssignmentToDelete = assignmentToDelete;
        mNewSelection = newSelection;
        mAssignmentsToUpdate = assignmentsToUpdate;
        mPreset = preset;

        // The delete timeout is chosen only when there is something to delete, because that pass
        // runs first; the later passes switch to the add/update timeout themselves.
        if(!CommonUtils.isNullOrEmpty(assignmentToDelete)) {
            setTimeoutType(LeapTimeOutEnum.DELETE_PRESET_ASSIGNMENT_TIMEOUT);
        } else {
            setTimeoutType(LeapTimeOutEnum.ADD_UPDATE_PRESET_ASSIGNMENT_TIMEOUT);
        }
    }

    @Override
    protected Void background(Void... params) throws Exception
    {
        final Context context = getBaseContext();

        // Order matters: deletes run before creates, and creates run before updates.
        if(!CommonUtils.isNullOrEmpty(mAssignmentToDelete))
        {
            // isCancelled is checked only between requests, so a cancel takes effect after the
            // current request has been released.
            for (int i = 0; i < mAssignmentToDelete.size() && !isCancelled(); i++)
            {
                IAssignment assignment = mAssignmentToDelete.get(i);
                // The device is resolved through the assignment's zone href; an assignment of any
                // other type is still deleted but leaves mProcessedDevice unchanged.
                if (assignment instanceof PresetAssignment){
                    mProcessedDevice = Device.load(Zone.load(((PresetAssignment) mAssignmentToDelete.get(i)).getZoneHref()).getDeviceHref());
                } else if(assignment instanceof FanSpeedAssignment) {
                    mProcessedDevice = Device.load(Zone.load(((FanSpeedAssignment) mAssignmentToDelete.get(i)).getZoneHref()).getDeviceHref());
                } else if(assignment instanceof ShadeLevelWithTiltAssignment) {
                    mProcessedDevice = Device.load(Zone.load(((ShadeLevelWithTiltAssignment) mAssignmentToDelete.get(i)).getZoneHref()).getDeviceHref());
                } else if(assignment instanceof TiltAssignment) {
                    mProcessedDevice = Device.load(Zone.load(((TiltAssignment) mAssignmentToDelete.get(i)).getZoneHref()).getDeviceHref());
                }
                LeapRequestResponseModel delete = BaseRequestCreator.getBaseDeleteRequest(assignment.getHref());
                // The latch is created before the send, so a reply that arrives right after
                // sendCommand counts down this latch rather than the previous one.
                mContinueDeletePoll = new CountDownLatch(1);
                CommunicationManager.getInstance().sendCommand(delete);
                // This wait has no time limit of its own; only continueDeletePoll lets the loop
                // move on.
                mContinueDeletePoll.await();
            }
        }

        if(!CommonUtils.isNullOrEmpty(mNewSelection))
        {
            // Resets the timeout in case the delete pass chose the longer delete timeout.
            setTimeoutType(LeapTimeOutEnum.ADD_UPDATE_PRESET_ASSIGNMENT_TIMEOUT);
            for (int i = 0; i < mNewSelection.size() && !isCancelled(); i++)
            {
                SceneDeviceHolder deviceHolder = mNewSelection.get(i);
                Device device = deviceHolder.getDevice();
                if(device.getDeviceType() == DeviceTypeEnum.Sonos) {
                    SceneSonosHolder sonosDeviceHolder = (SceneSonosHolder) deviceHolder;
                    // The new assignments come from the holder, and the preset's existing audio
                    // programming is read from the database, so save receives both sets.
                    List<IPresetAssignment> assignments = PresetAssignmentConversionHelper.getAssignmentsForSonosScene(mPreset.getHref(), sonosDeviceHolder);
                    List<IPresetAssignment> audioProgrammingAssignments = PresetAssignmentConversionHelper.getAudioProgrammingForPresetFromDB(mPreset.getHref());

                    // This sender blocks until each request completes, which is why the Sonos
                    // branch needs no latch.
                    ILeapSender leapSender = new ILeapSender() {
                        @Override
                        public void sendCommandBlocking(LeapRequestResponseModel requestResponseModel) throws Exception {
                            CommunicationManager.getInstance().sendCommandBlocking(context, requestResponseModel);
                        }
                    };

                    LeapCRUDer crUDer = new LeapCRUDer(leapSender);
                    BlockingPresetProgrammer pp = new BlockingPresetProgrammer(crUDer);

                    try
                    {
                        pp.save(audioProgrammingAssignments, assignments, true);
                    }
                    catch (ProgrammingException pe)
                    {
                        // Only ProgrammingException is absorbed; the loop then continues with the
                        // next selection, and any other exception ends the task.
                        mDidSonosErrorOccur = true;
                    }
                } else {
                    // Despite its name this variable is a Zone, and its control type picks the
                    // branch in this order: fan speed, tilt, shade with tilt, then plain level.
                    Zone processedDevice = Zone.load(device.getZoneHref());
                    if (processedDevice.getControlType().equals(ZoneControlTypeEnum.FanSpeed.name())){
                        LeapFanSpeedAssignmentModel assignmentModel = new LeapFanSpeedAssignmentModel();
                        LeapHrefModel assignableResource = new LeapHrefModel();
                        assignableResource.setHref(device.getZoneHref());
                        assignmentModel.setAssignableResource(assignableResource);
                        // The speed is sent as the enum constant's name.
                        assignmentModel.setSpeed(deviceHolder.getFanSpeed().name());
                        LeapRequestResponseModel fanSpeedCreate = FanSpeedPresetAssignmentRequestCreator.getCreateRequest(mPreset.getHref(), assignmentModel);
                        mContinueAddPoll = new CountDownLatch(1);
                        CommunicationManager.getInstance().sendCommand(fanSpeedCreate);
                        mContinueAddPoll.await();
                    } else if(processedDevice.getControlType().equals(ZoneControlTypeEnum.Tilt.name())) {
                        LeapTiltAssignmentModel leapModel = new LeapTiltAssignmentModel();
                        LeapHrefModel assignableResource = new LeapHrefModel();
                        assignableResource.setHref(device.getZoneHref());
                        leapModel.setAssignableResource(assignableResource);
                        leapModel.setTilt(deviceHolder.getTilt());
                        LeapRequestResponseModel tiltCreation = TiltPresetAssignmentRequestCreator.getTiltCreateRequest(mPreset.getHref(), leapModel);
                        mContinueAddPoll = new CountDownLatch(1);
                        CommunicationManager.getInstance().sendCommand(tiltCreation);
                        mContinueAddPoll.await();
                    } else if(ZoneHelper.isShadeWithTiltType(processedDevice.getControlType())) {
                        LeapShadeLevelWithTiltAssignmentModel leapModel = new LeapShadeLevelWithTiltAssignmentModel();
                        LeapHrefModel assignableResource = new LeapHrefModel();
                        assignableResource.setHref(device.getZoneHref());
                        leapModel.setAssignableResource(assignableResource);
                        leapModel.setLevel(deviceHolder.getLevel());
                        leapModel.setTilt(deviceHolder.getTilt());
                        LeapRequestResponseModel shadeLevelWithTiltCreation = null;
                        // The exact control type decides whether the plain shade-with-tilt creator
                        // or the when-closed creator builds the request.
                        if(ZoneControlTypeEnum.ShadeWithTilt.name().equals(processedDevice.getControlType()))
                            shadeLevelWithTiltCreation = ShadeLevelWithTiltPresetAssignmentRequestCreator.getShadeLevelWithTiltCreateRequest(mPreset.getHref(), leapModel);
                        else if(ZoneControlTypeEnum.ShadeWithTiltWhenClosed.name().equals(processedDevice.getControlType()))
                            shadeLevelWithTiltCreation = ShadeLevelWithTiltPresetAssignmentRequestCreator.getShadeLevelWithTiltWhenClosedCreateRequest(mPreset.getHref(), leapModel);
                        mContinueAddPoll = new CountDownLatch(1);
                        CommunicationManager.getInstance().sendCommand(shadeLevelWithTiltCreation);
                        mContinueAddPoll.await();
                    } else {
                        // Plain level assignment, built from the zone and a fresh Preset that
                        // wraps only the href.
                        PresetAssignment assignment = new PresetAssignment();
                        assignment.setPreset(new Preset(mPreset.getHref()));
                        assignment.setZone(processedDevice);
                        mProcessedDevice = processedDevice.getDevice();
                        assignment.setLevel(deviceHolder.getLevel());
                        // Shade zones always get a fade of 0; other zones convert the holder's
                        // fade to whole seconds, so a 2-minute fade becomes 120.
                        if (ZoneHelper.isShadeType(processedDevice.getControlType())) {
                            assignment.setFade(0);
                        }  else {
                            assignment.setFade(deviceHolder.getFade().toStandardSeconds().getSeconds());
                        }
                        // The delay is converted the same way for every zone type, so a 30-second
                        // delay becomes 30.
                        assignment.setDelay(deviceHolder.getDelay().toStandardSeconds().getSeconds());

                        PresetAssignmentRequestCreator presetAssignmentRequestCreator = new PresetAssignmentRequestCreator();
                        LeapRequestResponseModel post = presetAssignmentRequestCreator.getCreateRequest(assignment);
                        mContinueAddPoll = new CountDownLatch(1);
                        CommunicationManager.getInstance().sendCommand(post);
                        mContinueAddPoll.await();
                    }
                }
            }
        }

        if(!CommonUtils.isNullOrEmpty(mAssignmentsToUpdate))
        {
            setTimeoutType(LeapTimeOutEnum.ADD_UPDATE_PRESET_ASSIGNMENT_TIMEOUT);
            for (int i = 0; i < mAssignmentsToUpdate.size() && !isCancelled(); i++)
            {
                IAssignment assignment = mAssignmentsToUpdate.get(i);
                if (assignment instanceof PresetAssignment)
                {
                    PresetAssignment presetAssignment = (PresetAssignment) assignment;
                    // The preset is reset to this task's preset href before the request is built.
                    presetAssignment.setPreset(new Preset(mPreset.getHref()));
                    mProcessedDevice = Zone.load(presetAssignment.getZoneHref()).getDevice();
                    LeapRequestResponseModel update = new PresetAssignmentRequestCreator().getUpdateRequest(presetAssignment);
                    mContinueUpdatePoll = new CountDownLatch(1);
                    CommunicationManager.getInstance().sendCommand(update);
                    mContinueUpdatePoll.await();
                } else if(assignment instanceof FanSpeedAssignment) {
                    FanSpeedAssignment fanSpeedAssignment = (FanSpeedAssignment) assignment;
                    LeapFanSpeedAssignmentModel leapModel = new LeapFanSpeedAssignmentModel();
                    // Update models carry the assignment's own href, while create models carry the
                    // zone href plus the preset href.
                    leapModel.setHref(fanSpeedAssignment.getHref());
                    leapModel.setSpeed(fanSpeedAssignment.getSpeed());
                    LeapRequestResponseModel update = FanSpeedPresetAssignmentRequestCreator.getUpdateRequest(leapModel);
                    mContinueUpdatePoll = new CountDownLatch(1);
                    CommunicationManager.getInstance().sendCommand(update);
                    mContinueUpdatePoll.await();
                } else if(assignment instanceof ShadeLevelWithTiltAssignment) {
                    ShadeLevelWithTiltAssignment shadeLevelWithTiltAssignment = (ShadeLevelWithTiltAssignment) assignment;
                    LeapShadeLevelWithTiltAssignmentModel leapModel = new LeapShadeLevelWithTiltAssignmentModel();
                    leapModel.setHref(shadeLevelWithTiltAssignment.getHref());
                    leapModel.setLevel(shadeLevelWithTiltAssignment.getLevel());
                    leapModel.setTilt(shadeLevelWithTiltAssignment.getTilt());
                    LeapRequestResponseModel update = null;
                    // The zone's control type picks the creator; any other type throws, which ends
                    // the task and skips the remaining updates.
                    if(ZoneControlTypeEnum.ShadeWithTilt.name().equals(shadeLevelWithTiltAssignment.getZone().getControlType()))
                        update = ShadeLevelWithTiltPresetAssignmentRequestCreator.getShadeLevelWithTiltUpdateRequest(leapModel);
                    else if(ZoneControlTypeEnum.ShadeWithTiltWhenClosed.name().equals(shadeLevelWithTiltAssignment.getZone().getControlType()))
                        update = ShadeLevelWithTiltPresetAssignmentRequestCreator.getShadeLevelWithTiltWhenClosedUpdateRequest(leapModel);
                    else
                        throw new Exception("Unsupported ShadeLevelWithTiltAssignment zone control type");
                    mContinueUpdatePoll = new CountDownLatch(1);
                    CommunicationManager.getInstance().sendCommand(update);
                    mContinueUpdatePoll.await();
                } else if(assignment instanceof TiltAssignment) {
                    TiltAssignment tiltAssignment = (TiltAssignment) assignment;
                    LeapTiltAssignmentModel leapModel = new LeapTiltAssignmentModel();
                    leapModel.setHref(tiltAssignment.getHref());
                    leapModel.setTilt(tiltAssignment.getTilt());
                    LeapRequestResponseModel update = TiltPresetAssignmentRequestCreator.getTiltUpdateRequest(leapModel);
                    mContinueUpdatePoll = new CountDownLatch(1);
                    CommunicationManager.getInstance().sendCommand(update);
                    mContinueUpdatePoll.await();
                }
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid)
    {
        super.onPostExecute(aVoid);
        // The zone status refresh runs on a new thread, so onPostExecute returns without waiting
        // for it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ZoneStatusHelper.updateZoneStatus(getBaseContext());
            }
        }).start();
    }

    /**
     * The field is read into a local once, so the null check and countDown act on the same latch
     * even if background replaces it meanwhile; before the first create this call does nothing.
     */
    public void continueAddPoll() {
        CountDownLatch continueAddPoll = mContinueAddPoll;
        if(continueAddPoll != null) {
            continueAddPoll.countDown();
        }
    }

    /**
     * Releases the wait for the current delete request; it does nothing if no delete has started.
     */
    public void continueDeletePoll() {
        CountDownLatch continueDeletePoll = mContinueDeletePoll;
        if(continueDeletePoll != null) {
            continueDeletePoll.countDown();
        }
    }

    /**
     * Releases the wait for the current update request; it does nothing if no update has started.
     */
    public void continueUpdatePoll() {
        CountDownLatch continueUpdatePoll = mContinueUpdatePoll;
        if(continueUpdatePoll != null) {
            continueUpdatePoll.countDown();
        }
    }

    /**
     * Meaningful only after background has finished all Sonos selections.
     */
    public boolean getDidSonosErrorOccur() {
        return mDidSonosErrorOccur;
    }

    public Device getProcessedDevice() {
        return mProcessedDevice;
    }
}
