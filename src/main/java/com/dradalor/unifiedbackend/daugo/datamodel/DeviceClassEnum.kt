/*
 * Turns a LEAP device class integer into a known device kind by matching its upper 16 bits against
 * a fixed table of msb codes. Any value that matches no entry becomes UNKNOWN rather than null.
 */
package com.dradalor.unifiedbackend.daugo.datamodel

import com.dradalor.leap.common.model.DeviceClass
import com.dradalor.unifiedbackend.logger.Logger

enum class DeviceClassEnum(val msb: UShort) {
    UNKNOWN(0x0000u),
    KETRA_BULB(0x1B01u),
    KETRA_D2(0x1B06u),
    KETRA_D3(0x1B03u),
    KETRA_LINEAR(0x1B02u),
    ROBIN_BULB_TEMP(0x1B04u),
    ROBIN_TRIM_KIT(0x1B07u),
    RANIA(0x1B08u),
    KETRA_N3(0x0614u),
    KETRA_X96(0x0619u),
    LUMARIS_TUNABLE_WHITE(0x061au),
    MULTI_CHANNEL_TAPE_CONTROLLER(0x061eu),
    SUNNATA_SWITCH(0x045fu),
    SUNNATA_DIMMER(0x045eu),
    SUNNATA_FAN_CONTROL(0x0467u),
    SUNNATA_HYBRID_KEYPAD(0x0129u),
    SUNNATA_KEYPAD(0x0127u),
    ATHENA_WIRELESS_NODE(0x1626u),
    ATHENA_WIRELESS_NODE_WITH_SENSOR(0x1627u),
    CEANA_KEYPAD(0x012du),
    CEANA_HYBRID_KEYPAD(0x012bu)
    ;

    companion object {
        /**
         * Entries are keyed by msb, and associateBy keeps the last entry for a repeated key, so
         * each msb must stay unique for every entry to be reachable.
         */
        private val map = entries.associateBy(DeviceClassEnum::msb)
        /**
         * Example: an integer representation of 0x1B010042 shifts right by 16 to 0x1B01 and yields
         * KETRA_BULB; the lower 16 bits play no part.
         */
        fun from(leap: DeviceClass) = fromUInt(leap.integerRepresentation)

        /**
         * When no entry matches, this returns UNKNOWN and logs a warning.
         */
        fun fromMSB(msb: UShort) = (map[msb] ?: UNKNOWN).also {
            if (it == UNKNOWN) {
                Logger.warning("Could not convert device with $msb device class to a ${this::class.simpleName}")
            }
        }

        // The device class is identified by the upper 16 bits
        fun fromUInt(i: UInt): DeviceClassEnum = fromMSB((i shr 16).toUShort())
    }
}
