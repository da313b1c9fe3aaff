/*
 * Maps a mode byte to one of three modes, each holding its own byte 0, 1 or 2.
 */
package com.dradalor.bluetoothclaiming

enum class BleMode(val value: Byte) {
    DIAGNOSTIC_MODE(0),
    DIAGNOSTIC_MODE_ONLY_IF_CLAIMED(1),
    CLAIMING_MODE(2),
    ;

    companion object {
        fun fromByte(value: Byte): BleMode {
            // Matches by value, so a byte of 1 yields DIAGNOSTIC_MODE_ONLY_IF_CLAIMED.
            return when (value) {
                DIAGNOSTIC_MODE.value -> DIAGNOSTIC_MODE
                DIAGNOSTIC_MODE_ONLY_IF_CLAIMED.value -> DIAGNOSTIC_MODE_ONLY_IF_CLAIMED
                CLAIMING_MODE.value -> CLAIMING_MODE
                else -> CLAIMING_MODE // unknown values are treated as CLAIMING_MODE
            }
        }
    }
}
