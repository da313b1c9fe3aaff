/*
 * Groups a product image and name with three nullable device details into one value.
 */
package com.dradalor.unifiedbackend.activation.deactivation

import com.dradalor.unifiedbackend.activation.enums.PhysicalDeviceState
import com.dradalor.unifiedbackend.daugo.datamodel.DeviceActivationImage

/**
 * Data class equality, hashCode and copy() cover all five properties.
 */
data class DeactivatedDeviceInfo(
    val productImage: DeviceActivationImage,
    val productName: String,
    val serialNumber:UInt?,
    val deviceHref:String?,
    val physicalDeviceState: PhysicalDeviceState?,
)
