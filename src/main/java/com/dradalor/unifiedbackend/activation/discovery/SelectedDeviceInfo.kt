/*
 * Immutable value for a selected device: its serial number, activation image, product name,
 * physical state and transition, with data-class equality and copy over all five fields.
 */
package com.dradalor.unifiedbackend.activation.discovery

import com.dradalor.unifiedbackend.activation.enums.DeviceTransition
import com.dradalor.unifiedbackend.activation.enums.PhysicalDeviceState
import com.dradalor.unifiedbackend.daugo.datamodel.DeviceActivationImage

data class SelectedDeviceInfo(
    val serialNumber: UInt,
    val image: DeviceActivationImage,
    val productName: String,
    val physicalDeviceState: PhysicalDeviceState,
    val transition: DeviceTransition
)
