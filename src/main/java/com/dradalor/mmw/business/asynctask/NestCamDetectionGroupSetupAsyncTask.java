/*
 * Sets up person detection for a Nest service on a background thread. Each request goes out
 * through CommunicationManager, and the thread then waits on a semaphore that an EventBus
 * subscriber releases when the matching notification arrives. When the service has no detection
 * groups, the task creates one whose camera group auto-adds all cameras, stores the group from the
 * notification, reads the system actions, and updates the action that group follows to activate
 * when the system is away. Both paths end by reading that action's resource group and waiting for
 * it to update. The instance registers on the bus in its constructor and unregisters on completion
 * or timeout.
 */
package com.dradalor.mmw.business.asynctask;

import android.content.Context;

import com.dradalor.leaplib.leapenum.AssignmentStrategyEnum;
import com.dradalor.leaplib.leapmodel.LeapCameraGroupModel;
import com.dradalor.leaplib.leapmodel.LeapDetectionGroupModel;
import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.leaplib.requestcreator.DetectionGroupRequestCreator;
import com.dradalor.leaplib.requestcreator.ResourceGroupRequestCreator;
import com.dradalor.mmw.business.request.creator.nest.SystemActionRequestCreator;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.common.enums.LeapTimeOutEnum;
import com.dradalor.mmw.common.enums.TaskNotificationEnum;
import com.dradalor.mmw.communication.CommunicationManager;
import com.dradalor.mmw.datastore.dao.generated.DetectionGroup;
import com.dradalor.mmw.datastore.dao.generated.NestService;
import com.dradalor.mmw.datastore.dao.generated.SystemAction;
import com.dradalor.mmw.datastore.dao.generated.SystemAway;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Semaphore;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NestCamDetectionGroupSetupAsyncTask extends AbstractBaseAsyncTask<Void, Void, Void>
{
    private static final String TAG = "NestCamDetectionGroupSetupAsyncTask";

    private DetectionGroup mDetectionGroup;

    /**
     * Each semaphore starts with zero permits, so acquire in background blocks until a subscriber
     * releases it. A notification that arrives before the acquire leaves a permit behind and is
     * not lost.
     */
    private Semaphore mDetectionGroupWait = null;
    private Semaphore mSystemActionWait = null;
    private Semaphore mResourceGroupWait = null;

    protected NestCamDetectionGroupSetupAsyncTask(Context context)
    {
        super(context);
        mDetectionGroupWait = new Semaphore(0);
        mSystemActionWait = new Semaphore(0);
        mResourceGroupWait = new Semaphore(0);
        // Registering before any request is sent means the subscribers are already in place for
        // every reply that background waits on.
        EventBus.getDefault().register(this);
    }

    @Override
    protected Void background(Void... params) throws Exception
    {
        getBaseContext();
        NestService service = NestService.load();
        service.resetDetectionGroups();
        List<DetectionGroup> detectionGroups = service.getDetectionGroups();
        if (detectionGroups.size() == 0)
        {
            LoggingManager.i(TAG, "no detection groups - going to setup");

            // Create a detection group.
            LoggingManager.i(TAG, "creating detection group");
            LeapDetectionGroupModel model = new LeapDetectionGroupModel();
            LeapCameraGroupModel camGroupModel = new LeapCameraGroupModel();
            camGroupModel.setAssignmentStrategy(AssignmentStrategyEnum.AutoAddAll);
            model.setCameraGroup(camGroupModel);
            LeapRequestResponseModel leapModel = DetectionGroupRequestCreator.getCreateRequest(service.getHref() + "/persondetection", model);
            CommunicationManager.getInstance().sendCommand(leapModel);

            mDetectionGroupWait.acquire(); // Wait for the detection group notification.
            // mDetectionGroup was set by onDetectionGroupNotification just before the release that
            // let the acquire return, so here it holds the created group. That group becomes the
            // service's only detection group and is saved with the service as its parent.
            service.setDetectionGroups(new ArrayList<DetectionGroup>(Collections.singletonList(mDetectionGroup)));
            mDetectionGroup.setParentHref(service.getHref());
            mDetectionGroup.insert();

            // Configure intruder action.
            LoggingManager.i(TAG, "fetching actions");
            SystemActionRequestCreator requestCreator = new SystemActionRequestCreator();
            LeapRequestResponseModel systemActionsUrlModel = requestCreator.getReadRequest(null);
            CommunicationManager.getInstance().sendCommand(systemActionsUrlModel);
            // mSystemActionWait is acquired twice on this path, once for this read and once for
            // the update below; each SYSTEM_ACTION_UPDATED notification releases one permit.
            mSystemActionWait.acquire(); // Wait for the action urls to be discovered.

            LoggingManager.i(TAG, "configuring intruder action");
            // The action the new group follows is loaded only after the read above has been
            // answered.
            SystemAction systemAction = SystemAction.load(mDetectionGroup.getFollows());
            systemAction.setActivateIfAway(true);
            systemAction.setSystemAwayHref(SystemAway.load().getHref());
            LeapRequestResponseModel leapModelInner = requestCreator.getUpdateRequest(systemAction, null);
            CommunicationManager.getInstance().sendCommand(leapModelInner);
            mSystemActionWait.acquire(); // Wait for the system actions change notificcation.
        }
        else
        {
            LoggingManager.i(TAG, "there is already a detection group");
            // With existing groups, the first one is used and nothing is created or updated.
            mDetectionGroup = service.getDetectionGroups().get(0);
        }

        // Begin refreshing intruder resource group.
        LoggingManager.i(TAG, "refreshing intruder resource group");
        // This runs on both paths, so the task finishes only after the resource group of the
        // followed action has been refreshed.
        LeapRequestResponseModel leapModelResGrp = ResourceGroupRequestCreator.getReadRequest(
                SystemAction.load(mDetectionGroup.getFollows()).getResourceGroupHref());
        CommunicationManager.getInstance().sendCommand(leapModelResGrp);
        mResourceGroupWait.acquire(); // Wait for resource group resource to update.

        return null;
    }

    @Override
    protected void onPostExecute(Void result)
    {
        super.onPostExecute(result);

        // Unregistering here stops the finished task from receiving later notifications.
        EventBus.getDefault().unregister(this);

        stopTimeOut();
    }

    /**
     * ThreadMode.MAIN delivers on the main thread while background blocks on its own thread, so
     * the semaphores are the hand-off between the two.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDetectionGroupNotification(DetectionGroup detectionGroup)
    {
        LoggingManager.i(TAG, "onDetectionGroupNotification");
        mDetectionGroup = detectionGroup;
        mDetectionGroupWait.release();
    }

    /**
     * The system action and resource group updates are waited for separately.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSystemActionUpdated(TaskNotificationEnum taskNotificationEnum)
    {
        if (taskNotificationEnum == TaskNotificationEnum.SYSTEM_ACTION_UPDATED)
        {
            LoggingManager.i(TAG, "onSystemActionUpdated SYSTEM_ACTION_UPDATED");
            // The sticky copy is removed once consumed, so the bus does not deliver the same
            // notification again as a sticky event.
            EventBus.getDefault().removeStickyEvent(taskNotificationEnum);
            mSystemActionWait.release();
        }
        else if (taskNotificationEnum == TaskNotificationEnum.RESOURCE_GROUP_UPDATED)
        {
            LoggingManager.i(TAG, "onSystemActionUpdated RESOURCE_GROUP_UPDATED");
            EventBus.getDefault().removeStickyEvent(taskNotificationEnum);
            mResourceGroupWait.release();
        }
    }

    @Override
    protected void onTimeout(LeapTimeOutEnum timeoutType)
    {
        // The timeout path cancels the task and does its own unregister, matching the cleanup in
        // onPostExecute.
        cancel(true);
        EventBus.getDefault().unregister(this);
    }

}
