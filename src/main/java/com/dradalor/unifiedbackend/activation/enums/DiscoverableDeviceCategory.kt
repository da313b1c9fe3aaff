/*
 * Pairs each device category with its advertisement byte. fromByte reverses the pairing, and any
 * byte not listed, such as 0x05 or a negative byte, falls back to ALL, so an unknown code can't be
 * told apart from ALL.
 */
package com.dradalor.unifiedbackend.activation.enums

enum class DiscoverableDeviceCategory(val advertisementValue: Byte) {
    UNUSED(0x00.toByte()),
    WALLBOX(0x01.toByte()),
    LAMPS(0x02.toByte()),
    EQUIPMENT(0x03.toByte()),
    SHADES(0x04.toByte()),
    ALL(0x07.toByte());

    companion object {
        fun fromByte(value: Byte): DiscoverableDeviceCategory {
            return when(value) {
                0x00.toByte() -> UNUSED
                0x01.toByte() -> WALLBOX
                0x02.toByte() -> LAMPS
                0x03.toByte() -> EQUIPMENT
                0x04.toByte() -> SHADES
                0x07.toByte() -> ALL
                else -> ALL
            }
        }
    }
}
