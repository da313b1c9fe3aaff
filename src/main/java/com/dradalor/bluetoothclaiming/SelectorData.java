/*
 * Pairs a device's BleDeviceData with optional stack data. Only getters are exposed, so neither
 * value is replaced after construction.
 */
package com.dradalor.bluetoothclaiming;

import io.reactivex.annotations.NonNull;
import io.reactivex.annotations.Nullable;

public class SelectorData {
    public @Nullable ConsumableStackData getStackData() {
        return mStackData;
    }

    private @Nullable ConsumableStackData mStackData;

    private @NonNull BleDeviceData mBleDeviceData;

    public SelectorData(@Nullable ConsumableStackData stackData,
                        @NonNull BleDeviceData bleDeviceData) {
        mStackData = stackData;
        mBleDeviceData = bleDeviceData;
    }

    public @NonNull BleDeviceData getBleDeviceData() {
        return mBleDeviceData;
    }
}
