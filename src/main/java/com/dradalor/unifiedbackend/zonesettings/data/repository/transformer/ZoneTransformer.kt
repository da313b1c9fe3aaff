/*
 * Maps zones and statuses between the leap library models and the app's data models. Dimmed leap
 * zones become DimmedZone and every other kind becomes UnknownZone. Statuses become
 * DimmedZoneStatus only when they carry a non-null level. toExpandedDataModel feeds one expanded
 * status to both mappers, its zone and itself as a status. toLeap goes the other way, so a
 * non-dimmed zone comes back as Zone.Unknown.
 */
package com.dradalor.unifiedbackend.zonesettings.data.repository.transformer

import com.dradalor.leap.common.model.ILevelOptionalStatus
import com.dradalor.leap.common.model.Zone
import com.dradalor.leap.common.model.ZoneStatusExpanded
import com.dradalor.unifiedbackend.zonesettings.data.model.DimmedZone
import com.dradalor.unifiedbackend.zonesettings.data.model.DimmedZoneStatus
import com.dradalor.unifiedbackend.zonesettings.data.model.IZone
import com.dradalor.unifiedbackend.zonesettings.data.model.IZoneStatus
import com.dradalor.unifiedbackend.zonesettings.data.model.UnknownZone
import com.dradalor.unifiedbackend.zonesettings.data.model.UnknownZoneStatus
import com.dradalor.leap.common.model.IZone as LeapZone
import com.dradalor.leap.common.model.IZoneStatus as LeapZoneStatus

class ZoneTransformer {
    fun toDataModel(leapZone: LeapZone): IZone =
        when (leapZone) {
            is Zone.Dimmed -> DimmedZone(leapZone.href, leapZone.name)
            else -> UnknownZone(leapZone.href, leapZone.name)
        }

    fun toDataModel(leapZoneStatus: LeapZoneStatus): IZoneStatus =
        if (leapZoneStatus is ILevelOptionalStatus) {
            // Can use the level to determine the zone status.
            leapZoneStatus.level
                ?.toInt()
                ?.let {
                    // For example, a level of 75 gives DimmedZoneStatus(href, 75). A null level
                    // falls through the elvis operator to UnknownZoneStatus, just as a status
                    // without a level does.
                    DimmedZoneStatus(leapZoneStatus.zoneHref, it)
                } ?: UnknownZoneStatus(leapZoneStatus.zoneHref)
        } else {
            UnknownZoneStatus(leapZoneStatus.zoneHref)
        }

    fun toExpandedDataModel(leapZoneStatusExpanded: ZoneStatusExpanded) =
        Pair(
            toDataModel(leapZoneStatusExpanded.zone),
            toDataModel(leapZoneStatusExpanded)
        )

    fun toLeap(zone: IZone): LeapZone =
        when (zone) {
            is DimmedZone -> Zone.Dimmed(zone.href, zone.name)
            else -> Zone.Unknown(zone.href, zone.name, "")
        }
}
