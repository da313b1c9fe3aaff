/*
 * Maps a zone control type to the drawable showing status LED instructions: Dimmed and Switched
 * each get their own icon, and every other type returns null, so callers must handle a missing
 * icon.
 */
package com.dradalor.mmw.devicesettings.ledsettings.usecase.helper

import androidx.annotation.DrawableRes
import com.dradalor.leap.zone.constants.ZoneControlType
import com.dradalor.mmw.R

object StatusLedHelper {
    @DrawableRes
    fun getInstructionIcon(controlType: ZoneControlType): Int? {
        return when (controlType) {
            ZoneControlType.Dimmed -> R.drawable.diva_dimmer_status_led_instruction
            ZoneControlType.Switched -> R.drawable.claro_smart_witch_status_led_instruction
            else -> null
        }
    }
}
