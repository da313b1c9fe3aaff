/*
 * Holds three nullable device collections together: a favorites-area view model, devices grouped
 * per area, and one flat list of gallery items.
 */
package com.dradalor.mmw.helper

import com.dradalor.mmw.adapter.viewmodel.AreaDevicesViewModel
import com.dradalor.mmw.adapter.viewmodel.FavoriteAreaDevicesViewModel
import com.dradalor.mmw.adapter.viewmodel.GalleryItemViewModel

data class DeviceListData(
    val favoritesAreaViewModel: FavoriteAreaDevicesViewModel?,
    val devicesByArea: List<AreaDevicesViewModel>?,
    val deviceFlatList: List<GalleryItemViewModel>?)
