/*
 * Runs one discovery of unassociated devices at a time and reports each newly heard device to a
 * listener. startFinding launches a session-creating request on a TaskComposer. Its completion
 * listener stores the session href and starts a timeout that each heard device restarts. Heard
 * devices arrive from the subscription manager on the main thread and are kept only if they match
 * the filter and are not already stored by serial number. The session ends when a bus update
 * reports a terminal status for that href, or when the timeout fires; either way onDiscoveryUpdate
 * listeners get onComplete. Outside a session, user-interaction events are passed to the
 * button-press listener instead. Bus and heard-device subscriptions exist only while at least one
 * listener is set.
 */
package com.dradalor.mmw.helper;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.dradalor.leaplib.leapenum.DiscoveryMechanismEnum;
import com.dradalor.leaplib.leapenum.SessionStatusEnum;
import com.dradalor.leaplib.leapmodel.LeapDeviceHeardModel;
import com.dradalor.leaplib.leapmodel.LeapSessionModel;
import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.business.callables.SessionDeleteCallable;
import com.dradalor.mmw.business.callables.SystemUnassociatedDeviceDiscoveryReadCallable;
import com.dradalor.mmw.business.subscription.SubscriptionManager;
import com.dradalor.mmw.common.enums.device.DeviceTypeEnum;
import com.dradalor.mmw.datastore.dao.generated.Device;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.taskframework.TaskComposer;
import com.dradalor.taskframework.interfaces.OnCompleteListener;
import com.dradalor.taskframework.utils.TimeoutHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeoutException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Class to discover devices and provide listener to allow callback
 */
public class DeviceFinder {

    private static final String LOGGER_TAG = DeviceFinder.class.getSimpleName();

    /**
     * Cleared only by the public startFinding, so devices from earlier runs stay until the next
     * one starts. Duplicates collapse only as far as the model's equals allows.
     */
    private final Set<LeapDeviceHeardModel> mFoundDevices = new HashSet<>();

    /**
     * Measures from the last heard device rather than from the session start, because
     * onDeviceHeard stops and restarts it.
     */
    private final TimeoutHelper mTimeoutHelper;

    private final Context mContext;

    /**
     * A null or empty set accepts every type. setFilter stores the caller's set itself, and
     * onDiscoveryDone clears it in place, so a filter applies to one run and must be set again.
     */
    private EnumSet<DeviceTypeEnum> mFilterTypes = null;

    @Nullable
    private DeviceFinder.DiscoveryUpdateListener mDiscoveryUpdateListener = null;
    @Nullable
    private DeviceFinder.ButtonPressListener mButtonPressListener = null;

    /**
     * A non-empty value is what makes onDeviceHeard treat events as discovery results rather than
     * button presses.
     */
    @Nullable
    private String mDiscoverySession = null;
    /**
     * Non-null from startFinding until onDiscoveryDone or stopFinding. While it is set, a second
     * start throws.
     */
    @Nullable
    private TaskComposer mTaskComposer = null;

    /**
     * Default Constructor.
     * Initialize Device finder with default timeout of 90s.
     *
     * @param context - context
     */
    public DeviceFinder(Context context) {
        // 90000 ms is the 90 s default, and timeout handling is posted to the UI thread executor.
        this(context, 90000, TaskComposer.UI_THREAD_EXECUTOR);
    }

    /**
     * Start finding devices of given device type
     *
     * @throws IllegalStateException
     */
    public synchronized void startFinding() throws IllegalStateException {
        // Only this public entry clears earlier results; the executor overload used by tests keeps
        // them.
        mFoundDevices.clear();
        startFinding(TaskComposer.UI_THREAD_EXECUTOR);
    }

    /**
     * Non-visible Constructor with custom timeout and executor.
     *
     * @param context       - context
     * @param timeoutMillis - timeout
     * @param executor      - executor
     */
    @VisibleForTesting
    DeviceFinder(Context context, int timeoutMillis, Executor executor) {
        mContext = context;

        // Initialize timeout helper with given timeout
        mTimeoutHelper = new TimeoutHelper(timeoutMillis) {
            @Override
            public void onTimeout() {
                // Run on executor
                executor.execute(DeviceFinder.this::onTimeout);
            }
        };
    }

    /**
     * Non-visible function to start discovery operation with given executor.
     *
     * @param executor - executor
     * @throws IllegalStateException
     */
    @VisibleForTesting
    void startFinding(Executor executor) throws IllegalStateException {
        // mTaskComposer stays set while a session is in progress, not just while the request runs.
        // Starting again before the session finishes therefore throws.
        if (mTaskComposer != null) {
            throw new IllegalStateException("Discovery already in progress, consider calling stopFinding first");
        }
        // Cache compose task so that it can be stopped if required.
        mTaskComposer = new TaskComposer(new SystemUnassociatedDeviceDiscoveryReadCallable(mContext));

        // Start async execution with given executor.
        mTaskComposer.execute(getStartFindingOnCompleteListener(), executor);
    }

    /**
     * Discovery completed and also called on exception, this is just helper function to stop session
     * and notify registered listener.
     *
     * @param error error thrown when completed
     */
    private void onDiscoveryDone(Exception error) {
        // Clearing the composer is what allows startFinding again. The listener gets null on
        // success and the failing exception otherwise.
        mTaskComposer = null;

        if (mDiscoveryUpdateListener != null) {
            mDiscoveryUpdateListener.onComplete(error);
        }

        if (mFilterTypes != null) {
            mFilterTypes.clear();
        }

        mDiscoverySession = null;
    }

    /**
     * Function to update subscription status when listeners are changed.
     */
    private void updateSubscription() {
        boolean subscribed = EventBus.getDefault().isRegistered(DeviceFinder.this);

        // Subscribing is tied to having any listener: the first listener set registers, and only
        // removing both unregisters. A listener change while already registered changes nothing
        // here.
        if (mDiscoveryUpdateListener == null && mButtonPressListener == null) {
            if (subscribed) {
                EventBus.getDefault().unregister(DeviceFinder.this);
                SubscriptionManager.INSTANCE.unsubscribeDeviceHeard();
            }
        } else {
            if (!subscribed) {
                EventBus.getDefault().register(DeviceFinder.this);
                SubscriptionManager.INSTANCE.subscribeDeviceHeard()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(deviceHeardModel -> {
                            // Null heard models are dropped before reaching onDeviceHeard.
                            if (deviceHeardModel != null) {
                                onDeviceHeard(deviceHeardModel);
                            }
                        });
            }
        }
    }

    public Set<LeapDeviceHeardModel> getFoundDevices() {
        // A copy is returned so callers cannot change the internal set.
        return new HashSet<>(mFoundDevices);
    }

    /**
     * Runnable to run after discovery operation so it can start timer and call onDiscoveryDone
     *
     * @return completion listener
     */
    OnCompleteListener getStartFindingOnCompleteListener() {
        return (results, wasCancelled) -> {
            // The first result is the session-creating request's outcome, either a session model
            // or the exception it threw. A cancelled run with no exception does nothing.
            Object result = results.get(0);
            if (!wasCancelled && !(result instanceof Exception)) {
                LeapSessionModel sessionModel = (LeapSessionModel) result;
                LutLog.i(LOGGER_TAG, "Discovery Result Status: " + sessionModel.getStatus().name());
                // Only InProgress starts the session and the timer. Any other status, even a
                // finished one, ends discovery with an IllegalStateException naming that status.
                if (sessionModel.getStatus() == SessionStatusEnum.InProgress) {
                    mDiscoverySession = sessionModel.getHref();
                    mTimeoutHelper.startTimer();
                } else {
                    onDiscoveryDone(new IllegalStateException("Session status returned with: " + sessionModel.getStatus().name()));
                }
            } else if (result instanceof Exception) {
                onDiscoveryDone((Exception) result);
            }
        };
    }

    @VisibleForTesting
    void onDeviceHeard(LeapDeviceHeardModel deviceHeardModel) {
        // Events lacking a serial number or type are ignored in both modes.
        if ((deviceHeardModel.getSerialNumber() == null) || CommonUtils.isNullOrEmpty(deviceHeardModel.getType())) {
            LutLog.i(LOGGER_TAG, "onDeviceHeard Invalid device info found");
            return;
        }

        LutLog.i(LOGGER_TAG, "onDeviceHeard " + deviceHeardModel.getSerialNumber());

        if (!CommonUtils.isNullOrEmpty(mDiscoverySession)){
            if (deviceHeardModel.getDiscoveryMechanism() == DiscoveryMechanismEnum.UnassociatedDeviceDiscovery) {
                LutLog.i(LOGGER_TAG, "onDeviceHeard resetting the timer and calling onDeviceFound");
                // The timer restarts for every discovery event, even one later dropped by the
                // filter or because it is already in the database.
                mTimeoutHelper.stopTimer();
                mTimeoutHelper.startTimer();

                // For example, with a filter of one type, a device whose type string maps to
                // another type is skipped but still kept the timer alive.
                if (CommonUtils.isNullOrEmpty(mFilterTypes)
                        || mFilterTypes.contains(DeviceTypeEnum.getDeviceTypeFromLeapString(deviceHeardModel.getType()))) {

                    // Devices already stored under the same serial number are not reported as
                    // found.
                    if (Device.loadFromSerialNumber(deviceHeardModel.getSerialNumber()) == null) {
                        mFoundDevices.add(deviceHeardModel);
                        if (mDiscoveryUpdateListener != null) {
                            // The count passed is the size of the found set after adding, i.e. the
                            // running total for this run plus any kept from earlier ones.
                            mDiscoveryUpdateListener.onDeviceFound(mFoundDevices.size());
                        }
                    } else {
                        LutLog.i(LOGGER_TAG, "DEVICE " + deviceHeardModel.getSerialNumber() +" already in DB");
                    }
                }
            }
        } else {
            // Without an active session, only user-interaction events are forwarded, and only when
            // a button listener is set.
            if (deviceHeardModel.getDiscoveryMechanism() == DiscoveryMechanismEnum.UserInteraction) {
                LutLog.i(LOGGER_TAG, "onDeviceHeard Calling onButtonPressed");
                if (mButtonPressListener != null) {
                    mButtonPressListener.onButtonPressed(deviceHeardModel);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDiscoveryUpdateReceivedDone(LeapSessionModel sessionModel) {
        // Updates for other sessions, or still-InProgress ones, are ignored; a null session never
        // matches. Complete ends with a null error, any other terminal status with an
        // IllegalStateException.
        if (sessionModel.getHref().equals(mDiscoverySession) && sessionModel.getStatus() != SessionStatusEnum.InProgress) {
            LutLog.i(LOGGER_TAG, "onDiscoveryUpdateReceivedDone stopping timer for session"
                    + mDiscoverySession + " with status " + sessionModel.getStatus().name());
            mTimeoutHelper.stopTimer();
            onDiscoveryDone(sessionModel.getStatus() == SessionStatusEnum.Complete
                    ? null
                    : new IllegalStateException("Session status returned with: " + sessionModel.getStatus().name()));
        }
    }

    @VisibleForTesting
    void onTimeout() {
        LutLog.i(LOGGER_TAG, "Discovery timedout, stopping discovery");
        // stopFinding runs first so the session is deleted and its href cleared before listeners
        // hear about the timeout.
        stopFinding();
        onDiscoveryDone(new TimeoutException("Discovery timed out"));
    }

    public void setButtonPressUpdateListener(@Nullable ButtonPressListener listener) {
        // Setting null here may drop the event subscriptions if the discovery listener is also
        // null.
        mButtonPressListener = listener;
        updateSubscription();
    }

    @VisibleForTesting
    void setDiscoverySession(@Nullable String discoverySession) {
        mDiscoverySession = discoverySession;
    }

    public void setDiscoveryUpdateListener(@Nullable DeviceFinder.DiscoveryUpdateListener listener) {
        mDiscoveryUpdateListener = listener;
        updateSubscription();
    }

    public void setFilter(EnumSet<DeviceTypeEnum> filterTypes) {
        mFilterTypes = filterTypes;
    }

    /**
     * Stop any ongoing discovery operation.
     * <p>
     * Call this method when you wish to cancel the discovery. This is not required once
     * discover is completed as its potentially its already stopped internally.
     */
    synchronized public void stopFinding() {
        // Cancelling does not notify the listener; only onTimeout pairs stopFinding with
        // onDiscoveryDone.
        if (mTaskComposer != null) {
            mTaskComposer.cancel();
            mTaskComposer = null;
        }
        mTimeoutHelper.stopTimer();
        if (!CommonUtils.isNullOrEmpty(mDiscoverySession)) {
            // The session delete request is started without waiting for it or checking its result.
            new TaskComposer(new SessionDeleteCallable(mContext, mDiscoverySession)).execute();
        }
        mDiscoverySession = null;
    }

    /**
     * Interface to be implemented by the UI-Host to listen on discovery updates.
     */
    public interface DiscoveryUpdateListener {

        /**
         * discoveredCount is the total size of the found set, not the number of new devices.
         */
        void onDeviceFound(int discoveredCount);

        /**
         * error is null when the session completed normally.
         */
        void onComplete(Exception error);
    }

    /**
     * Interface to be implemented by the UI-Host to listen on button press updates.
     */
    public interface ButtonPressListener {

        void onButtonPressed(LeapDeviceHeardModel deviceHeardModel);
    }
}
