/*
 * Lists the live attributes that a discovery view reads and drives. They cover the discovered and
 * selected device, the logical device image with its text, instruction, info and banner strings, a
 * spinner, navigation, retry, refresh and channel-change entries, an RSSI slider and help lines.
 * Attributes whose value type is Unit carry no data. showMenu is the only method.
 */
package com.dradalor.unifiedbackend.activation.discovery

import com.dradalor.unifiedbackend.activation.NestedStringLine
import com.dradalor.unifiedbackend.activation.enums.DiscoveryModeType
import com.dradalor.unifiedbackend.daugo.datamodel.DeviceActivationImage
import com.dradalor.unifiedbackend.liveattribute.basic.BasicAttribute
import com.dradalor.unifiedbackend.liveattribute.basic.OptionalAttribute
import com.dradalor.unifiedbackend.liveattribute.int_.Int1DAttribute
import com.dradalor.unifiedbackend.liveattribute.list.ListAttribute

interface IDiscoveryLAG {
    val discoveredDevice: BasicAttribute<DeviceStateInfo, Unit>
    /**
     * Optional, so the pair of activation image and string may be absent.
     */
    val logicalDevice: OptionalAttribute<Pair<DeviceActivationImage, String>, Unit>
    val logicalDeviceInstruction: BasicAttribute<String, Unit>

    /**
     * Holds the list of DiscoveryModeType values offered as choices.
     */
    val discoveryMode: ListAttribute<DiscoveryModeType, Unit>

    fun showMenu(enabled: Boolean)

    val info: BasicAttribute<String, Unit>
    val discoveryInfo: BasicAttribute<String, Unit>
    val discoveryBannerInfo: BasicAttribute<String, Unit>
    val discoverySpinner: BasicAttribute<Unit, Unit>
    val retryOperation: BasicAttribute<Unit, Unit>

    val selectedDevice: OptionalAttribute<SelectedDeviceInfo, Unit>
    val previous: BasicAttribute<Unit, Unit>
    val next: BasicAttribute<Unit, Unit>

    /**
     * Integer attribute that backs the RSSI control.
     */
    val rssiSlider: Int1DAttribute<Unit>

    val helpInfo: BasicAttribute<List<NestedStringLine>, Unit>

    val refreshDiscovery: BasicAttribute<Unit, Unit>

    val channelChange: BasicAttribute<Unit, Unit>

    val allClaimedStatus: BasicAttribute<String, Unit>
}
