/*
 * Bundles optional device-state text: selected-device info, a troubleshooting title and nested
 * troubleshooting steps, each null unless given.
 */
package com.dradalor.unifiedbackend.activation.discovery

import com.dradalor.unifiedbackend.activation.NestedStringLine

data class DeviceStateInfo(
    val selectedDeviceInfo: String? = null,
    val troubleshootingTitle: String? = null,
    val troubleshootingSteps: List<NestedStringLine>? = null,
)
