/*
 * Maps numeric device form-factor codes to named constants: each constant carries its code in
 * formFactor, and fromLong turns a raw Long back into the matching constant, returning UNKNOWN for
 * any code it does not list.
 */
package com.dradalor.unifiedbackend.activation.enums

enum class DeviceFormFactor(val formFactor: Long) {

    UNUSED(0),
    KetraA20(1),
    KetraS30(2),
    KetraS38(3),
    KetraD3(4),
    KetraD4R(5),
    KetraG2(6),
    KetraL3I(7),
    KetraP4(8),
    KetraL4R(9),
    KetraN3(10),
    KetraKitKatDongle(14),
    SunnataSwitch(12),
    SunnataKeypad(13),
    SunnataDimmer(15),
    HerculesRFOnly(16),
    HerculesSensor(17),
    SunnataHybridKeypad(18),
    TapeLightController(19),
    UNKNOWN(-1);

    companion object {
        /**
         * The lookup is an explicit when over literal codes. For example, fromLong(11) falls
         * through to else and yields UNKNOWN, and so does fromLong(-1).
         */
        fun fromLong(key: Long): DeviceFormFactor {
            return when (key) {
                0L -> UNUSED
                1L -> KetraA20
                2L -> KetraS30
                3L -> KetraS38
                4L -> KetraD3
                5L -> KetraD4R
                6L -> KetraG2
                7L -> KetraL3I
                8L -> KetraP4
                9L -> KetraL4R
                10L -> KetraN3
                14L -> KetraKitKatDongle
                12L -> SunnataSwitch
                13L -> SunnataKeypad
                15L -> SunnataDimmer
                16L -> HerculesRFOnly
                17L -> HerculesSensor
                18L -> SunnataHybridKeypad
                19L -> TapeLightController
                else -> UNKNOWN
            }
        }
    }
}
