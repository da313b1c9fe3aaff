/*
 * Builds a ZoneSectionLag from a coroutine scope, a zone section, a selected-device state flow, a
 * system type and the section's logical device lags. It is a stateless singleton typed as a
 * five-argument function, so it can be passed around as a factory value.
 */
package com.dradalor.unifiedbackend.activation

import com.dradalor.unifiedbackend.activation.deviceInfo.IPhysicalDeviceInfo
import com.dradalor.unifiedbackend.activation.enums.BleDeviceSystemType
import com.dradalor.unifiedbackend.activation.zonesections.data.ZoneSection
import com.dradalor.unifiedbackend.activation.zonesections.lag.LogicalDeviceLag
import com.dradalor.unifiedbackend.activation.zonesections.lag.ZoneSectionLag
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

internal object CreateZoneSectionLag : Function5<CoroutineScope, ZoneSection, StateFlow<IPhysicalDeviceInfo?>, BleDeviceSystemType, List<LogicalDeviceLag>, ZoneSectionLag> {
    override fun invoke(
        scope: CoroutineScope,
        zoneSection: ZoneSection,
        deviceInfoStateFlow: StateFlow<IPhysicalDeviceInfo?>,
        systemType: BleDeviceSystemType,
        logicalDevicesLag: List<LogicalDeviceLag>
    ): ZoneSectionLag {
        // Each argument goes to one named constructor parameter: the device info flow becomes
        // selectedDeviceStateFlow and the system type becomes projectSystemType.
        return ZoneSectionLag(
            coroutineScope = scope,
            zoneSection = zoneSection,
            selectedDeviceStateFlow = deviceInfoStateFlow,
            projectSystemType = systemType,
            logicalDeviceLags = logicalDevicesLag
        )
    }
}
