/*
 * Maps a device type to the fixed set of button numbers it supports, using the internal sets
 * declared in this package. Several types can share one set, and a null or unlisted type yields an
 * empty set rather than an error.
 */
package com.dradalor.mmw.helper

import com.dradalor.mmw.common.enums.device.DeviceTypeEnum

/**
 * This helper is to return supported button numbers based on device type.
 */
class ButtonHelper {

    companion object {
        /**
         * JvmStatic lets Java callers write ButtonHelper.getSupportedButtonNumbers without going
         * through Companion.
         */
        @JvmStatic
        fun getSupportedButtonNumbers(deviceType: DeviceTypeEnum?): Collection<Int> =
            when (deviceType) {
                DeviceTypeEnum.GrafikEye -> GRAFIK_EYE_BUTTON_NUMBERS
                DeviceTypeEnum.SeeTouchKeypad -> SEE_TOUCH_BUTTON_NUMBERS
                DeviceTypeEnum.SeeTouchHybridKeypad -> SEE_TOUCH_BUTTON_NUMBERS
                DeviceTypeEnum.HomeownerKeypad -> HOME_OWNER_BUTTON_NUMBERS
                DeviceTypeEnum.SeeTouchTabletopKeypad -> SEE_TOUCH_TABLETOP_BUTTON_NUMBERS
                DeviceTypeEnum.PalladiomKeypad -> PALLADIOM_BUTTON_NUMBERS
                DeviceTypeEnum.GrafikTHybridKeypad -> GRAFIK_T_BUTTON_NUMBERS
                DeviceTypeEnum.SeeTouchInternational -> SEE_TOUCH_INTERNATIONAL_BUTTON_NUMBERS
                DeviceTypeEnum.AlisseKeypad -> ALISSE_BUTTON_NUMBERS
                else -> emptySet()
            }
    }
}
