/*
 * Picks Sunnata icons for a DeviceConcept in two forms: a drawable resource id for the ganged
 * view, and a LayeredIcon for the model view. Both lookups group the same concepts the same way,
 * and both log a warning when a concept has no match. The ganged lookup still returns a drawable
 * on a miss, while the layered lookup returns null.
 */
package com.dradalor.mmw.helper.kmm

import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.dataModels.LayeredIcon
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.helper.IconHelper
import com.dradalor.unifiedbackend.concept.DeviceConcept

class DeviceConceptToIconMapper {
    companion object {
        /**
         * Never fails: every concept gets a drawable. Plain SUNNATA_KEYPAD and
         * SUNNATA_HYBRID_KEYPAD use the four-button keypad icon, as the 4B variants do.
         */
        fun getGangedIcon(deviceConcept: DeviceConcept): Int {
            val
                    result = when (deviceConcept) {
                DeviceConcept.SUNNATA_SWITCH -> R.drawable.sunnata_switch_gang
                DeviceConcept.SUNNATA_DIMMER -> R.drawable.sunnata_dimmer_gang

                DeviceConcept.SUNNATA_KEYPAD, DeviceConcept.SUNNATA_HYBRID_KEYPAD,
                DeviceConcept.SUNNATA_KEYPAD_4B, DeviceConcept.SUNNATA_HYBRID_KEYPAD_4B -> R.drawable.sunnata_keypad_4b_gang
                DeviceConcept.SUNNATA_KEYPAD_2B, DeviceConcept.SUNNATA_HYBRID_KEYPAD_2B -> R.drawable.sunnata_keypad_2b_gang
                DeviceConcept.SUNNATA_KEYPAD_3BRL, DeviceConcept.SUNNATA_HYBRID_KEYPAD_3BRL -> R.drawable.sunnata_keypad_3brl_gang
                else -> {
                    LutLog.w(
                        LOGGER_TAG,
                        "getGangedIcon(): Mapping not found for $deviceConcept. Returning default."
                    )
                    // A non-Sunnata concept such as KETRA_A20 gets the dimmer drawable. Callers
                    // cannot tell this from a real dimmer match except through the log.
                    R.drawable.sunnata_dimmer_gang
                }
            }
            return result
        }

        /**
         * Uses the same concept groupings as getGangedIcon, so a concept added to one lookup needs
         * matching handling in the other.
         */
        fun getLayeredIconOrNull(deviceConcept: DeviceConcept): LayeredIcon? {
            return when (deviceConcept) {
                DeviceConcept.SUNNATA_SWITCH -> IconHelper.MODEL_SUNNATA_SWITCH
                DeviceConcept.SUNNATA_DIMMER -> IconHelper.MODEL_SUNNATA_DIMMER
                // Plain keypads share the 4B layered icon, matching the grouping in getGangedIcon.
                DeviceConcept.SUNNATA_KEYPAD, DeviceConcept.SUNNATA_HYBRID_KEYPAD -> IconHelper.MODEL_SUNNATA_KEYPAD_4B
                DeviceConcept.SUNNATA_KEYPAD_2B, DeviceConcept.SUNNATA_HYBRID_KEYPAD_2B -> IconHelper.MODEL_SUNNATA_KEYPAD_2B
                DeviceConcept.SUNNATA_KEYPAD_3BRL, DeviceConcept.SUNNATA_HYBRID_KEYPAD_3BRL -> IconHelper.MODEL_SUNNATA_KEYPAD_3BRL
                DeviceConcept.SUNNATA_KEYPAD_4B, DeviceConcept.SUNNATA_HYBRID_KEYPAD_4B -> IconHelper.MODEL_SUNNATA_KEYPAD_4B
                else -> {
                    LutLog.w(
                        LOGGER_TAG,
                        "getLayeredIconOrNull(): Mapping not found for $deviceConcept. Returning `null`."
                    )
                    // Every concept outside the Sunnata family, such as HERCULES_SENSOR, ends
                    // here. Callers must handle the null.
                    null
                }
            }
        }
    }
}
