package com.dradalor.bluetoothclaiming

/**
 * Allows for the differentiation of legacy vs current DVRFs for consumer code
 *
 * @property advertisementKey as represented by the value in the BLE advertisement.
 */
public enum class BleSystemType(public val advertisementKey: Long) {
    /**
     * Keys 0x2 and 0x4 have no entry and parse as UNKNOWN, as does any other unlisted key.
     */
    @Suppress("UnusedPrivateMember")
    UNUSED(0x0),
    @Suppress("UnusedPrivateMember")
    CASETA(0x1),
    @Suppress("UnusedPrivateMember")
    VIVE(0x3),
    @Suppress("UnusedPrivateMember")
    STANDALONE(0x5),
    @Suppress("UnusedPrivateMember")
    RA(0x6),
    @Suppress("UnusedPrivateMember")
    HOMEWORKS(0x7),
    @Suppress("UnusedPrivateMember")
    ATHENA(0x8),
    @Suppress("UnusedPrivateMember")
    MYROOM(0x9),

    /**
     * To represent unknown or unsupported system types.
     */
    UNKNOWN(-1),

    ;

    internal companion object {
        /**
         * Both 0x0 and this legacy 0xFFFF (65535) map to UNUSED. Its own advertisementKey stays
         * 0x0.
         */
        private const val LEGACY_UNUSED_VALUE = 0xFFFF.toLong()

        /**
         * Returns the [BleSystemType] associated with the [key] provided by the
         * manufacturer data of the BLE Advertisement.
         */
        @JvmStatic
        public fun fromLong(key: Long): BleSystemType =
            when (key) {
                UNUSED.advertisementKey -> UNUSED
                CASETA.advertisementKey -> CASETA
                VIVE.advertisementKey -> VIVE
                STANDALONE.advertisementKey -> STANDALONE
                RA.advertisementKey -> RA
                HOMEWORKS.advertisementKey -> HOMEWORKS
                ATHENA.advertisementKey -> ATHENA
                MYROOM.advertisementKey -> MYROOM

                LEGACY_UNUSED_VALUE -> UNUSED // legacy value of UNUSED
                else -> UNKNOWN
            }
    }
}
