/*
 * Placeholder state in which every operation only logs and returns this, so no transition can
 * start from it. Connectinator uses it as the initial current state before its first real state is
 * started.
 */
package com.dradalor.mmw.communication.connection.state;

import androidx.annotation.NonNull;

import com.dradalor.logginglib.LutLog;

public class NoOpState implements IConnectionState {
    private static final String TAG = NoOpState.class.getSimpleName();

    @Override
    public IConnectionState connect() {
        LutLog.i(TAG, "connect: You're using a no-op state silly.");
        return this;
    }

    @Override
    public IConnectionState disconnect() {
        LutLog.i(TAG, "disconnect: You're using a no-op state silly.");
        return this;
    }

    @Override
    public IConnectionState handleRequest(@NonNull String request) {
        LutLog.i(TAG, "handleRequest: You're using a no-op state silly.");
        return this;
    }

    @Override
    public IConnectionState start() {
        LutLog.i(TAG, "start: You're using a no-op state silly.");
        // Returning this counts as reaching an idle state.
        return this;
    }
}
