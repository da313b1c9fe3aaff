/*
 * Turns low-battery problems into an ordered map from list rows to problems. The public transform
 * first loads the devices named by the problems. It then loads their control stations, areas and,
 * for Hydra projects, shade zones in parallel. If any load fails, it returns that error instead of
 * a map. The private transform builds one SettingItemModel per device, with a subtitle made from
 * the area name and either the control station name or, for Hydra shades, the zone name.
 */
package com.dradalor.mmw.alerts.usecase.transformer

import com.dradalor.mmw.common.utils.DeviceUtils
import com.dradalor.mmw.communication.LeapCommunicationError
import com.dradalor.mmw.datastore.dao.generated.Area
import com.dradalor.mmw.datastore.dao.generated.ControlStation
import com.dradalor.mmw.datastore.dao.generated.DaoSession
import com.dradalor.mmw.datastore.dao.generated.Device
import com.dradalor.mmw.datastore.dao.generated.Project
import com.dradalor.mmw.datastore.dao.generated.Zone
import com.dradalor.mmw.helper.IconHelper
import com.dradalor.mmw.helper.ProductHelper
import com.dradalor.mmw.helper.support.problems.IProblem
import com.dradalor.mmw.helper.support.problems.LowBatteryProblem
import com.dradalor.mmw.repositories.AreaRepo
import com.dradalor.mmw.repositories.ControlStationRepo
import com.dradalor.mmw.repositories.DeviceRepo
import com.dradalor.mmw.setting.usecase.presenter.SettingItemModel
import com.dradalor.mmw.zonesettings.data.ZoneRepo
import com.dradalor.sharedutils.helper.Either
import com.dradalor.sharedutils.helper.left
import com.dradalor.sharedutils.helper.right
import com.dradalor.unifiedbackend.iconpreferences.DomainObjectIcon
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class LowBatteryProblemTransformer(
    val deviceRepo: DeviceRepo,
    val areaRepo: AreaRepo,
    val controlStationRepo: ControlStationRepo,
    private val zoneRepo: ZoneRepo,
    private val project: Project?
) {

    suspend fun transform(
        problems: List<LowBatteryProblem>,
        session: DaoSession
    ): Either<LeapCommunicationError, Map<SettingItemModel, IProblem>> {

        val isHydraSupported = ProductHelper.isHydra(project)

        // Duplicate device hrefs collapse through toSet, and a failed device load ends the call at
        // once, before any associated data is requested.
        val devices = when (val result = deviceRepo.load(problems.map { it.deviceHref }.toSet())) {
            is Either.Right -> result.b
            is Either.Left -> return result.a.left()
        }

        // These vars are written inside the coroutineScope block. If several loads fail, the later
        // check overwrites the earlier one, so a zone error wins over an area error, which wins
        // over a control station error.
        var error: LeapCommunicationError? = null
        var controlStations: Set<ControlStation> = emptySet()
        var areas: Set<Area> = emptySet()

        // Associated data is loaded in parallel; any failure is reported as the error
        coroutineScope {
            val controlStationsDeferred =
                async { deviceRepo.loadAssociatedControlStations(controlStationRepo, devices, session) }
            val areasDeferred = async { deviceRepo.loadAssociatedAreas(areaRepo, devices, session) }
            val zonesDeferred =
                async { loadAssociatedShadeGroupZones(isHydraSupported, devices, session) }

            when (val result = controlStationsDeferred.await()) {
                is Either.Right -> controlStations = result.b
                is Either.Left -> error = result.a
            }
            when (val result = areasDeferred.await()) {
                is Either.Right -> areas = result.b
                is Either.Left -> error = result.a
            }
            // The loaded zone set itself is not kept; only a failure here changes the outcome.
            when (val result = zonesDeferred.await()) {
                is Either.Right -> Unit
                is Either.Left -> error = result.a
            }
        }

        // Any recorded error discards the control stations and areas that did load.
        error?.let { return it.left() }

        return transform(problems, devices, areas, controlStations, isHydraSupported).right()
    }


    /**
     * Rows follow the iteration order of devices, which the LinkedHashMap keeps. Devices with no
     * matching problem get no entry, and when several problems share a device href only the first
     * is used.
     */
    private fun transform(
        problems: List<LowBatteryProblem>,
        devices: Set<Device>,
        areas: Set<Area>,
        controlStations: Set<ControlStation>,
        isHydraSupported: Boolean
    ): Map<SettingItemModel, IProblem> =
        LinkedHashMap<SettingItemModel, IProblem>().apply {
            devices.forEach { device ->

                val model = constructSettingItem(
                    deviceName = device.name,
                    icon = IconHelper.safeValueOf(device.icon),
                    areaName = areas.find { it.href == device.areaHref }?.name,
                    deviceNamePrefix = getDeviceNamePrefix(isHydraSupported, device, controlStations)
                )

                problems.firstOrNull { it.deviceHref == device.href }?.let { problem ->
                    put(model, problem)
                }
            }
        }

    /**
     * For example, area "Kitchen" and prefix "Keypad 1" give the subtitle "Kitchen > Keypad 1". If
     * only one of them is present it is used alone, and if neither is present the subtitle is
     * null.
     */
    private fun constructSettingItem(
        deviceName: String?,
        icon: DomainObjectIcon,
        areaName: String?,
        deviceNamePrefix: String?
    ) =
        SettingItemModel(
            titleText = deviceName,
            subtitleText = if (deviceNamePrefix != null && areaName != null) "$areaName > $deviceNamePrefix" else areaName ?: deviceNamePrefix,
            isEnabled = true,
            leftIcon = IconHelper.getActiveIconResId(icon),
            showChevron = true
        )


    private fun getDeviceNamePrefix(
        isHydraSupported: Boolean,
        device: Device,
        controlStations: Set<ControlStation>
    ): String? {
        // A control station link takes precedence over the zone, even for Hydra shades. If that
        // href matches no loaded station, the result is null rather than falling through to the
        // zone branch.
        return when {
            device.controlStationHref != null -> controlStations.find { it.href == device.controlStationHref }?.name

            isHydraSupported && DeviceUtils.isShadeDevice(device.deviceType) -> {
                // resetZones runs before zone is read on each call. The prefix is null when the
                // device has no zone.
                device.resetZones()
                device.zone?.name
            }

            else -> null
        }
    }

    private suspend fun loadAssociatedShadeGroupZones(
        isHydraSupported: Boolean,
        devices: Set<Device>,
        session: DaoSession
    ): Either<LeapCommunicationError, Set<Zone>> =
        when {
            // Non-Hydra projects succeed with an empty set without calling the zone repo.
            isHydraSupported -> loadAssociatedShadeZones(devices, session)
            else -> setOf<Zone>().right()
        }

    private suspend fun loadAssociatedShadeZones(
        devices: Set<Device>,
        session: DaoSession
    ): Either<LeapCommunicationError, Set<Zone>> {
        // Only shade devices that have a zone href contribute, and shared zones collapse into one
        // href.
        val zoneHrefs = devices
            .filter { DeviceUtils.isShadeDevice(it.deviceType) }
            .mapNotNull { it.zoneHref }
            .toSet()

        // With no zone hrefs the repo is not called and the result is an empty success.
        return when (zoneHrefs.isNotEmpty()) {
            true -> zoneRepo.load(zoneHrefs, session)
            else -> setOf<Zone>().right()
        }
    }
}
