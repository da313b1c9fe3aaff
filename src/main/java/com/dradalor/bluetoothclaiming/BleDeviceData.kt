package com.dradalor.bluetoothclaiming

/**
 * Contains device properties that are streamed and updated passively throughout
 * the lifecycle of a [LutBleDevice].
 */
public data class BleDeviceData(
    /**
     * Denotes whether or not the light is synchronizing with BLE or
     * executing an internal process that restricts full interactivity
     * through the BLE Commands.
     */
    public val isBusy: Boolean,
    /**
     * Denotes the current [LutBleDevice.LightState] of the device.
     */
    public val lightState: LutBleDevice.LightState,
)
