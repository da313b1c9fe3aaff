/*
 * Recomputes the access modes of two attributes for one zone section from state flows. The
 * auto-assign attribute follows the selected physical device, and the section-enable attribute
 * follows the discovery mode. Collection of the selected-device flow starts at construction in the
 * given scope. Collection of the discovery-mode flow starts only when observeDiscoveryModeType is
 * called. Each observe call cancels its previous collector, so at most one collector per flow
 * runs.
 */
package com.dradalor.unifiedbackend.activation.zonesections.lag

import com.dradalor.unifiedbackend.activation.deviceInfo.BleDeviceInfo
import com.dradalor.unifiedbackend.activation.deviceInfo.IPhysicalDeviceInfo
import com.dradalor.unifiedbackend.activation.discovery.DiscoveryLogic
import com.dradalor.unifiedbackend.activation.enums.BleDeviceSystemType
import com.dradalor.unifiedbackend.activation.enums.DiscoveryModeType
import com.dradalor.unifiedbackend.activation.zonesections.data.ZoneSection
import com.dradalor.unifiedbackend.common.Tag
import com.dradalor.unifiedbackend.concept.Concept
import com.dradalor.unifiedbackend.daugo.datamodel.DeviceClassEnum
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.basic.BasicAttribute
import com.dradalor.unifiedbackend.liveattribute.basic.BasicData

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class ZoneSectionLag(
    private val coroutineScope: CoroutineScope,
    val zoneSection: ZoneSection,
    selectedDeviceStateFlow: StateFlow<IPhysicalDeviceInfo?>,
    private val projectSystemType: BleDeviceSystemType,
    val logicalDeviceLags: List<LogicalDeviceLag>
) {
    /**
     * Collector of the discovery-mode flow; kept so a later observeDiscoveryModeType call can
     * cancel it.
     */
    private var sectionJob: Job? = null

    /**
     * Collector of the selected-device flow; kept so re-observing cancels the earlier collection.
     */
    private var selectedDeviceJob: Job? = null

    /**
     * Starts at NONE; updateAttribute only ever changes its mode, to NONE or RW.
     */
    val autoAssignAttribute: BasicAttribute<Unit, Unit> =
        BasicAttribute(
            coroutineScope,
            BasicData(Unit, AccessMode.NONE, Concept.ASSIGN)
        )

    /**
     * Starts at NONE until a discovery mode is received; afterwards it is only ever RW or R.
     */
    val isSectionEnableAttribute: BasicAttribute<Unit, Unit> =
        BasicAttribute(
            coroutineScope,
            BasicData(Unit, AccessMode.NONE, Concept.ENABLED)
        )

    val tag: Tag = zoneSection.tag

    /**
     * True if at least one logical device is unaddressed, is a CCX light source or Athena wireless
     * node (with or without sensor), and its logic accepts the given device; an empty list gives
     * false.
     */
    private fun areLogicalDevicesCompatibleForAutoAssignment(newSelectedLogicalDevice: IPhysicalDeviceInfo): Boolean  {
        return logicalDeviceLags.any { logicalDeviceLag ->
            !logicalDeviceLag.logicalDevice.isAddressed() &&
            (logicalDeviceLag.logicalDevice.metadata.isCCXLightSource() || logicalDeviceLag.logicalDevice
                .metadata.deviceClassEnum == DeviceClassEnum.ATHENA_WIRELESS_NODE || logicalDeviceLag.logicalDevice
                .metadata.deviceClassEnum == DeviceClassEnum.ATHENA_WIRELESS_NODE_WITH_SENSOR) &&
            logicalDeviceLag.logicalDeviceLogic.isDeviceAssignable(newSelectedLogicalDevice)
        }
    }

    private fun isDeviceCompatibleForAutoAssignment(device: IPhysicalDeviceInfo): Boolean {
        return device.physicalDeviceMetaData.isCCXLightSource() || device.physicalDeviceMetaData
            .deviceClassEnum == DeviceClassEnum.ATHENA_WIRELESS_NODE || device.physicalDeviceMetaData
            .deviceClassEnum == DeviceClassEnum.ATHENA_WIRELESS_NODE_WITH_SENSOR
    }

    /**
     * SEARCH always enables the section; any other mode needs at least one logical device that
     * supports it.
     */
    private fun isEnabled(discoveryModeType: DiscoveryModeType): Boolean {
        return discoveryModeType == DiscoveryModeType.SEARCH ||
                logicalDeviceLags.any { logicalDeviceLag ->
                    logicalDeviceLag.supportsDiscoveryMode(discoveryModeType)
                }
    }

    private fun isSystemTypeCompatible(systemType: BleDeviceSystemType): Boolean {
        return DiscoveryLogic.isDeviceCompatibleWithSystem(systemType, projectSystemType)
    }

    /**
     * Every emitted value, including null, is passed to updateAttribute.
     */
    private fun observeSelectedDevice(selectedDeviceStateFlow: StateFlow<IPhysicalDeviceInfo?>) {
        selectedDeviceJob?.cancel()
        selectedDeviceJob = coroutineScope.launch {
            selectedDeviceStateFlow.collect{ device ->
                updateAttribute(device)
            }
        }
    }

    internal fun observeDiscoveryModeType(discoveryModeTypeStateFlow: StateFlow<DiscoveryModeType>) {
        sectionJob?.cancel()
        sectionJob = coroutineScope.launch {
            discoveryModeTypeStateFlow.collect { discoveryModeType ->
                updateSectionEnabledAttribute(discoveryModeType)
            }
        }
    }

    /**
     * The checks short-circuit in order, so a null device yields NONE before any other check runs.
     * The system-type check applies only to BleDeviceInfo; other device kinds skip it. For
     * example, a BLE CCX light source with an incompatible system type still gets NONE.
     */
    internal fun updateAttribute(newSelectedDevice: IPhysicalDeviceInfo?) {
        autoAssignAttribute.setData(autoAssignAttribute.data.copy(
            mode = if (newSelectedDevice == null ||
                (newSelectedDevice is BleDeviceInfo && !isSystemTypeCompatible(newSelectedDevice.systemType)) ||
                !isDeviceCompatibleForAutoAssignment(newSelectedDevice) ||
                !areLogicalDevicesCompatibleForAutoAssignment(newSelectedDevice)
            ) { AccessMode.NONE } else { AccessMode.RW }
        ))
    }

    /**
     * AUTO also gives RW, alongside the cases isEnabled accepts; every other mode gives R.
     */
    fun updateSectionEnabledAttribute(discoveryModeType: DiscoveryModeType) {
        isSectionEnableAttribute.setData(isSectionEnableAttribute.data.copy(
            mode = if (discoveryModeType == DiscoveryModeType.AUTO || isEnabled(discoveryModeType)
            ) { AccessMode.RW } else { AccessMode.R }
        ))
    }

    /**
     * Placed after the property initializers so both attributes exist before the collector first
     * calls updateAttribute.
     */
    init {
        observeSelectedDevice(selectedDeviceStateFlow)
    }
}
