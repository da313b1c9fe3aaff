package com.dradalor.unifiedbackend.activation.deviceInfo

/**
 * This enum represents the different form factors of BLE devices.
 */
enum class BleFormFactor(val key: UInt) {
    UNKNOWN(0u),

    // Ketra
    KetraA20(1u),
    KetraS30(2u),
    KetraS38(3u),
    KetraDownlight(4u),
    KetraD4R(5u),
    KetraG2(6u),
    KetraL3I(7u),
    KetraP4(8u),
    KetraL4R(9u),
    KetraN3(10u),
    /**
     * Keys are not in declaration order; 11 and 22 are unassigned and resolve to UNKNOWN.
     */
    KetraX96(14u),

    // Sunnata
    SunnataSwitch(12u),
    SunnataKeypad(13u),
    SunnataDimmer(15u),

    // Athena Nodes
    AthenaWirelessNode(16u),
    AthenaWirelessNodeWithSensor(17u),

    // Hybrid Keypads
    SunnataHybridKeypad(18u),

    TapeLightController(19u),
    SunnataFanControl(20u),
    RobinTrimkit(21u),

    Rania(23u),
    CeanaKeypad(24u);


    companion object {
        /**
         * Keys must stay unique: associateBy keeps the last duplicate.
         */
        private val map = BleFormFactor.entries.associateBy { it.key }

        // Unknown keys map to UNKNOWN
        fun fromKey(key: UInt): BleFormFactor = map[key] ?: UNKNOWN
    }
}
