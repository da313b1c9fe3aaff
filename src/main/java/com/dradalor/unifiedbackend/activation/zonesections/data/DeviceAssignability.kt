/*
 * Three states for a device: assignable, not assignable, or already assigned.
 */
package com.dradalor.unifiedbackend.activation.zonesections.data

enum class DeviceAssignability {
    ASSIGNABLE, NOT_ASSIGNABLE, ASSIGNED
}
