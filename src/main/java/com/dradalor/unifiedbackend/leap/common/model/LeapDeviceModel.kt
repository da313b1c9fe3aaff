/*
 * Describes one device as decoded or encoded with kotlinx.serialization, where each capitalized
 * property name is also its JSON key. Related records such as the control station, link, area,
 * rules, link nodes, zones and parent are held as LeapResource values typed by their href kind.
 */
package com.dradalor.unifiedbackend.leap.common.model

import com.dradalor.unifiedbackend.leap.LeapResource
import com.dradalor.unifiedbackend.leap.common.url.AreaHref
import com.dradalor.unifiedbackend.leap.common.url.ControlStationHref
import com.dradalor.unifiedbackend.leap.common.url.DeviceHref
import com.dradalor.unifiedbackend.leap.common.url.LinkHref
import com.dradalor.unifiedbackend.leap.common.url.ZoneHref
import com.dradalor.unifiedbackend.leap.devicestatus.enum_.LeapDeviceTypeEnum
import com.dradalor.unifiedbackend.leap.devicestatus.enum_.LeapDeviceTypeEnumSafeSerializer
import kotlinx.serialization.Serializable

/**
 * Properties without defaults must appear in the input or decoding fails. Absent optional keys
 * become null or an empty list, so callers need no null check on the lists.
 */
@Serializable
data class LeapDeviceModel(
    val href: DeviceHref,
    // The Name of the device.
    val Name : String,
    val ProductReference : String,
    val AssociatedControlStation: LeapResource<ControlStationHref>? = null,
    // Link the device is attached to.
    val AssociatedLink : LeapResource<LinkHref>,
    // Area the device is located.
    val AssociatedArea : LeapResource<AreaHref>,
    val DeviceRules: List<LeapResource<DeviceRuleHref>> = listOf(),
    val LinkNodes: List<LeapResource<LinkNodeHref>> = listOf(),
    val LocalZones: List<LeapResource<ZoneHref>> = listOf(),
    @Serializable(with = LeapDeviceTypeEnumSafeSerializer::class)
    val DeviceType: LeapDeviceTypeEnum? = null,
    val ModelNumber : String,
    val SerialNumber : UInt? = null,
    val Parent : LeapResource<ParentHref>? = null,
    val FullyQualifiedName: List<String>,
    val OwnedLinks: List<LeapLinkResourceModel> = listOf(),
)
