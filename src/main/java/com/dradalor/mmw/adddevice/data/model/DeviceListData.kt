/*
 * Tree node for device lists; children default to empty.
 */
package com.dradalor.mmw.adddevice.data.model

data class DeviceListData(
    val deviceName: String,
    val deviceIcon: Int,
    val hasSubCategory: Boolean,
    val subDeviceListData: List<DeviceListData> = listOf())
