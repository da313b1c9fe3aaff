/*
 * Converts a Leap affected zone into a local data class holding its href and name, through a
 * companion invoke that reads like a constructor call.
 */
package com.dradalor.unifiedbackend.data

import com.dradalor.leap.common.url.ZoneHref
import com.dradalor.leap.common.model.AffectedZone as LeapAffectedZone

data class AffectedZone(
    val href: ZoneHref,
    val name: String
) {
    companion object {
        internal operator fun invoke(
            leapAffectedZone: LeapAffectedZone
        ): AffectedZone {
            return AffectedZone(
                href = leapAffectedZone.href,
                name = leapAffectedZone.Name
            )
        }
    }
}
