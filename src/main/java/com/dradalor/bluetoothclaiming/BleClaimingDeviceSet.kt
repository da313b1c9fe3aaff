package com.dradalor.bluetoothclaiming

/** Represents the set of devices that advertise themselves as using BLE Claiming. */
public enum class BleClaimingDeviceSet(public val advertisementValue: Byte) {
    /** Value set by the device allowing for the Unused group to be visible via BLE. */
    UNUSED(0),
    /** Value set by the device allowing for the Wallboxes group to be visible via BLE. */
    WALLBOX(1),
    /** Value set by the device allowing for the Lamps group to be visible via BLE. */
    LAMPS(2),
    /** Value set by the device allowing for the Equipment group to be visible via BLE. */
    EQUIPMENT(3),
    /** Value set by the device allowing for the Shades group to be visible via BLE. */
    SHADES(4),
    /** Value set by the device allowing for all groups to be visible via BLE. */
    ALL(0b111);

    public companion object {
        /**
         * Returns the BleClaimingDeviceSet matching the BLE Advertisement value.
         */
        public fun fromByte(value: Byte): BleClaimingDeviceSet {
            // Bytes 5 and 6, like any other unlisted byte, fall through to ALL, so this never
            // fails. ALL's own value is 0b111, which is 7.
            return when (value) {
                UNUSED.advertisementValue -> UNUSED
                WALLBOX.advertisementValue -> WALLBOX
                LAMPS.advertisementValue -> LAMPS
                EQUIPMENT.advertisementValue -> EQUIPMENT
                SHADES.advertisementValue -> SHADES
                ALL.advertisementValue -> ALL
                else -> ALL // unknown values are treated as ALL
            }
        }
    }
}
