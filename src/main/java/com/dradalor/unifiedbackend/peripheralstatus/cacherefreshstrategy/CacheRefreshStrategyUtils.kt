/*
 * Builds peripheral lists from LEAP zones and layers status badges onto them: natural light
 * optimization, occupancy, low battery and countdown timer. Each badge function maps the list into
 * new Peripheral values and does not edit it in place. Statuses are matched to peripherals by
 * comparing href URLs with peripheral ids or device hrefs. Both zone conversions drop duplicate
 * ids. Area entities are built from LEAP areas, or as synthetic HomeKit areas marked by an id
 * prefix.
 */
package com.dradalor.unifiedbackend.peripheralstatus.cacherefreshstrategy

import com.dradalor.leap.common.model.CountdownTimer
import com.dradalor.leap.common.model.DeviceModel
import com.dradalor.leap.common.model.DeviceStatus
import com.dradalor.leap.common.model.IHvacZone
import com.dradalor.leap.common.model.IHvacZoneStatus
import com.dradalor.leap.common.model.IZone
import com.dradalor.leap.common.model.IZoneStatus
import com.dradalor.leap.common.model.NaturalLightOptimization
import com.dradalor.leap.common.model.NaturalLightOptimizationStatus
import com.dradalor.leap.common.model.OccupancyGroupStatus
import com.dradalor.leap.common.model.OccupancyStatus
import com.dradalor.leap.common.model.Zone
import com.dradalor.leap.common.model.Area as LeapArea
import com.dradalor.leap.common.url.NaturalLightOptimizationHref
import com.dradalor.unifiedbackend.peripheral.tables.Area
import com.dradalor.unifiedbackend.peripheralstatus.HvacPeripheral
import com.dradalor.unifiedbackend.peripheralstatus.Peripheral
import com.dradalor.unifiedbackend.peripheralstatus.PeripheralState
import com.dradalor.unifiedbackend.peripheralstatus.PeripheralType

/**
 * Integrates the NLO definitions and status into the provided Peripherals.
 * If this Peripheral is part of the criteria of NaturalLightOptimization, update with the appropriate status.
 */
private fun List<Peripheral>.applyOneNloStatus(
    nloStatus: NaturalLightOptimizationStatus,
    nloDefinitions: Map<NaturalLightOptimizationHref, NaturalLightOptimization>,
) = run {
    // Finds the peripherals this status covers, either through the definition's affected resources
    // or through the affected zones of its associated areas, matching each href URL to a
    // peripheral id; an unknown definition or any other variant covers none, so the list comes
    // back unchanged.
    val peripheralsInThisNloStatus = when (val nlo = nloDefinitions[nloStatus.NaturalLightOptimization.href]) {
        is NaturalLightOptimization.AffectedResources -> nlo.AffectedResources?.mapNotNull { resource ->
            this.find { it.id == resource.Resource.href.url }
        }.orEmpty()
        is NaturalLightOptimization.AssociatedAreas -> nlo.AssociatedAreas
            .map { area ->
                area.AffectedZones.orEmpty()
            }
            .flatten()
            .mapNotNull { zone ->
                this.find { it.id == zone.href.url }
            }
        else -> listOf()
    }
    this.map {
        // The matched peripherals were taken from this same list, so equality finds them; a
        // peripheral covered by several statuses is updated once per status, in fold order.
        if (peripheralsInThisNloStatus.contains(it)) {
            it.withNaturalLightOptimizationStatus(nloStatus)
        } else {
            it
        }
    }
}

fun List<Peripheral>.withNloBadges(
    nloStatuses: List<NaturalLightOptimizationStatus>?,
    nloDefinitions: Map<NaturalLightOptimizationHref, NaturalLightOptimization>,
) = run {
    // A null status list returns the peripherals untouched, but a non-null one, even if empty,
    // first strips the Nlo state from every peripheral so stale badges disappear before each
    // status is reapplied.
    nloStatuses?.let {
        val peripheralsWithoutNLO = this.map {
            it.copy(
                states = it.states - setOf(PeripheralState.Nlo),
            )
        }

        nloStatuses.fold(peripheralsWithoutNLO) { updatedPeripherals, nloStatus ->
            updatedPeripherals.applyOneNloStatus(nloStatus, nloDefinitions)
        }
    } ?: this
}

fun List<Peripheral>.withOccupancyBadges(
    areas: List<LeapArea>,
    occupancyGroupStatuses: List<OccupancyGroupStatus>?,
): List<Peripheral> {
    val areasByHref = areas.associateBy { it.href.url }
    val occupancyGroupStatusByHref = occupancyGroupStatuses?.associateBy { it.OccupancyGroup.href } ?: emptyMap()
    // Only the first occupancy group associated with the peripheral's parent area is consulted; a
    // missing area, group or group status yields a null occupancy status.
    return this.map { peripheral ->
        val href = areasByHref[peripheral.parentAreaHref]
            ?.AssociatedOccupancyGroups?.firstOrNull()?.href
            ?.let { occupancyHref ->
                occupancyGroupStatusByHref[occupancyHref]?.OccupancyStatus
            }
        peripheral.withOccupancyStatus(href)
            .let { withOccStatus ->
                // If this PeripheralType.OccupancyGroup, then level should be mapped the same value as its Occupancy Status
                when (withOccStatus.type) {
                    // Occupancy group peripherals get level 100 only when Occupied; null or any
                    // other status gives 0.
                    PeripheralType.OccupancyGroup -> withOccStatus.copy(
                        level = if (href == OccupancyStatus.Occupied) 100 else 0,
                    )
                    else -> withOccStatus
                }
            }
    }
}

fun List<Peripheral>.withLowBatteryBadges(
    deviceStatuses: List<DeviceStatus>?,
) = this.map { peripheral ->
    val peripheralDevices = peripheral.devices.map { it.deviceHref }
    // Uses the first device status whose device href URL is one of the peripheral's device hrefs;
    // a null list or no match passes null.
    peripheral.withLowBatteryStatus(
        deviceStatuses?.find {
            peripheralDevices.contains(it.Device?.href?.url)
        },
    )
}

fun List<Peripheral>.withTimerBadge(
    countdownTimers: List<CountdownTimer>,
) = run {
    // When two timers target the same zone URL, associateBy keeps the later one.
    val countdownTimersByHref = countdownTimers.associateBy { it.AssociatedZone.href.url }
    this.map { peripheral ->
        peripheral.withTimerStatus(countdownTimersByHref[peripheral.id])
    }
}

fun List<Zone>.asHvacs(zoneStatuses: List<IZoneStatus>): List<HvacPeripheral> {
    val hvacZones = this.filterIsInstance<IHvacZone>()
    // A found status that is not an HVAC status is cast to null rather than failing.
    return hvacZones.map { zone ->
        HvacPeripheral(
            zone,
            zoneStatuses.find { it.zoneHref == zone.href } as? IHvacZoneStatus,
        )
    }.filterUnique()
}

fun IZone.asZonePeripheral(
    device: DeviceModel?,
    zoneStatus: IZoneStatus?,
    favoriteData: FavoriteData?,
): Peripheral {
    val sortOrder = favoriteData?.sortOrder
    return Peripheral(
        zone = this,
        device = device,
        zoneStatus = zoneStatus,
        sortOrder = sortOrder,
        isFavorite = favoriteData != null,
    )
}

fun List<Zone>.asZonePeripherals(
    zoneStatuses: List<IZoneStatus>,
    favoriteZoneData: List<FavoriteData>,
    favoriteDeviceData: List<FavoriteData>,
    devices: List<DeviceModel>? = null,
): List<Peripheral> {
    val hvacZones = filterIsInstance<IHvacZone>()
    // Removing the HVAC zones leaves only non-HVAC zones, which become ordinary peripherals.
    return (this - hvacZones.toSet()).map { zone ->
        val device = devices?.find { device ->
            device.href == zone.device?.href
        }
        val zonesStatus = zoneStatuses.find { it.zoneHref == zone.href }
        // A zone favorite wins; the device favorite is consulted only when the zone has none and a
        // matching device was found, and either one marks the peripheral as favorite.
        val favoriteData = favoriteZoneData.find { it.href == zone.href.url }
            ?: device?.let { favoriteDeviceData.find { it.href == device.href.url } }
        zone.asZonePeripheral(device, zonesStatus, favoriteData)
    }.filterUnique()
}

/**
 * For duplicate ids the later element replaces the earlier but keeps the first one's position, so
 * [A(id 1), B(id 2), C(id 1)] becomes [C, B].
 */
fun List<Peripheral>.filterUnique() = this.associateBy { it.id }.values.toList()

@JvmName("filterUniqueHvac")
fun List<HvacPeripheral>.filterUnique() = this.associateBy { it.id }.values.toList()

/**
 * The id is the HomeKit prefix plus the raw name, which isHomeKitArea relies on; fetchId is fixed
 * at -1.
 */
fun constructHomeKitArea(name: String?, parentId: String?) =
    Area(
        id = "/PeripheralHomeKitArea/" + name,
        fetchId = -1,
        name = name ?: "HomeKit",
        parentArea = parentId,
        sortOrder = null,
        isExpanded = false,
    )

fun Area.isHomeKitArea(): Boolean = id.startsWith("/PeripheralHomeKitArea/")

/**
 * Each LEAP area maps one-to-one, with fetchId -1, collapsed state, and sort order widened to
 * Long.
 */
fun List<LeapArea>.toEntities(): List<Area> =
    this.map { area ->
        Area(
            id = area.href.url,
            fetchId = -1,
            name = area.name,
            parentArea = area.parent?.href?.url,
            sortOrder = area.sortOrder?.toLong(),
            isExpanded = false,
        )
    }
