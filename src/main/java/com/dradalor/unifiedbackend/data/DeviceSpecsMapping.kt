/*
 * Maps a device model number to a DeviceType by comparing its first two dash-separated segments
 * against a fixed table, and falls back to DeviceType.UNKNOWN when nothing matches.
 */
package com.dradalor.unifiedbackend.data

import com.dradalor.unifiedbackend.datamodel.DeviceType

object DeviceSpecsMapping {

    /**
     * Ordered pairs scanned linearly, where the first equal entry wins; each key holds exactly one
     * dash, so it can equal the two-segment prefix rebuilt from the input.
     */
    private val modelPrefixMap = listOf(
        "RRST-W3RL" to DeviceType.SUNNATA_KEYPAD_3BRL,
        "RRST-W4B" to DeviceType.SUNNATA_KEYPAD_4B,
        "RRST-W2B" to DeviceType.SUNNATA_KEYPAD_2B,
        "RRST-HN2B" to DeviceType.SUNNATA_HYBRID_KEYPAD_2B,
        "RRST-HN3RL" to DeviceType.SUNNATA_HYBRID_KEYPAD_3BRL,
        "RRST-HN4B" to DeviceType.SUNNATA_HYBRID_KEYPAD_4B,
        "RRD-W3BRL" to DeviceType.SEE_TOUCH_KEYPAD_3BRL,
        "RRD-W5BRL" to DeviceType.SEE_TOUCH_KEYPAD_5BRL,
        "RRD-W5BRLIR" to DeviceType.SEE_TOUCH_KEYPAD_5BRL_IR,
        "RRD-W6BRL" to DeviceType.SEE_TOUCH_KEYPAD_6BRL,
        "RRD-W7B" to DeviceType.SEE_TOUCH_KEYPAD_7B,
        "RRD-W1RLD" to DeviceType.SEE_TOUCH_KEYPAD_DUAL_GROUP,
        "RRD-W2RLD" to DeviceType.SEE_TOUCH_KEYPAD_DUAL_GROUP_2B,
        "RRD-W3BD" to DeviceType.SEE_TOUCH_KEYPAD_DUAL_GROUP_3B,
        "RRD-W3BS" to DeviceType.SEE_TOUCH_KEYPAD_SPACED_3B,
        "RRD-W3S" to DeviceType.SEE_TOUCH_KEYPAD_SCENE_3B,
        "RRD-W4S" to DeviceType.SEE_TOUCH_KEYPAD_SCENE_4B,
        "RRD-HN3S" to DeviceType.SEE_TOUCH_HYBRID_KEYPAD_SCENE_3BRL,
        "RRD-HN4S" to DeviceType.SEE_TOUCH_HYBRID_KEYPAD_SCENE_4BRL,
        "RRD-HN5BRL" to DeviceType.SEE_TOUCH_HYBRID_KEYPAD_5BRL,
        "RRD-HN6BRL" to DeviceType.SEE_TOUCH_HYBRID_KEYPAD_6BRL,
        "RRD-HN1RLD" to DeviceType.SEE_TOUCH_HYBRID_KEYPAD_DUAL_GROUP,
        "RRD-HN2RLD" to DeviceType.SEE_TOUCH_HYBRID_KEYPAD_DUAL_GROUP_2B,
        "RRD-HN3BSRL" to DeviceType.SEE_TOUCH_HYBRID_KEYPAD_DUAL_GROUP_3B,
        "MA-L3T251" to DeviceType.MA_DUAL_FAN_TIMER,
        "MA-LFQM" to DeviceType.MA_DUAL_LIGHT_FAN_DIMMER,
        "MA-ALFQ35" to DeviceType.MA_DUAL_LIGHT_FAN_REMOTE_DIMMER
    )
    // Matches on the first two dash-separated segments of the model number
    fun getDeviceType(modelNumber: String): DeviceType {
        for ((prefix, deviceType) in modelPrefixMap) {
            val parts = modelNumber.split("-")
            // The comparison is exact equality, so "RRD-W5BRLIR-x" yields "RRD-W5BRLIR" and hits
            // only the IR entry, never "RRD-W5BRL"; likewise "RRST-W4B-A" gives SUNNATA_KEYPAD_4B.
            if (parts.size > 1 && "${parts[0]}-${parts[1]}" == prefix) {
                return deviceType
            }
        }
        // Reached when the input has no dash (split returns a single part) or when its two-segment
        // prefix is absent from the table.
        return DeviceType.UNKNOWN
    }
}
