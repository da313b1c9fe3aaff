package com.dradalor.mmw.communication.connection.state;

import androidx.annotation.NonNull;

/**
 * Each state can implement their own logic for each method and return a new varying state to handle state transitions.
 * After a state is finished "starting", the owner of the state determines what the current state of the system should be.
 * Reference {@link com.dradalor.mmw.communication.connection.Connectinator}.
 */
public interface IConnectionState {
    IConnectionState connect();

    IConnectionState disconnect();

    IConnectionState handleRequest(@NonNull String request);

    /**
     * start is responsible for initializing a state. Doing so may include clean up of old resources as well as
     * initializing new resources that will be used throughout the lifecycle of the state.
     *
     * @return If the state has been started, return this. That will indicate the state has reached an idle state.
     * Otherwise, return the next state to be started.
     */
    IConnectionState start();
}
