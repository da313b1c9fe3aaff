/*
 * Sends a button press and waits on a background thread, tying EventBus events and the base task's
 * timeout to one zero-permit semaphore. The constructor registers on the default bus, and
 * background() queues the request and then blocks in acquire(). Success, a tagged error or
 * onTimeout() each call release(); the error and timeout paths first set mException. Unregistering
 * happens only in onPostExecute, so the subscription lasts from construction until the task posts
 * its result.
 */
package com.dradalor.mmw.service.helpertask;

import android.content.Context;

import com.dradalor.leaplib.leapenum.CommandTypeEnum;
import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.leaplib.requestcreator.ButtonRequestCreator;
import com.dradalor.mmw.business.asynctask.AbstractBaseAsyncTask;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.common.enums.AdhocNotificationEnum;
import com.dradalor.mmw.common.enums.ClientTagEnum;
import com.dradalor.mmw.common.enums.LeapTimeOutEnum;
import com.dradalor.mmw.communication.model.LeapExceptionModel;
import com.dradalor.mmw.service.AdhocConnectionService;

import java.io.InvalidObjectException;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeoutException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Sends a PressAndRelease for one virtual button on a background thread. It then waits for
 * BUTTON_EXECUTED, a tagged error or a timeout.
 */
public class VirtualButtonExecuteTask extends AbstractBaseAsyncTask<Void, Void, Void> {

    private static final String LOGGER_TAG = VirtualButtonExecuteTask.class.getSimpleName();

    private static final ClientTagEnum CLIENT_TAG = ClientTagEnum.BUTTON_EXECUTE;

    /**
     * Queue that carries the button request.
     */
    private AdhocConnectionService mAdhocConnectionService = null;
    /**
     * Button href put into the PressAndRelease request.
     */
    private String mVirtualButtonHref = null;

    /**
     * Zero permits, so background() waits for the first release from a handler or from
     * onTimeout().
     */
    private Semaphore mSemaphore = null;

    protected VirtualButtonExecuteTask(Context context, AdhocConnectionService adhocConnectionService, String virtualButtonHref) {
        super(context);

        mAdhocConnectionService = adhocConnectionService;
        mVirtualButtonHref = virtualButtonHref;

        mSemaphore = new Semaphore(0);
        // Subscribes at construction, so notifications posted before execute() are already seen.
        // Sticky errors tagged BUTTON_EXECUTE are delivered here at once.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onAdhocConnectionResponseReceived(AdhocNotificationEnum resultEnum) {
        // Only BUTTON_EXECUTED counts; any such notification ends the wait, whatever button it
        // came from.
        if (resultEnum == AdhocNotificationEnum.BUTTON_EXECUTED) {
            LoggingManager.i(LOGGER_TAG, "onAdhocConnectionResponseReceived AdhocNotificationEnum " + resultEnum.name());
            mSemaphore.release();
        }
    }

    @Subscribe(sticky = true)
    public void onAdhocRequestExceptionReceived(LeapExceptionModel exceptionModel) {
        if (exceptionModel.getClientTag() == CLIENT_TAG) {
            LoggingManager.i(LOGGER_TAG, "onAdhocRequestExceptionReceived " + exceptionModel.getMessage());
            // Cleared so a later registration, which would receive sticky events at once, does not
            // fail on this same error.
            EventBus.getDefault().removeStickyEvent(exceptionModel);
            mException = new InvalidObjectException(exceptionModel.getMessage());
            mSemaphore.release();
        }
    }

    @Override
    protected void onTimeout(LeapTimeOutEnum leapTimeout) {
        // The enum's value is passed to Context.getString as a resource id, so the timeout
        // exception gets a localized message.
        mException = new TimeoutException(getBaseContext().getString(leapTimeout.getValue()));
        // Releasing wakes background(), which then returns null while mException holds the
        // timeout.
        mSemaphore.release();
    }

    @Override
    protected Void background(Void... params) throws Exception {
        // The tag name goes into the request, so errors for it come back tagged BUTTON_EXECUTE and
        // reach the handler above.
        LeapRequestResponseModel virtualButtonActionRequest = ButtonRequestCreator.getButtonActionRequest(mVirtualButtonHref, CommandTypeEnum.PressAndRelease, CLIENT_TAG.name());
        mAdhocConnectionService.putInRequestQueue(virtualButtonActionRequest);

        // If a release already happened, for example through a sticky error delivered in the
        // constructor, this returns at once.
        mSemaphore.acquire();

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);

        // Called after super so the base class handles the result before the bus stops delivering
        // events to this task.
        EventBus.getDefault().unregister(this);
    }
}
