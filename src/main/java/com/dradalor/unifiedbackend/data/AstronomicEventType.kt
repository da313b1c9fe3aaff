/*
 * Mirrors the Leap sunrise and sunset enum, and the companion invoke maps each Leap value to its
 * local counterpart. The when has no else branch, so a new Leap value stops compilation here.
 */
package com.dradalor.unifiedbackend.data

import com.dradalor.leap.data.AstronomicEventType as LeapAstronomicEventType

enum class AstronomicEventType {
    Sunrise,
    Sunset;

    companion object {
        internal operator fun invoke(leapAstronomicEventType: LeapAstronomicEventType): AstronomicEventType {
            return when (leapAstronomicEventType) {
                LeapAstronomicEventType.Sunrise -> Sunrise
                LeapAstronomicEventType.Sunset -> Sunset
            }
        }
    }
}
