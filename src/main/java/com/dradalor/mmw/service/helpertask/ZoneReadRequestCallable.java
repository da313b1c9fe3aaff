/*
 * Loads zone definitions, statuses and levels by queuing a bulk zone request and a level request,
 * both tagged ZONE_READ, then blocking on a zero-permit semaphore. Success needs two
 * notifications, ZONES_DEFINITION_UPDATED and ZONE_STATUSES_UPDATED, tracked in a pending list
 * that the handler empties one entry at a time; the last removal releases the semaphore. Nothing
 * awaits a notification for the level request itself; its errors, like those of the bulk request,
 * arrive as LeapExceptionModel tagged ZONE_READ, which stores an exception and releases at once.
 * call() unregisters from the bus before returning or rethrowing that exception.
 */
package com.dradalor.mmw.service.helpertask;

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.leaplib.requestcreator.ZoneRequestCreator;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.common.enums.AdhocNotificationEnum;
import com.dradalor.mmw.common.enums.ClientTagEnum;
import com.dradalor.mmw.communication.model.LeapExceptionModel;
import com.dradalor.mmw.service.AdhocConnectionService;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.io.InvalidObjectException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ZoneReadRequestCallable implements TimedCallable<Void> {

    private static final String LOGGER_TAG = ZoneReadRequestCallable.class.getSimpleName();

    private static final ClientTagEnum CLIENT_TAG = ClientTagEnum.ZONE_READ;

    /**
     * Pending notifications still awaited; an empty list means either not started yet or already
     * done.
     */
    private final List<AdhocNotificationEnum> mResponseNotificationList = new ArrayList<>(2);
    
    private Exception mException = null;
    
    private final AdhocConnectionService mAdhocConnectionService ;
    /**
     * Zero permits; released once when the pending list empties or once per matching error.
     */
    private final Semaphore mSemaphore;

    public ZoneReadRequestCallable(AdhocConnectionService adhocConnectionService) {
        this.mAdhocConnectionService = adhocConnectionService;
        this.mSemaphore = new Semaphore(0);
    }

    @Override
    public void setParams(List parameters) {
        // No action is required
    }

    @Subscribe
    public synchronized void onAdhocConnectionResponseReceived(AdhocNotificationEnum resultEnum) {

        // An empty list drops the event, so notifications before call() fills the list, or repeats
        // after the release, add no second permit.
        if(!CommonUtils.isNullOrEmpty(mResponseNotificationList)) {
            // remove(Object) drops one matching entry and does nothing for values not in the list.
            // Example: the list holds both values; ZONE_STATUSES_UPDATED leaves size 1 and no
            // release; ZONES_DEFINITION_UPDATED then leaves size 0 and releases.
            mResponseNotificationList.remove(resultEnum);

            if(mResponseNotificationList.size() == 0) {
                LoggingManager.i(LOGGER_TAG, "onAdhocConnectionResponseReceived AdhocNotificationEnum " + resultEnum.name());
                mSemaphore.release();
            }
        }
    }

    @Subscribe(sticky=true)
    public void onAdhocRequestExceptionReceived(LeapExceptionModel exceptionModel) {
        if(exceptionModel.getClientTag() == CLIENT_TAG) {
            LoggingManager.i(LOGGER_TAG, "onAdhocRequestExceptionReceived " + exceptionModel.getMessage());
            // Removed so the next registration does not receive this error again.
            EventBus.getDefault().removeStickyEvent(exceptionModel);
            // Set before release so call() finds it after acquire() returns.
            mException = new InvalidObjectException(exceptionModel.getMessage());
            mSemaphore.release();
        }
    }

    @Override
    public Void call() throws Exception {

        try {
            LeapRequestResponseModel bulkZoneRequest = ZoneRequestCreator.getBulkZoneRequest();
            // The tag is set on the header by hand, since the creator takes no tag here.
            bulkZoneRequest.getHeader().setClientTag(CLIENT_TAG.name());

            // Registered before the list is filled and before any request goes out, so neither
            // expected notification can be missed.
            EventBus.getDefault().register(this);
            // Both entries are added before any request is queued. The release needs every added
            // entry removed.
            synchronized (this) {
                mResponseNotificationList.add(AdhocNotificationEnum.ZONES_DEFINITION_UPDATED);
                mResponseNotificationList.add(AdhocNotificationEnum.ZONE_STATUSES_UPDATED);
            }
            mAdhocConnectionService.putInRequestQueue(bulkZoneRequest);

            // Its reply is not among the awaited notifications; only an error tagged ZONE_READ
            // from it affects the result.
            LeapRequestResponseModel levelRequest = ZoneRequestCreator.getLevelRequest(null);
            levelRequest.getHeader().setClientTag(CLIENT_TAG.name());

            mAdhocConnectionService.putInRequestQueue(levelRequest);

            // Waits for the list to empty or a tagged error; the first release wins.
            mSemaphore.acquire();
        }
        finally {
            EventBus.getDefault().unregister(this);
        }

        if(mException != null) {
            throw mException;
        }

        return null;
    }

    @Override
    public int getTimeout() {
        // Fixed timeout of 30000 reported through TimedCallable.
        return 30000;
    }
}
