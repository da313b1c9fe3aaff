/*
 * Provides localized display strings for sunrise and sunset. The local enum is first mapped to the
 * Leap enum, and the Leap extension then picks the matching L10n text.
 */
package com.dradalor.unifiedbackend.data

import com.dradalor.unifiedbackend.utility.L10n
import com.dradalor.leap.data.AstronomicEventType as LeapAstronomicEventType

fun AstronomicEventType.l10n(): String = convertToLeap(this).l10n()
fun LeapAstronomicEventType.l10n(): String {
    return when (this) {
        LeapAstronomicEventType.Sunrise -> L10n.astronomicSunrise()
        LeapAstronomicEventType.Sunset -> L10n.astronomicSunset()
    }
}

/**
 * This is the inverse of the mapping in AstronomicEventType's companion invoke, and it is private
 * to this file.
 */
private fun convertToLeap(data: AstronomicEventType): LeapAstronomicEventType {
    return when (data) {
        AstronomicEventType.Sunrise -> LeapAstronomicEventType.Sunrise
        AstronomicEventType.Sunset -> LeapAstronomicEventType.Sunset
    }
}
