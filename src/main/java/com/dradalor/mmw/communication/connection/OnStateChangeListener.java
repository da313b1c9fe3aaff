/*
 * Callback a connection state uses to report a transition to its owner.
 */
package com.dradalor.mmw.communication.connection;

import com.dradalor.mmw.communication.connection.state.IConnectionState;

public interface OnStateChangeListener {
    void onStateChange(IConnectionState previous, IConnectionState next);
}
