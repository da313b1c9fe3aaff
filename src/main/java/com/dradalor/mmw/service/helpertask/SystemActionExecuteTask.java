/*
 * Reads the system away status as a blocking call. call() subscribes to the default EventBus,
 * queues a request built from the stored SystemAction, then waits on a zero-permit semaphore.
 * Either handler releases it: a SYSTEM_ACTION_EXECUTED notification on success, or a
 * LeapExceptionModel tagged SYSTEM_ACTION_EXECUTE, which also stores an exception that call()
 * rethrows once the wait ends.
 */
package com.dradalor.mmw.service.helpertask;

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.mmw.business.request.creator.nest.SystemActionRequestCreator;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.common.enums.AdhocNotificationEnum;
import com.dradalor.mmw.common.enums.ClientTagEnum;
import com.dradalor.mmw.communication.model.LeapExceptionModel;
import com.dradalor.mmw.datastore.dao.generated.SystemAction;
import com.dradalor.mmw.service.AdhocConnectionService;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.io.InvalidObjectException;
import java.util.List;
import java.util.concurrent.Semaphore;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SystemActionExecuteTask implements TimedCallable<Void> {

    private static final String LOGGER_TAG = SystemActionExecuteTask.class.getSimpleName();

    /**
     * Set on the outgoing request and compared with error events, so only errors for requests
     * carrying this tag end the wait.
     */
    private static final ClientTagEnum CLIENT_TAG = ClientTagEnum.SYSTEM_ACTION_EXECUTE;

    private AdhocConnectionService mAdhocConnectionService = null;
    private SystemAction mSystemAction = null;

    private Exception mException = null;
    private Semaphore mSemaphore = null;

    public SystemActionExecuteTask(AdhocConnectionService adhocConnectionService, final SystemAction systemAction) {
        this.mAdhocConnectionService = adhocConnectionService;
        this.mSystemAction = systemAction;
        // Starts with no permits, so acquire() in call() blocks until one of the two handlers
        // calls release().
        this.mSemaphore = new Semaphore(0);
    }

    @Override
    public void setParams(List parameters) {
        // No action is required
    }

    @Subscribe
    public void onAdhocConnectionResponseReceived(AdhocNotificationEnum resultEnum) {
         // The match is on the value alone, so any SYSTEM_ACTION_EXECUTED posted while this task
         // is registered ends the wait.
         if(resultEnum == AdhocNotificationEnum.SYSTEM_ACTION_EXECUTED) {
            LoggingManager.i(LOGGER_TAG, "onAdhocConnectionResponseReceived AdhocNotificationEnum " + resultEnum.name());
            mSemaphore.release();
        }
    }

    @Subscribe(sticky=true)
    public void onAdhocRequestExceptionReceived(LeapExceptionModel exceptionModel) {
        if(exceptionModel.getClientTag() == CLIENT_TAG) {
            LoggingManager.i(LOGGER_TAG, "onAdhocRequestExceptionReceived " + exceptionModel.getMessage());
            // Removing the sticky event keeps a later registration from being handed this same
            // error again.
            EventBus.getDefault().removeStickyEvent(exceptionModel);
            // Set before the release, so call() sees it once acquire() returns; the error's
            // message becomes the exception text.
            mException = new InvalidObjectException(exceptionModel.getMessage());
            mSemaphore.release();
        }
    }

    @Override
    public Void call() throws Exception {

        try {
            EventBus.getDefault().register(this);

            LeapRequestResponseModel executeRequest = new SystemActionRequestCreator().getExecuteRequest(mSystemAction, CLIENT_TAG);
            mAdhocConnectionService.putInRequestQueue(executeRequest);

            // Registering above hands over the latest sticky error at once, so an error already
            // posted with this tag releases the permit before any reply.
            mSemaphore.acquire();
        }
        finally {
            // Runs even when building or queuing the request throws or acquire() is interrupted,
            // so the bus drops its reference to this task.
            EventBus.getDefault().unregister(this);
        }

        if(mException != null) {
            throw mException;
        }

        return null;
    }

    @Override
    public int getTimeout() {
        // Fixed timeout of 30000 reported to the task framework through TimedCallable.
        return 30000;
    }
}
