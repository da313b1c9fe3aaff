package com.dradalor.mmw.adapter.viewmodel

import com.dradalor.leap.LeapResource
import com.dradalor.leap.common.model.AddressedState
import com.dradalor.leap.common.model.ControlStationModel
import com.dradalor.leap.common.model.GangedDevice
import com.dradalor.leap.common.model.GangedDeviceModel
import com.dradalor.leap.common.url.AreaHref
import com.dradalor.leap.common.url.ControlStationHref
import com.dradalor.leap.common.url.DeviceHref
import com.dradalor.leaplib.leapenum.LeapDeviceAddressedStateEnum
import com.dradalor.mmw.activation.datasource.toAddressedStateEnum
import com.dradalor.mmw.helper.kmm.toDeviceType
import com.dradalor.unifiedbackend.activation.zonesections.data.LogicalDevice
import com.dradalor.unifiedbackend.activation.zonesections.data.ZoneSection

/**
 * Requires device.href to be set; a null href throws NullPointerException here.
 */
fun BleViewModel.BleLogicalDeviceViewModel.toLogicalDevice() =
    LogicalDevice(
        href = device.href!!,
        deviceType = deviceType?.toDeviceType(),
        this,
        linkInfo = linkInfo,
        zigbeeAddress = device.serialNumber?.let {
            // A serial number of zero or less gives no Zigbee address.
            if(it > 0) it.toUInt() else null
        },
        addressedState = if(device.addressedState == LeapDeviceAddressedStateEnum.Addressed)
            AddressedState.Addressed else AddressedState.Unaddressed,
        name = name,
        groupName = groupName,
        categoryType = device.deviceClass?.toUInt(),
        modelNumber = device.modelNumber
    )

/**
 * The parent station is null when no device has a control station or that station has no href.
 */
fun BleViewModel.BleSectionViewModel.toZoneSectionsData() =
    ZoneSection(
        name = name,
        logicalDevices = deviceModels.map {
            it.toLogicalDevice()
        },
        this,
        // The station is taken from the first device that belongs to one
        parentStationModel = deviceModels.firstOrNull { it.device.controlStation != null }?.let { deviceViewModel ->
            deviceViewModel.device.controlStation?.let { stationDevice ->
                stationDevice.href?.let { stationDeviceHref ->
                    ControlStationModel(
                        href = ControlStationHref(stationDeviceHref),
                        name = stationDevice.name,
                        area = LeapResource(
                            AreaHref(stationDevice.areaHref)
                        ),
                        gangedDeviceModels = stationDevice.devices.mapNotNull { gangedDevice ->
                            gangedDevice.href?.let { gangedDeviceHref ->
                                GangedDeviceModel(
                                    sortOrder = deviceViewModel.device.sortOrder.toUInt(),
                                    device = GangedDevice(
                                        href = DeviceHref(gangedDeviceHref),
                                        addressedState = gangedDevice.addressedState.toAddressedStateEnum()
                                    )
                                )
                            }
                        }.toMutableList()
                    )
                }
            }
        }
    )
