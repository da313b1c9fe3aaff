/*
 * Builds a flat device record from a LeapDeviceModel, keeping plain values as they are and
 * reducing each nested association to just its href. Optional associations become null when
 * absent, and list associations become lists of hrefs in the same order.
 */
package com.dradalor.unifiedbackend.datamodel

import com.dradalor.unifiedbackend.leap.common.model.DeviceRuleHref
import com.dradalor.unifiedbackend.leap.common.model.LeapDeviceModel
import com.dradalor.unifiedbackend.leap.common.model.LinkNodeHref
import com.dradalor.unifiedbackend.leap.common.model.ParentHref
import com.dradalor.unifiedbackend.leap.common.url.AreaHref
import com.dradalor.unifiedbackend.leap.common.url.ControlStationHref
import com.dradalor.unifiedbackend.leap.common.url.DeviceHref
import com.dradalor.unifiedbackend.leap.common.url.LinkHref
import com.dradalor.unifiedbackend.leap.common.url.ZoneHref

import kotlin.UInt

/**
 * Only href, name, productReference, linkHref, areaHref, modelNumber and fullyQualifiedName must
 * be supplied; the other fields default to null or an empty list.
 */
data class DeviceDataModel(
    val href: DeviceHref,
    val name: String,
    val productReference: String,
    val controlStationHref: ControlStationHref? = null,
    val linkHref: LinkHref,
    val areaHref: AreaHref,
    val deviceRulesHref: List<DeviceRuleHref> = listOf(),
    val linkNodesHref: List<LinkNodeHref> = listOf(),
    val localZonesHref: List<ZoneHref> = listOf(),
    val deviceType: DeviceType? = null,
    val modelNumber: String,
    val serialNumber: UInt? = null,
    val parent: ParentHref? = null,
    val fullyQualifiedName: List<String>,
    val ownedLinksHref: List<LinkHref> = listOf(),
) {
    companion object {
        /**
         * AssociatedLink and AssociatedArea are read without a null check, while the control
         * station, device type and parent use safe calls and yield null when missing. DeviceType
         * is converted through DeviceType.from only when present. For example, two DeviceRules
         * give a two-element deviceRulesHref.
         */
        fun from(leapDeviceModel: LeapDeviceModel): DeviceDataModel {
            return DeviceDataModel(
                href = leapDeviceModel.href,
                name = leapDeviceModel.Name,
                productReference = leapDeviceModel.ProductReference,
                controlStationHref = leapDeviceModel.AssociatedControlStation?.href,
                linkHref = leapDeviceModel.AssociatedLink.href,
                areaHref = leapDeviceModel.AssociatedArea.href,
                deviceRulesHref = leapDeviceModel.DeviceRules.map { it.href },
                linkNodesHref = leapDeviceModel.LinkNodes.map { it.href },
                localZonesHref = leapDeviceModel.LocalZones.map { it.href },
                deviceType = leapDeviceModel.DeviceType?.run { DeviceType.from(this) },
                modelNumber = leapDeviceModel.ModelNumber,
                serialNumber = leapDeviceModel.SerialNumber,
                parent = leapDeviceModel.Parent?.href,
                fullyQualifiedName = leapDeviceModel.FullyQualifiedName,
                ownedLinksHref = leapDeviceModel.OwnedLinks.map { it.href },
            )
        }
    }
}
