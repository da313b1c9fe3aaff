/*
 * Runs one background task that connects to a bridge at the given IP address and asks the
 * troubleshooter whether the reported version needs the workaround. If it does, the task reapplies
 * the fake time every second until that call returns false. start() submits a reconnect loop to a
 * single-thread executor, and stop() cancels that loop with an interrupt. Both methods are
 * synchronized on the instance and share mCurentSpammingTask. Each connection attempt ends with a
 * disconnect and then a retry delay, and the thread's interrupt flag is what lets the nested loops
 * unwind.
 */
package com.dradalor.bridgesetup.timespam;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.dradalor.bridgesetup.client.NonblockingClient;
import com.dradalor.bridgesetup.interfaces.IFirmwareTroubleshooter;
import com.dradalor.logginglib.LutLog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Connects to the bridge and repeatedly applies the workaround fake time while it is required.
 * Keeps reconnecting and spamming until stop() is called.
 */
public class WorkaroundTimeSpammer {
    private static final String LOGGER_TAG = "WorkaroundTimeSpammer";

    // Interval between successive applications of the workaround fake time.
    private static final long SPAM_INTERVAL_MILLIS = 1000L;

    // Delay before connecting to the bridge again after a connection attempt ends.
    private static final long RETRY_CONNECTION_INTERVAL_MILLIS = 5000L;
    /**
     * The worker thread reads this before each retry sleep, and tests shorten it through
     * setRetryConnectionIntervalMillis.
     */
    private long mRetryConnectionInterval = RETRY_CONNECTION_INTERVAL_MILLIS;

    /**
     * At most one thread runs tasks, and extra submissions wait in the unbounded queue; with zero
     * core threads, the idle thread exits after one minute.
     */
    private final ExecutorService mTaskExecutor = new ThreadPoolExecutor(
            0, // Core pool size
            1, // Maximum pool size
            1, // Keep-alive time
            TimeUnit.MINUTES,
            new LinkedBlockingQueue<>());

    private final IFirmwareTroubleshooter mFirmwareTroubleshooter;
    private Future<?> mCurentSpammingTask;

    public WorkaroundTimeSpammer(@NonNull IFirmwareTroubleshooter firmwareTroubleshooter) {
        mFirmwareTroubleshooter = firmwareTroubleshooter;
    }

    private void connectAndSpam(
            @NonNull IFirmwareTroubleshooter firmwareTroubleshooter,
            @NonNull String ipAddress
    ) {
        final NonblockingClient client;
        try {
            // Any failure to create the connection skips this round, and the outer loop still
            // sleeps and tries again.
            client = firmwareTroubleshooter.createNonBlockingLeapConnection(ipAddress);
        } catch (Exception e) {
            LutLog.e(LOGGER_TAG, "Got exception creating connection for spamming.", e);
            return;
        }
        // A null version means no answer came back, so the connection is closed and the round ends
        // without spamming.
        final String version = firmwareTroubleshooter.pingServer(client);
        if (version == null) {
            LutLog.i(LOGGER_TAG, "Unable to ping for version.");
            client.disconnect();
            return;
        }
        if (!firmwareTroubleshooter.isWorkaroundRequired(version)) {
            client.disconnect();
            return;
        }
        // This returns when the workaround call reports false or the thread is interrupted, and
        // the client is disconnected after either normal return.
        spamIndefinitelyUsingClient(client, firmwareTroubleshooter);
        client.disconnect();
    }

    private void spamIndefinitelyUsingClient(
            @NonNull NonblockingClient client,
            @NonNull IFirmwareTroubleshooter firmwareTroubleshooter) {
        try {
            // A false result ends spamming and hands control back, so the bridge is reconnected
            // after the retry delay.
            while (firmwareTroubleshooter.applyWorkaroundFakeTime(client)) {
                Thread.sleep(SPAM_INTERVAL_MILLIS);
            }
        } catch (InterruptedException e) {
            // Restoring the flag makes the outer loop's next sleep throw at once, so cancellation
            // ends the whole task instead of just this round.
            Thread.currentThread().interrupt();
            LutLog.d(LOGGER_TAG, "Spam interval sleep interrupted.");
        }
    }

    @VisibleForTesting
    void setRetryConnectionIntervalMillis(long intervalMillis) {
        mRetryConnectionInterval = intervalMillis;
    }

    /**
     * Does nothing while a task is held, so repeated calls never start a second loop, and the
     * first ipAddress stays in use until stop().
     */
    public synchronized void start(@NonNull String ipAddress) {
        if (mCurentSpammingTask != null) {
            return;
        }
        mCurentSpammingTask = mTaskExecutor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // This loop allows us to reconnect until interrupted.
                    // This also allows us to handle the case that we fail to contact the bridge.
                    while (true) {
                        connectAndSpam(mFirmwareTroubleshooter, ipAddress);
                        // An interrupt that arrived during connectAndSpam makes this sleep throw
                        // immediately, which ends the loop.
                        Thread.sleep(mRetryConnectionInterval);
                    }
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    LutLog.i(LOGGER_TAG, "Spam task interrupted.");
                }
            }
        });
    }

    /**
     * cancel(true) interrupts a running loop or drops one still queued. Clearing the field lets a
     * later start() submit again, and that new task waits in the queue until the cancelled one has
     * exited.
     */
    public synchronized void stop() {
        if (mCurentSpammingTask != null) {
            mCurentSpammingTask.cancel(true);
            mCurentSpammingTask = null;
        }
    }
}
