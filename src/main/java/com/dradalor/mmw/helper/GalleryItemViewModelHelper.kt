/*
 * Builds the GalleryItemViewModel objects that the gallery shows for devices, zones and control
 * stations, and keeps their badges up to date. For an IDevice, the code starts from the zone's
 * model when the device is a zone device. It then adds the device's own name, icon, enabled state,
 * problem badges and a countdown timer. It also registers callbacks that keep changing badges
 * after the model is returned. The favorites loader sends each favorite to the matching builder.
 * updateLightOccupancyStatus and getZoneFromViewModel work on a model that already exists.
 */
package com.dradalor.mmw.helper

import android.content.Context

import com.dradalor.leaplib.leapenum.EnableStateEnum
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.adapter.viewmodel.BadgeIcon
import com.dradalor.mmw.adapter.viewmodel.GalleryItemViewModel
import com.dradalor.mmw.business.manager.DeviceStatusManager
import com.dradalor.mmw.common.enums.FavoriteTypeEnum
import com.dradalor.mmw.common.enums.OccupancyStatusTypeEnum
import com.dradalor.mmw.common.enums.device.DeviceTypeEnum
import com.dradalor.mmw.common.utils.DeviceUtils
import com.dradalor.mmw.common.utils.Utils
import com.dradalor.mmw.communication.syncFramework.common.SyncStateEnum
import com.dradalor.mmw.communication.syncFramework.helper.DefaultSyncActivityHelper
import com.dradalor.mmw.datastore.dao.generated.ControlStation
import com.dradalor.mmw.datastore.dao.generated.Device
import com.dradalor.mmw.datastore.dao.generated.NLO
import com.dradalor.mmw.datastore.dao.generated.OccupancyGroup
import com.dradalor.mmw.datastore.dao.generated.Project
import com.dradalor.mmw.datastore.dao.generated.Zone
import com.dradalor.mmw.decorator.FavoriteControlStation
import com.dradalor.mmw.decorator.FavoriteDevice
import com.dradalor.mmw.decorator.FavoriteDeviceGroup
import com.dradalor.mmw.decorator.FavoriteZone
import com.dradalor.mmw.devicesettings.countdowntimer.TimerData
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.helper.favorite.FavoriteDeviceHelper
import com.dradalor.mmw.helper.favorite.FavoriteHelperFactory
import com.dradalor.mmw.helper.support.problems.IProblem
import com.dradalor.mmw.interfaces.IDevice
import com.dradalor.mmw.strategy.favorites.FavoritesStrategyFactory
import com.dradalor.sharedutils.CommonUtils
import com.dradalor.sharedutils.ObservableMutableList
import com.dradalor.unifiedbackend.countdowntimer.lag.CountdownTimerOverviewLAG
import com.dradalor.unifiedbackend.io.SharedIOManager

import java.util.ArrayList

object GalleryItemViewModelHelper {
    /**
     * Return a Gallery Item View Model for a IDevice object
     */
    fun getGalleryItemViewModel(device: IDevice, timerOverviewLAG: CountdownTimerOverviewLAG?): GalleryItemViewModel {
        val deviceType = device.deviceType
        val zone = device.zone

        // Read from the cached system here and used only further down, to decide whether a zone
        // gets timer data.
        val features = SharedIOManager.getInstance().cachedSystem.features

        val viewModel = when {
            // For a zone device, name, item and, when present, area name are overwritten below,
            // and the icon is overwritten only if IconHelper finds one. The zone's isActive value
            // and its NLO badge carry over.
            DeviceUtils.isZoneDevice(deviceType) && zone != null -> getGalleryItemViewModel(zone)
            else -> GalleryItemViewModel()
        }

        if (device.area != null) {
            viewModel.areaName = device.area!!.name
        }

        viewModel.name = device.name

        IconHelper.getIconEnum(device)?.let { viewModel.iconEnum = it }

        // Button group devices and RPS occupancy sensors stay disabled until device sync has
        // completed or failed; every other device is enabled at once.
        if (DeviceUtils.isButtonGroupDevice(deviceType) || deviceType == DeviceTypeEnum.RPSOccupancySensor) {
            viewModel.isEnabled =
                DefaultSyncActivityHelper.getInstance().hasSyncCompletedOrFailed(SyncStateEnum.DeviceSync)
        } else {
            viewModel.isEnabled = true
        }

        if (deviceType == DeviceTypeEnum.RPSOccupancySensor) {
            // An RPS sensor whose href loads no OccupancyGroup gets a WARNING badge.
            if (OccupancyGroup.load(device.href) == null) {
                viewModel.addBadgeIcon(BadgeIcon.Type.WARNING)
            }
        }

        if (CommonUtils.isNotNullOrEmpty(device.href)) {
            // Problem badges are wired only when the device has a non-empty href; otherwise no
            // aggregator is set here.
            viewModel.deviceStatusAggregator = DeviceStatusAggregator(device, DeviceStatusManager.getInstance())

            // add any active warnings to this device
            if (viewModel.deviceStatusAggregator.problems.isNotEmpty()) {
                // Problems already present are badged now. Problems whose bundle has no
                // badgeIconType are skipped.
                for (problem in viewModel.deviceStatusAggregator.problems) {
                    problem.problemBundle.badgeIconType?.let {
                        viewModel.addBadgeIcon(it)
                    }
                }
            }

            // Observe for any future warnings on this device
            viewModel.deviceStatusAggregator.problems.addObserver { observable, updated ->
                when (updated) {
                    // A null argument re-adds the badges of every problem in the whole list. A
                    // non-null argument is treated as a collection of problems whose badge types
                    // are removed.
                    null -> {
                        for (problem in observable as ObservableMutableList<IProblem>) {
                            problem.problemBundle.badgeIconType?.let {
                                viewModel.addBadgeIcon(it)
                            }
                        }
                    }
                    else -> {
                        for (problem in updated as Collection<IProblem>) {
                            problem.problemBundle.badgeIconType?.let {
                                viewModel.removeBadgeIcon(it)
                            }
                        }
                    }
                }
            }
        }

        // Timer badges need a zone with an href and a satisfied countdownTimersRockhopper feature.
        // If timerOverviewLAG is null, timerData becomes null.
        if (zone != null && zone.href != null && features.countdownTimersRockhopper.satisfied()) {
            viewModel.timerData = timerOverviewLAG?.let {
                // This callback runs each time the zone's timer appears or disappears, so the
                // badge tracks the timer after the model is built.
                TimerData(zone.href!!, it) { timerExists ->
                    LutLog.i(
                        LOGGER_TAG,
                        "timerData onChange: zoneHref=${zone.href}, timerExists=$timerExists"
                    )
                    when {
                        timerExists -> {
                            val badgeType = when {
                                // The choice reads isActive at the moment the callback runs. For
                                // example, a zone that is on when its timer appears gets
                                // ACTIVE_TIMER, and one that is off gets INACTIVE_TIMER.
                                viewModel.isActive -> BadgeIcon.Type.ACTIVE_TIMER
                                else -> BadgeIcon.Type.INACTIVE_TIMER
                            }
                            viewModel.addBadgeIcon(badgeType)
                        }
                        else -> {
                            viewModel.removeBadgeIcon(BadgeIcon.Type.INACTIVE_TIMER)
                            viewModel.removeBadgeIcon(BadgeIcon.Type.ACTIVE_TIMER)
                        }
                    }
                }
            }
        }

        // Set last so that it replaces the Zone stored by the zone builder; getZoneFromViewModel
        // relies on item being the device.
        viewModel.item = device

        return viewModel
    }

    /**
     * Return a Gallery Item View Model for a Zone object
     */
    fun getGalleryItemViewModel(zone: Zone): GalleryItemViewModel {
        val viewModel = GalleryItemViewModel()
        viewModel.name = zone.name
        viewModel.areaName = zone.areaName
        // The !! throws if IconHelper returns no icon for the zone.
        viewModel.iconEnum = IconHelper.getIconEnum(zone)!!
        viewModel.isActive = ZoneHelper.isZoneActive(zone)
        viewModel.item = zone
        // Zones never show a device count.
        viewModel.deviceCountText = null

        // Badge shade zones that are affected by an enabled NLO
        if (zone.controlType != null &&
            ZoneHelper.isShadeType(zone.controlType) &&
            (!ProductHelper.isHydra(Project.load()) ||
                    SharedIOManager.getInstance().system.features.hydraNLO.satisfied())
        ) {
            // Every NLO is loaded, and the NLO badge is added if any enabled one lists this zone's
            // href as affected. This applies only to shade zones, and on Hydra projects only when
            // hydraNLO is satisfied.
            val nlos = NLO.loadAll()
            val zoneHref = zone.href
            if (zoneHref != null) {
                if (nlos.any { it.enabledState == EnableStateEnum.Enabled && Utils.hasZoneInAffectedResource(it, zoneHref) }) {
                    viewModel.addBadgeIcon(BadgeIcon.Type.NLO)
                }
            }
        }

        return viewModel
    }

    /**
     * Return a Gallery Item View Model for a ControlStation object
     */
    @JvmStatic
    fun getGalleryItemViewModel(controlStation: ControlStation, context: Context?): GalleryItemViewModel {
        val viewModel = GalleryItemViewModel()
        viewModel.name = controlStation.name

        if (controlStation.area != null) {
            viewModel.areaName = controlStation.area.name
        }

        viewModel.iconEnum = IconHelper.getIconEnum(controlStation)

        val keypads = controlStation.keypadDevices
        val keypadCount = keypads.size
        // Count text appears only for 2 to 6 keypads. For example, 3 keypads gives "x3", while 1
        // or 7 give no text.
        if (2 <= keypadCount && keypadCount < 7) {
            viewModel.deviceCountText = "x$keypadCount"
        }
        // A control station model is never active and always enabled.
        viewModel.isActive = false
        viewModel.isEnabled = true
        viewModel.item = controlStation

        return viewModel
    }

    /**
     * Load favorited devices and return them as GalleryItemViewModel.
     *
     * @return List of GalleryItemViewModel or empty list if none configured
     */
    @JvmStatic
    fun loadFavoriteDevicesGalleryItemViewModels(context: Context): List<GalleryItemViewModel> {
        val viewModels = ArrayList<GalleryItemViewModel>()

        val favoriteDeviceHelper = FavoriteHelperFactory.getHelper(FavoriteTypeEnum.DEVICE) as FavoriteDeviceHelper

        // Only Rockhopper projects supply a timer overview; otherwise device models built below
        // get no timerData.
        val timerOverviewLAG = when {
            ProductHelper.isRockhopper(Project.load()) -> {
                SharedIOManager.getInstance().cachedSystem.timerOverviewLAG
            }
            else -> null
        }

        for (favorite in favoriteDeviceHelper.loadAllFavoriteDevices(context)) {
            val viewModel = when (favorite) {
                is FavoriteZone -> {
                    // Zone favorites are built through the project's favorites strategy rather
                    // than directly. The !! throws if no Project loads.
                    FavoritesStrategyFactory.getStrategy(Project.load()!!)
                        .getGalleryItemViewModel(favorite.zone)
                }
                is FavoriteControlStation -> {
                    getGalleryItemViewModel(favorite.controlStation, context)
                }
                is FavoriteDevice -> {
                    getGalleryItemViewModel(favorite.device, timerOverviewLAG)
                }
                is FavoriteDeviceGroup -> {
                    getGalleryItemViewModel(favorite.deviceGroup, timerOverviewLAG)
                }
                else -> {
                    // A favorite of any other type yields null and is left out of the result.
                    null
                }
            }

            if (viewModel != null) {
                // Every model returned from this loader shows its area name.
                viewModel.shouldShowAreaName = true
                viewModels.add(viewModel)
            }
        }

        return viewModels
    }

    @JvmStatic
    fun updateLightOccupancyStatus(galleryItemViewModel: GalleryItemViewModel, device: IDevice) {
        // Only light devices are changed. OCCUPIED is added when the area's occupancy group parses
        // to Occupied. It is removed in every other case, including a missing area or group.
        if (DeviceUtils.isLightDevice(device.deviceType)) {
            val group = device.area?.occupancyGroup
            if (group != null && OccupancyStatusTypeEnum.safeValueOf(group.occupancyStatus) == OccupancyStatusTypeEnum.Occupied) {
                galleryItemViewModel.addBadgeIcon(BadgeIcon.Type.OCCUPIED)
            } else {
                galleryItemViewModel.removeBadgeIcon(BadgeIcon.Type.OCCUPIED)
            }
        }
    }

    fun getZoneFromViewModel(viewModel: GalleryItemViewModel): Zone? {
        // A Device item gives its zone, which may be null. A Zone item is returned as is. Any
        // other item, such as a ControlStation, gives null.
        return when (val item = viewModel.item) {
            is Device -> item.zone
            is Zone -> item
            else -> null
        }
    }
}
