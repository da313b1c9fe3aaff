/*
 * Asks the connection service for the current system away status and blocks until the reply or an
 * error is announced on the default EventBus. The href of the stored SystemAway record is the
 * request target. A zero-permit semaphore links the bus handlers to call():
 * SYSTEM_AWAY_STATUS_READ releases it on success, and an error tagged SYSTEM_AWAY_READ records an
 * InvalidObjectException before releasing, which call() then throws.
 */
package com.dradalor.mmw.service.helpertask;

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.mmw.business.request.creator.keypad.SystemAwayRequestCreator;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.common.enums.AdhocNotificationEnum;
import com.dradalor.mmw.common.enums.ClientTagEnum;
import com.dradalor.mmw.communication.model.LeapExceptionModel;
import com.dradalor.mmw.datastore.dao.generated.SystemAway;
import com.dradalor.mmw.service.AdhocConnectionService;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.io.InvalidObjectException;
import java.util.List;
import java.util.concurrent.Semaphore;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SystemAwayReadRequestTask implements TimedCallable<Void> {

    private static final String LOGGER_TAG = SystemAwayReadRequestTask.class.getSimpleName();

    private static final ClientTagEnum CLIENT_TAG = ClientTagEnum.SYSTEM_AWAY_READ;

    private AdhocConnectionService mAdhocConnectionService = null;

    private Exception mException = null;
    /**
     * Zero permits at start; each handler adds one and call() takes one, so the first matching
     * event decides the outcome.
     */
    private Semaphore mSemaphore = null;

    public SystemAwayReadRequestTask(AdhocConnectionService adhocConnectionService) {
        this.mAdhocConnectionService = adhocConnectionService;
        this.mSemaphore = new Semaphore(0);
    }

    @Override
    public void setParams(List parameters) {
        // No action is required
    }

    @Subscribe
    public void onAdhocConnectionResponseReceived(AdhocNotificationEnum resultEnum) {
         // Other notifications pass through without effect.
         if(resultEnum == AdhocNotificationEnum.SYSTEM_AWAY_STATUS_READ) {
            LoggingManager.i(LOGGER_TAG, "onAdhocConnectionResponseReceived AdhocNotificationEnum " + resultEnum.name());
            mSemaphore.release();
        }
    }

    @Subscribe(sticky=true)
    public void onAdhocRequestExceptionReceived(LeapExceptionModel exceptionModel) {
        if(exceptionModel.getClientTag() == CLIENT_TAG) {
            LoggingManager.i(LOGGER_TAG, "onAdhocRequestExceptionReceived " + exceptionModel.getMessage());
            // Without this removal the same sticky error would be delivered again to the next task
            // that registers.
            EventBus.getDefault().removeStickyEvent(exceptionModel);
            mException = new InvalidObjectException(exceptionModel.getMessage());
            mSemaphore.release();
        }
    }

    @Override
    public Void call() throws Exception {

        try {
            // Registration comes before the request is queued, so a reply that arrives quickly is
            // not missed.
            EventBus.getDefault().register(this);

            // Only the record's href is used; it addresses the status read request.
            SystemAway systemAway = SystemAway.load();
            LeapRequestResponseModel statusReadRequest = new SystemAwayRequestCreator().getStatusReadRequest(systemAway.getHref(), CLIENT_TAG);
            mAdhocConnectionService.putInRequestQueue(statusReadRequest);

            // Blocks the calling thread; the task framework's timeout is the only bound on this
            // wait besides the two handlers.
            mSemaphore.acquire();
        }
        finally {
            // Unregistering in finally also covers a failed load or request build, so no later
            // event reaches this task.
            EventBus.getDefault().unregister(this);
        }

        if(mException != null) {
            throw mException;
        }

        return null;
    }

    @Override
    public int getTimeout() {
        return 30000;
    }
}
