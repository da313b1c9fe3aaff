/*
 * Maps a device model number to a DeviceConcept by matching known prefixes.
 */
package com.dradalor.unifiedbackend.nhactivation

import com.dradalor.unifiedbackend.concept.DeviceConcept

class DeviceDescriptionHelper {

    companion object {
        /**
         * An ordered list rather than a map, so lookup walks the prefixes in this order; none of
         * them is a prefix of another.
         */
        private val modelPrefixMap = listOf(
            Pair("RRST-W3RL-", DeviceConcept.SUNNATA_KEYPAD_3BRL),
            Pair("RRST-W4B-", DeviceConcept.SUNNATA_KEYPAD_4B),
            Pair("RRST-W2B-", DeviceConcept.SUNNATA_KEYPAD_2B),
            Pair("RRST-8ANS-", DeviceConcept.SUNNATA_SWITCH),
            Pair("RRST-PRO-N-", DeviceConcept.SUNNATA_DIMMER),
            Pair("RRST-H2B-", DeviceConcept.SUNNATA_HYBRID_KEYPAD_2B),
            Pair("RRST-H3RL-", DeviceConcept.SUNNATA_HYBRID_KEYPAD_3BRL),
            Pair("RRST-H4B-", DeviceConcept.SUNNATA_HYBRID_KEYPAD_4B)
        )

        @JvmStatic
        fun getDeviceModelDescription(modelNumber: String): DeviceConcept {
            // The first prefix that matches wins; the match is case-sensitive, so "RRST-W4B-XX"
            // gives SUNNATA_KEYPAD_4B, but "rrst-w4b-XX" does not.
            for ((modelPrefix, deviceConcept) in modelPrefixMap) {
                if (modelNumber.startsWith(modelPrefix)) {
                    return deviceConcept
                }
            }
            // Reached for an empty or unrecognised model number.
            return DeviceConcept.UNKNOWN
        }
    }
}
