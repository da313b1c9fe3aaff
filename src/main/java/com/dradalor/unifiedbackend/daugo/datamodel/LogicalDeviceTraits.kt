/*
 * Holds an optional assignability value and two boolean flags as one immutable value.
 */
package com.dradalor.unifiedbackend.daugo.datamodel

import com.dradalor.unifiedbackend.activation.zonesections.data.DeviceAssignability

data class LogicalDeviceTraits(
    val assignability: DeviceAssignability?,
    val readyToAction: Boolean,
    val isActivated: Boolean,
)
