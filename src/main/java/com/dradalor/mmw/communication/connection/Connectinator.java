package com.dradalor.mmw.communication.connection;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.communication.connection.state.Connected;
import com.dradalor.mmw.communication.connection.state.Disconnected;
import com.dradalor.mmw.communication.connection.state.IConnectionState;
import com.dradalor.mmw.communication.connection.state.NoOpState;
import com.dradalor.mmw.interfaces.OnResponseReceivedListener;

/**
 * Only this object ever replaces the current state, and it always does so while holding its own
 * lock.
 */
public class Connectinator implements OnStateChangeListener {
    private static final String TAG = Connectinator.class.getSimpleName();
    /**
     * Placeholder so the first handleStateChange call sees a state that differs from the real
     * initial one and runs its start().
     */
    private IConnectionState mConnectionState = new NoOpState();

    /**
     * Connectinator has a field for the current connection state which can handle all of its lifecycle needs.
     * <p>
     * Some typical cases:
     * Requesting {@link Connectinator#connect()} will transition the current state to Connecting
     * Requesting {@link Connectinator#disconnect()} from a {@link Connected} state will transition the current state to {@link Disconnected}.
     * <p>
     * Once the state transition occurs, {@link Connectinator#onStateChange(IConnectionState, IConnectionState)}
     * is called and will in turn trigger a call to {@link IConnectionState#start()} on the desired state.
     * This paradigm continues until an idle state is reached; in the case of {@link Connectinator} those
     * states are {@link Connected} and {@link Disconnected}
     */
    public Connectinator(@NonNull Context context, @Nullable String connectionType, @NonNull OnResponseReceivedListener responseReceivedListener) {
        ConnectionSVO connectionSVO = new ConnectionSVO(context, connectionType, responseReceivedListener, this);
        // A null exception makes Disconnected.start() post nothing, so construction stays silent.
        handleStateChange(new Disconnected(connectionSVO, null));
    }

    /**
     * Runs start() on the given state until it settles, without building a ConnectionSVO.
     */
    @VisibleForTesting
    Connectinator(IConnectionState connectionState) {
        handleStateChange(connectionState);
    }

    /**
     * Synchronized method responsible for transitioning from one state to another until an idle state is reached.
     *
     * @param nextState - the state that the system will try to transition to.
     */
    private synchronized void handleStateChange(IConnectionState nextState) {
        // No state overrides equals, so the loop ends only when start() returns the same instance.
        // A start() that always returns a fresh object never lets it end. The lock is held
        // throughout, so blocking work in Connecting.start() makes other callers wait.
        IConnectionState previousState = mConnectionState;
        // If a call returns the current state, such as connect() while Connecting, nothing is
        // started again.
        while (!previousState.equals(nextState)) {
            LoggingManager.i(TAG, "Moving from " + previousState.getClass().getSimpleName() + " to " + nextState.getClass().getSimpleName());
            previousState = nextState;
            nextState = nextState.start();
        }

        mConnectionState = nextState;
    }


    // EXTERNAL API
    public synchronized void connect() {
        IConnectionState newState = mConnectionState.connect();
        handleStateChange(newState);
    }

    public synchronized void disconnect() {
        IConnectionState newState = mConnectionState.disconnect();
        handleStateChange(newState);
    }

    public synchronized void handleRequest(String request) {
        IConnectionState newState = mConnectionState.handleRequest(request);
        handleStateChange(newState);
    }

    /**
     * @return true if state is {@link Connected}, false otherwise
     */
    public synchronized boolean isConnected() {
        return mConnectionState instanceof Connected;
    }

    @Override
    public synchronized void onStateChange(IConnectionState previous, IConnectionState next) {
        // Callbacks from a state that is no longer current are dropped, so a stale state cannot
        // drive a transition.
        if (mConnectionState.equals(previous)) {
            handleStateChange(next);
        }
    }
}
