package com.dradalor.bluetoothclaiming

// value of constant should be the same as what devices expect
public enum class ClaimingModeBrightnessEnum(val value: Int) {
    /** Configures lights to use the device's minimum possible brightness during Claiming Mode. */
    Low(0),

    /** Configures lights to use the device's mid-range possible brightness during Claiming Mode. */
    Medium(1),

    /** Configures lights to use the device's high-range possible brightness during Claiming Mode. */
    High(2),

    /** Configures lights to use the device's full brightness during Claiming Mode. */
    Full(3),
}
