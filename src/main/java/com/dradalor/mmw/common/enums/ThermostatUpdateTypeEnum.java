/*
 * Seven fieldless constants naming which thermostat setting an update changes.
 */
package com.dradalor.mmw.common.enums;

public enum ThermostatUpdateTypeEnum {
    HeatSet,
    CoolSet,
    HeatAndCoolSet,
    OpModeSet,
    FanModeSet,
    SchedSet,
    AwayModeSet
}
