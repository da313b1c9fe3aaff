package com.dradalor.cloudthings.enums;

/**
 * Broker types as the cloud names them.
 */
public enum BrokerTypeEnum {
    mqtt_broker
}
