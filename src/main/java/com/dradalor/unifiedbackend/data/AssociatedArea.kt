/*
 * Converts a Leap associated area and its affected zones into the local model, converting each
 * zone with AffectedZone's own invoke. The name can be changed after construction, while href and
 * zones cannot.
 */
package com.dradalor.unifiedbackend.data

import com.dradalor.leap.common.url.AreaHref
import com.dradalor.leap.common.model.AssociatedArea as LeapAssociatedArea

data class AssociatedArea(
    val href: AreaHref,
    var name: String,
    val affectedZones: List<AffectedZone>? = null
) {
    companion object {
        internal operator fun invoke(
            leapAssociatedArea: LeapAssociatedArea
        ): AssociatedArea {
            val affectedZoneList = mutableListOf<AffectedZone>()
            leapAssociatedArea.AffectedZones?.let {
                for (leapAffectedZone in it) {
                    affectedZoneList.add(AffectedZone(leapAffectedZone))
                }
            }
            return AssociatedArea(
                href = leapAssociatedArea.href,
                name = leapAssociatedArea.Name,
                affectedZones = if (affectedZoneList.size > 0) affectedZoneList else null
            )
        }
    }
}
