/*
 * Idle state with no open connection, optionally holding the exception that ended the previous
 * attempt. connect moves to Connecting, while disconnect and handleRequest return this so the
 * owner stays put. start reports a held error and returns this, which marks the state as idle.
 */
package com.dradalor.mmw.communication.connection.state;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.communication.connection.ConnectionSVO;
import com.dradalor.mmw.communication.connection.ConnectionStateEnum;
import com.dradalor.mmw.helper.support.ConnectionErrorAnalyzer;

import org.greenrobot.eventbus.EventBus;

public class Disconnected implements IConnectionState {
    private static final String LOGGER_TAG = Disconnected.class.getSimpleName();
    private final ConnectionSVO mSvo;
    /**
     * Null means a plain disconnect, as from the constructor path or a disconnect during
     * Connecting.
     */
    @Nullable private final Exception mException;

    public Disconnected(ConnectionSVO svo, @Nullable Exception exception) {
        mSvo = svo;
        mException = exception;
    }

    @Override
    public synchronized IConnectionState connect() {
        return new Connecting(mSvo);
    }

    @Override
    public synchronized IConnectionState disconnect() {
        LutLog.i(LOGGER_TAG, "Already disconnected");
        return this;
    }

    @Override
    public synchronized IConnectionState handleRequest(@NonNull String request) {
        LutLog.i(LOGGER_TAG, "Sorry! Can't handle request");
        return this;
    }

    @Override
    public synchronized IConnectionState start() {
        if (null != mException) {
            // Sticky, so subscribers that register after this post still receive the latest
            // Disconnected event.
            EventBus.getDefault().postSticky(ConnectionStateEnum.Disconnected);
            ConnectionErrorAnalyzer.getInstance().analyzeConnectionException(mException);
        }
        // Returning this ends the owner's transition loop in Disconnected.
        return this;
    }
}
