/*
 * Maps several source models into one immutable peripheral record: a zone, a control station, a
 * standalone device, an occupancy group, an engraving-kit keypad group or a stored entity row.
 * Each secondary constructor fills the same fields, and isFresh is true for live models and false
 * for stored rows. Status changes go through methods that return a copy with PeripheralState flags
 * added or removed, so callers must keep the returned value. The private level and tilt only feed
 * isActive, which in turn picks the timer flag. toEntity writes back a subset that leaves out
 * devices, states, level, tilt and parentAreaName.
 */
package com.dradalor.unifiedbackend.peripheralstatus

import com.dradalor.leap.common.EnabledState
import com.dradalor.leap.common.model.BatteryLevelState
import com.dradalor.leap.common.model.ControlStationModel
import com.dradalor.leap.common.model.CountdownTimer
import com.dradalor.leap.common.model.DeviceModel
import com.dradalor.leap.common.model.DeviceStatus
import com.dradalor.leap.common.model.EngravingKit
import com.dradalor.leap.common.model.IFanSpeedStatus
import com.dradalor.leap.common.model.ILevelOptionalStatus
import com.dradalor.leap.common.model.ITiltStatus
import com.dradalor.leap.common.model.IZone
import com.dradalor.leap.common.model.IZoneStatus
import com.dradalor.leap.common.model.NaturalLightOptimizationStatus
import com.dradalor.leap.common.model.OccupancyGroup
import com.dradalor.leap.common.model.OccupancyStatus
import com.dradalor.leap.common.url.AreaHref
import com.dradalor.leap.zone.loadcontroller.toLevel
import com.dradalor.unifiedbackend.data.isKeypad
import com.dradalor.unifiedbackend.data.isPico
import com.dradalor.unifiedbackend.data.isSensor
import com.dradalor.unifiedbackend.iconpreferences.DomainObjectIcon
import com.dradalor.unifiedbackend.peripheral.tables.DevicePeripheral
import com.dradalor.unifiedbackend.peripheral.tables.Peripheral as PeripheralEntity
import com.dradalor.unifiedbackend.utility.L10n

/**
 * Because this is a data class, equals and copy include the private level and tilt, so two
 * peripherals with identical metadata but different levels are not equal.
 */
data class Peripheral(
    val id: String,
    val name: String,
    val type: PeripheralType,
    val sortOrder: Int?,
    val parentAreaHref: String?,
    val parentAreaName: String?,
    val devices: List<DevicePeripheral>,
    val states: Set<PeripheralState>,
    val defaultIcon: DomainObjectIcon?,
    val isFavorite: Boolean,

    private val level: Int?,
    private val tilt: Int?,

    val isFresh: Boolean
) {
    /**
     * parentAreaHref uses the zone's associated area first and falls back to the device's. Tilt is
     * read only when the status also implements ITiltStatus.
     */
    constructor(
        zone: IZone,
        device: DeviceModel?,
        zoneStatus: IZoneStatus?,
        sortOrder: Int?,
        isFavorite: Boolean,
        parentAreaName: String? = null,
        states: Set<PeripheralState> = emptySet()
    ) : this(
        id = zone.href.url,
        name = zone.name,
        type = PeripheralType.fromZone(zone),
        sortOrder = sortOrder,
        parentAreaHref = zone.associatedArea?.href?.url ?: device?.AssociatedArea?.href?.url,
        parentAreaName = parentAreaName,
        devices = when (device) {
            // With no device the list is empty; otherwise its one entry records the zone href as
            // its parent id.
            null -> emptyList()
            else -> listOf(DevicePeripheral(device.href.url, zone.href.url, device.DeviceType))
        },
        states = states,
        defaultIcon = when {
            // The first matching branch wins: a tilt-only shade, then a CCO zone whose category
            // explicitly says it is not a light, then the category-type icon, then the device-type
            // icon. A null category or a null IsLight skips the CCO branch.
            PeripheralType.fromZone(zone) == PeripheralType.ShadeWithTiltOnly -> DomainObjectIcon.TILT_ONLY
            PeripheralType.fromZone(zone) == PeripheralType.CCO && zone.category?.IsLight == false -> DomainObjectIcon.STANDBY
            // The category lookup runs once as the test and again for the value. If it yields
            // null, the choice falls through to the device icon.
            zone.category?.Type?.let(DomainObjectIcon::getDefaultZoneCategoryTypeIcon) != null ->
                zone.category?.Type?.let(DomainObjectIcon::getDefaultZoneCategoryTypeIcon)
            device != null && device.DeviceType != null -> device.DeviceType?.let(DomainObjectIcon::getDefaultDeviceIcon)
            else -> null
        },
        isFavorite = isFavorite,
        level = zoneStatus?.let { getLevelFromStatus(it) },
        tilt = (zoneStatus as? ITiltStatus)?.tilt,
        isFresh = true,
    )

    /**
     * Each ganged device becomes an entry whose parent id is the station href. A null ganged list
     * gives no devices.
     */
    constructor(
        controlStation: ControlStationModel,
        sortOrder: Int?,
        isFavorite: Boolean,
        parentAreaName: String? = null,
        states: Set<PeripheralState> = emptySet()
    ) : this(
        id = controlStation.href.url,
        name = controlStation.Name,
        type = PeripheralType.ControlStation,
        sortOrder = sortOrder,
        parentAreaHref = controlStation.AssociatedArea?.href?.url,
        parentAreaName = parentAreaName,
        devices = controlStation.AssociatedGangedDevices?.map { g ->
            DevicePeripheral(g.Device.href.url, controlStation.href.url, g.Device.DeviceType)
        } ?: emptyList(),
        states = states,
        defaultIcon = when (controlStation.AssociatedGangedDevices?.size) {
            // A station with exactly one ganged device uses that device's type icon, or
            // MULTI_GANGED_KEYPAD if the type or icon is null. Zero devices, several devices or a
            // null list (size null) all go to the else branch.
            1 -> controlStation.AssociatedGangedDevices?.first()?.Device?.DeviceType?.let(DomainObjectIcon::getDefaultDeviceIcon)
                ?: DomainObjectIcon.MULTI_GANGED_KEYPAD

            else -> DomainObjectIcon.MULTI_GANGED_KEYPAD
        },
        isFavorite = isFavorite,
        level = null,
        tilt = null,
        isFresh = true,
    )

    /**
     * The device is listed as its own parent, since the peripheral and its single device share one
     * href.
     */
    constructor(
        device: DeviceModel,
        sortOrder: Int?,
        isFavorite: Boolean,
        parentAreaName: String? = null,
        states: Set<PeripheralState> = emptySet()
    ) : this(
        id = device.href.url,
        name = device.Name,
        type = PeripheralType.DeviceOnly,
        sortOrder = sortOrder,
        parentAreaHref = device.AssociatedArea?.href?.url,
        parentAreaName = parentAreaName,
        devices = listOf(DevicePeripheral(device.href.url, device.href.url, device.DeviceType)),
        states = states,
        defaultIcon = device.DeviceType?.let(DomainObjectIcon::getDefaultDeviceIcon),
        isFavorite = isFavorite,
        level = null,
        tilt = null,
        isFresh = true,
    )

    /**
     * One device gives its own name. Zero or several devices get the localized occupancy-sensors
     * label. The icon comes from the first device only.
     */
    constructor(
        occupancyGroup: OccupancyGroup,
        devices: List<DeviceModel>,
        areaHref: AreaHref?,
        sortOrder: Int?,
        isFavorite: Boolean
    ) : this(
        id = occupancyGroup.href.url,
        name = devices.singleOrNull()?.Name ?: L10n.labelOccupancySensors(),
        type = PeripheralType.OccupancyGroup,
        sortOrder = sortOrder,
        parentAreaHref = areaHref?.url,
        parentAreaName = null,
        devices = devices.map { DevicePeripheral(it.href.url, occupancyGroup.href.url, it.DeviceType) },
        states = emptySet(),
        defaultIcon = devices.firstOrNull()?.DeviceType?.let(DomainObjectIcon::getDefaultDeviceIcon),
        isFavorite = isFavorite,
        level = null,
        tilt = null,
        isFresh = true,
    )

    /**
     * The id combines the area url and the kit name with a space between them; a null area
     * interpolates as the text "null". Each device's parent id repeats the same string, which ties
     * the devices to this peripheral.
     */
    constructor(
        engravingKit: EngravingKit,
        name: String,
        devices: List<DeviceModel>,
        areaHref: AreaHref?,
        sortOrder: Int?,
        isFavorite: Boolean
    ) : this(
        id = "${areaHref?.url} ${engravingKit.name}",
        name = name,
        type = PeripheralType.KeypadGroup,
        sortOrder = sortOrder,
        parentAreaHref = areaHref?.url,
        parentAreaName = null,
        devices = devices.map { DevicePeripheral(it.href.url, "${areaHref?.url} ${engravingKit.name}", it.DeviceType) },
        states = emptySet(),
        defaultIcon = devices.firstOrNull()?.DeviceType?.let(DomainObjectIcon::getDefaultDeviceIcon),
        isFavorite = isFavorite,
        level = null,
        tilt = null,
        isFresh = true,
    )

    /**
     * A missing stored type becomes Unknown. toInt keeps only the low 32 bits, so a sortOrder
     * outside Int range wraps.
     */
    constructor(
        peripheralEntity: PeripheralEntity,
        devicePeripherals: List<DevicePeripheral>,
        zoneStatus: IZoneStatus?,
        parentAreaName: String? = null,
        states: Set<PeripheralState> = emptySet(),
    ) : this(
        id = peripheralEntity.id,
        name = peripheralEntity.name,
        type = peripheralEntity.type ?: PeripheralType.Unknown,
        sortOrder = peripheralEntity.sortOrder?.toInt(),
        parentAreaHref = peripheralEntity.parentArea,
        parentAreaName = parentAreaName,
        devices = devicePeripherals,
        states = states,
        defaultIcon = peripheralEntity.defaultIcon,
        isFavorite = peripheralEntity.isFavorite,
        level = zoneStatus?.let { getLevelFromStatus(it) },
        tilt = (zoneStatus as? ITiltStatus)?.tilt,
        isFresh = false,
    )

    /**
     * Acts only when a timer flag is already present, then swaps it to match the current isActive.
     * A null isActive counts as inactive.
     */
    fun updateTimerStatus() =
        if (states.contains(PeripheralState.TimerActive) || states.contains(PeripheralState.TimerInactive)) {
            copy(
                states =
                    if (this.isActive() == true) states.plus(PeripheralState.TimerActive).minus(PeripheralState.TimerInactive)
                    else states.plus(PeripheralState.TimerInactive).minus(PeripheralState.TimerActive)
            )
        } else this

    /**
     * LowBattery is set only for a Bad battery level. A null status or a null battery status
     * clears it.
     */
    fun withLowBatteryStatus(deviceStatus: DeviceStatus?) =
        copy(
            states =
            if (deviceStatus?.BatteryStatus?.LevelState == BatteryLevelState.Bad) states + PeripheralState.LowBattery
            else states - PeripheralState.LowBattery
        )

    /**
     * Every enabled state other than Disabled sets the Nlo flag.
     */
    fun withNaturalLightOptimizationStatus(nloStatus: NaturalLightOptimizationStatus) =
        copy(
            states =
                when (nloStatus.EnabledState) {
                    EnabledState.Disabled -> states - PeripheralState.Nlo
                    else -> states + PeripheralState.Nlo
                }
        )

    /**
     * Only Occupied sets the flag; null or any other status clears it.
     */
    fun withOccupancyStatus(status: OccupancyStatus?) =
        copy(
            states = when (status) {
                OccupancyStatus.Occupied -> states + PeripheralState.Occupied
                else -> states - PeripheralState.Occupied
            }
        )

    /**
     * Tilt is likewise kept when the status has no tilt. Timer flags are not recomputed here, so
     * call updateTimerStatus afterwards if the level changed.
     */
    fun withStatus(zoneStatus: IZoneStatus) =
        copy(
            level = getLevelFromStatus(zoneStatus) ?: level, // keep the current level when the status carries none
            tilt = (zoneStatus as? ITiltStatus)?.tilt ?: tilt
        )

    /**
     * An enabled timer gets exactly one of the two timer flags, chosen by isActive. A null or
     * non-enabled timer clears both.
     */
    fun withTimerStatus(timer: CountdownTimer?) =
        copy(
            states = if (timer?.EnabledState == EnabledState.Enabled) {
                if (isActive() == true) states.plus(PeripheralState.TimerActive).minus(PeripheralState.TimerInactive)
                else states.plus(PeripheralState.TimerInactive).minus(PeripheralState.TimerActive)
            } else states.minus(PeripheralState.TimerActive).minus(PeripheralState.TimerInactive)
        )

    /**
     * Returns null only when neither value is known. Examples: level 0 with tilt 50 gives true,
     * level 0 with no tilt gives false, and a tilt of 0 or 100 never counts as active on its own.
     */
    fun isActive(): Boolean? = when {
        level == null && tilt == null -> null
        else -> (level != null && level > 0) || (tilt != null && (1..99).contains(tilt))
    }

    /**
     * The arguments are positional, so their order must match the PeripheralEntity constructor.
     */
    fun toEntity(fetchId: Long) = PeripheralEntity(id, sortOrder?.toLong(), type, name, parentAreaHref, fetchId, isFavorite, defaultIcon)

    companion object {
        // A level-optional status wins over fan speed, and its level may itself be null. Any other
        // status kind gives null, which withStatus treats as keeping the current level.
        fun getLevelFromStatus(zoneStatus: IZoneStatus): Int? =
            if (zoneStatus is ILevelOptionalStatus) zoneStatus.level
            else if (zoneStatus is IFanSpeedStatus) zoneStatus.fanSpeed.toLevel()
            else null

        // Returns true only when the device type is non-null and is a pico, keypad or sensor. A
        // null type gives false.
        fun isDeviceOnlyPeripheral(device: DeviceModel) =
            when (val deviceType = device.DeviceType) {
                null -> false
                else -> when {
                    deviceType.isPico() -> true
                    deviceType.isKeypad() -> true
                    deviceType.isSensor() -> true
                    else -> false
                }
            }
    }
}
