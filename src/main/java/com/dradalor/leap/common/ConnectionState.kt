package com.dradalor.leap.common

/// <summary>
///    Represents a connection state.
/// </summary>
enum class ConnectionState {
    /**
     * Declaration order fixes each constant's ordinal and the order of entries.
     */
    Connected,
    Connecting,
    Disconnected
}
