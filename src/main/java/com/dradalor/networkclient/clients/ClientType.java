package com.dradalor.networkclient.clients;

/**
 * The transport a client uses.
 */
public enum ClientType {
    HTTPS,
    MIXED,
    MQTT,
    SSH,
    TCP,
    TLS
}
