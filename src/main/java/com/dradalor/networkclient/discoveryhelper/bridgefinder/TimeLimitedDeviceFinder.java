package com.dradalor.networkclient.discoveryhelper.bridgefinder;

import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.core.util.Pair;

import com.dradalor.logginglib.LutLog;
import com.dradalor.networkclient.discoveryhelper.DeviceFinderStatusListener;
import com.dradalor.networkclient.discoveryhelper.DiscoverySummaryEnum;
import com.dradalor.networkclient.discoveryhelper.NoOpDeviceFinderStatusListener;

import java.util.Map;

/**
 * Wraps a device finder and stops its discovery once an upper time limit passes, or once an extension timeout
 * passes after the most recent discovery.  Timeout values come from an {@link ITimeoutDecider}.
 * @param <T> The type of discovery data being used.
 */
class TimeLimitedDeviceFinder<T> implements IDeviceFinder<T> {
    private static final String LOGGER_TAG = TimeLimitedDeviceFinder.class.getSimpleName();

    private final IDeviceFinder<T> mUnderlyingFinder;
    private final ITimeoutDecider<T> mTimeoutDecider;

    // Timeout state
    private long mUpperLimitTimeout;
    private long mExtensionTimeout;
    private DeviceFinderStatusListener<T> mStatusListener = new NoOpDeviceFinderStatusListener<>();
    /**
     * Created lazily on first scheduling, and discarded when discovery concludes so the next start
     * builds new ones.
     */
    private Handler mDiscoveryTimeoutHandler = null;
    private HandlerThread mTimeoutThread = null;
    /**
     * Only the most recent extension task is kept, and cancelFinderExtensionStop removes just that
     * one.
     */
    private Runnable mExtensionTimeLimitRunnable = null;

    @Override
    public synchronized void startDiscovery() {
        // Discovery with no target -- ask the decider for timeouts without one
        setTimeouts(null);
        mUnderlyingFinder.startDiscovery();
        // This stop is never pushed back by discoveries; only the conclusion cancels it.
        scheduleUpperTimeLimitStop();
    }

    @Override
    public synchronized void startDiscovery(T toFind) {
        // Use the supplied target to configure the timeouts
        setTimeouts(toFind);
        mUnderlyingFinder.startDiscovery(toFind);
        scheduleUpperTimeLimitStop();
    }

    /**
     * Constructs an instance backed by the supplied finder whose upper limit / extension timeout values are determined by the supplied strategy logic.
     * @param finderToWrap The finder to wrap.
     * @param timeoutDecider Logic to determine timeout values.
     */
    public TimeLimitedDeviceFinder(IDeviceFinder<T> finderToWrap, @NonNull ITimeoutDecider<T> timeoutDecider) {
        mUnderlyingFinder = finderToWrap;
        mTimeoutDecider = timeoutDecider;

        mUnderlyingFinder.setOnDiscoveryStatusListener(new DeviceFinderStatusListener<T>() {
            @Override
            public void onDiscovery(@NonNull String macAddress, @NonNull T info) {
                synchronized (TimeLimitedDeviceFinder.this) {
                    // Keep extension alive if necessary
                    setTimeouts(info);
                    // Cancel, notify, then reschedule, so the new extension counts from after the
                    // listener returns.
                    if (mExtensionTimeout > 0) {
                        // New discovery has occurred so extend life of timer
                        cancelFinderExtensionStop();
                    }

                    mStatusListener.onDiscovery(macAddress, info);

                    if (mExtensionTimeout > 0) {
                        // Restart the extension timer from now
                        scheduleExtensionTimeLimitStop();
                    }
                }
            }

            @Override
            public void onDiscoveryConcluded(@NonNull DiscoverySummaryEnum summary, @NonNull Map<String, T> devices) {
                synchronized (TimeLimitedDeviceFinder.this) {
                    // Removes both pending stops and quits the timer thread while holding the
                    // lock.
                    cancelAllTasks();
                    mStatusListener.onDiscoveryConcluded(summary, devices);
                }
            }
        });
    }

    /**
     * Tear all timeouts and callbacks down.
     */
    private void cancelAllTasks() {
        if (mDiscoveryTimeoutHandler != null) {
            // A null token removes every callback and message posted to this handler.
            mDiscoveryTimeoutHandler.removeCallbacksAndMessages(null);
            mDiscoveryTimeoutHandler = null;
        }

        if (mTimeoutThread != null) {
            mTimeoutThread.quitSafely();
            mTimeoutThread = null;
        }
    }

    /**
     * Cancels the finder extension stop initiated via {@link #scheduleExtensionTimeLimitStop()}.
     */
    private void cancelFinderExtensionStop() {
        if (mExtensionTimeLimitRunnable != null) {
            mDiscoveryTimeoutHandler.removeCallbacks(mExtensionTimeLimitRunnable);
        }
    }

    /**
     * Instantiates the background thread for timer-based callbacks.
     */
    private void initializeTimeoutHandler() {
        if (mTimeoutThread == null) {
            mTimeoutThread = new HandlerThread("TimeLimitedDeviceFinder.Timeout");
            mTimeoutThread.start();
        }

        if (mDiscoveryTimeoutHandler == null) {
            // Bound to the timer thread's looper, so stop tasks run on that background thread and
            // not the caller's.
            mDiscoveryTimeoutHandler = new Handler(mTimeoutThread.getLooper());
        }
    }

    /**
     * Starts an extension stop task.
     */
    private void scheduleExtensionTimeLimitStop() {
        initializeTimeoutHandler();
        mExtensionTimeLimitRunnable = () -> {
            LutLog.d(LOGGER_TAG, "Extension timeout fired at " + System.currentTimeMillis());
            // This runs on the timer thread. The resulting conclusion calls cancelAllTasks, which
            // quits this same thread.
            stopDiscovery();
        };
        LutLog.d(LOGGER_TAG, "Extension timeout set at " + System.currentTimeMillis());
        // For example, an extension of 3000 stops discovery 3 s after the latest discovery unless
        // another one arrives first.
        mDiscoveryTimeoutHandler.postDelayed(mExtensionTimeLimitRunnable, mExtensionTimeout);
    }

    /**
     * Starts the upper threshold limit task.
     */
    private void scheduleUpperTimeLimitStop() {
        initializeTimeoutHandler();
        LutLog.d(LOGGER_TAG, "Upper limit timeout set at " + System.currentTimeMillis());
        // Not kept in a field, so only cancelAllTasks can remove it.
        mDiscoveryTimeoutHandler.postDelayed(() -> {
            LutLog.d(LOGGER_TAG, "Upper limit timeout fired at " + System.currentTimeMillis());
            stopDiscovery();
        }, mUpperLimitTimeout);
    }

    /**
     * Obtain timeout values for the given data.
     * @param info May be null.
     */
    private void setTimeouts(T info) {
        // info is null for a start without a target.
        Pair<Long, Long> times = mTimeoutDecider.getTimeout(info);
        mUpperLimitTimeout = times.first;
        mExtensionTimeout = times.second;
    }

    @VisibleForTesting
    void injectHandlers(Handler handler, HandlerThread thread) {
        // initializeTimeoutHandler keeps non-null injected instances instead of creating new ones.
        mDiscoveryTimeoutHandler = handler;
        mTimeoutThread = thread;
    }

    @Override
    public synchronized void setOnDiscoveryStatusListener(@NonNull DeviceFinderStatusListener<T> listener) {
        mStatusListener = listener;
    }

    @Override
    public void stopDiscovery() {
        // Timer tasks also call this. Their teardown happens when the conclusion comes back
        // through the listener. Not synchronized: the wrapped finder's stop waits for a discovery
        // callback in progress, which holds the Bonjour wrapper and waits for this instance.
        mUnderlyingFinder.stopDiscovery();
    }
}
