/*
 * Picks the status LED instruction drawable for a zone control type; dimmed and switched zones
 * have one, and any other type returns null.
 */
package com.dradalor.mmw.apm.ledsettings.usecase.helper

import androidx.annotation.DrawableRes
import com.dradalor.mmw.R
import com.dradalor.unifiedbackend.leap.zone.constants.ZoneControlType

object StatusLedHelper {

    @DrawableRes
    fun getInstructionIcon(controlType: ZoneControlType): Int? = when (controlType) {
        ZoneControlType.Dimmed -> R.drawable.diva_dimmer_status_led_instruction
        ZoneControlType.Switched -> R.drawable.claro_smart_witch_status_led_instruction
        else -> null
    }
}
