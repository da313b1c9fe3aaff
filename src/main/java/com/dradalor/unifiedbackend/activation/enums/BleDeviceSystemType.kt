/*
 * Lists the system types and turns numeric keys into them. fromLong maps both 0 and
 * LEGACY_UNUSED_VALUE to UNUSED, and any key not listed, such as 2 or 4, to UNKNOWN.
 */
package com.dradalor.unifiedbackend.activation.enums

enum class BleDeviceSystemType {
    UNUSED,
    CASETA,
    VIVE,
    STANDALONE,
    RA,
    HOMEWORKS,
    ATHENA,
    MYROOM,
    UNKNOWN;

    companion object {
        private const val LEGACY_UNUSED_VALUE: Long = 0xFFFF

        fun fromLong(key: Long): BleDeviceSystemType {
            return when (key) {
                0L -> UNUSED
                LEGACY_UNUSED_VALUE -> UNUSED
                1L -> CASETA
                3L -> VIVE
                5L -> STANDALONE
                6L -> RA
                7L -> HOMEWORKS
                8L -> ATHENA
                9L -> MYROOM
                else -> UNKNOWN
            }
        }
    }
}
