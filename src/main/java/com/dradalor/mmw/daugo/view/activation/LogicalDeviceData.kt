/*
 * Holds one logical device's activation-view state: name, image, optional assignability, and
 * enabled and activated flags.
 */
package com.dradalor.mmw.daugo.view.activation

import com.dradalor.unifiedbackend.activation.zonesections.data.DeviceAssignability
import com.dradalor.unifiedbackend.daugo.datamodel.DeviceActivationImage

/**
 * Equality and hashCode use all five mutable properties, so changing one while stored in a hash
 * set or map breaks lookup.
 */
data class LogicalDeviceData (
    var name: String,
    var image: DeviceActivationImage,
    var assignability: DeviceAssignability?,
    var isEnabled: Boolean,
    var isActivated: Boolean
)
