/*
 * Re-reads the audio assignments of a list of presets from a background thread, sending one
 * request at a time and blocking on a semaphore until a main-thread event-bus subscriber releases
 * it. A release comes from an assignment, speaker or favorites update notification, or from a LEAP
 * exception carrying this task's client tag. When a favorite household is configured, speakers and
 * favorites are read before the presets. Every release stops and restarts the timeout, so the
 * timeout bounds the wait for each single reply rather than the whole run. The task must be
 * registered on the event bus before the first send, and it unregisters on timeout or completion.
 */
package com.dradalor.mmw.business.asynctask;

import android.content.Context;

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.leaplib.requestcreator.sonos.FavoriteCycleAssignmentRequestCreator;
import com.dradalor.leaplib.requestcreator.sonos.FavoriteRequestCreator;
import com.dradalor.leaplib.requestcreator.sonos.NextTrackAssignmentRequestCreator;
import com.dradalor.leaplib.requestcreator.sonos.PauseAssignmentRequestCreator;
import com.dradalor.leaplib.requestcreator.sonos.PlayPauseToggleAssignmentRequestCreator;
import com.dradalor.leaplib.requestcreator.sonos.RaiseLowerAssignmentRequestCreator;
import com.dradalor.leaplib.requestcreator.sonos.SonosPlayAssignmentRequestCreator;
import com.dradalor.leaplib.requestcreator.sonos.SpeakerRequestCreator;
import com.dradalor.mmw.common.enums.ClientTagEnum;
import com.dradalor.mmw.common.enums.LeapTimeOutEnum;
import com.dradalor.mmw.common.enums.TaskNotificationEnum;
import com.dradalor.mmw.communication.CommunicationManager;
import com.dradalor.mmw.communication.model.LeapExceptionModel;
import com.dradalor.mmw.datastore.dao.generated.AudioAssignment;
import com.dradalor.mmw.datastore.dao.generated.Preset;
import com.dradalor.mmw.datastore.dao.generated.SonosService;
import com.dradalor.sharedutils.CommonUtils;

import java.util.List;
import java.util.concurrent.Semaphore;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AudioAssignmentRefreshAsyncTask extends AbstractBaseAsyncTask<Void, Void, Void> {

    /**
     * Starts with zero permits, so each acquire in background blocks until exactly one subscriber
     * release; one release stands for one reply.
     */
    private Semaphore mSemaphore = null;

    private List<Preset> mPresetList;

    /**
     * Set on each assignment read request so that only exceptions for those requests release this
     * task, not errors raised by other requests.
     */
    private static final ClientTagEnum CLINET_TAG = ClientTagEnum.AUDIO_ASSIGNMENT_READ; // Assigned this client tag for this task

    protected AudioAssignmentRefreshAsyncTask(Context context, List<Preset> presetList) {
        super(context, LeapTimeOutEnum.ADD_UPDATE_PRESET_ASSIGNMENT_TIMEOUT, null);
        mPresetList = presetList;
        mSemaphore = new Semaphore(0);
    }


    /**
     * Sticky delivery hands over a matching exception even if it was posted just before
     * registration; removing it stops the same event from being delivered again later.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onLeapExceptionNotification(LeapExceptionModel leapExceptionModel) {
        if(leapExceptionModel.getClientTag() == CLINET_TAG) {
            EventBus.getDefault().removeStickyEvent(leapExceptionModel);
            // Stopping before the release and starting again after restarts the timeout window for
            // the next request.
            stopTimeOut();
            mSemaphore.release();
            startTimeOut();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTaskNotification(TaskNotificationEnum notification) {
        // Any of these three notifications counts as one reply, whichever request is outstanding.
        if (notification == TaskNotificationEnum.AUDIO_ASSIGNMENT_UPDATED) {
            stopTimeOut();
            mSemaphore.release();
            startTimeOut();
        } else if(notification ==  TaskNotificationEnum.SPEAKERS_UPDATED) {
            stopTimeOut();
            mSemaphore.release();
            startTimeOut();
        } else if(notification == TaskNotificationEnum.AUDIO_FAVORITES_UPDATED) {
            stopTimeOut();
            mSemaphore.release();
            startTimeOut();
        }
    }

    @Override
    protected void onTimeout(LeapTimeOutEnum leapTimeOutEnum) {
        // Unregistering stops further notifications from releasing a semaphore that nothing will
        // wait on after cancellation.
        cancel(true);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected Void background(Void... voids) throws Exception {
        // Registered before any command is sent, so a fast reply cannot arrive while nobody is
        // subscribed.
        EventBus.getDefault().register(this);

        SonosService sonosService = SonosService.load();
        // Speakers and favorites are read only when a Sonos service row exists and has a non-empty
        // favorite household; otherwise the task goes straight to the presets.
        if(sonosService != null && !CommonUtils.isNullOrEmpty(sonosService.getFavoriteHousehold())) {
            // Request for speakers
            LeapRequestResponseModel speakerRequest = SpeakerRequestCreator.getBulkReadRequest(sonosService.getFavoriteHousehold());
            CommunicationManager.getInstance().sendCommand(speakerRequest);
            // Blocks until the speakers reply arrives; the favorites request is not sent before
            // that.
            mSemaphore.acquire();
            // Request for favorites
            LeapRequestResponseModel favoriteRequest = FavoriteRequestCreator.getBulkReadRequest(sonosService.getFavoriteHousehold());
            CommunicationManager.getInstance().sendCommand(favoriteRequest);
            mSemaphore.acquire();
        }

        // Each preset costs six sequential waits, so three presets with a household set mean 2 +
        // 18 = 20 replies before the task finishes.
        for (Preset preset : mPresetList) {
            preset.resetAudioAssignments(); // Delete previous audio assignments before reading them again
            // Stored assignments are deleted so that only what the following reads return remains
            // for this preset.
            for (AudioAssignment assignment : preset.getAudioAssignments()) {
                assignment.delete();
            }
            // Request for play assignment
            LeapRequestResponseModel sonosPlayAssignmentRequest = SonosPlayAssignmentRequestCreator.getBulkReadRequest(preset.getHref());
            sonosPlayAssignmentRequest.getHeader().setClientTag(CLINET_TAG.name());
            CommunicationManager.getInstance().sendCommand(sonosPlayAssignmentRequest);
            mSemaphore.acquire();
            // Request for pause assignment
            LeapRequestResponseModel pauseAssignmentRequest = PauseAssignmentRequestCreator.getBulkReadRequest(preset.getHref());
            pauseAssignmentRequest.getHeader().setClientTag(CLINET_TAG.name());
            CommunicationManager.getInstance().sendCommand(pauseAssignmentRequest);
            mSemaphore.acquire();
            // Request for Playpause assignment
            LeapRequestResponseModel playPauseToggleAssignmentRequest = PlayPauseToggleAssignmentRequestCreator.getBulkReadRequest(preset.getHref());
            playPauseToggleAssignmentRequest.getHeader().setClientTag(CLINET_TAG.name());
            CommunicationManager.getInstance().sendCommand(playPauseToggleAssignmentRequest);
            mSemaphore.acquire();
            // Request for Next track assignment
            LeapRequestResponseModel nextTrackAssignmentRequest = NextTrackAssignmentRequestCreator.getBulkReadRequest(preset.getHref());
            nextTrackAssignmentRequest.getHeader().setClientTag(CLINET_TAG.name());
            CommunicationManager.getInstance().sendCommand(nextTrackAssignmentRequest);
            mSemaphore.acquire();
            // Request for Favorite cycle
            LeapRequestResponseModel favouriteCycleAssignmentRequest = FavoriteCycleAssignmentRequestCreator.getBulkReadRequest(preset.getHref());
            favouriteCycleAssignmentRequest.getHeader().setClientTag(CLINET_TAG.name());
            CommunicationManager.getInstance().sendCommand(favouriteCycleAssignmentRequest);
            mSemaphore.acquire();
            // Request for Volume Up/Down
            LeapRequestResponseModel raiseLowerRequest = RaiseLowerAssignmentRequestCreator.getBulkReadRequest(preset.getHref());
            raiseLowerRequest.getHeader().setClientTag(CLINET_TAG.name());
            CommunicationManager.getInstance().sendCommand(raiseLowerRequest);
            mSemaphore.acquire();
        }
        // Reached only after every request has been answered; a timeout cancels the task first.
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // The normal end path: the pending timeout is stopped and the subscription dropped,
        // matching what onTimeout does on failure.
        stopTimeOut();
        EventBus.getDefault().unregister(this);
    }
}
