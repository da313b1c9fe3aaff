/*
 * Programs manual scenes on the worker thread by creating one preset assignment per device under
 * each virtual button's single-action preset. Callers add button and device lists through
 * setDevice before the task runs. For each button, background sends a button-definition request
 * and then a programming-model request, and then one assignment request per device. After each
 * request it blocks on a CountDownLatch until another thread calls continueProgModelPoll or
 * continuePresetAssignmentPoll. Sonos devices bypass the latches and are saved with blocking
 * sends. Device counts per category are tagged as an analytics event for each button. Through the
 * base class, the timeout is ADD_UPDATE_PRESET_ASSIGNMENT_TIMEOUT, and an AddManualSceneTask
 * sticky event follows the run.
 */
package com.dradalor.mmw.business.asynctask;

import android.content.Context;

import com.dradalor.analyticslib.AnalyticEvent;
import com.dradalor.analyticslib.DradalorAnalytics;
import com.dradalor.leaplib.leapmodel.LeapFanSpeedAssignmentModel;
import com.dradalor.leaplib.leapmodel.LeapHrefModel;
import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.leaplib.leapmodel.LeapShadeLevelWithTiltAssignmentModel;
import com.dradalor.leaplib.leapmodel.zone.LeapTiltAssignmentModel;
import com.dradalor.leaplib.requestcreator.FanSpeedPresetAssignmentRequestCreator;
import com.dradalor.leaplib.requestcreator.ShadeLevelWithTiltPresetAssignmentRequestCreator;
import com.dradalor.leaplib.requestcreator.TiltPresetAssignmentRequestCreator;
import com.dradalor.mmw.AnalyticsConstants;
import com.dradalor.mmw.R;
import com.dradalor.mmw.business.request.creator.keypad.PresetAssignmentRequestCreator;
import com.dradalor.mmw.business.request.creator.keypad.ProgrammingModelRequestCreator;
import com.dradalor.mmw.business.request.creator.keypad.VirtualButtonRequestCreator;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.common.enums.AsyncTaskTypeEnum;
import com.dradalor.mmw.common.enums.LeapTimeOutEnum;
import com.dradalor.mmw.common.enums.ZoneControlTypeEnum;
import com.dradalor.mmw.common.enums.device.DeviceTypeEnum;
import com.dradalor.mmw.common.utils.DeviceUtils;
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
import com.dradalor.programming.ProgrammingException;
import com.dradalor.programming.preset.common.BlockingPresetProgrammer;
import com.dradalor.programming.protocol.leap.ILeapSender;
import com.dradalor.programming.protocol.leap.LeapCRUDer;
import com.dradalor.unifiedbackend.analytics.AnalyticsBucketHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public abstract class AddDeviceToManualSceneAsyncTask extends AbstractBaseAsyncTask<Void, Void, Void> {

    /**
     * Keyed by virtual button, in the order setDevice was called (a LinkedHashMap is assigned in
     * the constructor). It is read on the worker thread and emptied at the end of background.
     */
    private HashMap<VirtualButton, List<SceneDeviceHolder>> mVirtualButtonListHashMap = null;
    /**
     * The last device handled by the plain level/fade branch. Sonos, fan, tilt and shade-with-tilt
     * devices never set it, so it stays null if only those were processed.
     */
    private Device mProcessedDevice = null;
    /**
     * Volatile because the worker thread replaces these latches while other threads count them
     * down. Without it, a countDown could act on a stale latch and leave the worker waiting.
     */
    private volatile CountDownLatch mProgrammingModelPoll = null;
    private volatile CountDownLatch mPresetAssignmentPoll = null;
    /**
     * Set only when a Sonos save throws ProgrammingException. The loop carries on, so the caller
     * must check getDidSonosErrorOccur to learn of it.
     */
    private boolean mDidSonosErrorOccur = false;

    @Override
    protected Void background(Void... params) throws Exception {
        final Context context = getBaseContext();

        for (Map.Entry<VirtualButton, List<SceneDeviceHolder>> entry : mVirtualButtonListHashMap.entrySet()) {
            VirtualButton virtualButton = entry.getKey();
            List<SceneDeviceHolder> presetAssignmentModelsHolders = entry.getValue();
            String vbModelHref = virtualButton.getHref();
            // Fetch VirtualButton definition
            VirtualButtonRequestCreator buttonModelRequestCreator = new VirtualButtonRequestCreator();
            LeapRequestResponseModel buttonModelRequest = buttonModelRequestCreator.getButtonDefinitionRequest(vbModelHref);
            // The latch is created before the command is sent, so a reply that arrives at once
            // finds a fresh latch with count 1 instead of the previous, already released one. The
            // same order is kept for every request below.
            mProgrammingModelPoll = new CountDownLatch(1);
            CommunicationManager.getInstance().sendCommand(buttonModelRequest);
            // await has no time limit, so the worker stays blocked until continueProgModelPoll
            // runs. A cancel(true) interrupt makes await throw, which ends background, and the
            // base class stores the exception.
            mProgrammingModelPoll.await();

            // Create and Send ProgrammingModel
            virtualButton.refresh();
            ProgrammingModelRequestCreator programmingModelRequestCreator = new ProgrammingModelRequestCreator();
            LeapRequestResponseModel modelRequest = programmingModelRequestCreator.requestDefinition(virtualButton.getProgrammingModelHref(), null);
            mPresetAssignmentPoll = new CountDownLatch(1);
            CommunicationManager.getInstance().sendCommand(modelRequest);

            // The reference is taken before the model reply arrives; the refresh at the start of
            // each device iteration reloads it before the preset is read.
            ProgrammingModel programmingModel = virtualButton.getProgrammingModel();

            // Create PresetAssignments
            // This first wait is for the programming-model request. It uses the same latch and
            // signal as the per-device assignment requests below.
            mPresetAssignmentPoll.await();
            // Declared inside the button loop, so each button's analytics event counts only its
            // own devices.
            int dimmers = 0;
            int switches = 0;
            int shades = 0;
            int blinds = 0;
            int drapes = 0;
            int fans = 0;
            int sonoses = 0;

            for (int i = 0; i < presetAssignmentModelsHolders.size(); i++) {
                // Refreshing and resetting before each device means the single-action preset is
                // read again every iteration rather than carried over from the previous device.
                programmingModel.refresh();
                programmingModel.resetProgrammingModelPresetAssociations();
                Preset singleActionPreset = programmingModel.getSingleActionPreset();

                SceneDeviceHolder currentHolder = presetAssignmentModelsHolders.get(i);

                Device currentDevice = currentHolder.getDevice();

                // A Sonos device is counted before the save is tried, so failed saves still appear
                // in analytics. The cast requires the holder for a Sonos device to be a
                // SceneSonosHolder.
                if (currentDevice.getDeviceType() == DeviceTypeEnum.Sonos) {

                    sonoses++;


                    SceneSonosHolder sonosHolder = (SceneSonosHolder) currentHolder;
                    List<IPresetAssignment> sonosAssignments =
                            PresetAssignmentConversionHelper.getAssignmentsForSonosScene(singleActionPreset.getHref(), sonosHolder);

                    // The sender uses sendCommandBlocking, so the Sonos path waits on its own
                    // reply and no latch is involved.
                    ILeapSender leapSender = new ILeapSender() {
                        @Override
                        public void sendCommandBlocking(LeapRequestResponseModel requestModel) throws Exception {
                            CommunicationManager.getInstance().sendCommandBlocking(context, requestModel);
                        }
                    };
                    LeapCRUDer leapCRUDer = new LeapCRUDer(leapSender);
                    BlockingPresetProgrammer presetProgrammer = new BlockingPresetProgrammer(leapCRUDer);
                    try {
                        presetProgrammer.save(new ArrayList<>(), sonosAssignments, false);
                    } catch (ProgrammingException e) {
                        mDidSonosErrorOccur = true;
                    }

                } else {
                    // The branch is chosen by the zone's control type, tested in this order:
                    // FanSpeed, Tilt, shade-with-tilt types, and then everything else. Both tilt
                    // branches count the device as a blind.
                    Zone currentZone = Zone.load(currentDevice.getZoneHref());
                    if (currentZone.getControlType().equals(ZoneControlTypeEnum.FanSpeed.name())) {

                        fans++;

                        LeapFanSpeedAssignmentModel fanSpeedAssignmentModel = new LeapFanSpeedAssignmentModel();
                        LeapHrefModel fanInputArg = new LeapHrefModel();
                        fanInputArg.setHref(currentDevice.getZoneHref());
                        fanSpeedAssignmentModel.setAssignableResource(fanInputArg);
                        // The speed is sent as the enum constant's name.
                        fanSpeedAssignmentModel.setSpeed(currentHolder.getFanSpeed().name());

                        // Create FanSpeedPresetAssignmentRequestCreator to add preset Assignment for Fan
                        LeapRequestResponseModel fanSpeedPresetAssignmentRequest =
                                FanSpeedPresetAssignmentRequestCreator.getCreateRequest(singleActionPreset.getHref(), fanSpeedAssignmentModel);
                        mPresetAssignmentPoll = new CountDownLatch(1);
                        CommunicationManager.getInstance().sendCommand(fanSpeedPresetAssignmentRequest);

                        mPresetAssignmentPoll.await();

                    } else if (currentZone.getControlType().equals(ZoneControlTypeEnum.Tilt.name())) {

                        blinds++;

                        LeapTiltAssignmentModel tiltAssignmentModel = new LeapTiltAssignmentModel();
                        LeapHrefModel tiltInputArg = new LeapHrefModel();
                        tiltInputArg.setHref(currentDevice.getZoneHref());
                        tiltAssignmentModel.setAssignableResource(tiltInputArg);
                        tiltAssignmentModel.setTilt(currentHolder.getTilt());

                        // Create TiltPresetAssignmentRequestCreator to add preset Assignment for Tilt
                        LeapRequestResponseModel tiltPresetAssignmentRequest =
                                TiltPresetAssignmentRequestCreator.getTiltCreateRequest(singleActionPreset.getHref(), tiltAssignmentModel);
                        mPresetAssignmentPoll = new CountDownLatch(1);
                        CommunicationManager.getInstance().sendCommand(tiltPresetAssignmentRequest);

                        mPresetAssignmentPoll.await();

                    } else if (ZoneHelper.isShadeWithTiltType(currentZone.getControlType())) {

                        blinds++;

                        LeapShadeLevelWithTiltAssignmentModel tiltAssignmentModel = new LeapShadeLevelWithTiltAssignmentModel();
                        LeapHrefModel tiltInputArg = new LeapHrefModel();
                        tiltInputArg.setHref(currentDevice.getZoneHref());
                        tiltAssignmentModel.setAssignableResource(tiltInputArg);
                        tiltAssignmentModel.setLevel(currentHolder.getLevel());
                        tiltAssignmentModel.setTilt(currentHolder.getTilt());

                        LeapRequestResponseModel shadeWithTiltPresetAssignmentRequest = null;
                        // Only ShadeWithTilt and ShadeWithTiltWhenClosed choose a request builder;
                        // both send level and tilt to the same preset.
                        if (ZoneControlTypeEnum.ShadeWithTilt.name().equals(currentZone.getControlType())) {
                            // Create ShadeLevelWithTiltPresetAssignmentRequestCreator to add preset Assignment for
                            // ShadeLevelWithTilt device
                            shadeWithTiltPresetAssignmentRequest = ShadeLevelWithTiltPresetAssignmentRequestCreator.getShadeLevelWithTiltCreateRequest(singleActionPreset.getHref(), tiltAssignmentModel);

                        } else if (ZoneControlTypeEnum.ShadeWithTiltWhenClosed.name().equals(currentZone.getControlType())) {
                            // Create ShadeWithTiltWhenClosed to add preset Assignment for
                            // ShadeWithTiltWhenClosed device
                            shadeWithTiltPresetAssignmentRequest = ShadeLevelWithTiltPresetAssignmentRequestCreator.getShadeLevelWithTiltWhenClosedCreateRequest(singleActionPreset.getHref(), tiltAssignmentModel);
                        }
                        mPresetAssignmentPoll = new CountDownLatch(1);
                        CommunicationManager.getInstance().sendCommand(shadeWithTiltPresetAssignmentRequest);

                        mPresetAssignmentPoll.await();

                    } else {
                        // proceed with normal preset-assignment
                        PresetAssignment presetAssignment = new PresetAssignment();
                        Preset preset = new Preset(singleActionPreset.getHref());
                        presetAssignment.setPreset(preset);
                        Zone zone = new Zone(currentDevice.getZoneHref());
                        presetAssignment.setZone(zone);
                        // Overwritten on every device that reaches this branch, so it ends as the
                        // last one.
                        mProcessedDevice = currentZone.getDevice();
                        presetAssignment.setLevel(currentHolder.getLevel());

                        // Shade-type zones get a fade of 0 and are counted as a drape or a shade
                        // by their device type. Other zones take the holder's fade and are counted
                        // as a switch or a dimmer.
                        if (ZoneHelper.isShadeType(currentZone.getControlType())) {
                            if (DeviceUtils.isDrapeDevice(currentZone.getDevice().getDeviceType())) {
                                drapes++;
                            } else {
                                shades++;
                            }
                            presetAssignment.setFade(0);
                        } else {
                            if (DeviceUtils.isSwitch(currentZone.getDevice().getDeviceType())) {
                                switches++;
                            } else {
                                dimmers++;
                            }
                            // Fade and delay are converted to whole seconds; for example, a period
                            // of 1 minute 30 seconds becomes 90.
                            presetAssignment.setFade(currentHolder.getFade().toStandardSeconds().getSeconds());
                        }
                        presetAssignment.setDelay(currentHolder.getDelay().toStandardSeconds().getSeconds());

                        PresetAssignmentRequestCreator requestCreator = new PresetAssignmentRequestCreator();
                        LeapRequestResponseModel createRequest = requestCreator.getCreateRequest(presetAssignment);
                        mPresetAssignmentPoll = new CountDownLatch(1);
                        CommunicationManager.getInstance().sendCommand(createRequest);

                        mPresetAssignmentPoll.await();
                    }
                }
            }

            LoggingManager.i(AddDeviceToManualSceneAsyncTask.class.getSimpleName(), "Background finished for VirtualButton href: " + vbModelHref);

            // One event is tagged per virtual button. Each count is bucketized rather than sent
            // raw.
            AnalyticEvent addManualSceneAnalyticsEvent =
                    new AnalyticEvent(AnalyticsConstants.getString(R.string.analytics_manual_scene_added));
            addManualSceneAnalyticsEvent.addAttribute(AnalyticsConstants.getString(R.string.analytics_attr_number_of_dimmers), AnalyticsBucketHelper.INSTANCE.bucketizeCount(dimmers));
            addManualSceneAnalyticsEvent.addAttribute(AnalyticsConstants.getString(R.string.analytics_attr_number_of_switches),  AnalyticsBucketHelper.INSTANCE.bucketizeCount(switches));
            addManualSceneAnalyticsEvent.addAttribute(AnalyticsConstants.getString(R.string.analytics_attr_number_of_shades),  AnalyticsBucketHelper.INSTANCE.bucketizeCount(shades));
            addManualSceneAnalyticsEvent.addAttribute(AnalyticsConstants.getString(R.string.analytics_attr_number_of_blinds),  AnalyticsBucketHelper.INSTANCE.bucketizeCount(blinds));
            addManualSceneAnalyticsEvent.addAttribute(AnalyticsConstants.getString(R.string.analytics_attr_number_of_drapes),  AnalyticsBucketHelper.INSTANCE.bucketizeCount(drapes));
            addManualSceneAnalyticsEvent.addAttribute(AnalyticsConstants.getString(R.string.analytics_attr_number_of_fans),  AnalyticsBucketHelper.INSTANCE.bucketizeCount(fans));
            addManualSceneAnalyticsEvent.addAttribute(AnalyticsConstants.getString(R.string.analytics_attr_number_of_speakers),  AnalyticsBucketHelper.INSTANCE.bucketizeCount(sonoses));
            DradalorAnalytics.tagAnalyticEvent(addManualSceneAnalyticsEvent);

        }
        // Reached only if every button finished. An exception thrown earlier leaves the map as it
        // was.
        mVirtualButtonListHashMap.clear();
        return null;
    }

    /**
     * The timeout enum selects a 90000 ms delay in the base class. The task type makes the base
     * post an AddManualSceneTask sticky event once background returns.
     */
    protected AddDeviceToManualSceneAsyncTask(Context context) {
        super(context, LeapTimeOutEnum.ADD_UPDATE_PRESET_ASSIGNMENT_TIMEOUT, AsyncTaskTypeEnum.AddManualSceneTask);
        mVirtualButtonListHashMap = new LinkedHashMap<>();
    }

    /**
     * Proceed to send next assignment request to LEAP
     */
    public void continuePresetAssignmentPoll() {
        // A call that arrives when no latch exists or the current one is already released does
        // nothing, so duplicate signals are ignored.
        if (mPresetAssignmentPoll != null && mPresetAssignmentPoll.getCount() > 0) {
            mPresetAssignmentPoll.countDown();
        }

    }

    /**
     * Proceed to retrieve latest virtual button from LEAP
     */
    public void continueProgModelPoll() {
        // Same guard as continuePresetAssignmentPoll: a signal with no waiting latch is dropped.
        if (mProgrammingModelPoll != null && mProgrammingModelPoll.getCount() > 0) {
            mProgrammingModelPoll.countDown();
        }
    }

    public boolean getDidSonosErrorOccur() {
        return mDidSonosErrorOccur;
    }

    public Device getProcessedDevice() {
        return mProcessedDevice;
    }

    /**
     * Must be called before the task executes. Passing a button already present replaces its
     * device list and keeps the button's original position.
     */
    public void setDevice(VirtualButton virtualButton, List<SceneDeviceHolder> currentDevices) {
        mVirtualButtonListHashMap.put(virtualButton, currentDevices);
    }
}
