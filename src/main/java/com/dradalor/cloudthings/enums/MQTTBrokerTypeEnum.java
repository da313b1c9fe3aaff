package com.dradalor.cloudthings.enums;

/**
 * MQTT broker kinds as the cloud names them.
 */
public enum MQTTBrokerTypeEnum {
    aws_iot_core_mqtt_broker,
    xively_mqtt_broker,
    unknown
}
