/*
 * Wraps another AbstractBaseClient, forwards every call to it, and adds connectivity checks from
 * an IConnectivityVerifier. initConnection connects the wrapped client and runs a one-off check;
 * on success it arms the scheduler. Every later getResponse re-arms the scheduler, so a ping goes
 * out only after a full interval with no responses. When the timer fires, verifyConnection sends
 * the verifier's request and waits on mVerificationResponse, which the next getResponse call on
 * another thread completes. A failed or timed-out check disconnects the wrapped client, and
 * disconnect cancels the pending task and releases the timer.
 */
package com.dradalor.networkclient.clients;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.google.common.util.concurrent.SettableFuture;
import com.dradalor.analyticslib.AnalyticEvent;
import com.dradalor.analyticslib.DradalorAnalytics;
import com.dradalor.logginglib.LutLog;
import com.dradalor.networkclient.clients.connectionparams.ConnectionParams;
import com.dradalor.networkclient.clients.requestparams.RequestParams;
import com.dradalor.networkclient.clients.response.ClientResponse;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Wraps a client and periodically verifies its connection, disconnecting it when verification fails.
 */
public class VerifyConnectivityClient implements AbstractBaseClient {

    /**
     * Maximum wait for the verification reply, read as milliseconds in verifyConnection, so 400000
     * means up to 400 seconds with the timer thread blocked.
     */
    private static final int PING_TIMEOUT = 400000;
    /**
     * Slot for the reply to the current ping; volatile because verifyConnection writes it on the
     * timer thread while getResponse reads it on the caller's thread.
     */
    private volatile SettableFuture<ClientResponse> mVerificationResponse = null;
    private final static String LOGGER_TAG = VerifyConnectivityClient.class.getSimpleName();

    private final AbstractBaseClient mUnderlyingClient;
    private final IConnectivityVerifier mConnectivityVerifier;
    /**
     * Not final so that setVerificationScheduler can replace it; the constructor always assigns
     * either a real scheduler or a no-op one.
     */
    private IVerificationScheduler mVerificationScheduler;

    public VerifyConnectivityClient(AbstractBaseClient underlyingClient, final IConnectivityVerifier connectivityVerifier) {
        this(underlyingClient, connectivityVerifier, -1);
    }

    public VerifyConnectivityClient(AbstractBaseClient underlyingClient, final IConnectivityVerifier connectivityVerifier, int verificationIntervalMillis) {
        super();
        mUnderlyingClient = underlyingClient;
        mConnectivityVerifier = connectivityVerifier;
        if (verificationIntervalMillis > 0) {
            mVerificationScheduler = new DefaultVerificationScheduler(verificationIntervalMillis);
        } else {
            // A zero or negative interval gets a scheduler that drops every task, which turns off
            // periodic checks; DefaultVerificationScheduler would throw for such values.
            mVerificationScheduler = new IVerificationScheduler() {
                @Override public void schedule(Runnable r) { }
                @Override public void cancelCurrentVerification() { }
            };
        }
    }

    static String getLoggerTag() {
        return LOGGER_TAG;
    }

    private synchronized void rescheduleVerification() {
        // Cancelling first keeps at most one task pending, because
        // DefaultVerificationScheduler.schedule overwrites its task reference without cancelling
        // it, and each call restarts the full interval.
        mVerificationScheduler.cancelCurrentVerification();
        mVerificationScheduler.schedule(() -> {
            try {
                verifyConnection();
            } catch (ConnectionException e) {
                LutLog.e(LOGGER_TAG, "Connection verification failed", e);
                // Nothing is rescheduled after this, because verifyConnection re-arms the timer
                // only after a successful check.
                mUnderlyingClient.disconnect();
            }
        });
    }

    private void verifyConnection() throws ConnectionException {
        RequestParams ping;
        LutLog.i(LOGGER_TAG, "Verifying connection after timeout");
        try {
            ping = mConnectivityVerifier.getVerifyingRequest();
            // The future is created before the request is sent, so getResponse can hand even a
            // fast reply to this check.
            mVerificationResponse = SettableFuture.create();
            sendRequest(ping);
            // Blocks until getResponse completes the future with the next response it reads, or
            // throws TimeoutException after PING_TIMEOUT.
            ClientResponse response = mVerificationResponse.get(PING_TIMEOUT, TimeUnit.MILLISECONDS);
            // A null result means the verifier accepted the response; a non-null error becomes a
            // ConnectionException.
            ConnectionErrorEnum verifyError = mConnectivityVerifier.verifyResponse(response);
            if (verifyError != null) {
                throw new ConnectionException(verifyError, "Connection verification failed");
            }
            // Success re-arms the timer, so checks repeat at each interval while the connection
            // stays idle.
            rescheduleVerification();
        } catch (IOException | InterruptedException | ExecutionException e) {
            LutLog.e(LOGGER_TAG, "Connection verification failed", e);
            throw new ConnectionException(ConnectionErrorEnum.Unknown, e);
        } catch (TimeoutException e) {
            DradalorAnalytics.tagAnalyticEvent(new AnalyticEvent("Connectivity time out"));
            LutLog.e(LOGGER_TAG, "Connection verification failed, timing out and disconnecting", e);
            throw new ConnectionException(ConnectionErrorEnum.Unknown, e);
        }
    }

    @Override
    public void disconnect() {
        // The pending check is cancelled before the wrapped client disconnects; only the default
        // scheduler owns a Timer to release, so the type test guards that call.
        mVerificationScheduler.cancelCurrentVerification();
        if (mVerificationScheduler instanceof DefaultVerificationScheduler) {
            ((DefaultVerificationScheduler) mVerificationScheduler).releaseTimer();
        }
        mUnderlyingClient.disconnect();
    }

    @Override
    public @NonNull ClientResponse getResponse() throws IOException {
        ClientResponse response = mUnderlyingClient.getResponse();
        // Any response counts as proof of life, so the next ping comes a full interval after the
        // latest response.
        rescheduleVerification();
        SettableFuture<ClientResponse> verificationResponse = mVerificationResponse;
        // Any response completes a pending check, not only the ping reply. isDone skips a future
        // that is already complete, and the local copy reads the volatile field only once.
        if (verificationResponse != null && !verificationResponse.isDone()) {
            verificationResponse.set(response);
        }
        return response;
    }

    @Override
    public @NonNull ClientType getType() {
        return mUnderlyingClient.getType();
    }

    @Override
    public void initConnection(@NonNull ConnectionParams params) throws Exception {
        mUnderlyingClient.initConnection(params);
        // Checks connectivity once, right after connecting; null means success and starts the
        // periodic checks.
        ConnectionErrorEnum verificationError = mConnectivityVerifier.verifyConnectivity(mUnderlyingClient);
        if (verificationError == null) {
            rescheduleVerification();
        } else {
            LutLog.e(LOGGER_TAG, "Error verifying connection with error" + verificationError);
            ConnectionException connException = new ConnectionException(verificationError, "Verification of client connectivty failed");
            LutLog.e(LOGGER_TAG, "Connection verification failed: " +
                    verificationError + ". Disconnecting.", connException);
            // The wrapped client is disconnected before the exception propagates, so the caller is
            // not left holding a connected but unverified client.
            mUnderlyingClient.disconnect();
            throw connException;
        }
    }

    @Override
    public boolean isConnected() {
        return mUnderlyingClient.isConnected();
    }

    @Override
    public boolean sendRequest(RequestParams request) throws IOException {
        return mUnderlyingClient.sendRequest(request);
    }

    @Override
    public boolean sendRequest(RequestParams request, int requestTimeoutMillis) throws IOException {
        return mUnderlyingClient.sendRequest(request, requestTimeoutMillis);
    }

    /**
     * verifyConnectivity runs once after connecting, getVerifyingRequest builds each periodic
     * ping, and verifyResponse judges the reply; both verify methods return null on success.
     */
    public interface IConnectivityVerifier {
        @Nullable ConnectionErrorEnum verifyConnectivity(AbstractBaseClient client);
        RequestParams getVerifyingRequest() throws IOException;
        @Nullable ConnectionErrorEnum verifyResponse(ClientResponse response) throws IOException;
    }

    /**
     * Visible to the package so that tests can inject their own scheduler through
     * setVerificationScheduler.
     */
    @VisibleForTesting
    interface IVerificationScheduler {
        void schedule(Runnable r);
        void cancelCurrentVerification();
    }

    /**
     * Runs each scheduled check once, after the fixed interval, on the single background thread of
     * a java.util.Timer.
     */
    private class DefaultVerificationScheduler implements IVerificationScheduler {

        private final int mVerificationIntervalMillis;
        private Timer mTimeoutTimer;
        private TimerTask mTimerTask = null;

        DefaultVerificationScheduler(int verificationIntervalMillis) {
            if (verificationIntervalMillis<=0) {
                throw new IllegalStateException("Timeout interval must be positive");
            }
            mVerificationIntervalMillis = verificationIntervalMillis;
            mTimeoutTimer = new Timer();
        }

        /**
         * A cancelled Timer cannot accept tasks, so the field is nulled, and schedule builds a new
         * Timer if the client is used again.
         */
        private synchronized void releaseTimer() {
            cancelCurrentVerification();
            if (mTimeoutTimer != null) {
                mTimeoutTimer.cancel();
                mTimeoutTimer = null;
            }
        }

        @Override
        public synchronized void cancelCurrentVerification() {
            if (null != mTimerTask) {
                mTimerTask.cancel();
                mTimerTask = null;
            }
        }

        @Override
        public synchronized void schedule(final Runnable r) {
            // A fresh TimerTask is built on each call because a TimerTask cannot be scheduled a
            // second time.
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    r.run();
                }
            };
            try {
                if (mTimeoutTimer == null) {
                    mTimeoutTimer = new Timer();
                }
                // This is a one-shot delay; checks repeat only because verifyConnection re-arms
                // the timer. With an interval of 30000, the check runs 30 seconds after the latest
                // reschedule.
                mTimeoutTimer.schedule(mTimerTask, mVerificationIntervalMillis);
            } catch (IllegalStateException | IllegalArgumentException | NullPointerException e) {
                LutLog.e(VerifyConnectivityClient.getLoggerTag(), "Error scheduling Connectivity Verification Task: ", e);
            }
        }
    }

    /**
     * The previous scheduler's pending task is not cancelled here, so a task scheduled earlier
     * still runs.
     */
    @VisibleForTesting
    void setVerificationScheduler(IVerificationScheduler scheduler) {
        mVerificationScheduler = scheduler;
    }
}
