/*
 * Lets a scene-editing screen save its changes. It works out which scene assignments to add,
 * update or delete by comparing the preset's stored programming with the user's selection. The
 * three-argument updateAssociation fills mDeviceToAdd, mAssignmentsToDelete and
 * mAssignmentsToUpdate, and updateScene hands those lists to a
 * ScenePresetAssignmentUpdateAsyncTask and starts its timeout. Sticky EventBus notifications then
 * restart the timeout and continue the matching poll, and a completion event ends the save through
 * onSavingCompleted. A timeout or a preset-assignment LEAP exception sets
 * mHasTimedOutOrLeapException, which makes the handlers ignore any later notifications.
 * validateAudioSelection checks Sonos choices before saving, and refreshAudio reloads Sonos
 * content and then calls onAudioRefreshed.
 */
package com.dradalor.mmw.activity;

import android.content.DialogInterface;

import androidx.annotation.NonNull;

import com.dradalor.mmw.R;
import com.dradalor.mmw.business.asynctask.AudioRefreshTaskHelpers;
import com.dradalor.mmw.business.asynctask.ScenePresetAssignmentRefreshAsyncTask;
import com.dradalor.mmw.business.asynctask.ScenePresetAssignmentUpdateAsyncTask;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.common.enums.AsyncTaskTypeEnum;
import com.dradalor.mmw.common.enums.ClientTagEnum;
import com.dradalor.mmw.common.enums.LeapTimeOutEnum;
import com.dradalor.mmw.common.enums.UINotificationEnum;
import com.dradalor.mmw.common.enums.device.DeviceTypeEnum;
import com.dradalor.mmw.communication.helper.PresetAssignmentConversionHelper;
import com.dradalor.mmw.communication.model.LeapExceptionModel;
import com.dradalor.mmw.communication.model.SceneDeviceHolder;
import com.dradalor.mmw.communication.model.SceneSonosHolder;
import com.dradalor.mmw.communication.model.SceneSpeakerHolder;
import com.dradalor.mmw.datastore.dao.generated.AudioAssignment;
import com.dradalor.mmw.datastore.dao.generated.Device;
import com.dradalor.mmw.datastore.dao.generated.FanSpeedAssignment;
import com.dradalor.mmw.datastore.dao.generated.Preset;
import com.dradalor.mmw.datastore.dao.generated.PresetAssignment;
import com.dradalor.mmw.datastore.dao.generated.ShadeLevelWithTiltAssignment;
import com.dradalor.mmw.datastore.dao.generated.TiltAssignment;
import com.dradalor.mmw.datastore.dao.generated.Zone;
import com.dradalor.mmw.helper.ZoneHelper;
import com.dradalor.mmw.helper.programminghelper.SceneProgrammingHelper;
import com.dradalor.mmw.interfaces.IAssignment;
import com.dradalor.model.interfaces.IPresetAssignment;
import com.dradalor.programming.preset.common.PresetHelper;
import com.dradalor.programming.presetAssignment.common.AssignmentDifferences;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.taskframework.TaskComposer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A base activity for scene editing screens
 */
public abstract class EditSceneBaseActivity extends BaseConnectedActivity {
    private static final String LOGGER_TAG = "EditSceneBaseActivity";

    /**
     * Cleared at the start of each three-argument updateAssociation call and then refilled with
     * new, partly filled assignment objects. Each one carries only the stored href and the changed
     * values.
     */
    protected final List<IAssignment> mAssignmentsToUpdate = new ArrayList<>();

    /**
     * Replaced on every updateScene call. The notification and completion handlers call it
     * directly, so updateScene must have run before those events arrive.
     */
    protected ScenePresetAssignmentUpdateAsyncTask mUpdateSceneAsyncTask = null;
    /**
     * Only the PRESET_ASSIGNMENTS_UPDATED branch and the LEAP exception handler use this field;
     * nothing in this class assigns it, which is why that branch logs when it is null.
     */
    protected ScenePresetAssignmentRefreshAsyncTask mRefreshPresetAssignmentsAsyncTask = null;
    /**
     * Composite task built by refreshAudio: a Sonos refresh followed by an audio-assignment
     * refresh for mPreset.
     */
    protected TaskComposer mAudioRefreshTask = null;
    /**
     * Replaced, not cleared, by updateAssociation when a selection is given. It starts with every
     * stored assignment, and the kept ones are then removed.
     */
    protected List<IAssignment> mAssignmentsToDelete = new ArrayList<>();
    /**
     * Stays null until updateAssociation runs with a non-null selection. The comparison loop
     * removes holders from it, so it must be set before that loop runs.
     */
    protected List<SceneDeviceHolder> mDeviceToAdd = null;
    /**
     * Read by refreshAudio and by the Sonos branch of updateAssociation. That branch uses this
     * field's href rather than its preset parameter, so it must be set before a Sonos holder is
     * compared.
     */
    protected Preset mPreset = null;
    /**
     * Set by a timeout or a preset-assignment LEAP exception, and cleared again by updateScene.
     * While it is true, both onEventMainThread handlers ignore their events, so a cancelled task
     * is never resumed.
     */
    protected boolean mHasTimedOutOrLeapException = false;
    protected boolean mDelete = false;
    /**
     * Becomes true once the controller confirms at least one added assignment.
     */
    protected boolean mIsDeviceAdded = false;

    /**
     * Handles progress notifications for the save. Each per-assignment notification stops and
     * restarts the timeout, so the timeout measures the gap between responses rather than the
     * whole save, and then continues the matching add, delete or update poll.
     */
    @SuppressWarnings("unused")
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UINotificationEnum uiNotificationEnum) {

        // Consume the sticky event so it is not delivered again
        EventBus.getDefault().removeStickyEvent(uiNotificationEnum);

        if (!mHasTimedOutOrLeapException) {

            if ( uiNotificationEnum == UINotificationEnum.PRESET_ASSIGNMENT_DELETED ) {
                mUpdateSceneAsyncTask.stopTimeOut();
                mUpdateSceneAsyncTask.startTimeOut();
                mUpdateSceneAsyncTask.continueDeletePoll();

            } else if ( uiNotificationEnum == UINotificationEnum.PRESET_ASSIGNMENT_ADDED ) {
                mUpdateSceneAsyncTask.stopTimeOut();
                mIsDeviceAdded = true;
                mUpdateSceneAsyncTask.startTimeOut();
                mUpdateSceneAsyncTask.continueAddPoll();

            } else if ( uiNotificationEnum == UINotificationEnum.PRESET_ASSIGNMENT_UPDATED ) {
                mUpdateSceneAsyncTask.stopTimeOut();
                mUpdateSceneAsyncTask.startTimeOut();
                mUpdateSceneAsyncTask.continueUpdatePoll();

            } else if ( uiNotificationEnum == UINotificationEnum.PRESET_ASSIGNMENTS_UPDATED )
            {
                // The refresh task gets its timeout stopped but not restarted before it continues
                // polling.
                if ( mRefreshPresetAssignmentsAsyncTask != null ) {
                    mRefreshPresetAssignmentsAsyncTask.stopTimeOut();
                    mRefreshPresetAssignmentsAsyncTask.continueRefreshPresetAssignmentsPoll();
                } else
                    LoggingManager.e(LOGGER_TAG,
                        "The refresh preset assignments task should NOT have been null");
            }
        }
    }

    /**
     * Handles only the completion of the update task; every task type is passed to the base class
     * first. It is skipped after a timeout or LEAP exception, because the alert shown then already
     * closes the screen.
     */
    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AsyncTaskTypeEnum asyncTaskTypeEnum) {
        super.onEventMainThread(asyncTaskTypeEnum);
        if ((asyncTaskTypeEnum == AsyncTaskTypeEnum.UpdatePresetAssignmentTask)
                && !mHasTimedOutOrLeapException) {
            mUpdateSceneAsyncTask.stopTimeOut();
            hideProgressDialog();

            // If a Sonos error occurred, inform the user and close the screen; otherwise
            //   finish saving.
            //
            if ( mUpdateSceneAsyncTask.getDidSonosErrorOccur() ) {
                showAlertDialog(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }, getString(R.string.timeout_default_message));

            } else
                onSavingCompleted();
        }
    }

    /**
     * Builds holders from the preset's stored programming. updateAssociation uses this when the
     * caller gives no current list.
     */
    @NonNull
    protected List<SceneDeviceHolder> getExistingProgramming(Preset preset) {
        return SceneProgrammingHelper.getSceneDeviceHolders(this, preset);
    }

    protected abstract void onAudioRefreshed();

    /**
     * Handles only LEAP errors for preset-assignment create, update or delete; any other tag goes
     * to the base class. It stops both tasks and sets the flag so that queued notifications are
     * ignored. It then shows an alert whose button closes the screen.
     */
    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onLeapExceptionReceived(LeapExceptionModel leapExceptionModel) {

        // Consume the sticky event so it is not delivered again
        EventBus.getDefault().removeStickyEvent(leapExceptionModel);

        ClientTagEnum clientTag = leapExceptionModel.getClientTag();
        if ( clientTag == ClientTagEnum.PRESET_ASSIGNMENT_DELETE
            || clientTag == ClientTagEnum.PRESET_ASSIGMENT_CREATE
            || clientTag == ClientTagEnum.PRESET_ASSIGMENT_UPDATE )
        {
            stopTasks(mUpdateSceneAsyncTask, mRefreshPresetAssignmentsAsyncTask);
            mHasTimedOutOrLeapException = true;
            String alertMessage = getString(R.string.timeout_updating_scene);

            String leapExMessage = leapExceptionModel.getMessage();
            // A null message, or any text without this phrase, keeps the generic scene-update
            // timeout text.
            boolean isFadeDelayError = (leapExMessage != null)
                && leapExMessage.contains("Fade and Delay must be between");

            if ( isFadeDelayError )
                alertMessage = getString(R.string.error_updating_scene_fade_delay_support);

            showAlertDialog(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }, alertMessage);

        } else
            super.onLeapExceptionReceived(leapExceptionModel);
    }

    protected abstract void onSavingCompleted();

    /**
     * With no preset, the refresh is skipped and the callback runs at once, so onAudioRefreshed
     * and hideProgressDialog happen in both cases.
     */
    protected void refreshAudio() {
        if ( mPreset != null ) {

            // Start refreshing Sonos contents, continuing with a task to refresh audio
            //   assignments, and call back when both are done.
            //
            mAudioRefreshTask =
                AudioRefreshTaskHelpers.getSonosRefreshTask(getApplicationContext()).followWith(
                    false,
                    AudioRefreshTaskHelpers.createTaskToRefreshAudioAssignments(
                        getApplicationContext(), mPreset));

            // The result and success flag are not inspected, so onAudioRefreshed also runs after a
            // failed refresh. The UI executor keeps the dialog and callback work on the main
            // thread.
            mAudioRefreshTask.execute((result, success) -> {

                hideProgressDialog();
                onAudioRefreshed();
            }, TaskComposer.UI_THREAD_EXECUTOR);

        } else {

            hideProgressDialog();
            onAudioRefreshed();
        }
    }

    /**
     * Called by validateAudioSelection's continue-without-audio button with a list from which all
     * Sonos holders have been removed.
     */
    protected abstract void saveChanges(List<SceneDeviceHolder> mSelectedZoneList);

    protected void setUpActionBar() {
        mActionBar.setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Called by the same continue-without-audio path just before saveChanges, to rebuild the
     * change lists for the reduced selection.
     */
    protected abstract void updateAssociation(List<SceneDeviceHolder> selectedDeviceList);

    /**
     * Cancels any earlier update task before starting a new one with the given lists. The new
     * task's timeout sets the flag, cancels the task and passes the timeout type to handleTimeout.
     */
    protected void updateScene(List<IAssignment> assignmentsToUpdate, List<SceneDeviceHolder> deviceToAdd,
            List<IAssignment> assignmentsToDelete, Preset preset) {

        if (mUpdateSceneAsyncTask != null) {
            mUpdateSceneAsyncTask.cancel(true);
            mUpdateSceneAsyncTask = null;
        }

        mUpdateSceneAsyncTask = new ScenePresetAssignmentUpdateAsyncTask(getApplicationContext(),
            assignmentsToUpdate, deviceToAdd, assignmentsToDelete, preset)
        {
            @Override
            protected void onTimeout(LeapTimeOutEnum leapTimeOutEnum) {
                EditSceneBaseActivity.this.mHasTimedOutOrLeapException = true;
                cancel(true);

                EditSceneBaseActivity.this.handleTimeout(leapTimeOutEnum);
            }
        };

        mUpdateSceneAsyncTask.execute();
        mUpdateSceneAsyncTask.startTimeOut();
        // Clearing the flag after start re-enables the event handlers, which an earlier failed
        // attempt would otherwise have left disabled.
        mHasTimedOutOrLeapException = false;

    }

    /**
     * Assumes every selected holder is new and every stored assignment is to be deleted. Each
     * stored holder equal to a selected one then removes its matching assignments from the delete
     * list, queues an update for any changed value, and drops the holder from the add list.
     * Example: stored dimmer A at 50%, selection A at 75% plus new B gives deletes empty, one
     * level-75 update for A, and adds [B]. With a null selection, the add and delete lists keep
     * their earlier contents and only the update list is cleared.
     */
    protected void updateAssociation(List<SceneDeviceHolder> currentPresetAssignments,
            List<SceneDeviceHolder> selectedDeviceList, Preset preset) {

        preset.resetAllAssignments();
        mAssignmentsToUpdate.clear();

        List<PresetAssignment> presetAssignmentList = preset.getPresetAssignments();
        List<AudioAssignment> audioAssignmentList = preset.getAudioAssignments();
        List<FanSpeedAssignment> fanSpeedAssignmentList = preset.getFanSpeedAssignments();
        List<ShadeLevelWithTiltAssignment> shadeLevelWithTiltAssignmentList =
            preset.getShadeLevelWithTiltAssignments();
        List<TiltAssignment> tiltAssignmentList = preset.getTiltAssignments();

        // A null current list means the stored programming is loaded from the preset instead.
        List<SceneDeviceHolder> deviceAssignments = (currentPresetAssignments == null)
            ? getExistingProgramming(preset)
            : currentPresetAssignments;

        if (selectedDeviceList != null)
        {
            // Start out assuming all selected devices are added anew and all existing
            //   assignments are to be deleted...we will remove the things we don't want
            //   deleted from these objects in the next block
            //
            mDeviceToAdd = new ArrayList<>( selectedDeviceList );
            mAssignmentsToDelete = new ArrayList<>();
            mAssignmentsToDelete.addAll(presetAssignmentList);
            mAssignmentsToDelete.addAll(audioAssignmentList);
            mAssignmentsToDelete.addAll(fanSpeedAssignmentList);
            mAssignmentsToDelete.addAll(shadeLevelWithTiltAssignmentList);
            mAssignmentsToDelete.addAll(tiltAssignmentList);
        }

        // Compare the existing programming with the selection to find the assignments to
        //   keep and update
        //
        if (!CommonUtils.isNullOrEmpty(deviceAssignments)
            && !CommonUtils.isNullOrEmpty(selectedDeviceList))
        {
            // Pairs holders by equals over every stored and selected combination; holders with no
            // partner in the other list stay as additions or deletions.
            for (SceneDeviceHolder currentDeviceAssignment : deviceAssignments) {
                for (SceneDeviceHolder selectedDeviceListHolder : selectedDeviceList) {

                    if (currentDeviceAssignment.equals(selectedDeviceListHolder)) {

                        Device device = selectedDeviceListHolder.getDevice();

                        // For Sonos, the audio assignments built from the selection are compared
                        // with those in the database. The holder is removed from the add list only
                        // when there are no creations, deletions or updates, so an unchanged Sonos
                        // setup is not sent again.
                        if (device.getDeviceType() == DeviceTypeEnum.Sonos) {

                            // Sonos case:
                            //
                            SceneSonosHolder sonosAssignment = (SceneSonosHolder)
                                selectedDeviceListHolder;

                            List<IPresetAssignment> sonosNewAssignments =
                                PresetAssignmentConversionHelper
                                    .getAssignmentsForSonosScene(mPreset.getHref(), sonosAssignment);

                            List<IPresetAssignment> sonosExistingAssignments =
                                PresetAssignmentConversionHelper.getAudioProgrammingForPresetFromDB(
                                    mPreset.getHref());

                            AssignmentDifferences sonosAssignmentDiffs =
                                PresetHelper.getPresetAssignmentDifferences(
                                    sonosExistingAssignments, sonosNewAssignments);

                            if (CommonUtils.isNullOrEmpty(
                                    sonosAssignmentDiffs.getAssignmentsToBeCreated())
                                && CommonUtils.isNullOrEmpty(
                                    sonosAssignmentDiffs.getAssignmentsToBeDeleted())
                                && CommonUtils.isNullOrEmpty(
                                    sonosAssignmentDiffs.getAssignmentsToBeUpdated()))
                            {
                                mDeviceToAdd.remove(selectedDeviceListHolder);
                            }

                            // Audio assignments are kept; take them back out of the list of
                            //   assignments to delete:
                            //
                            mAssignmentsToDelete.removeAll(audioAssignmentList);

                        } else {

                            // Non-Sonos case:
                            //
                            for (PresetAssignment presetAssignment : presetAssignmentList) {

                                Zone zone = com.dradalor.mmw.datastore.dao.generated.Zone
                                    .load(presetAssignment.getZoneHref());
                                Device deviceFromAssignment = Device.load(zone.getDeviceHref());
                                if (device.equals(deviceFromAssignment)) {
                                    mAssignmentsToDelete.remove(presetAssignment);
                                    // A change in level, fade or delay queues an update; if all
                                    // three are equal, the assignment is only kept.
                                    if (!currentDeviceAssignment.getLevel()
                                        .equals(selectedDeviceListHolder.getLevel())
                                        || !currentDeviceAssignment.getFade()
                                        .equals(selectedDeviceListHolder.getFade())
                                        || !currentDeviceAssignment.getDelay()
                                        .equals(selectedDeviceListHolder.getDelay()))
                                    {
                                        PresetAssignment tempPresetAssignment
                                            = new PresetAssignment();
                                        tempPresetAssignment.setHref(presetAssignment.getHref());

                                        if (ZoneHelper.isShadeType(zone.getControlType())) {
                                            // Shades get no fade time
                                            tempPresetAssignment.setFade(0);
                                        } else {
                                            tempPresetAssignment.setFade(
                                                selectedDeviceListHolder.getFade().toStandardSeconds().getSeconds());
                                        }
                                        tempPresetAssignment.setDelay(
                                            selectedDeviceListHolder.getDelay().toStandardSeconds().getSeconds());
                                        tempPresetAssignment.setLevel(selectedDeviceListHolder.getLevel());
                                        // The zone comes from the selected device's zone href, not
                                        // from the zone href stored on the assignment.
                                        tempPresetAssignment.setZone(new Zone(device.getZoneHref()));
                                        mAssignmentsToUpdate.add(tempPresetAssignment);
                                    }
                                }
                            }
                            for (FanSpeedAssignment fanSpeedAssignmentToProgram : fanSpeedAssignmentList) {
                                FanSpeedAssignment tempFanSpeedAssignment;
                                Zone zone = com.dradalor.mmw.datastore.dao.generated.Zone
                                    .load(fanSpeedAssignmentToProgram.getZoneHref());
                                Device deviceFromFanSpeedAssignment = Device
                                    .load(zone.getDeviceHref());
                                if (device.equals(deviceFromFanSpeedAssignment)) {
                                    mAssignmentsToDelete.remove(fanSpeedAssignmentToProgram);
                                    // Fan speeds are compared by identity, and the new speed is
                                    // stored as the constant's name.
                                    if (currentDeviceAssignment.getFanSpeed() != selectedDeviceListHolder
                                        .getFanSpeed())
                                    {
                                        tempFanSpeedAssignment = new FanSpeedAssignment();
                                        tempFanSpeedAssignment
                                            .setHref(fanSpeedAssignmentToProgram.getHref());
                                        tempFanSpeedAssignment
                                            .setSpeed(selectedDeviceListHolder.getFanSpeed().name());
                                        tempFanSpeedAssignment
                                            .setZone(new Zone(device.getZoneHref()));
                                        mAssignmentsToUpdate.add(tempFanSpeedAssignment);
                                    }
                                }
                            }
                            for (ShadeLevelWithTiltAssignment shadeLevelWithTiltAssignment
                                : shadeLevelWithTiltAssignmentList)
                            {
                                Zone shadeAssignmentZone = com.dradalor.mmw.datastore.dao.generated
                                    .Zone
                                    .load(shadeLevelWithTiltAssignment.getZoneHref());
                                Device assignedDevice = Device.load(shadeAssignmentZone.getDeviceHref());
                                if (device.equals(assignedDevice)) {
                                    mAssignmentsToDelete.remove(shadeLevelWithTiltAssignment);
                                    // Either a tilt change or a level change is enough to queue a
                                    // shade update.
                                    boolean isValueChanged = !CommonUtils.safeEquals(
                                            currentDeviceAssignment.getTilt(),
                                            selectedDeviceListHolder.getTilt())
                                        || !CommonUtils
                                            .safeEquals(currentDeviceAssignment.getLevel(),
                                                selectedDeviceListHolder.getLevel());

                                    if (isValueChanged) {
                                        ShadeLevelWithTiltAssignment tempShadeLevelWithTiltAssignment
                                            = new ShadeLevelWithTiltAssignment();
                                        tempShadeLevelWithTiltAssignment
                                            .setHref(shadeLevelWithTiltAssignment.getHref());
                                        tempShadeLevelWithTiltAssignment
                                            .setLevel(selectedDeviceListHolder.getLevel());
                                        tempShadeLevelWithTiltAssignment
                                            .setTilt(selectedDeviceListHolder.getTilt());
                                        // The stored zone's control type is copied onto the new
                                        // zone object.
                                        Zone zoneToUpdate = new Zone(
                                            device.getZoneHref());
                                        zoneToUpdate
                                            .setControlType(shadeAssignmentZone.getControlType());
                                        tempShadeLevelWithTiltAssignment.setZone(zoneToUpdate);
                                        mAssignmentsToUpdate.add(tempShadeLevelWithTiltAssignment);
                                    }
                                }
                            }
                            for (TiltAssignment tiltAssignment : tiltAssignmentList) {
                                Zone zone = com.dradalor.mmw.datastore.dao.generated.Zone
                                    .load(tiltAssignment.getZoneHref());
                                Device assignedDevice = Device.load(zone.getDeviceHref());
                                if (device.equals(assignedDevice)) {
                                    mAssignmentsToDelete.remove(tiltAssignment);
                                    // Only tilt is compared for tilt-only assignments.
                                    boolean isValueChanged = !CommonUtils.safeEquals(
                                            currentDeviceAssignment.getTilt(),
                                            selectedDeviceListHolder.getTilt());

                                    if (isValueChanged) {
                                        TiltAssignment tempShadeTiltAssignment
                                            = new TiltAssignment(tiltAssignment.getHref());
                                        tempShadeTiltAssignment
                                            .setTilt(selectedDeviceListHolder.getTilt());
                                        Zone zonetobeUpdated =
                                            new Zone(device.getZoneHref());
                                        zonetobeUpdated.setControlType(zone.getControlType());
                                        tempShadeTiltAssignment.setZone(zonetobeUpdated);
                                        mAssignmentsToUpdate.add(tempShadeTiltAssignment);
                                    }

                                }
                            }

                            // Non-Sonos holders always leave the add list once matched, because
                            // their assignments already exist.
                            mDeviceToAdd.remove(selectedDeviceListHolder);
                        }
                    }
                }
            }
        }
    }

    protected abstract void validateAndUpdateDeviceAssociation();

    /**
     * Returns true for a null list, or when no Sonos holder fails a check; non-Sonos holders are
     * not checked. On a failure it shows a two-button alert and returns false, and any save then
     * happens from the dialog's continue button.
     */
    protected boolean validateAudioSelection(final List<SceneDeviceHolder> newSelectedDevice) {

        if ( newSelectedDevice == null )
            return true;

        String requirementMessageId = null;

        // Check whether we need to add any error messaging related to the current state of the
        //   Sonos scene programming
        //
        boolean hasAtLeastOneSonosZoneSetToPlay = true;
        boolean hasFavoriteSetForEverySonosGroup = true;
        for (SceneDeviceHolder holder : newSelectedDevice) {
            if (holder instanceof SceneSonosHolder) {

                SceneSonosHolder sonosHolder = (SceneSonosHolder) holder;

                List<SceneSpeakerHolder> speakerHolders = sonosHolder.getSpeakers();
                if ( CommonUtils.isNullOrEmpty(speakerHolders) ) {

                    hasAtLeastOneSonosZoneSetToPlay = false;
                    // The loop stops at the first failing holder. For [Sonos with no speakers,
                    // Sonos without favorite], only the add-area message is shown.
                    hasFavoriteSetForEverySonosGroup = true;
                    break;
                }

                // A holder with no favorite and no speakers set to play passes this check.
                if ( sonosHolder.getFavorite() == null
                    && SceneSpeakerHolder.hasSpeakersSetToPlay(speakerHolders)) {

                    hasAtLeastOneSonosZoneSetToPlay = true;
                    hasFavoriteSetForEverySonosGroup = false;
                    break;
                }
            }
        }

        // The missing-speakers case wins over the missing-favorite case; the two flags cannot both
        // be false.
        if ( !hasAtLeastOneSonosZoneSetToPlay )
            requirementMessageId = String.format(getString(R.string.alert_message_sonos_setup),
                getString(R.string.header_add_area).toLowerCase());

        else if ( !hasFavoriteSetForEverySonosGroup )
            requirementMessageId = String.format(getString(R.string.alert_message_sonos_setup),
                getString(R.string.alert_message_sonos_setup_favorite).toLowerCase());

        // Build and display an appropriate message
        //
        String alertMessage = null;
        if (requirementMessageId != null) {

            alertMessage = requirementMessageId;

            showAlertDialog(getString(R.string.btn_title_continue_without_audio),
                new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    List<SceneDeviceHolder> sonosZonesToBeRemoved = new ArrayList<>();
                    for (SceneDeviceHolder holder : newSelectedDevice) {
                        // Removal is decided by device type, whereas the check above used the
                        // holder's class.
                        if (holder.getDevice().getDeviceType() == DeviceTypeEnum.Sonos)
                            sonosZonesToBeRemoved.add(holder);
                    }

                    // This changes the caller's own list, and the same list is then passed on to
                    // updateAssociation and saveChanges.
                    newSelectedDevice.removeAll(sonosZonesToBeRemoved);
                    updateAssociation(newSelectedDevice);
                    saveChanges(newSelectedDevice);
                }
            }, getString(R.string.btn_title_update_audio_selection), null, null, alertMessage);
        }

        return hasAtLeastOneSonosZoneSetToPlay && hasFavoriteSetForEverySonosGroup;
    }
}
