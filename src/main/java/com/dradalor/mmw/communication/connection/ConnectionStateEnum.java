/*
 * Event values posted to the EventBus as connection states change.
 */
package com.dradalor.mmw.communication.connection;

public enum ConnectionStateEnum {
    Connected,
    Disconnected,
    Connecting
}
