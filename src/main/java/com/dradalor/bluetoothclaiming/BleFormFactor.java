/*
 * Maps the numeric form-factor key read from an advertisement to a named constant, and returns
 * UNKNOWN for keys that no constant carries.
 */
package com.dradalor.bluetoothclaiming;

import androidx.annotation.NonNull;

import com.dradalor.logginglib.LutLog;

/**
 * The form factor advertised by a BLE device.
 */
public enum BleFormFactor {
    UNUSED(0x0),
    KetraA20(0x1),
    KetraS30(0x2),
    KetraS38(0x3),
    KetraDownlight(0x4),
    KetraD4R(0x5),
    KetraG2(0x6),
    KetraL3I(0x7),
    KetraP4(0x8),
    KetraL4R(0x9),
    KetraN3(0xA),
    KetraX96(0xE),
    SunnataSwitch(0xC),
    SunnataKeypad(0xD),
    SunnataDimmer(0xF),
    AthenaWirelessNode(0x10),
    AthenaWirelessNodeWithSensor(0x11),
    SunnataHybridKeypad(0x12),
    TapeLightController(0x13),
    SunnataFanControl(0x14),
    RobinTrimkit(0x15),
    Rania(0x17),
    CeanaKeypad(0x18),
    UNKNOWN(-1);

    /**
     * Keys are unique across the constants, so the search result does not depend on declaration
     * order.
     */
    private long mAdvertisementKey;

    BleFormFactor(long advertisementKey) {
        mAdvertisementKey = advertisementKey;
    }

    @NonNull
    public static BleFormFactor fromLong(long formFactor) {
        // Searches all constants in turn. fromLong(0xB) matches none, logs a warning and returns
        // UNKNOWN, while fromLong(-1) matches UNKNOWN's own key and returns it without the
        // warning.
        for (BleFormFactor f : BleFormFactor.values()) {
            if (f.getAdvertisementKey() == formFactor)
                return f;
        }

        LutLog.w(BleFormFactor.class.getSimpleName(), "Failed to convert " + formFactor + " to a valid ble form factor");
        return BleFormFactor.UNKNOWN;
    }

    public long getAdvertisementKey() {
        return mAdvertisementKey;
    }

}
