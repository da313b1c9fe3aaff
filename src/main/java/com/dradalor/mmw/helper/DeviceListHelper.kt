/*
 * Builds the data behind the device list, either as a flat list of favourite devices sorted by
 * area or as a DeviceListData bundle. The flat path loads favourite devices, passes them to
 * DeviceGroupHelper to add keypads and occupancy groups, then sorts the result. The bundle path
 * checks project and user preferences to decide whether favourites and rooms are shown. It then
 * inspects the first element of a mixed input list to tell area view models from plain devices.
 */
package com.dradalor.mmw.helper

import android.content.Context

import com.dradalor.mmw.adapter.viewmodel.AreaDevicesViewModel
import com.dradalor.mmw.adapter.viewmodel.FavoriteAreaDevicesViewModel
import com.dradalor.mmw.common.enums.FavoriteTypeEnum
import com.dradalor.mmw.common.helper.AreaUIHelper
import com.dradalor.mmw.datastore.dao.generated.Device
import com.dradalor.mmw.datastore.dao.generated.Project
import com.dradalor.mmw.datastore.dao.generated.UserPreferenceEntity
import com.dradalor.mmw.helper.favorite.FavoriteDeviceHelper
import com.dradalor.mmw.helper.favorite.FavoriteHelperFactory
import com.dradalor.mmw.interfaces.IDevice
import com.dradalor.sharedutils.CommonUtils
import com.dradalor.unifiedbackend.countdowntimer.lag.CountdownTimerOverviewLAG

import java.util.Collections

object DeviceListHelper {

    @JvmStatic
    fun getDataForFlatDeviceList(context: Context): List<IDevice>? {
        // Creates list of favourite devices while adding keypads and occupancy group to it
        val devices = DeviceGroupHelper.makeDeviceListWithKeypadsAndOccupancyGroups(context, Device.loadAllFavourites())

        // Sorting runs only when the list is not null or empty, so a null or empty result is
        // returned unchanged.
        if (!CommonUtils.isNullOrEmpty(devices)) {
            Collections.sort(devices, Device.getDeviceAreaComparator())
        }

        return devices
    }

    @JvmStatic
    fun getDeviceListData(
        listOfDevices: List<Any>?,
        favoritesAreaViewModel: FavoriteAreaDevicesViewModel?,
        timerOverviewLAG: CountdownTimerOverviewLAG?
    ): DeviceListData {
        val favoriteDeviceHelper: FavoriteDeviceHelper =
            FavoriteHelperFactory.getHelper(FavoriteTypeEnum.DEVICE) as FavoriteDeviceHelper
        val shouldShowFavorites = favoriteDeviceHelper.showFavoritesOnHomeScreen(Project.load())
        val shouldShowRooms = UserPreferenceEntity.load().shouldShowRooms
        // Favourites are replaced by null whenever the project hides them on the home screen,
        // whatever model the caller passed.
        val favoritesAreaViewModel = if (shouldShowFavorites) favoritesAreaViewModel else null
        // There are three outcomes: rooms hidden gives null, rooms shown with an
        // AreaDevicesViewModel first element gives the cast list, and anything else gives an empty
        // list. Only the first element is tested, and the cast assumes the rest match.
        val areaViewModels = if (shouldShowRooms) {
            if (
                !listOfDevices.isNullOrEmpty() &&
                listOfDevices.first() is AreaDevicesViewModel
            ) listOfDevices as MutableList<AreaDevicesViewModel> else emptyList()
        } else null
        // This check ignores the rooms preference, so a list of area view models yields null
        // devices here while areaViewModels is filled, and the reverse for a device list.
        val devices = if (
            !listOfDevices.isNullOrEmpty() &&
            listOfDevices.first() is IDevice
        ) listOfDevices as MutableList<IDevice> else null
        // deviceViewModels stays null when the input held no devices; otherwise AreaUIHelper
        // builds the models with the timer overview passed through.
        val deviceViewModels = devices?.let {
            AreaUIHelper.getDeviceViewModels(it, true, timerOverviewLAG)
        }
        return DeviceListData(favoritesAreaViewModel, areaViewModels, deviceViewModels)
    }
}
