/*
 * Enumerates connection error categories, including a separate unknown case for MQTT.
 */
package com.dradalor.networkclient.clients;

public enum ConnectionErrorEnum {
    Unknown,
    Unavailable,
    Unauthorized,
    UnknownMqtt
}
