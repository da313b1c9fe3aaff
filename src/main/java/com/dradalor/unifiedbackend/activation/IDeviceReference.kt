/*
 * Describes a logical device to the activation flow through its href, product name and image,
 * metadata, and an optional serial number.
 */
package com.dradalor.unifiedbackend.activation

import com.dradalor.leap.common.url.DeviceHref
import com.dradalor.unifiedbackend.activation.zonesections.data.LogicalDeviceMetaData
import com.dradalor.unifiedbackend.daugo.datamodel.DeviceActivationImage

interface IDeviceReference {
    val href: DeviceHref
    val productName: String
    val productImage: DeviceActivationImage
    val serialNumber: UInt?

    val metadata: LogicalDeviceMetaData
}
