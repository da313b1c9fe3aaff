/*
 * Base for screens that update the Nest service with a token and wait for the result. An update
 * runs through ServiceUpdateAsyncTask with a timeout, and a timeout goes to handleTimeout. When
 * the sticky SERVICE_DEFINITION_UPDATED event arrives, the pending task is stopped and
 * onNestServiceUpdate is called. Subclasses supply that callback and moveToNextScreen.
 */
package com.dradalor.mmw.activity;

import com.dradalor.mmw.business.asynctask.ServiceUpdateAsyncTask;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.common.enums.LeapTimeOutEnum;
import com.dradalor.mmw.common.enums.SystemActionName;
import com.dradalor.mmw.common.enums.UINotificationEnum;
import com.dradalor.mmw.datastore.dao.generated.NestService;
import com.dradalor.mmw.datastore.dao.model.NestProperties;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class NestBaseActivity extends BaseConnectedActivity {
    private static final String LOGGER_TAG = NestBaseActivity.class.getSimpleName();
    protected boolean mHasTimedOut = false;
    private SystemActionName mSystemActionName = null;
    private ServiceUpdateAsyncTask mServiceUpdateAsyncTask = null;

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UINotificationEnum uiNotificationEnum) {
        LoggingManager.i(LOGGER_TAG, "onEventMainThread " + uiNotificationEnum.name());
        EventBus.getDefault().removeStickyEvent(uiNotificationEnum);
        switch (uiNotificationEnum) {
            case SERVICE_DEFINITION_UPDATED:
                if (mServiceUpdateAsyncTask != null) {
                    mServiceUpdateAsyncTask.stopTimeOut();
                    mServiceUpdateAsyncTask.cancel(true);
                    mServiceUpdateAsyncTask = null;
                }
                onNestServiceUpdate(mSystemActionName);
                break;
            default:
                break;
        }
    }

    public void updateNestServiceWithToken(NestService nestService, String token) {
        // New properties replace whatever the service held, keeping only the given token and the
        // service's own structure id.
        NestProperties nestProperties = new NestProperties();
        nestProperties.setToken(token);
        nestProperties.setStructureId(nestService.getStructureId());
        nestService.setNestProperties(nestProperties);
        sendUpdateCommand(nestService);
    }

    protected abstract void onNestServiceUpdate(SystemActionName systemActionName);

    protected abstract void moveToNextScreen();

    private void sendUpdateCommand(NestService nestService) {
        // At most one update is kept pending, so an earlier task has its timeout stopped and is
        // cancelled before a new one starts.
        if (mServiceUpdateAsyncTask != null) {
            mServiceUpdateAsyncTask.stopTimeOut();
            mServiceUpdateAsyncTask.cancel(true);
            mServiceUpdateAsyncTask = null;
        }

        // Store the service name locally before sending the update
        NestService loadedNestService = NestService.load();
        // Only the name is copied into the stored record here; the token is not saved by this
        // step.
        loadedNestService.setName(nestService.getName());
        loadedNestService.insert();

        // The anonymous subclass sends the task's timeout to this activity's handleTimeout.
        mServiceUpdateAsyncTask = new ServiceUpdateAsyncTask(getApplicationContext()) {
            @Override
            protected void onTimeout(LeapTimeOutEnum leapTimeOutEnum) {
                NestBaseActivity.this.handleTimeout(leapTimeOutEnum);
            }
        };
        mServiceUpdateAsyncTask.execute(nestService);
        // The timeout starts only after the task has been handed the service to send.
        mServiceUpdateAsyncTask.startTimeOut();
    }
}
