/*
 * Pairs each mode with its byte code. fromByte reverses that pairing and treats any other byte,
 * such as 5, as CLAIMING_MODE.
 */
package com.dradalor.unifiedbackend.activation.enums

enum class BleMode(val value: Byte) {
    DIAGNOSTIC_MODE(0),
    DIAGNOSTIC_MODE_ONLY_IF_CLAIMED(1),
    CLAIMING_MODE(2);

    companion object {
        fun fromByte(value: Byte): BleMode {
            return when(value) {
                0.toByte() -> DIAGNOSTIC_MODE
                1.toByte() -> DIAGNOSTIC_MODE_ONLY_IF_CLAIMED
                2.toByte() -> CLAIMING_MODE
                else -> CLAIMING_MODE
            }
        }
    }
}
